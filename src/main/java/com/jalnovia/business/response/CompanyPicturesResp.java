/*
 * Holds a server response that carries a list of pictures; each PictureProperty is a serializable
 * bean with ids, full and small image URLs, a creation time, an ad flag, a state and a source
 * marker, all read and written through plain getters and setters.
 */
package com.jalnovia.business.response;

import java.io.Serializable;
import java.util.List;

public class CompanyPicturesResp extends BaseResponse {

    /**
     * Fixed version id, so serialized instances stay readable after the class is recompiled, as
     * long as its fields stay compatible.
     */
    private static final long serialVersionUID = 1926578157364446456L;
    
    /**
     * Null until setPictureList is called; the getter hands out the stored list itself, so callers
     * should check for null, and edits to the returned list change this response.
     */
    private List<PictureProperty> pictureList;
    
    public static class PictureProperty implements Serializable {
        
        private String pictureId;
        private String companyId;
        private String userId;
        private String pictureUrl;
        private String pictureSmallUrl;
        private String createTime;
        private boolean isAd;
        private String state;
        /**
         * Starts as "0", so a picture whose source is never set reports "0" instead of null.
         */
        private String picFrom = "0";
        
        public String getPictureId() {
            return pictureId;
        }
        public void setPictureId(String pictureId) {
            this.pictureId = pictureId;
        }
        
        public String getCompanyId() {
            return companyId;
        }
        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
        
        public String getUserId() {
            return userId;
        }
        public void setUserId(String userId) {
            this.userId = userId;
        }
        
        public String getPictureUrl() {
            return pictureUrl;
        }
        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
        
        public String getPictureSmallUrl() {
            return pictureSmallUrl;
        }
        public void setPictureSmallUrl(String pictureSmallUrl) {
            this.pictureSmallUrl = pictureSmallUrl;
        }
        
        public String getCreateTime() {
            return createTime;
        }
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        
        /**
         * The getter is named isAd and the setter setAd, following the JavaBeans pattern for a
         * boolean property called ad.
         */
        public boolean isAd() {
            return isAd;
        }
        public void setAd(boolean isAd) {
            this.isAd = isAd;
        }
        
        public String getState() {
            return state;
        }
        public void setState(String state) {
            this.state = state;
        }
		public String getPicFrom() {
			return picFrom;
		}
		public void setPicFrom(String picFrom) {
			this.picFrom = picFrom;
		}
        
        
    }

    public List<PictureProperty> getPictureList() {
        return pictureList;
    }
    public void setPictureList(List<PictureProperty> pictureList) {
        this.pictureList = pictureList;
    }
    
}
