package com.jalnovia.business.response;

import com.jalnovia.business.data.model.LinliquanProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of neighbour-circle posts, or one post with its reviews.
 */
public class LinlqDetailResp extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<DetailListInfo> detailList;

    public List<DetailListInfo> getDetailList() {
        return detailList;
    }

    /**
     * One post.
     */
    public static class DetailListInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String circleId;
        private String title;
        private String content;
        private String nickName;
        private String createTime;
        private String picUrl;
        private String reduceUrl;
        private String type;
        private TypeInfo typeInfo;
        private Author author;
        private List<PropertyListInfo> propertyList;
        private List<BusinessDetailInfoResp.ReviewInfo> reviewList;
        private String reviewCount;
        private boolean collection;

        public String getCircleId() {
            return circleId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getReduceUrl() {
            return reduceUrl;
        }

        public String getType() {
            return type;
        }

        public TypeInfo getTypeInfo() {
            return typeInfo;
        }

        public Author getAuthor() {
            return author;
        }

        public List<PropertyListInfo> getPropertyList() {
            return propertyList;
        }

        public List<BusinessDetailInfoResp.ReviewInfo> getReviewList() {
            return reviewList;
        }

        public String getReviewCount() {
            return reviewCount;
        }

        public void setReviewCount(String reviewCount) {
            this.reviewCount = reviewCount;
        }

        public boolean isCollection() {
            return collection;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DetailListInfo)) {
                return false;
            }
            String otherId = ((DetailListInfo) o).circleId;
            return circleId == null ? otherId == null : circleId.equals(otherId);
        }

        @Override
        public int hashCode() {
            return circleId == null ? 0 : circleId.hashCode();
        }

        /**
         * A property of the post, as it was sent with it (a LinliquanProperty).
         */
        public static class PropertyListInfo extends LinliquanProperty {

            private static final long serialVersionUID = 1L;

            public PropertyListInfo() {
                super(null, null);
            }
        }
    }
}
