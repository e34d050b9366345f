/*
 * Builds a personal-center screen whose header, badges and red dots depend on whether a user ID is
 * stored. initAllMembers binds the views; each onResume then picks the logged-in or logged-out
 * layout and launches score, coupon and sometimes cart-count requests, whose answers come back
 * through onRequestSucess. A broadcast receiver built with mHandler is registered on every resume
 * and unregistered on every pause; mHandler turns on the service red dot. onClick routes each row
 * to an activity, sending users without a stored ID to login first, and its logout branch clears
 * the stored login state, resets the header and re-registers push tags.
 */
package com.jalnovia.business.fragment;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalnovia.business.R;
import com.jalnovia.business.TCApplication;
import com.jalnovia.business.activity.CommercialTenantActivity;
import com.jalnovia.business.activity.CommunityServiceActivity;
import com.jalnovia.business.activity.ConvenienceMyBusinessActivity;
import com.jalnovia.business.activity.CouponsActivity;
import com.jalnovia.business.activity.JMessageActivity;
import com.jalnovia.business.activity.LoginActivity;
import com.jalnovia.business.activity.MainActivity;
import com.jalnovia.business.activity.MyCollectionActivity;
import com.jalnovia.business.activity.MyGoodsOrdersListActivity;
import com.jalnovia.business.activity.PersonInfoActivity;
import com.jalnovia.business.activity.QueryCitiesActivity;
import com.jalnovia.business.activity.RegistActivity;
import com.jalnovia.business.activity.SettingActivity;
import com.jalnovia.business.activity.ShoppingCartActivity;
import com.jalnovia.business.activity.SplashActivity;
import com.jalnovia.business.activity.TimelyUpdateReceive;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.UserScoreData;
import com.jalnovia.business.imageloader.CommonUtils;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The fragment is its own click listener, so every view given setOnClickListener(this) is handled
 * by the single switch on view ID in onClick.
 */
public class WodeFragment extends RequestFragment implements View.OnClickListener{

	private RelativeLayout rl_xiaoqufuwu, rl_xiaoqu, rl_shoucang, rl_my_cart,
			rl_my_coupon, rl_my_orders, rl_my_orders_details,rl_shanghu;
	private ImageView iv_login;

