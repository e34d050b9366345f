/*
 * Shows the details of one group-buying deal. It requests the deal by the businessId and dealId
 * from the launching intent, and when the detail response arrives it fills the views from the
 * GroudInfo and wires the click handlers. Scroll events are watched so that once the in-page buy
 * bar scrolls past the top, a copy of it is added as a floating window through WindowManager, and
 * it is removed again when scrolling back up. That floating view and its layout params are static,
 * so all instances share them. The same request callback also handles favourite responses,
 * toggling collectState and the heart icon; most handlers assume the detail has already loaded.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.GroudInfo;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.MyScrollView;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GroudDetailActivity extends RequestActivity implements
		MyScrollView.OnScrollListener {

	/**
	 * Both ids come from the launching intent and are sent with the detail request and with every
	 * favourite request.
	 */
	String businessId;
	String dealId;
	LinearLayout allimages = null;

	// 购买栏所在的RelativeLayout（buylayout）
	private RelativeLayout mBuyLayout;

	/**
	 * Set in initSuspension to the buy bar's top offset inside its parent; onScroll compares
	 * scrollY against it.
	 */
	private int buyLayoutTop;

	// 页面的滚动视图（myscrollview）
	private MyScrollView myScrollView;

	/**
	 * Used as the floating bar's y position, so the bar appears where the scroll view begins.
	 */
	private int myScrollViewTop;
	// 购买按钮所在的linearlayout
	private LinearLayout detail_buy_top;
	// 定义购买按钮layout的高度
	private int buyLayoutHeight;
	// 标题的高度
	private int title_barHeight;

	private WindowManager mWindowManager;

	// 悬浮购买栏的WindowManager.LayoutParams对象
	private static WindowManager.LayoutParams suspendLayoutParams;

	/**
	 * Static, so one floating bar is shared across all instances; null means no bar is attached,
	 * and onScroll and removeSuspend both rely on that.
	 */
	private static View suspendView;
	private int screenWidth;


	@Override
	public void onDestroy() {
		// Detaches the floating window before the activity goes away, because a view added through
		// WindowManager is not removed along with the activity's own layout.
		removeSuspend();
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onPageStart("团购列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		MobclickAgent.onPageEnd("团购列表");
		MobclickAgent.onPause(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.groud_detail_layout;
	}

	/**
	 * Set on the first tap of the image button so the extra images are loaded only once.
	 */
	private boolean isImagesshow = false;

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		businessId = getIntent().getStringExtra("businessId");
		dealId = getIntent().getStringExtra("dealId");
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The screen width becomes the floating bar's width.
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
	}

	@Override
	public Request getInitialRequest() {
		// The detail request carries the device's unique ID as a string, and its answer arrives in
		// onRequestSucess under the response_grouddetail key.
		launchRequest(MyRequestFactory.getGroudDetail(businessId, dealId,
				Utils.getUniqueID(GroudDetailActivity.this) + ""));
		return super.getInitialRequest();
	}

	GroudInfo groudinfo;

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// Two kinds of response share this callback, and they are told apart by which key the
		// bundle holds.
		if (bundle.containsKey("response_grouddetail")) {
			// 团购详情数据
			GroudInfo groudinfo = (GroudInfo) bundle
					.getParcelable("response_grouddetail_info");
			// A missing parcel leaves the groudinfo field null, so onClick then ignores every
			// button.
			if (groudinfo != null) {
				Log.e(TAG, "日期:" + groudinfo.publishDate);
				initViewAndContent(groudinfo);
			} else {
				Toast.makeText(GroudDetailActivity.this, "团购详情不存在！",
						Toast.LENGTH_LONG).show();
			}
		} else if (bundle.containsKey("response_groudcollection")) {
			// A value of "1" means the favourite request succeeded, and state and icon are flipped
			// only then, so a failed request leaves them as they were.
			if (bundle.getString("response_grouddetail_info").equals(
					"1")) {
				// collectState "0" is the not-favourited state shown with top_heart_2; a success
				// moves it to "1" with top_heart_1, and the else branch goes the other way.
				if (groudinfo.collectState.equals("0")) {
					groudinfo.collectState = "1";
					collection.setBackgroundResource(R.drawable.top_heart_1);
					Toast.makeText(GroudDetailActivity.this, "收藏成功！",
							Toast.LENGTH_LONG).show();
				} else {
					groudinfo.collectState = "0";
					collection.setBackgroundResource(R.drawable.top_heart_2);
					Toast.makeText(GroudDetailActivity.this, "取消收藏成功！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(GroudDetailActivity.this, "操作失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// An attached floating bar is detached when the activity is no longer visible.
		if (isShow) {
			removeSuspend();
		}
		Log.v(TAG, "onStop" + isShow);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The floating bar is added again only if isShow is still set.
		if (isShow) {
			showSuspend();
		}
		Log.v(TAG, "onRestart" + isShow);
	}

	Button collection;

	/*
	 * 显示界面内容
	 */
	private void initViewAndContent(GroudInfo groudinfo) {
		// Stored in the field so the click handlers, showSuspend and the favourite toggle can read
		// it later.
		this.groudinfo = groudinfo;
		TextView mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(groudinfo.name);
		collection = (Button) findViewById(R.id.collection);
		collection.setOnClickListener(this);
		Button fenxiang = (Button) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(this);
		if (groudinfo.collectState.equals("0")) {
			collection.setBackgroundResource(R.drawable.top_heart_2);
		} else {
			collection.setBackgroundResource(R.drawable.top_heart_1);
		}

		ImageView topimage = (ImageView) findViewById(R.id.topimage);
		loadingImageView(topimage, groudinfo.imageUrl);

		TextView text1 = (TextView) findViewById(R.id.text1);
		text1.setText("￥" + groudinfo.currentPrice);

		TextView text2 = (TextView) findViewById(R.id.text2);
		// Strikes through the original price.
		text2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		text2.setText("原价" + groudinfo.listPrice);

		TextView text3 = (TextView) findViewById(R.id.text3);
		// Shows, for example, 8.00 for a list price of 100 and a current price of 80; see
		// getDiscount.
		text3.setText(getDiscount(groudinfo.listPrice, groudinfo.currentPrice)
				+ "折");

		Button buybutton = (Button) findViewById(R.id.buybutton);
		buybutton.setOnClickListener(this);

		TextView content = (TextView) findViewById(R.id.content);
		content.setText("[" + groudinfo.title + "]" + groudinfo.description);

		TextView enddate = (TextView) findViewById(R.id.enddate);
		// Compares today's date with the purchase deadline, both parsed as yyyy-MM-dd in
		// toDateformat.
		enddate.setText(getDay(TimeUtil.getNowTime(TimeUtil.sdf1),groudinfo.purchaseDeadline));

		TextView purchaseCount = (TextView) findViewById(R.id.purchaseCount);
		purchaseCount.setText("已购" + groudinfo.purchaseCount + "人");

		TextView detail = (TextView) findViewById(R.id.detail);
		detail.setText(groudinfo.details);

		/*
		 * 图片展开
		 */
		Button imagedetail = (Button) findViewById(R.id.imagedetail);
		imagedetail.setOnClickListener(this);
		allimages = (LinearLayout) findViewById(R.id.allimages);

		TextView buydetail = (TextView) findViewById(R.id.buydetail);
		String specialTips = groudinfo.specialTips;
		Log.e(TAG, "specialTips:::" + specialTips);
		specialTips.replace("\n", "\\n");
		buydetail.setText(Html.fromHtml(specialTips));

		TextView buttom_name = (TextView) findViewById(R.id.buttom_name);
		buttom_name.setText(groudinfo.name);

		// Kept as a field because the phone click handler reads the number back from this view's
		// text.
		buttom_tel = (TextView) findViewById(R.id.buttom_tel);
		buttom_tel.setText(groudinfo.telephone);

		TextView buttom_address = (TextView) findViewById(R.id.buttom_address);
		buttom_address.setText(groudinfo.address);

		RelativeLayout telphone = (RelativeLayout) findViewById(R.id.telphone);
		telphone.setOnClickListener(this);

		Button buttondetail = (Button) findViewById(R.id.buttondetail);
		buttondetail.setOnClickListener(this);

		mBuyLayout = (RelativeLayout) findViewById(R.id.buylayout);
		myScrollView = (MyScrollView) findViewById(R.id.myscrollview);
		// Scroll events go to onScroll, which uses the offsets measured in initSuspension.
		myScrollView.setOnScrollListener(this);
		// The sizes are read once the bound content has been laid out.
		myScrollView.post(new Runnable() {
			@Override
			public void run() {
				initSuspension();
			}
		});

	}

	// 初始化悬浮购买栏所需的位置信息
	private void initSuspension() {
		// 获取购买按钮layout的高度
		buyLayoutHeight = mBuyLayout.getHeight();
		// 获取购买按钮layout到顶部的距离
		buyLayoutTop = mBuyLayout.getTop();

		// 获取滚动视图到顶部的距离
		myScrollViewTop = myScrollView.getTop();
	}

	@Override
	public void onScroll(int scrollY) {
		// Past the buy bar's top the in-page bar has left view, so the floating copy is attached;
		// the null check keeps repeated scroll events from adding it twice.
		if (scrollY >= buyLayoutTop) {
			if (suspendView == null) {
				// 若购买按钮所在的linearlayout距顶部的距离小于滚动到顶部的距离
				Log.e(TAG, "展示");
				showSuspend();// 显示购买按钮所在layout
			}
		} else if (scrollY <= buyLayoutTop + buyLayoutHeight) {
			if (suspendView != null) {
				// 当滚动距离小于buyLayoutTop + mBuyLayout.getHeight()时，移除悬浮栏即实现购买按钮视觉上在scrollView中
				Log.e(TAG, "取消");
				removeSuspend();
			}
		}

	}

	/*
	 * 显示悬浮的购买栏
	 */
	private void showSuspend() {
		// The view is inflated only when none exists, and its price fields and buy listener are
		// filled from groudinfo, so the detail must already have loaded.
		if (suspendView == null) {
			suspendView = LayoutInflater.from(GroudDetailActivity.this)
					.inflate(R.layout.groud_detail_item, null);

			// The layout params are static and built only once, from the sizes measured when the
			// bar is first shown; later showings reuse them.
			if (suspendLayoutParams == null) {
				suspendLayoutParams = new WindowManager.LayoutParams();
				// 设置类型和风格
				suspendLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				suspendLayoutParams.format = 1;
				suspendLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				suspendLayoutParams.gravity = Gravity.TOP;
				// 设置位置
				suspendLayoutParams.width = screenWidth;
				suspendLayoutParams.height = buyLayoutHeight;
				suspendLayoutParams.x = 0;
				Log.e(TAG, "gaogaogaogaogaogao::" + myScrollViewTop + "--");
				suspendLayoutParams.y = myScrollViewTop;
			}

            TextView text1 = (TextView) suspendView.findViewById(R.id.text1);
            text1.setText("￥" + groudinfo.currentPrice);

            TextView text2 = (TextView) suspendView.findViewById(R.id.text2);
            text2.setText("原价" + groudinfo.listPrice);

            TextView text3 = (TextView) suspendView.findViewById(R.id.text3);
            text3.setText(getDiscount(groudinfo.listPrice, groudinfo.currentPrice)
                    + "折");

            Button buybutton = (Button) suspendView.findViewById(R.id.buybutton);
            buybutton.setOnClickListener(this);
		}
		// isShow records that a bar is attached so that onStop knows to detach it.
		isShow = true;
		// 显示悬浮窗
		mWindowManager.addView(suspendView, suspendLayoutParams);
		Log.e(TAG, "进入" + isShow);


	}

	boolean isShow = false;

	/**
	 * 移除悬浮的购买栏
	 */
	private void removeSuspend() {
		// The null guard makes this harmless when no bar is attached, and clearing suspendView
		// lets onScroll show the bar again later.
		if (suspendView != null) {
			mWindowManager.removeView(suspendView);
			suspendView = null;
			isShow = false;
		}
		Log.e(TAG, "退出" + isShow);
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum type) {
		// Always reports the deal-detail status, whatever type is passed in.
		super.onLoadingIndicatorShow(StatusEnum.GROUDDETAIL);

	}

	/**
	 * 加载异步图片内容
	 * 
	 * @param imagename
	 * @param url
	 */
	private void loadingImageView(final ImageView imagename, String url) {
		// A new loader is made for each call. The drawable may come back at once as the return
		// value or later through the callback, and each path sets it only when it is non-null.
		final AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

		Drawable drawable = asyncImageLoader.loadingDrawable(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							imagename.setImageDrawable(imageDrawable);
						}
					}
				});
		if (drawable != null) {
			imagename.setImageDrawable(drawable);
		}

	}

	/**
	 * 计算折扣
	 */
	private String getDiscount(String originprice, String presentprice) {
		float originalprice = Float.parseFloat(originprice);
		float presentpricee = Float.parseFloat(presentprice);
		// Gives the current price as a share of the list price on a ten-point scale: list 100 and
		// current 80 give (1 - 20/100) * 10 = 8.0, formatted as 8.00. Both strings must parse as
		// floats, or parseFloat throws NumberFormatException.
		float discount = (1 - (originalprice - presentpricee) / originalprice) * 10;
		DecimalFormat df = new DecimalFormat("#.00");//格式化小数点,即保留两位小数  
		String dis = df.format(discount) + "";  
		return dis;
	}

	/**
	 * 计算剩余日期
	 */
	private String getDay(String starttime,String endtime) {
		Calendar cal = toDateformat(endtime);
		Calendar cal1 = toDateformat(starttime);
		String s = null;
		if (cal != null && cal1 != null) {
			//得到两个日期相差的毫秒数，截止日已过时为负
			long result = cal.getTimeInMillis() - cal1.getTimeInMillis();
			long base_day = 1000 * 60 * 60 * 24;
			long base_hour = 1000 * 60 * 60;
			
			// Integer division truncates toward zero, so 36 hours gives 1 day and the text 剩余1天以上.
			// 20 hours gives 0, and a deadline already passed gives 0 or a negative count, so all
			// of these fall into the less-than-a-day branch.
			if( (result/base_day < 1 )){
				Log.e(TAG, result/base_hour+"小时");
				s="小于1天";
			}else{
				Log.e(TAG, result/base_day+"天");
				s="剩余"+result/base_day+"天以上";
			}
			
		} else {
			Log.e(TAG, "时间格式不正确");
			// If either date fails to parse, the label is empty.
			s = "";
		}
		return s;

	}
	
	

	@Override
	public void onClick(View v) {
		// No button does anything until the detail response has set groudinfo.
		if (groudinfo == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.buybutton:
			Log.e(TAG, "点击购买!");
			// A null or empty unique ID is treated as not logged in.
			if (Utils.getUniqueID(GroudDetailActivity.this) == null
					|| "".equals(Utils.getUniqueID(GroudDetailActivity.this)
							+ "")) {
				Toast.makeText(GroudDetailActivity.this, "请登录！",
						Toast.LENGTH_LONG).show();
			} else {
				// Detaches the floating bar before leaving, then sends a favourite-type request
				// with action "1" and opens the deal URL in a web view.
				removeSuspend();
				launchRequest(MyRequestFactory.getCollectionDetail(businessId,
						dealId, Utils.getUniqueID(GroudDetailActivity.this)
								+ "", groudinfo.dataFrom, "1"));
				Intent intent = new Intent(GroudDetailActivity.this,
						LoadingWebViewURLActivity.class);
				intent.putExtra("url", groudinfo.dealUrl);
				startActivity(intent);
			}

			break;
		case R.id.imagedetail:
			// 图片只展开一次
			if (!isImagesshow) {
				isImagesshow = true;
				showImage();

			}

			break;
		case R.id.telphone:
			// The number is read from the displayed text set in initViewAndContent.
			String tel = buttom_tel.getText().toString();
			showtel(tel);
			Log.e(TAG, "电话号码：" + tel);
			break;
		case R.id.buttondetail:
			Intent intent = new Intent(this, LoadingWebViewURLActivity.class);
			intent.putExtra("url", groudinfo.webUrl);
			startActivity(intent);
			break;
		case R.id.collection:
			if (Utils.getUniqueID(GroudDetailActivity.this) == null
					|| "".equals(Utils.getUniqueID(GroudDetailActivity.this)
							+ "")) {
				Toast.makeText(GroudDetailActivity.this, "请登录！",
						Toast.LENGTH_LONG).show();
			} else {
				// Sends action "0" when the deal is not yet favourited and "2" otherwise; the
				// heart and collectState change only when the response arrives.
				if (groudinfo.collectState.equals("0")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "收藏团购");
					 MobclickAgent.onEvent(this,"click_collect",shouye);
					launchRequest(MyRequestFactory.getCollectionDetail(
							businessId, dealId, Utils
									.getUniqueID(GroudDetailActivity.this)
									+ "", groudinfo.dataFrom, "0"));
				} else {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "取消收藏团购");
					 MobclickAgent.onEvent(this,"click_collect",shouye);
					launchRequest(MyRequestFactory.getCollectionDetail(
							businessId, dealId, Utils
									.getUniqueID(GroudDetailActivity.this)
									+ "", groudinfo.dataFrom, "2"));
				}
			}
			break;
		case R.id.fenxiang:
			Map<String,String> shouye=new HashMap<String,String>();
			shouye.put("type", "团购分享");
			 MobclickAgent.onEvent(this,"click_share",shouye);
			Utils.showShare(GroudDetailActivity.this, groudinfo.title, groudinfo.description);
			break;
		}

	}

	/*
	 * 展开图片
	 */
	private void showImage() {
		// The comma-separated list fills at most the three fixed image views: for "a,b,c,d" the
		// first three are shown and d is ignored.
		String  imageview [] = groudinfo.moreImageUrls.split(",");
		
			for(int i=0;i<imageview.length;i++){
				if(i==0){
					ImageView iv = (ImageView) findViewById(R.id.detail_image1);
					iv.setVisibility(View.VISIBLE);
					loadingImageView(iv, imageview[i]);
				}
				else if(i==1){
					ImageView iv1 = (ImageView) findViewById(R.id.detail_image2);
					iv1.setVisibility(View.VISIBLE);
					loadingImageView(iv1, imageview[i]);
				}
				else if(i==2){
					ImageView iv2 = (ImageView) findViewById(R.id.detail_image3);
					iv2.setVisibility(View.VISIBLE);
					loadingImageView(iv2, imageview[i]);
				}
			}
		
		
			
	}

	private TextView buttom_tel;

	/**
	 * Reads only a leading yyyy-MM-dd date, since parse(String) ignores trailing text, and returns
	 * the formatter's calendar as set by that parse, or null if parsing fails. A new formatter on
	 * each call keeps the two calendars in getDay separate.
	 */
	private Calendar toDateformat(String dates) {
		Log.e(TAG, "dates::" + dates);
		String DATE_FORMAT_A = "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_A);
		Calendar calendar = null;
		try {
			format.parse(dates);
			calendar = format.getCalendar();
			Log.e(TAG, "时间" + calendar.getTime());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return calendar;
	}

	// 电话
	private void showtel(final String tel) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确认拨打" + tel + "电话吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A blank number gets a toast instead of the call intent;
								// ACTION_CALL dials directly and needs the CALL_PHONE permission.
								if (tel.trim().length() != 0) {
									Intent phoneIntent = new Intent(
											"android.intent.action.CALL", Uri
													.parse("tel:" + tel));
									startActivity(phoneIntent);
								} else {
									Toast.makeText(GroudDetailActivity.this,
											"不能输入为空", Toast.LENGTH_LONG).show();
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}

}
