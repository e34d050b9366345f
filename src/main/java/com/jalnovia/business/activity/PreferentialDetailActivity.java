/*
 * Shows one coupon offer of a shop. The screen requests the offer's detail for the businessId and
 * couponId from the launching intent. When that response arrives, initViewAndContent fills the
 * views, starts loading the logo and wires the click handlers. onClick switches on the view id and
 * does nothing until the detail has been stored in preferentialinfo. The collect button sends a
 * second request, whose response flips collectState and the heart icon. Tapping the loaded logo
 * opens an enlarged copy from the disk cache in a draggable overlay, and tapping the overlay's
 * background hides it.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.PreferentialInfo;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.DragImageView;
import com.jalnovia.business.utils.view.ProgressWebView;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PreferentialDetailActivity extends RequestActivity{

	LinearLayout allimages = null;
	String businessId;//商铺id
	String couponId;//优惠id
	Button buttondetail;//查看详情
	DragImageView dragview; //放大的图片
	/**
	 * Set only by initViewAndContent, so it stays null until a detail response succeeds, and
	 * onClick ignores every click until then.
	 */
	PreferentialInfo preferentialinfo;
	Bitmap imgae = null;
	/**
	 * Status bar height, measured once on layout; 0 means not measured yet.
	 */
	private int state_height = 0;
	Button collection;
	/**
	 * Display size read in initViewAndContent; used to size the enlarged logo and the drag view's
	 * bounds.
	 */
	private int window_width, window_height;
	private TextView buttom_tel;
	private static WindowManager.LayoutParams suspendLayoutParams;
	private ProgressWebView mWebView;
	/**
	 * Set by loadingImageView and read again when the logo is tapped to find the cached file.
	 */
	String  path; //logo图片名称 
	RelativeLayout bagimgRl;//显示图片的背景框
	/**
	 * Becomes true only when a non-null drawable arrives; it gates opening the enlarged image.
	 */
	boolean isLoadend = false;//图片是否加载完毕
	

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("优惠"); // 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("优惠"); // 统计页面
		MobclickAgent.onPause(this);

	}
	@Override
	public int getContentViewId() {
		return R.layout.preferential_detail_layout;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// Both ids are sent with the detail request and with every collect request.
		businessId = getIntent().getStringExtra("businessId");
		couponId = getIntent().getStringExtra("couponId");
	}
	
	@Override
	public Request getInitialRequest() {
		// Launches the detail request directly, passing the device unique id as a string, then
		// returns whatever the base class gives.
		launchRequest(MyRequestFactory.getPreferentialDetail(
				businessId,couponId,Utils.getUniqueID(this)+""));
		return super.getInitialRequest();
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle response) {
		super.onRequestSucess(request, response);
		// Detail and collect responses are told apart by marker keys, but both carry their payload
		// under the same key "response_grouddetail_info".
		if(response.containsKey("response_preferentialdetail")){
			// Local variable; initViewAndContent copies it into the field that the click handlers
			// and the collect branch read.
			PreferentialInfo preferentialinfo = 
					response.getParcelable("response_grouddetail_info");
			if(preferentialinfo != null){
				initViewAndContent(preferentialinfo);		//初始化界面 
			}else{
				Toast.makeText(this, "优惠详情不存在！", Toast.LENGTH_LONG).show();
			}
		}else if(response.containsKey("response_preferentialcollection")){
			
			// A result of "1" means success. The icon and collectState flip from the state held
			// before the request, so this branch depends on the field set by an earlier detail
			// response.
			String result = response.getString("response_grouddetail_info");
			if(result.equals("1")){
				if(preferentialinfo.collectState.equals("0")){
					collection.setBackgroundResource(R.drawable.top_heart_1);
					preferentialinfo.collectState = "1";
					Toast.makeText(this, "优惠收藏成功！", Toast.LENGTH_LONG).show();
				}else{
					preferentialinfo.collectState = "0";
					collection.setBackgroundResource(R.drawable.top_heart_2);
					Toast.makeText(this, "优惠取消收藏成功！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "操作失败！", Toast.LENGTH_LONG).show();
			}
		}else{
			// Any response without either marker key is treated as an error and its message is
			// shown.
			String errmessage = response.getString("response_error_message");
			Toast
         	.makeText(this, errmessage, Toast.LENGTH_LONG)
         	.show();
		}
		
	}
	
	private void initViewAndContent(PreferentialInfo preferentialinfo) {
		this.preferentialinfo = preferentialinfo;
		
		WindowManager manager = getWindowManager();
		// Full display width and height, later used to scale the enlarged logo and, minus the
		// status bar, to bound the drag view.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();

		TextView mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(preferentialinfo.name);
		TextView title_content = (TextView) findViewById(R.id.title_content);
		title_content.setText(preferentialinfo.title);
		TextView content = (TextView) findViewById(R.id.content);
		content.setText(preferentialinfo.description);
		Button fenxiang = (Button) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(this);

		TextView times = (TextView) findViewById(R.id.times);
		String starttimestr = preferentialinfo.publishDate;
		String endtimestr = preferentialinfo.expirationDate;
		times.setText("有限期  " + starttimestr + " 至 " + endtimestr);
		
		bagimgRl = (RelativeLayout) findViewById(R.id.bagimgRl);
		bagimgRl.setOnClickListener(this);
		final ImageView topimage = (ImageView) findViewById(R.id.topimage);
		loadingImageView(topimage, preferentialinfo.logoImgUrl);
		topimage.setOnClickListener(this);
		dragview = (DragImageView) findViewById(R.id.image);

		dragview.setmActivity(this);
		ViewTreeObserver viewTreeObserver = dragview.getViewTreeObserver();  
	    // The status bar height is known only after layout, as the top of the visible frame. While
	    // state_height is still 0, each layout pass measures it again and passes the usable area
	    // to dragview. For example, a 1920-pixel-high display with a top of 75 gives a screen
	    // height of 1845.
	    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	            @Override  
	            public void onGlobalLayout() {  
	              if(state_height == 0){
	                    Rect frame = new Rect();  
	                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	                    state_height = frame.top;   

	                    dragview.setScreen_H(window_height - state_height);  
	                    dragview.setScreen_W(window_width);  	            	  
	              }
	           }  
	       });
	   
		
		TextView buttom_name = (TextView) findViewById(R.id.buttom_name);
		buttom_name.setText(preferentialinfo.name);
		buttom_tel = (TextView) findViewById(R.id.buttom_tel);
		buttom_tel.setText(preferentialinfo.telephone);

		TextView buttom_address = (TextView) findViewById(R.id.buttom_address);
		buttom_address.setText(preferentialinfo.address);

		collection = (Button) findViewById(R.id.collection);
		collection.setOnClickListener(this);
		// collectState "0" means not collected and shows top_heart_2; any other value shows
		// top_heart_1.
		if(preferentialinfo.collectState.equals("0")){
			collection.setBackgroundResource(R.drawable.top_heart_2);
		}else{
			collection.setBackgroundResource(R.drawable.top_heart_1);
		}
		RelativeLayout telphone = (RelativeLayout) findViewById(R.id.telphone);
		telphone.setOnClickListener(this);

		buttondetail = (Button) findViewById(R.id.imagedetail);
		buttondetail.setOnClickListener(this);
		
		ImageView detail_view = (ImageView) findViewById(R.id.detail_view);
		detail_view.setOnClickListener(this);
		
	}
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the status passed in and always shows the GROUDDETAIL indicator.
		super.onLoadingIndicatorShow(StatusEnum.GROUDDETAIL);
	}
	
	
	private void loadingImageView(final ImageView imagename, String url){
		// The cache name keeps the URL's extension, dot included: a URL ending in logo.png gives
		// "preferential.png". The URL must contain a dot, because lastIndexOf returns -1 otherwise
		// and substring(-1) throws.
		path = "preferential" + url.substring(url.lastIndexOf("."));
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader ();  
		asyncImageLoader.loadingDrawable(url, path,new AsyncImageLoader.ImageCallback(){
		    // A null drawable leaves both the image and isLoadend unchanged, so tapping the logo
		    // then does nothing.
		    public void imageLoaded(Drawable imageDrawable, String imageUrl) {  
		    	if(imageDrawable != null){
			    	imagename.setImageDrawable(imageDrawable);
			    	isLoadend = true;
		    	}
		    }
		}); 	
	}

	@Override
	public void onClick(View v) {
		if(preferentialinfo != null){
			switch (v.getId()) {
			case R.id.buybutton:
				Log.e(TAG, "点击购买!");
				break;
			case R.id.topimage:
				if(isLoadend){
					// Reads the cached file saved under AsyncImageLoader.imgpath plus path and
					// scales it to the display size. The overlay is shown even when the file can't
					// be read.
					Bitmap bitimg = Utils.getDiskBitmap(AsyncImageLoader.imgpath + path);
			        if(bitimg != null){
			        	bitimg = Utils.getBitmap(bitimg, window_width,window_height);
			        	dragview.setImageBitmap(bitimg);
			        }
					bagimgRl.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.imagedetail:
				Intent intent = new Intent(PreferentialDetailActivity.this,
						LoadingWebViewURLActivity.class);
				intent.putExtra("url",preferentialinfo.webUrl);
				startActivity(intent);
				break;
			case R.id.telphone:
				// The number comes from the text shown in the view, which initViewAndContent
				// filled from preferentialinfo.telephone.
				String tel = buttom_tel.getText().toString();
				showtel(tel);
				break;
			case R.id.collection:
				// Needs a non-null, non-empty unique id; otherwise the user is asked to log in.
				if (Utils.getUniqueID(this) != null&& !"".equals(Utils.getUniqueID(this) + "")) {
					if(preferentialinfo.collectState.equals("0")){
						Map<String, String> shouye = new HashMap<String, String>();
						shouye.put("type", "收藏优惠");
						MobclickAgent.onEvent(PreferentialDetailActivity.this, "click_collect",
								shouye);
						// Sends "0" when the offer is not collected yet and "2" when it is. The
						// response handler flips collectState and the icon.
						launchRequest(MyRequestFactory.getCollection(businessId, couponId,
								Utils.getUniqueID(this) + "",preferentialinfo.dataFrom,"0"));
					}else{
						Map<String, String> shouye = new HashMap<String, String>();
						shouye.put("type", "取消收藏优惠");
						MobclickAgent.onEvent(PreferentialDetailActivity.this, "click_collect",
								shouye);
						launchRequest(MyRequestFactory.getCollection(businessId, couponId,
                                Utils.getUniqueID(this) + "",preferentialinfo.dataFrom,
                                "2"));
					}

				} else {
					Toast.makeText(PreferentialDetailActivity.this, "请登录！",
							Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.fenxiang:
				Map<String, String> shouye = new HashMap<String, String>();
				shouye.put("type", "优惠分享");
				MobclickAgent.onEvent(PreferentialDetailActivity.this, "click_share",
						shouye);
				Utils.showShare(PreferentialDetailActivity.this,preferentialinfo.title,preferentialinfo.description);
				break;
			case R.id.detail_view:
				Intent detailintent = new Intent(PreferentialDetailActivity.this,
						LoadingWebViewURLActivity.class);
				detailintent.putExtra("url",preferentialinfo.couponH5Url);
				startActivity(detailintent);
				break;
			case R.id.bagimgRl:
				// Tapping the overlay background hides the enlarged image without clearing it.
				bagimgRl.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
	
	private void showtel(final String tel) {
		AlertDialog alertDialog = new AlertDialog.Builder(PreferentialDetailActivity.this)
				.setTitle("提示").setMessage("确认拨打" + tel + "电话吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A blank number shows a toast instead. Otherwise ACTION_CALL dials the
						// tel: URI directly, which Android allows only with the phone-call
						// permission.
						if (tel.trim().length() != 0) {
							// 用intent启动拨打电话
							Intent phoneIntent = new Intent("android.intent.action."
									+ "CALL", Uri.parse("tel:" + tel));
							startActivity(phoneIntent);
						} else {
							Toast.makeText(PreferentialDetailActivity.this, "不能输入为空",
									Toast.LENGTH_LONG).show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();// 创建对话框
		alertDialog.show();// 显示对话框
	}

}
