/*
 * Loads the "url" intent extra in a progress web view with JavaScript enabled. The hardware back
 * key steps back through web history before leaving the screen.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.utils.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述:Webview URL loading
 */
public class LoadingWebViewURLActivity extends RequestActivity {

	private ProgressWebView mWebView;

	private TextView mTitleText;

	private ImageButton backBtn;

	private Handler mHandler = new Handler();

	@Override
	public int getContentViewId() {
		return R.layout.activity_webview_details;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("推送加载页"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推送加载页"); // 保证 onPageEnd 在 onPause 方法之前调用
		MobclickAgent.onPause(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (!url.contains("http://") && !url.contains("https://")){
			url = "http://" + url;
		}
	    mWebView = (ProgressWebView) findViewById(R.id.wv_url_loading);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.loadUrl(url);

		mTitleText = (TextView) findViewById(R.id.title_text);
		backBtn = (ImageButton) findViewById(R.id.btn_title_left);
		// The title back button closes the screen straight away without stepping back through web
		// history.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 覆盖方法处理物理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web view has history, back goes one page back and is consumed; otherwise the
		// normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {// 返回键退回
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
