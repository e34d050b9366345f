package com.jalnovia.business.requst;

import java.util.List;

/**
 * 评论/回复请求，由 Gson 转成 JSON 发送
 */
public class ReviewReq {

	private String udid;
	private String userId;
	private String cityId;
	private String score;// 评分
	private SendReviewInfo review;
	private List<AppraiseId> appraiseList;// 选中的印象

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setReview(SendReviewInfo review) {
		this.review = review;
	}

	public void setAppraiseList(List<AppraiseId> appraiseList) {
		this.appraiseList = appraiseList;
	}

	/**
	 * 评论内容
	 */
	public static class SendReviewInfo {

		private String bId;// 商家ID
		private String quoteUserId;// 被回复的用户ID
		private String review;// 内容
		private String reviewTime;
		private String reviewType;

		public void setbId(String bId) {
			this.bId = bId;
		}

		public void setQuoteUserId(String quoteUserId) {
			this.quoteUserId = quoteUserId;
		}

		public void setReview(String review) {
			this.review = review;
		}

		public void setReviewTime(String reviewTime) {
			this.reviewTime = reviewTime;
		}

		public void setReviewType(String reviewType) {
			this.reviewType = reviewType;
		}
	}

	/**
	 * 选中的一条印象
	 */
	public static class AppraiseId {

		private String appraiseId;

		public void setAppraiseId(String appraiseId) {
			this.appraiseId = appraiseId;
		}
	}
}
