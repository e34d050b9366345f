/*
 * Lets the user comment on the business named by the "bid" extra by writing text, giving a star
 * rating and ticking impression tags passed in as the "appraises" extra. Submitting runs checkInfo
 * and then doReviewReq, which builds a ReviewReq. onRequestSucess chains the requests: a "0000"
 * answer to request type 1005 launches a business detail request. The type 1004 answer is returned
 * to the caller under "detailinfo" before the screen closes.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.requst.ReviewReq;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.ImpressionView;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceCommentActivity extends RequestActivity {

	private TextView mTitleText;
	private ImageButton backBtn;
 
	private EditText commentContentEt;

	private ImpressionView impressionView;

	private RatingBar ratingBar;

	private String bid;
	/**
	 * Filled by checkInfo and read by doReviewReq, so checkInfo must run first.
	 */
	private List<Integer> checkedlist;
	private String commentContent;

	private final int WORDMAXSIZE = 50;
	private Button rightBtn;

	@Override
	public int getContentViewId() {
		return R.layout.activity_convenience_comment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("便民中评论界面"); // 手动统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("便民中评论界面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		statusEnum = StatusEnum.COMMIT_FORM_DATA;
		mTitleText = (TextView) findViewById(R.id.title_text);
		backBtn = (ImageButton) findViewById(R.id.btn_title_left);
		rightBtn = (Button) findViewById(R.id.btn_title_right);
		ViewGroup.LayoutParams layoutParams = rightBtn.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightBtn.setLayoutParams(layoutParams);
		rightBtn.setText(getString(R.string.submit));
		rightBtn.setOnClickListener(this);
		rightBtn.setBackgroundDrawable(null);
		rightBtn.setVisibility(View.VISIBLE);
		mTitleText.setText(getString(R.string.comment));

		// The views are looked up even without a bid, since the submit button checks them.
		bid = getIntent().getStringExtra("bid");
		impressionView = (ImpressionView) findViewById(R.id.impression_view);
		commentContentEt = (EditText) findViewById(R.id.et_comment_content);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		// Impression tags are shown only when a bid is present and the list is non-empty; they are
		// made selectable.
		if (bid != null) {
			commentContentEt = (EditText) findViewById(R.id.et_comment_content);

			List<BusinessDetailInfoResp.Appraise> appraises = (List<BusinessDetailInfoResp.Appraise>) getIntent()
					.getSerializableExtra("appraises");
			if (appraises != null && !appraises.isEmpty()) {
				impressionView.setEditable(true);
				impressionView.addImpression(appraises);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Captures the checked impression ids and the trimmed comment text for doReviewReq.
	 * Whitespace-only text counts as empty: it shows a toast and returns false.
	 */
	private boolean checkInfo() {
		boolean result = false;
		int totalCount = impressionView.getAppraiseCount();
		int rows = totalCount / 2;
		if (totalCount % 2 != 0) {
			rows += 1;
		}

		checkedlist = impressionView.getCheckedList();
		commentContent = commentContentEt.getText().toString().trim();
		int length = commentContent.length();
		if (length == 0) {
			Toast.makeText(this, getString(R.string.no_word), 0).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 提交评论
	 */
	private void doReviewReq() {

		// 评论数据
		// userId 填写评论人id

		List<ReviewReq.AppraiseId> appraiseList = new ArrayList<ReviewReq.AppraiseId>();
		// Each checked id is sent as a string wrapped in its own AppraiseId.
		for (Integer appraiseId : checkedlist) {
			ReviewReq.AppraiseId aid = new ReviewReq.AppraiseId();
			aid.setAppraiseId("" + appraiseId);
			appraiseList.add(aid);
		}

		ReviewReq req = new ReviewReq();
		// The rating is truncated toward zero, so 3.5 stars is sent as "3".
		req.setScore((int) ratingBar.getRating() + "");
		String uerID = Utils.getUserId(ConvenienceCommentActivity.this);
		String uuid = Utils.getIMEI(ConvenienceCommentActivity.this);
		req.setUdid(uuid);
		req.setUserId(uerID);

		ReviewReq.SendReviewInfo reviewInfo = new ReviewReq.SendReviewInfo();
		reviewInfo.setbId(bid);
		reviewInfo.setQuoteUserId("");
		// The review time is the current time formatted with TimeUtil.sdf4.
		reviewInfo.setReviewTime(TimeUtil.getNowTime(TimeUtil.sdf4));
		reviewInfo.setReview(commentContent);
		reviewInfo.setReviewType("2");
		req.setReview(reviewInfo);
		req.setAppraiseList(appraiseList);

		launchRequest(MyRequestFactory.sendCommentToBusiness(req));
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		int reqType = request.getRequestType();
		if (reqType == 1005) {
			BaseResponse baseResponse = (BaseResponse) bundle
					.getSerializable("data");
			// A null response ends handling silently, and the screen stays open.
			if (baseResponse == null) {
				return;
			}
			if (baseResponse.getResultCode().equals("0000")) {
				String uerID = Utils.getUserId(ConvenienceCommentActivity.this);
				String uuid = Utils.getIMEI(ConvenienceCommentActivity.this);
				String communityID = Utils
						.getCurrentCommunityID(ConvenienceCommentActivity.this);
				String cityId = Utils
						.getCityID(ConvenienceCommentActivity.this);

				// After the comment is accepted, the business detail is fetched again with the
				// current user, device, community and city ids.
				launchRequest(MyRequestFactory.getBusinessDetailInfoRequest(
						uerID, uuid, bid, communityID, cityId));
			}
		}

		if (reqType == 1004) {
			BusinessDetailInfoResp businessDetailInfoResp = (BusinessDetailInfoResp) bundle
					.getSerializable("data");
			if (businessDetailInfoResp == null) {
				// With no detail data the screen stays open and the caller gets no result.
				Toast.makeText(this, R.string.query_no_data, 0).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("detailinfo", businessDetailInfoResp);
			// Hands the refreshed detail back to the caller, which receives RESULT_OK.
			setResult(RESULT_OK, intent);

			finish();
			return;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_title_right:
			if (checkInfo()) {
				doReviewReq();
			}

			break;

		default:
			break;
		}

	}
}
