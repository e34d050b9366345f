/*
 * Builds the home screen: a title bar showing the current community, an auto-rotating image
 * carousel, a community bulletin card, a grid of service tiles and a column list. initAllMembers
 * binds the views and launches the carousel, community-dynamic and strategy requests, and
 * onRequestSucess branches on bundle keys or request type to fill the matching views. The
 * carousel's page index lives in the atomic field what: a pool thread advances it every two
 * seconds and posts it to viewHandler, and the page-change listener resets it when the user
 * swipes. Tile taps log an analytics event and open the matching screen.
 */
package com.jalnovia.business.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.CommunityServiceActivity;
import com.jalnovia.business.activity.ConvenienceListActivity;
import com.jalnovia.business.activity.LifeServiceActivity;
import com.jalnovia.business.activity.MessageListActivity;
import com.jalnovia.business.activity.QueryCitiesActivity;
import com.jalnovia.business.adapter.ColumnListViewAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.BlockList;
import com.jalnovia.business.data.model.CommPopularity;
import com.jalnovia.business.data.model.ObtainCellDynamicData;
import com.jalnovia.business.data.model.ParamList;
import com.jalnovia.business.data.model.StrategyData;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo;
import com.jalnovia.business.utils.JalnoViaExecutors;
import com.jalnovia.business.utils.AsyncImageLoader;
import com.jalnovia.business.utils.AsyncImageLoader.ImageCallback;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.jalnovia.business.utils.view.MyViewPager;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import za.co.immedia.pinnedheaderlistview.HomePinnedHeaderListView;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class ShouyeFragment extends RequestFragment implements OnClickListener {
	
	/** 标志tag*/
	private final static String TAG = ShouyeFragment.class.getSimpleName();
	
	/** 列表适配器*/
	private ColumnListViewAdapter adapter1;
	/** 指示点图片数组*/
	private ImageView[] imageViews = null;
	/** 指示点图片*/
	private ImageView imageView = null;
	/** 适配器*/
	private AdvAdapter myAdapter;
	/** 自定义图片切换ViewPager*/
	private MyViewPager mMyViewPager = null;
	/** 页卡内容*/
	private ArrayList<View> addviewPics;
	/** 用当前的msg.what值来改变显示的视图,类型为作为变量可能被多个线程同时访问的*/
	private AtomicInteger what = new AtomicInteger(0);
	/** 是否继续切换*/
	private boolean isContinue = true;
	/** 列表对象*/
	private List<BlockList> blocklist;
	/** 标题*/
	private TextView title_text;
	/** 轮播图循环下标*/
	private int i;
	/** 临时Map*/
	private Map<String, String> tempMap = new HashMap<String, String>();
	/** ViewPager中ImageVIew的动画*/
	private AnimationDrawable vpanimationDrawable;
	/** ViewPager中ImageVIew*/
	private ImageView vpiv_anim;
	/**
	 * Logo shown with vpiv_anim over the empty pager until the first carousel data arrives;
	 * onRequestSucess hides both once the slides are built.
	 */
	private ImageView vpiv_logo;
	/** 中间按钮点击布局view*/
	private LinearLayout ll_onclick_xqgg;
	/**
	 * The remaining tile layouts; all nine share this fragment as click listener and are told
	 * apart by view id in onClick.
	 */
	private LinearLayout ll_onclick_tg;
	private LinearLayout ll_onclick_gd;
	private LinearLayout ll_onclick_llq;
	private LinearLayout ll_onclick_mth;
	private LinearLayout ll_onclick_mrcj;
	private LinearLayout ll_onclick_jpyy;
	private LinearLayout ll_onclick_ms;
	private LinearLayout ll_onclick_wyfw;
	/** 小区公告里的图片**/
	private ImageView iv_xqgg_default;
	/** 小区人气*/
	private TextView tv_xiaoqurenq;
	/** 小区公告标题*/
	private TextView tv_xqgg_title;
	/**
	 * Bulletin card body text, filled from the item content of the first community-dynamic record.
	 */
	private TextView tv_xqgg_f;
	private TextView tv_mth_title;
	/**
	 * Heading of the bulletin card, set from the dynamic title of that same record.
	 */
	private TextView tv_dynamicTitle;
	private HomePinnedHeaderListView lv_Column;
	/**
	 * Item id of the bulletin record on show, stored when the dynamic request succeeds.
	 */
	private String messagesId;
	/**
	 * Only written by refreshNeighborItem, which does nothing while this is null.
	 */
	private TextView neighborMessageAlertTV;
	/** 放置ViewPager指示点的ViewGroup*/
	private ViewGroup group;
	/**
	 * Inflater kept for building carousel pages in onRequestSucess.
	 */
	private LayoutInflater inflater;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so page switches posted from
	 * the pool thread run setCurrentItem there; each message's what field carries the target page
	 * index.
	 */
	private final Handler viewHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			mMyViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		};
	};
	/**
	 * User role read once in initAllMembers.
	 */
	String role;
	String[] roles = {""};
	/**
	 * Layout id used for this fragment's root view.
	 */
	public int getContentViewId() {
		return R.layout.fragment_shouye;
	}
	
	@SuppressLint("NewApi")
    @Override
	public void initAllMembers(Bundle savedInstanceState) {
		// Base setup runs before any view lookup on mRootView below.
		super.initAllMembers(savedInstanceState);
		//若用户已经登录，请求购物车列表数目
		if(!Utils.getUserId(getActivity()).equals("")){
			launchRequest(MyRequestFactory.getShoppingListCount(Utils.getUserId(getActivity()), getActivity()));
		}
		mRootView.findViewById(R.id.btn_title_right).setVisibility(View.VISIBLE);
		
		role = Utils.GetUserRole(getActivity());
		title_text = (TextView) mRootView.findViewById(R.id.title_text);
		title_text.setCompoundDrawablePadding(10);
	    // The selector needs explicit bounds from its minimum size, because setCompoundDrawables,
	    // unlike the WithIntrinsicBounds variant, draws nothing for a drawable without bounds.
	    Drawable img_off = getResources().getDrawable(R.drawable.selector_home_bar);  
	    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight()); 
	    title_text.setCompoundDrawables(null, null, img_off, null); //设置右图标  
	    
	    //如果当前的小区还没选中，则显示title文字为选择小区
	    if("".equals(Utils.getCurrentCommunity(getActivity()))){
	    	title_text.setText("选择小区");
	    }else{
	    	title_text.setText(Utils.getCurrentCommunity(getActivity()));
	    }
	    // Tapping the title opens the city and community picker; onResume rereads the community
	    // name when the user comes back.
	    title_text.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), QueryCitiesActivity.class);
					getActivity().startActivity(intent);
				}
			});
		// Placeholder spinner and logo over the pager, animated until onRequestSucess builds the
		// slides.
		vpiv_anim = (ImageView) mRootView.findViewById(R.id.iv_anim);
		vpiv_logo = (ImageView) mRootView.findViewById(R.id.iv_logo);
		vpiv_anim.setVisibility(View.VISIBLE);
		vpiv_logo.setVisibility(View.VISIBLE);
		// The iv_anim layout drawable must be an AnimationDrawable; any other type makes this cast
		// throw ClassCastException.
		vpanimationDrawable = (AnimationDrawable) vpiv_anim.getDrawable();
		vpanimationDrawable.start();
		Button btn_title_right = (Button) mRootView.findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.GONE);
		BackButton btn_title_left = (BackButton) mRootView.findViewById(R.id.btn_title_left);
		btn_title_left.setVisibility(View.GONE);
		tv_xiaoqurenq = (TextView) mRootView.findViewById(R.id.tv_xiaoqurenq);
		// Starts empty so the field is non-null before the carousel response replaces it.
		blocklist = new ArrayList<BlockList>();
		lv_Column = (HomePinnedHeaderListView) mRootView.findViewById(R.id.lv_Column);
		lv_Column.setEnabled(true);
		adapter1 = new ColumnListViewAdapter(getActivity());
		lv_Column.setAdapter(adapter1);

		inflater = getActivity().getLayoutInflater();
		addviewPics = new ArrayList<View>();
		myAdapter = new AdvAdapter();
		// The pager reads addviewPics through myAdapter; the list stays empty until the carousel
		// response fills it.
		mMyViewPager = (MyViewPager) mRootView.findViewById(R.id.adv_pager);

		mMyViewPager.setAdapter(myAdapter);// 设置适配器
		group = (ViewGroup) mRootView.findViewById(R.id.viewGroup);
		mMyViewPager.setOnPageChangeListener(new GuidePageChangeListener());
		// Returning false leaves every event to the pager, so swiping still works; each action
		// other than ACTION_DOWN, such as move or up, sets isContinue to true so rotation resumes.
		mMyViewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					break;
				default:
					// 继续图片滚动
					isContinue = true;
					break;
				}
				return false;
			}
		});
		
		ll_onclick_xqgg = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_xqgg);
		ll_onclick_tg = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_tg);
		ll_onclick_gd = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_gd);
		ll_onclick_llq = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_llq);
		ll_onclick_mth = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_mth);
		ll_onclick_mrcj = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_mrcj);
		ll_onclick_jpyy = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_jpyy);
		ll_onclick_ms = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_ms);
		ll_onclick_wyfw = (LinearLayout) mRootView.findViewById(R.id.ll_onclick_wyfw);
		iv_xqgg_default = (ImageView) mRootView.findViewById(R.id.iv_xqgg_default);
		tv_xqgg_title = (TextView) mRootView.findViewById(R.id.tv_xqgg_title);
		tv_xqgg_f = (TextView) mRootView.findViewById(R.id.tv_xqgg_f);
		tv_mth_title = (TextView) mRootView.findViewById(R.id.tv_mth_title);
		tv_dynamicTitle = (TextView) mRootView.findViewById(R.id.tv_dynamicTitle);

		// All nine tiles route through onClick below.
		ll_onclick_xqgg.setOnClickListener(this);
		ll_onclick_tg.setOnClickListener(this);
		ll_onclick_gd.setOnClickListener(this);
		ll_onclick_llq.setOnClickListener(this);
		ll_onclick_mth.setOnClickListener(this);
		ll_onclick_mrcj.setOnClickListener(this);
		ll_onclick_jpyy.setOnClickListener(this);
		ll_onclick_ms.setOnClickListener(this);
		ll_onclick_wyfw.setOnClickListener(this);

		//首页请求获取轮询图片信息和小区动态，传小区Id
		launchRequest(MyRequestFactory.getRoundList(Utils.getCityID(getActivity()),Utils.getCurrentCommunityID(getActivity().getApplicationContext())));
		// Its result is picked out in onRequestSucess by request type rather than by a bundle key.
		launchRequest(MyRequestFactory.getObtainCellDynamic(getActivity(),Utils.getCurrentCommunityID(getActivity().getApplicationContext())));
		// The column-list branch of onRequestSucess handles the bundle carrying
		// bundle_extra_obtain_strategy.
		launchRequest(MyRequestFactory.obtainStrategyRequest(Utils.getCityID(getActivity()),Utils.getCurrentCommunityID(getActivity().getApplicationContext())));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page session begun in onResume; both use the same page name so the
		// pair matches.
		MobclickAgent.onPageEnd("首页");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("首页");
		Log.d("onresume", "===============onresume====================");
		// Reread on every resume, so a community chosen in the picker shows here without
		// rebuilding the fragment.
		if("".equals(Utils.getCurrentCommunity(getActivity()))){
			title_text.setText("选择小区");
		}else{
			title_text.setText(Utils.getCurrentCommunity(getActivity()));
		}
	}

	// 接口请求
	@Override 
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// The three branches are exclusive: the carousel is recognised by its key, the column list
		// by its own key, and the community dynamic only by request type.
		if (bundle.containsKey("response_polling_figure")) {
			ArrayList<StrategyData> retList = new ArrayList<StrategyData>();
			// The empty list made above is replaced by the bundle's list; a null result skips the
			// whole carousel and popularity update.
			retList = bundle.getParcelableArrayList("response_patro_list");
			if (retList != null) {
				// Only the block list of the first sub-list of the first entry is used; an empty
				// list at any of these levels throws IndexOutOfBoundsException.
				blocklist = retList.get(0).subList.get(0).blockList;
				// 取最后一个列表项中的参数
				if(blocklist.get(blocklist.size() - 1) != null){
					List<ParamList> paramList = blocklist.get(blocklist.size() - 1).getParamList();
					for(int i = 0; i < paramList.size(); i++){
						tempMap.put(paramList.get(i).paramCode, paramList.get(i).paramValue);
					}
				}
				// Old pages and dots are cleared before rebuilding, so a repeated response does
				// not stack duplicates.
				addviewPics.clear();
				// 根据返回的新数据，清除指示点
				group.removeAllViews();
				
				// Uses the field i as counter and stops before the last block; for example four
				// blocks give three slides at indices 0 to 2.
				for (i = 0; i < blocklist.size() - 1; i++) {
					Log.e(TAG,"图片地址"+ blocklist.get(i).paramData.scImg);
					
					// Each page is a fresh custom_viewpager view with its own spinner and logo,
					// hidden once that page's image is set.
					View v = inflater.inflate(R.layout.custom_viewpager,null);
					final ImageView image = (ImageView) v.findViewById(R.id.adv_iv);
					final ImageView iv_anim = (ImageView) v.findViewById(R.id.iv_anim);
					final ImageView iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
					iv_anim.setVisibility(View.VISIBLE);
					iv_logo.setVisibility(View.VISIBLE);
					final AnimationDrawable animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
					animationDrawable.start();

					image.setTag(String.valueOf(i));
					// position freezes the index for the click listener, since the field i keeps
					// changing after this pass.
					final int position = i;
					AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
					// The image is applied in one of two places: the callback when loading
					// finishes later, or the check below when the call returns a drawable straight
					// away; a null drawable in either place leaves the spinner running.
					Drawable drawable = asyncImageLoader.loadDrawableSlash(blocklist.get(i).paramData.scImg,
							new ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									if (imageDrawable != null) {
										image.setBackgroundDrawable(imageDrawable);
										animationDrawable.stop();
										iv_anim.setVisibility(View.GONE);
										iv_logo.setVisibility(View.GONE);
									}
								}
							});
					if (drawable != null) {
						image.setBackgroundDrawable(drawable);
						animationDrawable.stop();
						iv_anim.setVisibility(View.GONE);
						iv_logo.setVisibility(View.GONE);
					}

					// The listener reads blocklist at click time, so it sees whatever list the
					// latest response stored.
					image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, String> map1 = new HashMap<String, String>();
							// The first param pair is added only when the block exists, has params
							// and its first code is non-null.
							if(null != blocklist.get(position) && blocklist.get(position).paramList.size() != 0 && null != blocklist.get(position).paramList.get(0).paramCode){
								map1.put(blocklist.get(position).paramList.get(0).paramCode, blocklist.get(position).paramList.get(0).paramValue);
							}
							map1.put("元素ID", String.valueOf(position));
							map1.put("目标内容编号", String.valueOf(blocklist.get(position).paramData.scType));
							// Sends the slide index and target content type through the statistics
							// agent; this handler only logs.
							AIClickAgent.onEvent(ShouyeFragment.this.getActivity(), "首页 - 点击轮询图进入目标内容", "2",map1);
						}
					});
					addviewPics.add(v);
				}
				// With the slides built, the pager-level placeholder is stopped and hidden.
				vpanimationDrawable.stop();
				vpiv_anim.setVisibility(View.GONE);
				vpiv_logo.setVisibility(View.GONE);
				// 按页数新建ImageViews数组
				imageViews = new ImageView[addviewPics.size()];

				// One dot per page, each followed by a 10 by 10 pixel spacer, so three pages give
				// the group six children; the first dot starts as dot_pre to match page 0.
				for (int j = 0; j < addviewPics.size(); j++) {
					// 将imageViews实例化
					imageView = new ImageView(getActivity());
					imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

					// 将imageViews存入数组
					imageViews[j] = imageView;
					if (j == 0)
					{
						imageViews[j].setBackgroundResource(R.drawable.dot_pre);
					}
					else
					{
						imageViews[j].setBackgroundResource(R.drawable.dot);
					}
					// group是ViewGroup用以放置小图标
					// 新建一个ImageView作为指示点间隔
					ImageView iv = new ImageView(getActivity());
					iv.setLayoutParams(new LayoutParams(10, 10));
					group.addView(imageViews[j]);
					group.addView(iv);
				}

				// Makes the pager re-read getCount from the rebuilt addviewPics.
				myAdapter.notifyDataSetChanged();

				// 向线程池submit一个task，定时切换轮播图
				JalnoViaExecutors.startExecutea(new Runnable() {

					@Override
					public void run() {
						// Runs on a pool thread with no exit condition; while isContinue holds,
						// each pass posts the current index to viewHandler, then whatOption
						// advances it and sleeps two seconds. Each carousel response submits
						// another such loop.
						while (true) {

							if (isContinue) {
								// 通知切换到下一页
								viewHandler.sendEmptyMessage(what.get());
								whatOption();
							}
						}
					}
				});
				
				// 小区人气
				CommPopularity retdata;
				// Popularity comes in the same bundle as the carousel, so it is read only when the
				// carousel list was non-null.
				retdata = bundle.getParcelable("response_comm_popularity");
				if (retdata != null) {
					int usercount = 0;
					// Empty or null leaves the count at 0; a non-numeric string makes parseInt
					// throw NumberFormatException.
					if(!"".equals(retdata.userCount) && retdata.userCount != null){
						usercount = Integer.parseInt(retdata.userCount);
					}
					// 图片上小区的人气显示与否根据人气值决定
					if(usercount > 10){
						tv_xiaoqurenq.setText("小区人气：" +usercount+ " ");
					}else{
						tv_xiaoqurenq.setVisibility(View.INVISIBLE);
					}
					
					// 地图所需信息的储存（保存在SharedPreferences里）
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("comm_usercount", 0);
					Editor editor1 = sharedPreferences.edit();
					editor1.putString("userCount", retdata.userCount);
					editor1.putString("longitude", retdata.longitude);
					editor1.putString("latitude", retdata.latitude);
					editor1.putString("bound", retdata.bound);
					editor1.commit();
				}
				
			}
		}
		// 栏目列表接口
		else if (bundle.containsKey("bundle_extra_obtain_strategy")) {
			// A value of 0 marks success; any other code shows the server message as a long toast.
			if (bundle.getInt("bundle_extra_obtain_strategy") == 0) {
				ArrayList<StrategyData> retList = new ArrayList<StrategyData>();
				retList = bundle.getParcelableArrayList("response_strategy_list");
				// A null or empty list leaves the adapter's previous data in place.
				if (retList != null && retList.size()>0) {
					
					adapter1.setListData(retList);
				}
			} else {
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(getActivity(), errmessage, Toast.LENGTH_LONG).show();
			}
		}
		// 小区动态接口请求
		else if (request.getRequestType() == 65329) {
			// The status code is read under bundle_extra_login, with 0 meaning success.
			int error_code = bundle.getInt("bundle_extra_login");
			if (0 == error_code) {
				List<ObtainCellDynamicData> retList = (List<ObtainCellDynamicData>) bundle.getSerializable("obtainCellDynamic");
				// Only the first record is shown; an empty list or null first element leaves the
				// card unchanged.
				if (retList != null && !retList.isEmpty() && retList.get(0) != null) {
					ObtainCellDynamicData data = retList.get(0);
					tv_dynamicTitle.setText(data.getDynamicTitle());
					messagesId = data.getItemId();
					tv_xqgg_title.setText(data.getItemTitle() + "");
					tv_xqgg_f.setText(data.getItemContent());
					// Without an image URL the default bulletin image stays.
					if (data.getDynamicUrl() != null) {
						ImageUtils.loadImage(iv_xqgg_default,data.getDynamicUrl(), true, true);
					}
				}
			} else {
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(getActivity(), errmessage, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	

	/**
	 * Advances the shared page index by one, wraps it past the last page, then blocks the calling
	 * pool thread for 2000 ms. With three pages: 0 to 1 to 2, then 3 exceeds 2 and subtracting 3
	 * gives 0. An interrupt is caught and ignored, so the caller's loop carries on.
	 */
	private void whatOption() {
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e)
		{
		}
	}

	/**
	 * 指引页面数据适配器
	 */
	private final class AdvAdapter extends PagerAdapter {

		public AdvAdapter() {

		}

		@Override
		public int getCount() {

			// Page count follows addviewPics, so it is 0 until the carousel response arrives.
			return addviewPics.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}

		/**
		 * Removes the page view found at this position in addviewPics.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) addviewPics.get(arg1));
		}

		/**
		 * Adds the stored page view for this position at child index 0 and returns that view as
		 * the page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView((View) addviewPics.get(arg1), 0);
			return addviewPics.get(arg1);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No pager state is saved or restored; pages come only from the carousel response.
		 */
		@Override
		public Parcelable saveState() {

			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}

	/**
	 * Sets the neighbor message count text; does nothing while neighborMessageAlertTV is null.
	 */
	public void refreshNeighborItem(String count) {
		if (neighborMessageAlertTV != null) {
			neighborMessageAlertTV.setText(count);
		}
	}

	/**
	 * 指引页面更改事件监听器
	 * <p>
	 * <p>
	 *  切换图片时间监听器
	 */
	private final class GuidePageChangeListener implements
			OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Syncing what to the chosen page lets automatic rotation continue from the page the
			// user swiped to.
			what.getAndSet(pos);
			// The selected dot gets dot_pre and every other dot is reset to dot.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[pos].setBackgroundResource(R.drawable.dot_pre);
				if (pos != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot);
				}

			}
		}

	}

	/**
	 * Each tile logs an analytics event named main with a type label, then opens a screen.
	 * Convenience list tiles pass a SecondTypeInfo holding first and second level codes, a name
	 * and a drawable, plus the first level again and isShowMenu set to false.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//物业服务
		case R.id.ll_onclick_wyfw:
			Map<String, String> shouye9 = new HashMap<String, String>();
			shouye9.put("type", "物业服务");
			MobclickAgent.onEvent(getActivity(), "main", shouye9);

			// 物业服务 opens the community service screen with no extras.
			Intent intent = new Intent(getActivity(), CommunityServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_onclick_ms:
			//运动
			Map<String, String> shouye13 = new HashMap<String, String>();
			shouye13.put("type", "运动");
			MobclickAgent.onEvent(getActivity(), "main", shouye13);
			Intent intentr2 = new Intent();
			intentr2.setClass(getActivity(), ConvenienceListActivity.class);
			// The codes 3 and 308 are passed as-is; the other convenience tiles differ only in
			// their codes and name.
			FirstTypeInfo.SecondTypeInfo typeInfo2 = new FirstTypeInfo.SecondTypeInfo();
			typeInfo2.setFirstLevel("3");
			typeInfo2.setSecondLevel("308");
			typeInfo2.setSecondLevelName("运动");
			typeInfo2.setGroupon(false);
			typeInfo2.setSelected(false);
			typeInfo2.setResId(R.drawable.mashangtiyan);
			intentr2.putExtra("secondinfo", typeInfo2);
			intentr2.putExtra("firstLevel", typeInfo2.getFirstLevel());
			intentr2.putExtra("isShowMenu", false);
			startActivity(intentr2);
			break;
			//咖啡店
		case R.id.ll_onclick_jpyy:
			Map<String, String> shouye11 = new HashMap<String, String>();
			shouye11.put("type", "咖啡店");
			MobclickAgent.onEvent(getActivity(), "main", shouye11);
			Intent intentr = new Intent();
			intentr.setClass(getActivity(), ConvenienceListActivity.class);
			FirstTypeInfo.SecondTypeInfo typeInfo = new FirstTypeInfo.SecondTypeInfo();
			typeInfo.setFirstLevel("3");
			typeInfo.setSecondLevel("309");
			typeInfo.setSecondLevelName("咖啡店");
			typeInfo.setGroupon(false);
			typeInfo.setSelected(false);
			typeInfo.setResId(R.drawable.mashangtiyan);
			intentr.putExtra("secondinfo", typeInfo);
			intentr.putExtra("firstLevel", typeInfo.getFirstLevel());
			intentr.putExtra("isShowMenu", false);
			startActivity(intentr);
			break;
			//银行
		case R.id.ll_onclick_mrcj:
			Map<String, String> shouye11111 = new HashMap<String, String>();
			shouye11111.put("type", "银行");
			MobclickAgent.onEvent(getActivity(), "main", shouye11111);
			Intent intentr1111 = new Intent();
			intentr1111.setClass(getActivity(), ConvenienceListActivity.class);
			FirstTypeInfo.SecondTypeInfo typeInfo1111 = new FirstTypeInfo.SecondTypeInfo();
			typeInfo1111.setFirstLevel("2");
			typeInfo1111.setSecondLevel("208");
			typeInfo1111.setSecondLevelName("银行");
			typeInfo1111.setGroupon(false);
			typeInfo1111.setSelected(false);
			typeInfo1111.setResId(R.drawable.mashangtiyan);
			intentr1111.putExtra("secondinfo", typeInfo1111);
			intentr1111.putExtra("firstLevel", typeInfo1111.getFirstLevel());
			intentr1111.putExtra("isShowMenu", false);
			startActivity(intentr1111);
			break;
			//宾馆
		case R.id.ll_onclick_mth:
			Map<String, String> shouye111	= new HashMap<String, String>();
			shouye111.put("type", "宾馆");
			MobclickAgent.onEvent(getActivity(), "main", shouye111);
			Intent intentr11 = new Intent();
			intentr11.setClass(getActivity(), ConvenienceListActivity.class);
			FirstTypeInfo.SecondTypeInfo typeInfo11 = new FirstTypeInfo.SecondTypeInfo();
			typeInfo11.setFirstLevel("3");
			typeInfo11.setSecondLevel("310");
			typeInfo11.setSecondLevelName("宾馆");
			typeInfo11.setGroupon(false);
			typeInfo11.setSelected(false);
			typeInfo11.setResId(R.drawable.mashangtiyan);
			intentr11.putExtra("secondinfo", typeInfo11);
			intentr11.putExtra("firstLevel", typeInfo11.getFirstLevel());
			intentr11.putExtra("isShowMenu", false);
			startActivity(intentr11);
			break;
			//汽车
		case R.id.ll_onclick_llq:
			Map<String, String> shouye1111	= new HashMap<String, String>();
			shouye1111.put("type", "汽车");
			MobclickAgent.onEvent(getActivity(), "main", shouye1111);
			Intent intentr111 = new Intent();
			intentr111.setClass(getActivity(), ConvenienceListActivity.class);
			FirstTypeInfo.SecondTypeInfo typeInfo111 = new FirstTypeInfo.SecondTypeInfo();
			typeInfo111.setFirstLevel("2");
			typeInfo111.setSecondLevel("214");
			typeInfo111.setSecondLevelName("汽车");
			typeInfo111.setGroupon(false);
			typeInfo111.setSelected(false);
			typeInfo111.setResId(R.drawable.mashangtiyan);
			intentr111.putExtra("secondinfo", typeInfo111);
			intentr111.putExtra("firstLevel", typeInfo111.getFirstLevel());
			intentr111.putExtra("isShowMenu", false);
			startActivity(intentr111);
			break;
			//更多
		case R.id.ll_onclick_gd:
			Map<String, String> shouye15 = new HashMap<String, String>();
			shouye15.put("type", "更多");
			MobclickAgent.onEvent(getActivity(), "main", shouye15);
			// 更多 opens the life service screen without a category.
			Intent intentlife = new Intent(getActivity(),LifeServiceActivity.class);
			startActivity(intentlife);
			break;
			//美食
		case R.id.ll_onclick_tg:
			Map<String, String> shouye12 = new HashMap<String, String>();
			shouye12.put("type", "美食");
			MobclickAgent.onEvent(getActivity(), "main", shouye12);

			Intent intentr1 = new Intent();
			intentr1.setClass(getActivity(), ConvenienceListActivity.class);
			FirstTypeInfo.SecondTypeInfo typeInfo1 = new FirstTypeInfo.SecondTypeInfo();
			typeInfo1.setFirstLevel("3");
			typeInfo1.setSecondLevel("301");
			typeInfo1.setSecondLevelName("美食");
			typeInfo1.setGroupon(false);
			typeInfo1.setSelected(false);
			typeInfo1.setResId(R.drawable.mashangtiyan);
			intentr1.putExtra("secondinfo", typeInfo1);
			intentr1.putExtra("firstLevel", typeInfo1.getFirstLevel());
			intentr1.putExtra("isShowMenu", false);
			startActivity(intentr1);

			break;
			//小区公告
		case R.id.ll_onclick_xqgg:
			Map<String, String> shouye16	= new HashMap<String, String>();
			shouye16.put("type", "小区公告");
			MobclickAgent.onEvent(getActivity(), "main", shouye16);
			// 小区公告 opens the message list with no extras.
			startActivity(new Intent(getActivity(), MessageListActivity.class));
			break;

		default:
			break;
		}
	}
	

	
}
