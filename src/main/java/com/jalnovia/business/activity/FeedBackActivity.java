/*
 * Collects an improvement suggestion and a contact number and sends them as a feedback request.
 * The title bar's right button is shown and labelled as the send button; its click runs
 * commitLogic, which toasts when either field is empty and otherwise launches the request with the
 * logged-in user's id. onRequestSucess acts only on request type 25: it toasts and closes on code
 * 0, or shows the server's error message otherwise.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends RequestActivity {
	/**
	 * Used as the toast context in onRequestSucess.
	 */
	private Context context = this;
	private TextView title_text;
	private String strYj;
	private String strContact;
	private EditText etYj;
	private EditText etContact;

	@Override
	public int getContentViewId() {
		return R.layout.activity_feedback;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("改进意见"); 
		MobclickAgent.onResume(this); 
		}protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("改进意见");
			MobclickAgent.onPause(this);
		}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("改进意见");
		etYj = (EditText) findViewById(R.id.etYj);
		etContact = (EditText) findViewById(R.id.etContact);
		// The shared title bar's right button is made visible here and reused as the send action.
		Button button1 = (Button) findViewById(R.id.btn_title_right);
		button1.setVisibility(View.VISIBLE);
		button1.setText("发送");
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commitLogic();
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void commitLogic() {
		strYj = etYj.getText().toString();
		strContact = etContact.getText().toString();
		// Both fields must be non-empty; input made only of whitespace, such as a single space,
		// still passes this check.
		if ("".equals(strYj) || strYj== null || "".equals(strContact) || strContact== null){
			Toast.makeText(this,"请输入改进意见和联系电话后再提交", Toast.LENGTH_SHORT).show();
		}else{
			LoginResultData loginresultData = Utils.GetLoginData(this);
			// The arguments go in the order user id, contact, suggestion, with the user id read
			// from the stored login data.
			launchRequest(MyRequestFactory.getFeedbackRequest(loginresultData.userid,strContact,strYj));
		}
	}
	
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// The argument is ignored and COMMIT_FORM_DATA is always shown.
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		switch (request.getRequestType()) {
		// Only responses of request type 25 are handled; every other type falls to default and is
		// ignored.
		case 25:
			if(resultData.containsKey("bundle_extra_feedback")){
				int code = resultData.getInt("bundle_extra_feedback");
				if (code == 0) {
					  Toast.makeText(context,"发送成功!", Toast.LENGTH_SHORT).show();
					  // Closing the screen right after the success toast returns the user to the
					  // previous screen.
					  finish();
				 } else {
				     String errmessage = resultData.getString("response_error_message");
					 Toast.makeText(context,errmessage, Toast.LENGTH_LONG).show();
				 }
			}
			break;
		default:
			break;
		}
	}

}
