/*
 * Shows a product page in a ProgressWebView and sends collect or uncollect requests for that
 * product. initAllMembers reads goodsId from the intent, enables JavaScript, and hands http or
 * https download links to an external ACTION_VIEW activity; a page is loaded only when loadUrl is
 * called. requestCollect records the flag, opens LoginActivity when there is no user id, and
 * otherwise logs events and launches the collection request. On success, onRequestSucess asks
 * mainTabListener to show the opposite of that flag, so setMainTabListener must be called before a
 * response arrives.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.ProgressWebView;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GoodDetailActivity extends RequestActivity {
	
	protected static final String TAG = "GoodDetailActivity";
	private Context context = this;
	public ProgressWebView mWebView;
	private TextView title_text;
	private String url;
	private String goodsId;
	/**
	 * Holds the flag from the latest requestCollect call and is read when the response arrives; if
	 * two requests overlap, both responses use the later flag.
	 */
	private boolean collectFlag;
	public GoodBasicInfoActivity.MainTabListener mainTabListener;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品详细信息");
		MobclickAgent.onResume(this);
		Map<String, String> map = new HashMap<String, String>();
		// Concatenating with "" turns a missing id into the text null instead of failing.
		map.put("商品ID", "" + goodsId);
		AIClickAgent.onPageStart("O2O-商品详细信息页", "1", map);
		AIClickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商品详细信息");
		MobclickAgent.onPause(this);

		AIClickAgent.onPageEnd("O2O-商品详细信息页");
		AIClickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https links are handed on; downloads with any other scheme, or a
				// null url, start nothing.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
			}
		});
	}
	
	public void loadUrl(String url){
		mWebView.loadUrl(url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_goodsdetail;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// The update is triggered by the key being present alone; its value is not read.
		if (resultData.containsKey("response_add_goods_collection")) {
			// For example, a call with flag true sets the background with false.
			mainTabListener.setCollectBackgroud(!collectFlag);
		}
	}
	
	/**
	 * flag true is also the case that logs the cancel-collection event.
	 */
	public void requestCollect(boolean flag, String publishId) {
		collectFlag = flag;
		String userID = Utils.getUserId(this);
		// An empty user id opens the login screen and sends no request, though collectFlag has
		// already been updated.
		if (userID.equals("")) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			Map<String, String> typeParams = new HashMap<String, String>();
			typeParams.put("type", "收藏帖子");
			MobclickAgent.onEvent(this, "click_collect", typeParams);
			if (flag) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("动作", "取消");
				AIClickAgent.onEvent(this, "商品详情 - 取消收藏", "2", map);
			}
			Utils.getIMEI(this);
			launchRequest(MyRequestFactory.addGoodsCollection(userID,
					goodsId, flag, publishId));
		}

	}

	/**
	 * mainTabListener must be set through here before a collection response comes back, because
	 * onRequestSucess calls it without a null check.
	 */
	public void setMainTabListener(GoodBasicInfoActivity.MainTabListener mainTabListener) {
		this.mainTabListener = mainTabListener;
	}
}