	/**
	 * Application context taken in initAllMembers; used to build intents and toasts so they do not
	 * hold the activity.
	 */
	private Context context;
	private Intent intent;
	/**
	 * text_wodejifen shows the score from the score response and is emptied by SetNotLogin.
	 */
	private TextView Textnicheng, TextCellName,text_wodejifen;
	private Button Btntitleleft, Btntitleright, btn_regist;
	private Button BtnYezhu, BtnWuye,btn_yz,btn_wy;
	private ImageView ImageHead, xqfw_redpoint,image_redpoint;
	private RelativeLayout rl_qrdd, rl_huifu,rl_wodefenxiang,rl_spjj,rl_wodetiezi;
	private ImageView Imageview3;
	private Button btn_logout;
	public static String TEST_IMAGE;
	/**
	 * Reloaded from stored data on every SetLogin, so it reflects the latest saved login.
	 */
	private LoginResultData logindata;
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	private View rlloggedin;
	LinearLayout linelayout;
	private Bundle bundle;
	/**
	 * Role string read from storage and tested index by index with Utils.IsRoles to decide which
	 * role buttons appear.
	 */
	private String role = "";
	/**
	 * Created once on first registration and reused across later resume and pause cycles.
	 */
	private TimelyUpdateReceive mReceive;
	private TextView tv_mycart_message_num,tv_mycoupon_message_num;
	private ImageView lv_message_redpoint;
	private View center_view;
	private RelativeLayout rl_commercialtenant,rl_jpushmessage;
	private ScrollView scrool1;
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the fragment, so
	 * its view updates run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Codes 0 and 1 make the same change, showing the service red dot; any other code is
			// ignored.
			switch (msg.what) {

			case 0:
				xqfw_redpoint.setVisibility(View.VISIBLE);
				break;
			case 1:
				xqfw_redpoint.setVisibility(View.VISIBLE);

				break;

			}

		}
	};
	@Override
	public int getContentViewId() {
		return R.layout.my_center_layout11;
	}
	 

	/**
	 * 根据登陆状态，初始化按钮（显示/隐藏）
	 */
	private void SetLogin(){
		btn_wy.setVisibility(View.GONE);
		btn_yz.setVisibility(View.GONE);
		rlloggedin.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_logout.setVisibility(View.VISIBLE);
		// linelayout is also used by the logout branch of onClick; that button is only clickable
		// after SetLogin has made it visible, so the field is already set by then.
		linelayout = (LinearLayout) mRootView.findViewById(R.id.peroninfocenter);
		logindata = Utils.GetLoginData(getActivity());
		if (null != logindata.username) {
			Textnicheng.setText(logindata.username);
		}

		// An empty or null head image path falls back to the placeholder drawable instead of
		// building a URL from IMAGE_URL alone.
		if (logindata.headimg != null && !logindata.headimg.isEmpty()) {
			CommonUtils.getInstance().loadImage(linelayout,WSConfig.IMAGE_URL+ logindata.headimg,
					ImageHead,true);
		} else {
			ImageHead.setBackgroundResource(R.drawable.my_center_image);
		}
		role = Utils.GetUserRole(getActivity());

		// Any of roles 0 to 4 shows the property button and role 5 shows the owner button; for
		// example, a user with roles 2 and 5 gets both buttons.
		if (Utils.IsRoles(role, 0) || Utils.IsRoles(role, 1) || Utils.IsRoles(role, 2) || Utils.IsRoles(role, 3)|| Utils.IsRoles(role, 4)) {
			btn_wy.setVisibility(View.VISIBLE);
			btn_wy.setText("物业");
		}
		if (Utils.IsRoles(role, 5)) {
			btn_yz.setVisibility(View.VISIBLE);
			btn_yz.setText("业主");
		}
		
		// The divider between the two role buttons is shown only when both are visible;
		// SetNotLogin hides it again.
		if(btn_wy.getVisibility() == View.VISIBLE && btn_yz.getVisibility() == View.VISIBLE){
			center_view.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * 未登录状态
	 */
	private void SetNotLogin(){
		lv_message_redpoint.setVisibility(View.GONE);
		// INVISIBLE keeps the button's layout space, unlike the GONE used for other views here,
		// and an invisible view receives no clicks.
		btn_logout.setVisibility(View.INVISIBLE);;
		// Turns off clicks on the logged-in header area, so it stops opening the personal info
		// screen.
		rlloggedin.setClickable(false);
		iv_login.setVisibility(View.VISIBLE);
		center_view.setVisibility(View.GONE);
		if(text_wodejifen !=null){
			text_wodejifen.setText("");
		}
		if(tv_mycoupon_message_num !=null){
			tv_mycoupon_message_num.setText("");
		}
		Textnicheng.setText("点击头像登录");
		// The loaded avatar is cleared before the placeholder background is set, so an old picture
		// is not left drawn over it.
		ImageHead.setImageDrawable(null);
		ImageHead.setBackgroundResource(R.drawable.my_center_image);
		btn_wy.setVisibility(View.GONE);
		btn_yz.setVisibility(View.GONE);
		
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		bundle = savedInstanceState;
		mRootView.findViewById(R.id.btn_title_left).setVisibility(View.GONE);
		((TextView) mRootView.findViewById(R.id.title_text)).setText("个人中心");
		// The share SDK is initialised here, before showShare can build a share dialog.
		ShareSDK.initSDK(this.getActivity());
	
		Btntitleright = (Button) mRootView.findViewById(R.id.btn_title_right);
		 Btntitleright.setVisibility(View.VISIBLE);
		 Btntitleright.setBackgroundResource(R.drawable.top_titile_sz);
		 Btntitleright.setOnClickListener(this);
		
		 image_redpoint = (ImageView)mRootView.findViewById(R.id.image_redpoint);
		context = this.getActivity().getApplicationContext();
		
		iv_login = (ImageView) mRootView.findViewById(R.id.iv_login);
		iv_login.setOnClickListener(this);
		
		
		 // button3 becomes the owner button and button4 the property button; no click listener is
		 // attached to either.
		 btn_yz = (Button) mRootView.findViewById(R.id.button3);
		 btn_wy = (Button) mRootView.findViewById(R.id.button4);
		
		 xqfw_redpoint = (ImageView) mRootView.findViewById(R.id.xqfw_redpoint);
		
		 ImageHead = (ImageView) mRootView.findViewById(R.id.imageView1);
		 Textnicheng = (TextView) mRootView.findViewById(R.id.textView1);
		
		 Imageview3 = (ImageView) mRootView.findViewById(R.id.imageView3);
		
		 btn_logout = (Button) mRootView.findViewById(R.id.btn_logout);
		
		 rlloggedin = mRootView.findViewById(R.id.rl_Loggedin);
		
		 TextCellName = (TextView)mRootView.findViewById(R.id.textViewCellName);
		 rl_xiaoqu = (RelativeLayout) mRootView.findViewById(R.id.rl_xiaoqu);
		 rl_xiaoqu.setOnClickListener(this);
		 rl_xiaoqufuwu = (RelativeLayout) mRootView.findViewById(R.id.rl_xiaoqufuwu);
		 rl_xiaoqufuwu.setOnClickListener(this);
		
		 rl_shoucang = (RelativeLayout) mRootView.findViewById(R.id.rl_shoucang);
		 rl_shoucang.setOnClickListener(this);
		
		 rl_my_orders = (RelativeLayout) mRootView.findViewById(R.id.rl_my_orders);
		 rl_my_orders.setOnClickListener(this);
		
		 rl_wodefenxiang = (RelativeLayout) mRootView.findViewById(R.id.rl_wodefenxiang);
		 rl_wodefenxiang.setOnClickListener(this);
		
		 rl_commercialtenant = (RelativeLayout) mRootView.findViewById(R.id.rl_commercialtenant);
		 rl_commercialtenant.setOnClickListener(this);
		
		 rl_shanghu = (RelativeLayout) mRootView.findViewById(R.id.rl_shanghu);
		 rl_shanghu.setOnClickListener(this);
		
		 rl_wodetiezi = (RelativeLayout) mRootView.findViewById(R.id.rl_wodetiezi);
		 rl_wodetiezi.setOnClickListener(this);
		
		 text_wodejifen = (TextView) mRootView.findViewById(R.id.text_wodejifen);
		 scrool1 = (ScrollView) mRootView.findViewById(R.id.scroll1);
		 
		 rl_my_cart = (RelativeLayout) mRootView.findViewById(R.id.rl_my_cart);
		 rl_my_cart.setOnClickListener(this);
		 
		 rl_my_coupon = (RelativeLayout) mRootView.findViewById(R.id.rl_my_coupon);
		 rl_my_coupon.setOnClickListener(this);
		 
		 tv_mycart_message_num= (TextView) mRootView.findViewById(R.id.tv_mycart_message_num);
		 tv_mycoupon_message_num= (TextView) mRootView.findViewById(R.id.tv_mycoupon_message_num);
		 rl_jpushmessage = (RelativeLayout) mRootView.findViewById(R.id.rl_jpushmessage);
		 rl_jpushmessage.setOnClickListener(this);
		 lv_message_redpoint = (ImageView) mRootView.findViewById(R.id.lv_message_redpoint);
		 center_view = mRootView.findViewById(R.id.center_view);
	}
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// 更新i粉积分
		if (resultData.containsKey("bundle_extra_userscore")) {
			int rCode = resultData.getInt("bundle_extra_userscore");
			// A code of 0 means success; any other code shows the response error message as a long
			// toast.
			if (rCode == 0) {
				UserScoreData userscoredata = (UserScoreData) resultData.getParcelable("response_userscore_data");
				text_wodejifen.setText(userscoredata.intergral);
			} else {
				String errmessage = resultData
						.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}else if(request.getRequestType() == 65319) {
			int  code  =		resultData.getInt("bundle_extra_login");
			if(code == 0){
				String count  =resultData.getString("shoppingListcount");
				if(count != null && !count.equals("0")){
					tv_mycart_message_num.setVisibility(View.VISIBLE);
					tv_mycart_message_num.setText(count);
					// The cast assumes the host activity is MainActivity.
					Fragment fragment = ((MainActivity)getActivity()).getFragment(2);
					if(fragment != null){
						fragment.onResume();
					}
				}
			}else {
				resultData.getString("response_error_message");
			}
			
		}else if(request.getRequestType() == 65331) {
			int  code  =		resultData.getInt("bundle_extra_login");
			if(code == 0){
				String count  =resultData.getString("obtainCouponNumber");
				if(count != null){
				if(!count.equals("0")){
					tv_mycoupon_message_num.setVisibility(View.VISIBLE);
					tv_mycoupon_message_num.setText(count);
				}else {
					tv_mycoupon_message_num.setVisibility(View.GONE);
					
				}
				}else{
					tv_mycoupon_message_num.setVisibility(View.GONE);
				}
			}else {
				resultData.getString("response_error_message");
			}
			
			
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("wode",">>>>>>>>>>>>>>>>>>>onResume");
		MobclickAgent.onPageStart("我的");
		// The cart count cached in the application is used when present: "0" hides the badge and
		// any other value is shown. A null cache means no count is known yet, so a count request
		// is launched instead.
		if(!Utils.getUserId(getActivity()).equals("")){
			String goodsCount = ((TCApplication)getActivity().getApplicationContext()).getGoodsCount();
			if(goodsCount != null){
				if(!goodsCount.equals("0")){
					tv_mycart_message_num.setVisibility(View.VISIBLE);
					tv_mycart_message_num.setText(goodsCount);
				}else {
					tv_mycart_message_num.setVisibility(View.GONE);
				}
			}else {
				launchRequest(MyRequestFactory.getShoppingListCount(Utils.getUniqueID(getActivity()), getActivity()));
			}
			
		}else {
			tv_mycart_message_num.setVisibility(View.GONE);
			
		}
		// The message dot follows a stored flag, which the push-message row clears when it is
		// opened.
		if(Utils.getNotifactionMassgeFlag(getActivity())){
			lv_message_redpoint.setVisibility(View.VISIBLE);
		}else {
			lv_message_redpoint.setVisibility(View.GONE);
		}
		// Login state for the header is decided by the unique ID being non-empty, not by
		// getUserId.
		if (!"".equals(Utils.getUniqueID(getActivity())) && !TextUtils.isEmpty(Utils.getUniqueID(getActivity()))) {
			SetLogin();
			iv_login.setVisibility(View.GONE);
		}
		else {
			SetNotLogin();
		}
		
		Log.d("获取积分", "获取积分");
		String userid = Utils.getUniqueID(getActivity());
		// Score and coupon counts are requested again on each resume for a logged-in user; results
		// arrive in onRequestSucess.
		if (!"".equals(userid) && !TextUtils.isEmpty(userid)) {
			launchRequest(MyRequestFactory.getUserScoreRequest(userid));
			launchRequest(MyRequestFactory.getCouponNumber(getActivity(), userid));
		} 
		
		if(Utils.getNewMessageFlag(getActivity())||Utils.getNoticeFlag(getActivity())){
			xqfw_redpoint.setVisibility(View.VISIBLE);
		}else{
			xqfw_redpoint.setVisibility(View.GONE);
		}
		
		if(Utils.getUpdateFlag(getActivity())){
			image_redpoint.setVisibility(View.VISIBLE);
		}else {
			image_redpoint.setVisibility(View.INVISIBLE);
		}
		
		
		// Registered on each resume and paired with the unregister in onPause, so the receiver is
		// never registered twice.
		registerReceiver();
		
		// An empty stored community name shows the prompt to pick a community instead.
		if("".equals(Utils.getCurrentCommunity(getActivity()))){
			TextCellName.setText("切换小区");
		}else {
			TextCellName.setText(Utils.getCurrentCommunity(getActivity()));	
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
		unRegisterReceiver();
	}


	/**
	 * Fills a one-key share dialog with a title, text, image and link, then shows it; silent is
	 * passed through, and a null platform leaves the platform unset.
	 */
	private void showShare(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.app_icon,getString(R.string.app_name));
		oks.setTitle(getString(R.string.evenote_title));
		oks.setTitleUrl("http://203.0.113.20:8080/woxq/m.html");
		oks.setText(getString(R.string.share_content));
		oks.setImagePath(SplashActivity.TEST_IMAGE);
		oks.setImageUrl(WSConfig.IMAGE_URL + "app_icon.png");
		oks.setUrl("http://203.0.113.20:8080/woxq/m.html");
		oks.setComment(context.getString(R.string.share_content));
		oks.setSite(context.getString(R.string.share_name));
		oks.setFilePath(SplashActivity.TEST_IMAGE);
		oks.setSiteUrl("http://203.0.113.20:8080/woxq/m.html");
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(getActivity());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_xiaoqufuwu:// 小区服务
			intent = new Intent(context, CommunityServiceActivity.class);
			getActivity().startActivity(intent);
			break;
			
		case R.id.rl_shoucang:// 我的收藏
		
			if("".equals(Utils.getUserId(getActivity()))){
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
    			intent = new Intent(context, MyCollectionActivity.class);
	    		getActivity().startActivity(intent);
			}
			
			break;
		case R.id.rl_my_orders://我的订单
			// Here the unique ID is checked, and an empty or null value sends the user to login.
			if ("".equals(Utils.getUniqueID(getActivity())) || Utils.getUniqueID(getActivity()) == null) {
				intent = new Intent(context, LoginActivity.class);
	    		getActivity().startActivity(intent);
			} else {
				intent = new Intent(context, MyGoodsOrdersListActivity.class);
	    		getActivity().startActivity(intent);
			}
			break;
			
		case R.id.rl_shanghu://商户
			if(!"".equals(Utils.getUniqueID(getActivity()))){
				intent = new Intent(context, ConvenienceMyBusinessActivity.class);
				getActivity().startActivity(intent);
			}else {
				intent = new Intent(context, LoginActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case R.id.rl_wodetiezi://我的帖子
			if(!"".equals(Utils.getUniqueID(getActivity()))){
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(context, "敬请期待", 0).show();
			}else {
				intent = new Intent(context, LoginActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case R.id.button2://注册
		
			intent = new Intent(getActivity().getApplicationContext(), RegistActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.btn_title_right:// 设置
		
			intent = new Intent(context, SettingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_Loggedin://已经登陆 
			//个人信息 
			intent = new Intent(getActivity().getApplicationContext(), PersonInfoActivity.class);
			// Started through the host activity with request code 2222, so the result is delivered
			// to the activity's onActivityResult rather than the fragment's.
			getActivity().startActivityForResult(intent, 2222);
			break;
		case R.id.iv_login://登陆
		
			intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.rl_xiaoqu:// 小区选择
			intent = new Intent(context, QueryCitiesActivity.class);
			// typexq 4 is passed to the city query screen.
			intent.putExtra("typexq", 4);
			getActivity().startActivity(intent);
			break;
		// Coupons open without any login check.
		case R.id.rl_my_coupon:
			Intent coupon = new Intent(this.getActivity(), CouponsActivity.class);
			startActivity(coupon);
			break;
		case R.id.rl_my_cart:
			if (Utils.getUserId(getActivity()).equals("")) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_jpushmessage:
			// The notification flag is cleared before opening, so the message dot is gone on the
			// next resume.
			Utils.saveNotifactionMassgeFlag(getActivity(), false);
			Intent intent2 = new Intent(getActivity(),JMessageActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_wodefenxiang:
			// Logs a share click with a type attribute to analytics before showing the share
			// dialog.
			Map<String, String> shouye1 = new HashMap<String, String>();// 注意这里的key 和value 都是自己定义的
			shouye1.put("type", "应用分享");
			MobclickAgent.onEvent(getActivity(), "click_share", shouye1);
			showShare(false, null);
			break;
		case R.id.rl_commercialtenant:
			if("".equals(Utils.getUserId(getActivity()))){
				intent = new Intent(context, LoginActivity.class);
				getActivity().startActivity(intent);
			}else {
			    intent = new Intent(context, CommercialTenantActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case R.id.btn_logout://登出
			// Logout overwrites the stored login data with an empty user ID and clears the stored
			// role.
			LoginResultData loginresultdata = new LoginResultData();
			loginresultdata.userid = "";
			Utils.SetLoginData(loginresultdata, getActivity());
			Utils.SetUserRole("", getActivity());
			
			((TCApplication)getActivity().getApplicationContext()).setGoodsCount(null);
			tv_mycart_message_num.setVisibility(View.GONE);
    		SetNotLogin();
    		// The scroll view returns to the top, and the fragment at index 2 is resumed so it can
    		// refresh for the logged-out state.
    		scrool1.scrollTo(0, 0);
    		Fragment fragment = ((MainActivity)getActivity()).getFragment(2);
    		if(fragment != null){
    			fragment.onResume();
    		}
			linelayout.invalidate();
			linelayout.requestLayout();
			// The push alias is set to empty and the tags are reduced to the current community ID
			// alone.
			String tag = Utils.getCurrentCommunityID(getActivity());
			Set<String> tagSet = new LinkedHashSet<String>();
			tagSet.add(tag);
			JPushInterface.setAliasAndTags(getActivity(), "", tagSet,new TagAliasCallback() {
				
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					
					// A result code of 0 means the alias and tags were set; any other code is
					// silently ignored.
					if(arg0 == 0){
						Log.d("JPush", "添加成功");
					}
				}
			});
			// Both stored message flags are cleared so no dot reappears for the logged-out user.
			Utils.saveMessageFlag("", getActivity());
			Utils.saveNotifactionMassgeFlag(getActivity(), false);
			break;
		}
	}
    
	/**
	 * Listens for the consulting message and notice broadcasts; the receiver is created once and
	 * given mHandler.
	 */
	private void registerReceiver(){
		if(mReceive == null){
			mReceive = new TimelyUpdateReceive(mHandler);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalnovia.business.CONSUTING_MESSAGE");
		filter.addAction("com.jalnovia.business.NOTICE");
		getActivity().registerReceiver(mReceive, filter);
	}
	
	private void unRegisterReceiver(){
		// The null check covers a pause with no earlier registration; mReceive is kept after
		// unregistering, so the next resume reuses it.
		if(mReceive != null){
			getActivity().unregisterReceiver(mReceive);
		}
		
	}
}
