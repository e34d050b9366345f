/*
 * Shows one goods item as a two-tab screen: a basic-info tab and a detail tab, each run as its own
 * child activity built from the goodsId and publishId extras of the launching intent. The title
 * bar's collect button forwards to whichever tab activity is current, and that activity reports
 * the collected state back through setCollectBackgroud. Selecting the detail tab builds a page URL
 * and hands it to the detail activity to load. The share button opens sharing only when
 * mPartnerName holds a non-empty value, and most user actions also log analytics events.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.CheckableImageButton;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GoodIntroduceActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener, GoodBasicInfoActivity.MainTabListener{
	protected static final String TAG = "GoodIntroduceActivity";
	private TabHost mTabHost;
	
	/**
	 * Tab content intents; initIntent must fill both before addSpec uses them.
	 */
	private Intent BasicInfoIntent;
	private Intent DetailIntent;
	private String goodsId;
	private String publishId;
	private String goodsName;
	private String imageUrl;
	private TextView title_text;
	private ImageButton shareBtn;
	private CheckableImageButton collectionBtn;
	public String mPublishId;
	public String mPartnerName;
	/**
	 * Reused by onClick for each event's parameters; replaced with a new map on every click.
	 */
	private HashMap<String, String> map;
	private Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodintroduce);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("商品信息");
		collectionBtn = (CheckableImageButton) findViewById(R.id.img_right);
		collectionBtn.setImageResource(R.drawable.selector_collection);
		collectionBtn.setOnClickListener(this);
		collectionBtn.setVisibility(View.VISIBLE);
		shareBtn = (ImageButton)findViewById(R.id.img_share);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);

		mTabHost = getTabHost();
		mTabHost.setOnTabChangedListener(this);
		TabWidget tabWidget = mTabHost.getTabWidget(); 
		tabWidget.setStripEnabled(false);  
		
		Intent i = getIntent();
		goodsId = i.getStringExtra("goodsId");
		publishId = i.getStringExtra("publishId");
		goodsName = i.getStringExtra("goodsName");
		imageUrl = i.getStringExtra("imageUrl");
		// Must run before addSpec, otherwise buildTagSpec would pass null intents to setContent.
		initIntent(goodsId,publishId);
		
		/* 添加Tab选项卡 */
		addSpec();
		// Styles every tab label and clears its background to transparent.
		for (int index = 0; index < tabWidget.getChildCount(); index++) {
			TextView txTab = (TextView) tabWidget.getChildAt(index).findViewById(android.R.id.title);
			txTab.setTextColor(this.getResources().getColorStateList(R.color.shopdetail_bg));
			txTab.setTextSize(16);
			tabWidget.getChildAt(index).setBackgroundResource(android.R.color.transparent);
		}
		// The loop above cleared all backgrounds, so the first tab, which is current right after
		// adding, gets its selected background back.
		tabWidget.getChildAt(0).setBackgroundResource(R.drawable.goodtitle2);
		((GoodBasicInfoActivity)getCurrentActivity()).setMainTabListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("商品简介"); //统计页面
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("商品简介"); 
	    MobclickAgent.onPause(this);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Resets every tab to the unselected background, then gives only the current tab the
		// selected one.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			View v = mTabHost.getTabWidget().getChildAt(i);
			v.setBackgroundResource(R.drawable.goodtitle1);  
			if (mTabHost.getCurrentTab() == i) {
				v.setBackgroundResource(R.drawable.goodtitle2);  
			}
		}
		if (tabId.equals("tab_detail")) {
			String userid = Utils.getUniqueID(this);
			String cellid = Utils.getCurrentCommunityID(this);
			String tel = Utils.GetLoginData(this).teleno;
			// The id comes from the static GoodBasicInfoActivity.Content, not from goodsId, giving
			// a query such as
			// "?id=<Content>&action=goodsPicdetailHTML&userid=<id>&cellid=<cell>&telnum=<tel>".
			String url = WSConfig.MESSAGEDETAIL_URL + "?id="+GoodBasicInfoActivity.Content + "&action=goodsPicdetailHTML&userid="+userid+"&cellid="+cellid+"&telnum="+tel;
			Activity currentActivity = getCurrentActivity();
			// The URL is loaded only if the current child really is a GoodDetailActivity.
			if (currentActivity instanceof GoodDetailActivity) {
				((GoodDetailActivity)currentActivity).loadUrl(url);
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("商品ID", goodsId);
			AIClickAgent.onEvent(this, "省钱-商品基本信息-点击商品详情", "2",map);

		}else {
			AIClickAgent.onEvent(this, "省钱-商品基本信息-点击基本信息", "2",null);
		}
	}
	
	/**
	 * 创建各Tab页对应的Intent
	 */
	private void initIntent(String goodsId,String publishId) {
		BasicInfoIntent = new Intent(this, GoodBasicInfoActivity.class);
		BasicInfoIntent.putExtra("goodsId", goodsId);
		BasicInfoIntent.putExtra("publishId", publishId);
		
		DetailIntent = new Intent(this, GoodDetailActivity.class);
		DetailIntent.putExtra("goodsId", goodsId);
	}
	/**
	 * 添加Tab选项卡
	 */
	private void addSpec() {
		mTabHost.addTab(buildTagSpec("tab_basic",R.string.goodbasic_title, R.drawable.select_goodtitle, BasicInfoIntent));
		mTabHost.addTab(buildTagSpec("tab_detail", R.string.gooddetail_title, R.drawable.select_goodtitle, DetailIntent));
    }
    /**
     * Builds a tab whose indicator shows the string resource tagLable with the icon drawable, and
     * whose content is the given activity intent.
     */
    private TabHost.TabSpec buildTagSpec(String tagName, int tagLable, int icon, Intent content) {
    	return mTabHost
                .newTabSpec(tagName)
                .setIndicator(
                        getResources().getString(tagLable),
                        getResources().getDrawable(icon))
                .setContent(content);
    }
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:
			map = new HashMap<String, String>();
			map.put("动作", "收藏");
			AIClickAgent.onEvent(this, "商品信息 - 点击收藏", "2",map);
			// Tab index 0 is the basic tab and 1 the detail tab, matching the order in addSpec.
			if (mTabHost.getCurrentTab()==0) {
				((GoodBasicInfoActivity)getCurrentActivity()).requestCollect(collectionBtn.ismChecked());
			}else if (mTabHost.getCurrentTab() == 1 ) {
				
				// The detail activity gets this listener on the first collect click, so it can
				// report the new state back to the button.
				if (((GoodDetailActivity)getCurrentActivity()).mainTabListener == null) {
					((GoodDetailActivity)getCurrentActivity()).setMainTabListener(this);
				}
				((GoodDetailActivity)getCurrentActivity()).requestCollect(collectionBtn.ismChecked(),mPublishId);
			}
			
			break;
		case R.id.img_share:
			Log.d(TAG,"share---------------");
			map = new HashMap<String, String>();
			map.put("动作", "分享");
			AIClickAgent.onEvent(this, "商品信息 - 点击分享", "2",map);
			
			// A second, separate Umeng event is logged on top of the AIClickAgent one.
			Map<String, String> shouye1 = new HashMap<String, String>();
			shouye1.put("type", "帖子分享");
			MobclickAgent.onEvent(this, "click_share", shouye1);
			
			// Sharing needs a partner name, so clicks before mPartnerName is set only log the
			// events.
			if (mPartnerName!= null && !mPartnerName.equals("")) {
				Utils.showShare(this, mPartnerName, goodsName, imageUrl);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Called back by the child tab activities to set the collect button's checked state to match
	 * the collect result.
	 */
	@Override
	public void setCollectBackgroud(boolean collectFlag) {
		collectionBtn.setChecked(collectFlag);
	}

}
