/*
 * Hosts a web page in a ProgressWebView and lets that page ask the app for a photo. The page
 * signals a request by navigating to a "js-call:" URL carrying JSON; the client parses it into
 * TakePhotoData, applies its crop settings to the ImageChooser and opens the chooser dialog.
 * Activity results move the chooser through its steps. When it delivers a bitmap, the image is
 * turned into a string, URL-encoded and passed to the page function named by the stored request's
 * callback. The data field is the shared state linking the URL handler to the image listener.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnovia.business.data.model.TakePhotoData;
import com.jalnovia.business.dialog.chooser.ImageChooser;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.ProgressWebView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 商户服务 ImageChooser，webView封装
 * 
 * 
 */
public class CommercialTenantActivity extends Activity {

	private ProgressWebView mWebView;
	private ImageChooser instance;
	/**
	 * Most recent photo request parsed from the page; it stays null until the page sends one, and
	 * each new "js-call:" URL replaces it.
	 */
	private TakePhotoData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new ProgressWebView(this);
		setContentView(mWebView);
		initView();
	}

	private void initView() {
		String uniqueId = Utils.getUserId(this);
		// The user id is appended as-is, without URL encoding.
		String url = WSConfig.COMMERCIALTENANT_URL + "?user_id=" + uniqueId;
		// JavaScript is needed both for the page itself and for the "javascript:" URLs later
		// loaded to return the image.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new myWebViewClient());
		mWebView.loadUrl(url);

		instance = new ImageChooser(this);
		instance.setOnSelectImageListener(new ImageChooser.OnSelectImageListener() {
			@Override
			public void onSelected(final Bitmap bitmap) {
				// WebView calls must run on the UI thread, so the work is posted there whichever
				// thread the chooser calls back on.
				runOnUiThread(new Runnable() {
					public void run() {
						String base64 = ImageUtils.convertIconToString(bitmap);
						String result = "";
						try {
							// If encoding fails, result stays empty and the callback is still
							// invoked.
							result = URLEncoder.encode(base64, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (data != null) {
							String jsM = data.getCallback();
							if (jsM != null) {
								// With callback "onPhoto" this builds
								// javascript:onPhoto('<encoded>'). URLEncoder escapes single
								// quotes, so the value cannot close the string literal early.
								String javascript = "javascript:" + jsM + "('"
										+ result + "')";
								mWebView.loadUrl(javascript);
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商户服务");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商户服务");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Only successful results reach the chooser. Code 1 uploads a new photo, 2 starts
			// cropping with no source URI, 3 crops the URI returned in the result, and any other
			// code is ignored.
			switch (requestCode) {
			case 1:
				instance.uploadNewPhoto();
				break;

			case 2:
				instance.startActionCrop(null);
				break;

			case 3:
				instance.startActionCrop(data.getData());
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page's history first and only closes the activity once there is
		// none.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.startsWith("js-call:")) {
				String substring = url.substring(url.indexOf(":") + 1,
						url.length());
				Gson gson = new Gson();
				data = gson.fromJson(substring, TakePhotoData.class);
				if (data != null) {
					// Cropping is turned on only when cut is exactly the string "true"; any other
					// value, including null, turns it off.
					instance.getImageSettings().setCrop(
							"true".equals(data.getCut()));
					instance.getImageSettings().setAspectX(data.getScalex());
					instance.getImageSettings().setAspectY(data.getScaley());
					instance.getImageSettings().setOutputX(data.getPixelx());
					instance.getImageSettings().setOutputY(data.getPixely());
					instance.showDialog();
				}
			} else if (url != null && url.contains("tel:")) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
				view.getContext().startActivity(callIntent);
			} else {
				view.loadUrl(url);
			}
			// Returning true in every branch means the WebView never loads a URL by itself;
			// non-special URLs are reloaded in the same view above.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 清空出错页面
			view.loadData("", "text/html", "utf-8");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}
}
