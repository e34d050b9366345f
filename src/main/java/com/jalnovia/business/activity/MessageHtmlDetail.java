/*
 * Shows one notice as a web page: the activity reads the notice id from its intent and joins it
 * with the user, community, phone and device values from Utils into a query string on
 * WSConfig.MESSAGEDETAIL_URL. It then loads that address into a ProgressWebView. Downloads started
 * by the page are handed to another app. The resume and pause hooks bracket the page for Umeng
 * statistics.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class MessageHtmlDetail extends RequestActivity{

	private ProgressWebView mWebView;
	
	@Override
	public int getContentViewId() {
		return R.layout.notice_htmldetail_layout;
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		Intent intent=getIntent();
		// The list screen puts the notice's id under this key; a missing extra gives null, which
		// the concatenation below turns into the text null.
		String id= intent.getStringExtra("id");
		
		String userid = Utils.getUniqueID(this);
		String cellid = Utils.getCurrentCommunityID(this);
		String tel = Utils.GetLoginData(this).teleno;
		
		// Values are appended as they are, without URL encoding, so a value holding & or = would
		// change the query the server receives.
		String url = WSConfig.MESSAGEDETAIL_URL + "?"
				+ "action=noticedetailHTML"
				+ "&userId="+userid
				+ "&cellId="+cellid
				+ "&id="+id
				+ "&tel="+tel
				+ "&imei="+Utils.getIMEI(this)
				+ "&type="+Utils.phoneType
				+ "&fromType=" + Utils.fromType;
		Log.e(TAG, "----公告详情Html_url----->>>"+url);
		((TextView) findViewById(R.id.title_text)).setText("公告详情");
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
					// Only http and https links are passed to ACTION_VIEW; other schemes and a
					// null url are dropped without any message to the user.
					if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri
					            .parse(url)));
					}
			}
		});
		
		mWebView.loadUrl(url);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("公告详情"); //统计页面
		// These calls must stay paired with onPageEnd and onPause below, using the same page name,
		// for the page time to be counted.
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公告详情");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	 
}
