/*
 * Shows one life service's web page, whose url and name arrive as the "lifeurl" and "serviceName"
 * extras. initAllMembers enables JavaScript, database, DOM storage and geolocation on the WebView,
 * loads the url only if it is http or https, and starts MyThread. That thread posts message 1 each
 * second to handler, which refreshes the back and forward arrow images from the WebView's history,
 * and onDestroy clears flag to end the loop. Four buttons go back, go forward, reload or close,
 * and they and the hardware back key log an analytics event with the service name and operation.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.utils.view.ProgressWebView;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 生活服务详情页
 *
 */
public class LifeServiceHTMLActivity extends RequestActivity {
	private ProgressWebView mWebView;
	String lifeurl;
	ImageView go,back;		
	/**
	 * Loop condition for MyThread; onDestroy sets it false.
	 */
	boolean flag = true;
	String serviceName = "";

	@Override
	public int getContentViewId() {
		return R.layout.lifeservicehtml_layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("生活服务详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("生活服务详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		lifeurl = getIntent().getStringExtra("lifeurl");
		serviceName = getIntent().getStringExtra("serviceName");
		LinearLayout button1 = (LinearLayout) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		LinearLayout button2 = (LinearLayout) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		LinearLayout button3 = (LinearLayout) findViewById(R.id.button3);
		button3.setOnClickListener(this);
		LinearLayout button4 = (LinearLayout) findViewById(R.id.button4);
		button4.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		go = (ImageView) findViewById(R.id.go);
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDatabaseEnabled(true);
		// Geolocation data is kept under the app-private "database" directory, which getDir
		// creates if it is absent.
		String cacheDirPath = getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(cacheDirPath);
		webSettings.setDomStorageEnabled(true);
		mWebView
				.setDownloadListener(new DownloadListener() {

					@Override
					public void onDownloadStart(String url,
							String userAgent, String contentDisposition,
							String mimetype, long contentLength) {
						// Only http or https download urls are handed to an external ACTION_VIEW
						// handler, and other schemes are dropped.
						if(isWebUrl(url)) {
						startActivity(new Intent(Intent.ACTION_VIEW, 
								Uri.parse(url)));
						}
					}
				});
		if (isWebUrl(lifeurl)) {
			mWebView.loadUrl(lifeurl);
		}
		MyThread thread = new MyThread();
		thread.start();
	}
	// 每秒发一次消息，刷新前进/后退按钮状态，直到页面销毁
	class MyThread extends Thread {
		@Override
		public void run() {
			// The worker thread never touches views itself; it only posts a message to handler.
			while(flag) {
				handler.sendEmptyMessage(1);
				
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
    }
	/**
	 * 消息处理函数。
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// handler is created while the activity is constructed on the main thread, so this
			// runs there, where changing views is allowed. Only what == 1 has any effect.
			switch (msg.what) {
			case 1:
				refreshButton();
				break;
			default:
				break;
			}
		}
	};
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	/**
	 * Each arrow shows one image when the WebView can move that way and the other image when it
	 * cannot.
	 */
	private void refreshButton() {
		if(mWebView.canGoBack()) {
			back.setImageResource(R.drawable.lifeleft1);
		}else {
			back.setImageResource(R.drawable.lifeleft2);
		}
		if(mWebView.canGoForward()) {
			go.setImageResource(R.drawable.liferight1);
		}else {
			go.setImageResource(R.drawable.liferight2);
		}
	}

	@Override
	public void onClick(View v) {
		// tempName stays empty when back or forward is not possible, and the event below is still
		// logged with that empty operation.
		String tempName="";
		switch (v.getId()) {
		case R.id.button1:
			if(mWebView.canGoBack()) {
				mWebView.goBack();
				tempName="后退";
			}		
			break;
		case R.id.button2:
			if(mWebView.canGoForward()) {
				mWebView.goForward();
				tempName="前进";
			}
			break;
		case R.id.button3:
				mWebView.reload();
				tempName="刷新";
			break;
		case R.id.button4:
				tempName="关闭";
				// finish() does not leave this method, so the close event is still logged.
				finish();
		}
		HashMap<String,String> map1=new HashMap<String,String>();
		map1.put("当前生活服务编码",serviceName);
		map1.put("操作", tempName);   
		AIClickAgent.onEvent(this,"首页-一项生活服务-控制态栏事件","2",map1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		flag = false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the page history first and is consumed; the default handling runs
		// only when there is no history left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			HashMap<String,String> map1=new HashMap<String,String>();
			map1.put("当前生活服务编码",serviceName);
			map1.put("操作", "后退");   
			AIClickAgent.onEvent(this,"首页-一项生活服务-控制态栏事件","2",map1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
