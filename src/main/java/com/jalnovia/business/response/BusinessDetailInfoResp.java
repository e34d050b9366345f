package com.jalnovia.business.response;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant's detail page: the merchant, the impressions users chose with their counts, the
 * group-buy and coupon offers, and a page of reviews.
 */
public class BusinessDetailInfoResp extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private PhoneNumberResp.CompanyInfo commpany;
    private List<Appraise> appraiseCount;
    private List<Oto> otoList;
    private List<ReviewInfo> reviewList;
    private boolean collection;

    public PhoneNumberResp.CompanyInfo getCommpany() {
        return commpany;
    }

    public List<Appraise> getAppraiseCount() {
        return appraiseCount;
    }

    public List<Oto> getOtoList() {
        return otoList;
    }

    public List<ReviewInfo> getReviewList() {
        return reviewList;
    }

    public boolean isCollection() {
        return collection;
    }

    /**
     * One impression and how many users chose it.
     */
    public static class Appraise implements Serializable {

        private static final long serialVersionUID = 1L;

        private Integer id;
        private String content;
        private int total;

        public Integer getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * A review or a reply; quoteUserName is the user replied to.
     */
    public static class ReviewInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bId;
        private String review;
        private String reviewTime;
        private String reviewUserId;
        private String quoteUserName;
        private Author user;

        public String getbId() {
            return bId;
        }

        public String getReview() {
            return review;
        }

        public String getReviewTime() {
            return reviewTime;
        }

        public String getReviewUserId() {
            return reviewUserId;
        }

        public String getQuoteUserName() {
            return quoteUserName;
        }

        public Author getUser() {
            return user;
        }
    }

    /**
     * An offer of the merchant: dataType tells a group buy from a coupon, referId is its id.
     */
    public static class Oto implements Serializable {

        private static final long serialVersionUID = 1L;

        private String dataType;
        private String referId;
        private String title;

        public String getDataType() {
            return dataType;
        }

        public String getReferId() {
            return referId;
        }

        public String getTitle() {
            return title;
        }
    }
}
