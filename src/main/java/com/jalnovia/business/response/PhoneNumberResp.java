package com.jalnovia.business.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of merchants from the merchant directory.
 */
public class PhoneNumberResp extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<CompanyInfo> companyList;

    public List<CompanyInfo> getCompanyList() {
        return companyList;
    }

    /**
     * One merchant. Two records are the same merchant when their bId is equal, so a record changed
     * on another screen can be matched with the one shown here.
     */
    public static class CompanyInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bId;
        private String bName;
        private String address;
        private String phone;
        private String businessHours;
        private String businessScope;
        private String distance;
        private String picUrl;
        private String pictureSmallUrl;
        private String picId;
        private String secondLevel;
        private String createUserId;
        private double longitude;
        private double latitude;
        private float score;
        private int callSum;
        private String reviewCount;
        private boolean groupon;
        private boolean coupon;

        public String getbId() {
            return bId;
        }

        public String getbName() {
            return bName;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public String getDistance() {
            return distance;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPictureSmallUrl() {
            return pictureSmallUrl;
        }

        public String getPicId() {
            return picId;
        }

        public String getSecondLevel() {
            return secondLevel;
        }

        public String getCreateUserId() {
            return createUserId;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public float getScore() {
            return score;
        }

        public int getCallSum() {
            return callSum;
        }

        public void setCallSum(int callSum) {
            this.callSum = callSum;
        }

        public String getReviewCount() {
            return reviewCount;
        }

        public void setReviewCount(String reviewCount) {
            this.reviewCount = reviewCount;
        }

        public boolean isGroupon() {
            return groupon;
        }

        public boolean isCoupon() {
            return coupon;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CompanyInfo)) {
                return false;
            }
            String otherId = ((CompanyInfo) o).bId;
            return bId == null ? otherId == null : bId.equals(otherId);
        }

        @Override
        public int hashCode() {
            return bId == null ? 0 : bId.hashCode();
        }
    }
}
