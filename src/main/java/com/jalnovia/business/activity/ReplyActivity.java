/*
 * Collects reply text for the item named by the intent extras "bid", "reviewType" and
 * "quoteUserId", and sends it when the title bar's right button is tapped. A successful reply
 * result with code "0000" starts a second request that fetches the item's fresh detail: a business
 * detail for reviewType "2" or a neighbourhood-circle detail for "3". When that detail arrives it
 * is returned under "detailinfo" with RESULT_OK and the screen closes. The three extras are read
 * once in initAllMembers and later used by onClick and onRequestSucess, so clicks depend on that
 * setup having run.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * 评论及回复Activity
 */
public class ReplyActivity extends RequestActivity {

	// 标题按钮
	private TextView mTitleText;
	/**
	 * The title bar's right button, reused as the submit button.
	 */
	private Button rightBtn;

	private EditText replayEdit;// 回复内容

	private String bid;// 评论及回复物的ID
	private String reviewType;// 评论及回复的类型

	private String quoteUserId;// 被回复的用户ID

	@Override
	public int getContentViewId() {
		return R.layout.activity_covenience_reply;
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**友盟统计*/
		MobclickAgent.onPageStart("便民与邻里圈公用的回复页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("便民与邻里圈公用的回复页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// Inherited status field, set here so this screen's requests are marked as form
		// submissions.
		statusEnum = StatusEnum.COMMIT_FORM_DATA;
		mTitleText = (TextView) findViewById(R.id.title_text);
		rightBtn = (Button) findViewById(R.id.btn_title_right);
		// Replaces the layout's size so the button sizes itself to its "submit" text.
		ViewGroup.LayoutParams layoutParams = rightBtn.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightBtn.setLayoutParams(layoutParams);
		rightBtn.setText(ReplyActivity.this.getString(R.string.submit));
		rightBtn.setOnClickListener(this);
		// With no background drawable, the button shows as plain text in the title bar.
		rightBtn.setBackgroundDrawable(null);// 设置背景为空。
		rightBtn.setVisibility(View.VISIBLE);
		
		mTitleText.setText(ReplyActivity.this.getString(R.string.reply));

		// 评论及回复物的ID
		bid = this.getIntent().getStringExtra("bid");
		// 评论及回复的类型
		reviewType = this.getIntent().getStringExtra("reviewType");

		replayEdit = (EditText) findViewById(R.id.et_reply_content);

		// Passed unchanged to the reply request; it is null when the extra is absent.
		quoteUserId = this.getIntent().getStringExtra("quoteUserId");

		if (!StringUtil.isEmpty(bid)) {
			if (StringUtil.isEmpty(reviewType)) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		int reqType = request.getRequestType();
		// Response to the reply submitted from onClick, as the inline comment marks it.
		if (reqType == 1006) {// 回复
			BaseResponse responseInfo = (BaseResponse) data.getSerializable("data");
			if (responseInfo == null) {
				return;
			}
			String status = responseInfo.getResultCode();
			// The detail refresh only starts on "0000". Any other code leaves the screen open with
			// no message.
			if (status.equals("0000")) {
				String uerID = Utils.getUserId(this);
				String uuid = Utils.getIMEI(this);
				String communityID = Utils.getCurrentCommunityID(this);
				String cityId = Utils.getCityID(this);
				// A successful reply only leads to a refresh for types "2" and "3". For any other
				// type the screen stays open.
				if (reviewType.equals("2")) {// 商家
					launchRequest(MyRequestFactory.getBusinessDetailInfoRequest(uerID, uuid, bid, communityID, cityId));// 商家详情
				}
				if(reviewType.equals("3")){//邻里圈详情
					launchRequest(MyRequestFactory.getLinLiDetailInfo(uerID, uuid, bid));
				}
			}
		}
		/*调用商家详情请求成功的处理逻辑*/
		if (reqType == 1004) {
			// A null detail shows a toast and keeps the screen open. Otherwise the detail goes
			// back to the caller and the activity finishes.
			BusinessDetailInfoResp responseInfo = (BusinessDetailInfoResp) data.getSerializable("data");
			if (responseInfo == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("detailinfo", responseInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
		/*调用邻里圈详情请求成功的处理逻辑*/
		if (reqType == 1023) {
			// Same pattern as the business detail branch, but carrying the neighbourhood-circle
			// detail type under the same "detailinfo" key.
			LinlqDetailResp responseInfo = (LinlqDetailResp) data.getSerializable("data");
			if (responseInfo == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("detailinfo", responseInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v){
		int i = v.getId();
		switch (i) {
		case R.id.btn_title_right:// 发送
			String uuid = Utils.getUserId(ReplyActivity.this);
			String imei = Utils.getIMEI(ReplyActivity.this);
			String cityId = Utils.getCityID(ReplyActivity.this);
			// Trimming makes whitespace-only input count as empty. For example, "   " becomes "",
			// which shows the no_word toast and sends nothing.
			String data = replayEdit.getText().toString().trim();
			if (StringUtil.isEmpty(data)) {
				Toast.makeText(ReplyActivity.this, getString(R.string.no_word), Toast.LENGTH_SHORT).show();
				break;
			}
			// Arguments in order are user id, IMEI, bid, quoteUserId, the trimmed text, reviewType
			// and city id. The response comes back through onRequestSucess.
			launchRequest(MyRequestFactory.replyRequest(uuid, imei, bid, quoteUserId, data, reviewType, cityId));
			break;
		default:
			break;
		}
	}
}
