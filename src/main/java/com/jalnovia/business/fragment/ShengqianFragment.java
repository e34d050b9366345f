/*
 * Runs a money-saving screen in three modes chosen by tempNum: 1 shows group-buy deals and 2 shows
 * preferential coupons, both grouped by publish date in a pinned-header list, and 3 shows a
 * discount goods list with category and sort dropdowns, pull-to-refresh and a floating cart
 * button. Every load goes out through launchRequest, and each reply comes back to onRequestSucess.
 * There it is routed by bundle key for the two dated lists and by request type for goods,
 * categories, cart count and cart updates. The handler receives add-to-cart messages from
 * DisAdapter and row clicks from the pinned list, then opens the matching detail or login screen.
 * Paging state (page, tCurrentPage, ttempPage) and flags such as resultflag, isClearDatas and
 * screenFlag are shared by the click handlers and the reply handler, so the order of calls
 * matters.
 */
package com.jalnovia.business.fragment;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.GoodIntroduceActivity;
import com.jalnovia.business.activity.GroudDetailActivity;
import com.jalnovia.business.activity.GroupBuyingActivity;
import com.jalnovia.business.activity.LoginActivity;
import com.jalnovia.business.activity.PreferentialDetailActivity;
import com.jalnovia.business.activity.ShoppingCartActivity;
import com.jalnovia.business.adapter.DisAdapter;
import com.jalnovia.business.adapter.DiscountAdapter;
import com.jalnovia.business.adapter.RenQAdapter;
import com.jalnovia.business.adapter.SecondaryAdapter;
import com.jalnovia.business.adapter.TestGroudAdapter;
import com.jalnovia.business.adapter.TestPreferentialAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.ClassifyData;
import com.jalnovia.business.data.model.GoodsClassfySubList;
import com.jalnovia.business.data.model.GoodsDataForSubData;
import com.jalnovia.business.data.model.GoodsSubData;
import com.jalnovia.business.data.model.GroudInfo;
import com.jalnovia.business.data.model.GroupBuyingSortInfo;
import com.jalnovia.business.data.model.PreferentialInfo;
import com.jalnovia.business.data.model.UpdateResultforCart;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * One onClick switch handles every button, and the XListView listener methods drive
 * pull-to-refresh and load-more for the discount goods list only.
 */
public class ShengqianFragment extends RequestFragment implements View.OnClickListener,XListView.IXListViewListener {
	/**
	 * True while group-buy deals are shown and false for preferential coupons; the handler, the
	 * pinned list's click and scroll listeners and onResume all use it to pick the map and
	 * adapter.
	 */
	boolean isgroud=true;
	private TextView type_product_all_classify_tv, type_product_sort_type_tv, title_text;
	private RelativeLayout mFloatLayout;
	private WindowManager mWindowManager;
	private ListView ls_01, ls_03, ls_02;
	private DiscountAdapter discountAdapter;
	private RenQAdapter renQAdapter;
	private SecondaryAdapter secondaryAdapter;
	private ImageView type_product_all_classify_iv, type_product_sort_type_iv;
	private LinearLayout type_product_all_classify, type_product_sort_type;
	private LinearLayout ll_ls_03, ll_content_list;
	private RelativeLayout fl_content_list;
	private BackButton btn_title_left;
	private RelativeLayout common_title_layout;
	private EditText common_title_search_tv;
	private ImageButton title_right_btn;
	private ImageView iv_search;
	private ImageView cart;
	private List<String> renQ;
	ImageView groud;
	private XListView listview_common;
	/**
	 * Current mode: 1 group-buy, 2 preferential, 3 discount goods; taken from the "Tags" argument,
	 * and the mode buttons compare against it so that tapping the active mode does not reload.
	 */
	private int tempNum = 1;
	private WindowManager.LayoutParams wmParams;
	ImageView preferential = null;
	private View child;
	private DisAdapter disAdapter;
	private FrameLayout fl_content;
	private LayoutInflater inflate;
	private LayoutInflater mInflater;
	private View addView;
	PinnedHeaderListView listView;
	boolean isLast = false;
	/**
	 * Items keyed by publishDate; groud_mapkey_list keeps keys in first-seen order, and that order
	 * is the section order, so a section index from the list maps to the key at the same index.
	 */
	Map<String, List<GroudInfo>> groud_map = new HashMap<String, List<GroudInfo>>();
	List<String> groud_mapkey_list = new ArrayList<String>();
	Map<String, List<PreferentialInfo>> preferential_map = new HashMap<String, List<PreferentialInfo>>();
	List<String> preferential_mapkey_list = new ArrayList<String>();
	TestGroudAdapter groud_Adapter;
	TestPreferentialAdapter preferential_Adapter;
	/**
	 * Gate for load-more on the pinned list: cleared when a next-page request starts, set back to
	 * true only after a non-empty page has been merged, so repeated idle scrolls at the bottom do
	 * not fire duplicate requests.
	 */
	boolean resultflag = true;
	/**
	 * 1-based page for the group-buy and preferential lists; reset to 1 on a mode switch or a new
	 * screening, and incremented before each load-more request.
	 */
	int page = 1;
	private ProgressDialog progressDialog = null;
	private LinearLayout footer_progressbar,default_layout;

	/**
	 * Receives messages on the main thread from two senders: DisAdapter, which was given this
	 * handler, sends what 4660 for add-to-cart, and the pinned list's item click sends what 1 with
	 * section and position.
	 */
	Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 4660:
				HashMap<String, String> shouye = new HashMap<String, String>(); 
				shouye.put("type", "小区折扣");
				MobclickAgent.onEvent(getActivity(), "click_save", shouye);
				GoodsSubData temp = (GoodsSubData) msg.getData().getSerializable("Goods");
				// An empty user id means nobody is logged in, so the login screen opens instead of
				// the cart request; when logged in, the reply is handled in onRequestSucess.
				if(Utils.getUserId(getActivity()).equals("")){
					Intent intent=new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}else{
					initProgress();
					launchRequest(MyRequestFactory.getShoppingAddCart(Utils.getUserId(getActivity()),
							"3", temp.getPartnerId(),temp.getPublishId(), "1"));
				}

				break;
			// section indexes the key list and position indexes that date's list; for example
			// section 1, position 0 is the first item published on the second date shown.
			case 1:
				if(isgroud){
					HashMap<String, String> groudEvent = new HashMap<String, String>(); 
					groudEvent.put("type", "团购");
					MobclickAgent.onEvent(getActivity(), "click_save", groudEvent);
					Intent intent=new Intent(getActivity(), GroudDetailActivity.class);
					// Only the group-buy branch guards against an empty map; the preferential
					// branch below looks up the section directly.
					if(groud_map!=null){
						if(groud_map.size()>0){
							GroudInfo groudinfo=groud_map.get(groud_mapkey_list.get(msg.getData().getInt("section"))).get(msg.getData().getInt("position"));
							String businessId=groudinfo.businessId;
							String dealId=groudinfo.dealId;
							intent.putExtra("businessId", businessId);
							intent.putExtra("dealId", dealId);
							startActivity(intent);
						}
					}
				}else{
					HashMap<String, String> preferentialEvent = new HashMap<String, String>(); 
					preferentialEvent.put("type", "优惠");
					MobclickAgent.onEvent(getActivity(), "click_save", preferentialEvent);
					Intent intent=new Intent(getActivity(), PreferentialDetailActivity.class);
					PreferentialInfo preferentialinfo=preferential_map.get(preferential_mapkey_list.get(msg.getData().getInt("section"))).get(msg.getData().getInt("position"));
					String businessId=preferentialinfo.businessId;
					String couponId=preferentialinfo.couponId;
					intent.putExtra("businessId", businessId);
					intent.putExtra("couponId", couponId);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Click counters for the classify and sort headers: an even count means the next click opens
	 * that dropdown, an odd count means it closes. For example, temp_b 0 opens and becomes 1, then
	 * the next click sees 1 and closes.
	 */
	private int temp_b = 0 ,temp_r = 0 ;
	/**
	 * isScoll is false while a dropdown is open, and the touch listener on listview_common then
	 * consumes touches so the goods list cannot scroll; isAnimation allows the slide-in only on
	 * the first opening after goneView.
	 */
	private boolean isScoll = true ,isAnimation = true;
	/**
	 * tCurrentPage is the next goods page to request; ttempPage advances with it and is used to
	 * step back by one when a goods request fails.
	 */
	private int tCurrentPage = 1 ;
	private int ttempPage = 1;
	/**
	 * Once set, every goods reply stops the XListView refresh and load-more indicators and updates
	 * the refresh time label.
	 */
	private boolean isRefresh = false ;
	/**
	 * Current second-level category code (empty for all categories) and sort code ("1" to "4" from
	 * mHashMap); being static, they are shared by every instance of this fragment.
	 */
	private  static String leibie = "" , xiaoliang = "1";
	private TextView float_cart_num ;
	private int cart_num = 0 ;
	/**
	 * When true, the next successful goods reply empties disAdapter before appending, so that
	 * reply replaces the list; load-more sets it false so pages append.
	 */
	private boolean isClearDatas = false ;
	/**
	 * When true, each goods reply advances tCurrentPage and ttempPage by one before it is checked
	 * for success.
	 */
	private boolean isAdd = false ;
	/**
	 * True while the floating cart uses the lower margin (10% of screen height); false once it has
	 * been raised to 16% because the list end is visible.
	 */
	private boolean isScrollstate = true;
	/**
	 * True when every entry in mSorts has a non-empty categoryCode; group-buy requests then pass
	 * "1" with mSorts, otherwise "0" with no sorts.
	 */
	private boolean groupScreeningFlag = false;
	private List<GroupBuyingSortInfo> mSorts;
	/**
	 * Set by groupScreening so that the next group-buy reply replaces the sections instead of
	 * merging into them; load-more, refresh and switching back to group-buy clear it.
	 */
	private boolean screenFlag = false;
	@Override
	public int getContentViewId() {
		return R.layout.fragment_shengqian;
	}

	/**
	 * Wires the title bar and the three mode buttons and sets up the pinned list with its footer,
	 * bottom-of-list paging and row clicks. It then reads the "Tags" argument, builds the discount
	 * views, and opens either the group-buy list or the discount mode.
	 */
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		ShareSDK.initSDK(getActivity());
		title_right_btn=(ImageButton) mRootView.findViewById(R.id.shengqiang_btn_title_right);
		title_right_btn.setOnClickListener(this);
		title_text=(TextView) mRootView.findViewById(R.id.shengqian_fragment_title_text);
		if(isgroud){
			title_right_btn.setVisibility(android.view.View.VISIBLE);
		}else{
			title_right_btn.setVisibility(android.view.View.INVISIBLE);
		}
		btn_title_left=(BackButton) mRootView.findViewById(R.id.btn_title_left);
		btn_title_left.setOnClickListener(this);
		default_layout=(LinearLayout) mRootView.findViewById(R.id.fragment_shengqian_default_layout);
		groud=(ImageView) mRootView.findViewById(R.id.groud);
		preferential=(ImageView) mRootView.findViewById(R.id.preferential);
		xiaoquzhekou=(ImageView) mRootView.findViewById(R.id.xiaoquzhekou);
		groud.setOnClickListener(this);
		preferential.setOnClickListener(this);
		xiaoquzhekou.setOnClickListener(this);
		//listview开始
		footer_progressbar=(LinearLayout) mRootView.findViewById(R.id.footer_progressbars);
		listView=(PinnedHeaderListView)mRootView.findViewById(R.id.pinnedListView);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		groud_Adapter=new TestGroudAdapter();
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set.
		View view_content = LayoutInflater.from(getActivity()).inflate(R.layout.whiteview, null);
		listView.addFooterView(view_content);
		listView.setAdapter(groud_Adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// getCount includes the footer view, so this fires when the footer row is
					// visible at rest and no page request is pending.
					if(view.getLastVisiblePosition()==view.getCount()-1&&resultflag){
						resultflag=false;
						if(footer_progressbar!=null){
							footer_progressbar.setVisibility(View.VISIBLE);
						}
						page = page+1;
						// Screening stays in effect for later pages by resending mSorts, but
						// screenFlag is cleared so that these pages append to the existing
						// sections.
						if(isgroud){
							screenFlag = false;
							if(groupScreeningFlag){
								launchRequest(MyRequestFactory.getGroud(Utils.getCurrentCommunityID(getActivity()),page,"1",mSorts,getActivity()));
							}else{
								launchRequest(MyRequestFactory.getGroud(Utils.getCurrentCommunityID(getActivity()),page,"0",null,getActivity()));
							}
						}else{
							launchRequest(MyRequestFactory.getPreferential(Utils.getCurrentCommunityID(getActivity()),page));
						}
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});


		// Marks the tapped row in the current adapter and redraws it, then hands section and
		// position to the handler as message 1 to open the detail screen.
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int section, int position, long id) {
				if(isgroud){
					groud_Adapter.setChange(section,position);
					groud_Adapter.notifyDataSetChanged();
				}else{
					preferential_Adapter.setChange(section,position);
					preferential_Adapter.notifyDataSetChanged();
				}
				Message me=new Message();
				me.what=1;
				Bundle bun=new Bundle();
				bun.putInt("section", section);
				bun.putInt("position", position);
				me.setData(bun);
				handler.sendMessage(me);

			}

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {
			}

		});

		// A missing argument or a "Tags" value of 0 keeps the default mode 1.
		Bundle args = getArguments();
		if (args != null) {
			int tags = args.getInt("Tags");
			if(tags!=0){
				tempNum=tags;
			}
		}
		Log.v("TAG","tempNum--------------->"+tempNum);
		mInflater = LayoutInflater.from(getActivity());
		initViews(mRootView);
		// Any mode other than 3, including 2, starts with the group-buy list here; mode 3 skips it
		// and loads the discount goods instead.
		if(tempNum !=3){
			launchRequest(MyRequestFactory.getGroud(Utils.getCurrentCommunityID(getActivity()),page,"0",null,getActivity()));
		}else{
			setxiaoQuZheKouVisible();
		}
		//listview结束

	}

	/**
	 * Builds the discount-mode views: floating cart, category and sort header, goods XListView,
	 * and the three dropdown lists. initData must run first because renQAdapter.setData uses the
	 * renQ list it creates.
	 */
	private void initViews(View mallView) {
		initData();
		Application app = getActivity().getApplication();
		app=getActivity().getApplication();
		// The window manager is used only to read the display height for the floating cart
		// margins.
		mWindowManager = (WindowManager)app.getSystemService("window");
		common_title_layout=(RelativeLayout) mallView.findViewById(R.id.common_title_layout);
		common_title_search_tv=(EditText) mallView.findViewById(R.id.common_title_search_tv);
		iv_search=(ImageView) mallView.findViewById(R.id.iv_search);

		fl_folat_view = (FrameLayout) mallView.findViewById(R.id.fl_folat_view);
		View floatview = mInflater.inflate(R.layout.float_cart_btn, null);
		fl_folat_view.addView(floatview);
		cart=(ImageView) floatview.findViewById(R.id.cart);
		cart.setOnClickListener(this);
		float_cart_num = (TextView)floatview.findViewById(R.id.float_cart_num);

		fl_content = (FrameLayout) mallView.findViewById(R.id.fl_content);
		child = mInflater.inflate(
				R.layout.common_sort, null);
		type_product_all_classify = (LinearLayout) child.findViewById(R.id.type_product_all_classify);
		type_product_sort_type = (LinearLayout) child.findViewById(R.id.type_product_sort_type);
		type_product_all_classify_iv = (ImageView) child.findViewById(R.id.type_product_all_classify_iv);
		type_product_all_classify_tv = (TextView) child.findViewById(R.id.type_product_all_classify_tv);
		type_product_sort_type_iv = (ImageView) child.findViewById(R.id.type_product_sort_type_iv);
		type_product_sort_type_tv = (TextView) child.findViewById(R.id.type_product_sort_type_tv);
		fl_content.addView(child);
		fl_content_list = (RelativeLayout) mallView.findViewById(R.id.fl_content_list);
		ll_content_list = (LinearLayout) mallView.findViewById(R.id.ll_content_list);
		ll_ls_03= (LinearLayout) mallView.findViewById(R.id.ll_ls_03);
		iv_search.setOnClickListener(this);
		// The classify header starts disabled and grayed, and becomes enabled when category data
		// arrives in onRequestSucess.
		changeTypeStyle(false);
		type_product_all_classify.setOnClickListener(this);
		type_product_sort_type.setOnClickListener(this);
		listview_common = (XListView) mallView.findViewById(R.id.listview_common);
		listview_common.setPullRefreshEnable(true);
		listview_common.setPullLoadEnable(true);
		listview_common.setXListViewListener(this);
		listview_common.setRefreshTime(getTime());
		listview_common.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
					// With more than three rows and the last row visible at rest, the floating
					// cart is lifted to 16% of screen height, and it drops back to 10% otherwise;
					// on a 1920-pixel display that is 307 versus 192 pixels. isScrollstate keeps
					// each change from being repeated.
					if(view.getCount()>3){
						if(view.getLastVisiblePosition()==view.getCount()-1){
							if(isScrollstate){
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)fl_folat_view.getLayoutParams();
								params.bottomMargin = (int)(mWindowManager.getDefaultDisplay().getHeight()*0.16);
								fl_folat_view.requestLayout();
								isScrollstate = false;
							}
						}else{
							if(!isScrollstate){
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)fl_folat_view.getLayoutParams();
								params.bottomMargin = (int)(mWindowManager.getDefaultDisplay().getHeight()*0.1);
								fl_folat_view.requestLayout();
								isScrollstate = true;
							}
						}

					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		disAdapter = new DisAdapter(getActivity(),handler);
		listview_common.setAdapter(disAdapter);
		// Returning true while a dropdown is open consumes the touch, which freezes the list
		// behind the panel.
		listview_common.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !isScoll;
			}
		});
		ls_01 = (ListView) mallView.findViewById(R.id.ls_01);
		ls_02 = (ListView) mallView.findViewById(R.id.ls_02);
		ls_03 = (ListView) mallView.findViewById(R.id.ls_03);
		discountAdapter = new DiscountAdapter(getActivity());
		secondaryAdapter = new SecondaryAdapter(getActivity());
		renQAdapter = new RenQAdapter(getActivity());
		renQAdapter.setData(renQ);
		ls_01.setAdapter(discountAdapter);
		ls_02.setAdapter(secondaryAdapter);
		ls_03.setAdapter(renQAdapter);
		// Position 0 means all categories: it resets paging, requests page 1 with an empty
		// category, closes the panel and resets the label. temp_b++ makes the next header click
		// open the panel again, for example opened at 0 to 1, then 2 after this.
		ls_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 处理一级菜单列表点击的处理器

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(position==0){
					tCurrentPage = 1;
					ttempPage = 1 ;
					isClearDatas = true;
					isAdd = true ;
					launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),"",
							"", xiaoliang, tCurrentPage+"",getActivity()));
					goneView();
					disAdapter.clearDatas();
					type_product_all_classify_tv.setText("全部分类");
					temp_b ++ ;
					leibie = "";
				}
				// Selecting a different first-level row replaces the second-level list with that
				// row's sub-categories; tapping the current row again keeps it.
				if (position != discountAdapter.getmClickPosition()) {
					discountAdapter.setmClickPosition(position);
					ClassifyData data = (ClassifyData) parent.getItemAtPosition(position);
					secondaryAdapter.clearDatas();
					secondaryAdapter.setListData(data.getSubList());
				}
			}
		});
		// Picking a sub-category sets the header label and leibie, restarts at page 1 with the
		// current sort, and closes the panel.
		ls_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 处理二级菜单列表点击的处理器

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				secondaryAdapter.setmClickPosition(position);

				type_product_all_classify_tv.setText(((GoodsClassfySubList)parent.getItemAtPosition(position)).getSecondName());
				leibie = ((GoodsClassfySubList)parent.getItemAtPosition(position)).getSecondClassify();

				tCurrentPage = 1;
				ttempPage = 1 ;
				isClearDatas = true;
				isAdd = true ;
				launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),"",
						((GoodsClassfySubList)parent.getItemAtPosition(position)).getSecondClassify(), xiaoliang, tCurrentPage+"",getActivity()));
				disAdapter.clearDatas();
				goneView();
				temp_b ++ ;
			}
		});

		// Picking a sort label looks up its code in mHashMap, stores it in xiaoliang, and reloads
		// page 1 with the current category.
		ls_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				renQAdapter.setmClickPosition(position);
				type_product_sort_type_tv.setText((String)parent.getItemAtPosition(position));
				xiaoliang = mHashMap.get((String)parent.getItemAtPosition(position));

				tCurrentPage = 1;
				ttempPage = 1 ;
				isClearDatas = true;
				isAdd = true ;
				launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),"",
						leibie,  mHashMap.get((String)parent.getItemAtPosition(position)), tCurrentPage+"",getActivity()));
				disAdapter.clearDatas();
				goneView();
				temp_r++;
			}
		});
		// Rows whose goods id is null open nothing.
		listview_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String goodsId = ((GoodsSubData)parent.getItemAtPosition(position)).getGoodsId();
				String publishId = ((GoodsSubData)parent.getItemAtPosition(position)).getPublishId();
				if(goodsId != null){					
					Intent intent = new Intent(getActivity(),GoodIntroduceActivity.class);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("publishId", publishId);
					startActivity(intent);
				}

			}
		});

	} 

	/**
	 * Sets up the four sort labels in display order and maps each to the sort code "1" to "4" that
	 * is sent with goods requests.
	 */
	private void initData() {
		renQ = new ArrayList<String>();
		renQ.add("销量最高");
		renQ.add("价格最低");
		renQ.add("价格最高");
		renQ.add("最新发布");
		mHashMap = new HashMap<String, String>();
		mHashMap.put("销量最高", "1");
		mHashMap.put("价格最低", "2");
		mHashMap.put("价格最高", "3");
		mHashMap.put("最新发布", "4");

	}
	private  HashMap<String, String> mHashMap;

	/**
	 * Enables or disables the classify header and then restyles it to match.
	 */
	private void changeTypeStyle( Boolean b) {
		type_product_all_classify.setEnabled(b);
		changeStyle();
	}


	/**
	 * Styles the classify header from its enabled state: black arrow and text when enabled, gray
	 * arrow and 0xff666666 text when disabled.
	 */
	private void changeStyle() {
		if(type_product_all_classify.isEnabled()){
			type_product_all_classify_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_buttom));
			type_product_all_classify_tv.setTextColor(Color.BLACK);
		}else{
			type_product_all_classify_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_buttom));
			type_product_all_classify_tv.setTextColor(0xff666666);
		}
	}
	/**
	 * Attaches the slide-down animation to the dropdown container and clears isAnimation, so later
	 * openings skip the animation until goneView resets the flag.
	 */
	private void animation(){
		Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_down_in);
		fl_content_list.setAnimation(animation);
		isAnimation = false;
	}
	/**
	 * Closes both dropdown panels, restores the header styles and lets the goods list scroll
	 * again.
	 */
	private void goneView(){
		fl_content_list.setVisibility(View.GONE);
		ll_content_list.setVisibility(View.GONE);
		ll_ls_03.setVisibility(View.GONE);
		changeStyle();
		changeRenQStyle(false);
		isScoll = true;
		isAnimation = true;

	}
	/**
	 * Highlighted means the red_top arrow and green #00be3a text; otherwise the black arrow and
	 * black text.
	 */
	private void changeRenQStyle(boolean isRed){
		if(isRed){
			type_product_sort_type_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_top));
			type_product_sort_type_tv.setTextColor(Color.parseColor("#00be3a"));
		}else{
			type_product_sort_type_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_buttom));
			type_product_sort_type_tv.setTextColor(Color.BLACK);
		}

	}
	private void changeClassifyStype(boolean isRed){
		if(isRed){
			type_product_all_classify_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_top));
			type_product_all_classify_tv.setTextColor(Color.parseColor("#00be3a"));
		}else{
			type_product_all_classify_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.black_buttom));
			type_product_all_classify_tv.setTextColor(Color.BLACK);
		}

	}
	
	/**
	 * Supplies the home data request for the current community id to the base request fragment.
	 */
	@Override
	public Request getInitialRequest() {
		return MyRequestFactory.getHomeDataRequest(Utils.getCurrentCommunityID(getActivity()));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	private ImageView xiaoquzhekou;
	private FrameLayout fl_folat_view ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Search restarts from page 1 with the typed text and the current category and sort; the
		// list is emptied now and again when the reply arrives, because isClearDatas is set.
		case R.id.iv_search:
			isClearDatas = true;
			isAdd = true ;
			tCurrentPage = 1;
			ttempPage = 1 ;
			initProgress();
			launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),common_title_search_tv.getText().toString(),
					leibie,  xiaoliang, "1",getActivity()));
			disAdapter.clearDatas();
			break;
		case R.id.btn_title_left:
			getActivity().finish();
			break;
		// Toggles the category panel from the parity of temp_b and hides the sort panel if it is
		// open. temp_r is reset to 0 and the sort header is unhighlighted, so the next sort click
		// always opens.
		case R.id.type_product_all_classify:
			if(temp_b%2==0){
				changeClassifyStype(true);
				if(ll_ls_03.getVisibility() == View.VISIBLE){
					ll_ls_03.setVisibility(View.GONE);
				}
				fl_content_list.setVisibility(View.VISIBLE);
				ll_content_list.setVisibility(View.VISIBLE);
				if(isAnimation){
					animation();
				}
				isScoll = false;
			}else{
				changeClassifyStype(false);
				goneView();
			}
			temp_b ++ ; 
			temp_r = 0 ;
			changeRenQStyle(false);
			break;
		// Mirror of the category toggle: it hides the category list, shows the sort list and
		// resets temp_b to 0. The category header is restyled only when it is enabled, so a
		// grayed, disabled header keeps its gray look.
		case R.id.type_product_sort_type:
			if(temp_r%2==0){
				changeRenQStyle(true);
				if(ll_content_list.getVisibility() != View.GONE){
					ll_content_list.setVisibility(View.GONE);
				}
				fl_content_list.setVisibility(View.VISIBLE);
				if(isAnimation){
					animation();
				}
				ll_ls_03.setVisibility(View.VISIBLE);
				isScoll = false;
			}else{
				changeRenQStyle(false);
				goneView();
			}
			temp_r++;
			temp_b = 0;
			if(type_product_all_classify.isEnabled()){				
				changeClassifyStype(false);
			}
			break;
		case R.id.cart:
			if(Utils.getUserId(getActivity()).equals("")){
				Intent intent=new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
				startActivity(intent);
			}

			break;
		// Each mode button reloads only when it changes mode, then records the new mode.
		case R.id.groud:
			if(tempNum!=1){
				setGroudVisible();
			}
			tempNum=1;
			break; 
		case R.id.preferential:
			if(tempNum!=2){
				setPreferentialVisible();	
			}
			tempNum=2;
			break;
		case R.id.xiaoquzhekou:
			if(tempNum!=3){
				setxiaoQuZheKouVisible();	
			}
			tempNum=3;
			break;
		// Assumes the host activity is GroupBuyingActivity and opens its sliding menu; the
		// screening choice made there is expected to come back through groupScreening.
		case R.id.shengqiang_btn_title_right:
			GroupBuyingActivity temp=(GroupBuyingActivity) getActivity();
			temp.getSlidingMenu().showMenu();
			break;
		default:
			break;
		}
	}
	/**
	 * Enters discount mode: it clears all three discount adapters, resets category, sort and
	 * paging to defaults, swaps the pinned list for the discount layout, and requests page 1 of
	 * goods and the category tree. The cart count is requested only when a user is logged in.
	 */
	public void setxiaoQuZheKouVisible(){
		disAdapter.clearDatas();
		discountAdapter.clearDatas();
		secondaryAdapter.clearDatas();
		tCurrentPage = 1 ;
		ttempPage = 1 ;
		leibie = "" ;
		xiaoliang = "1";
		groud.setBackgroundResource(R.drawable.t2);
		preferential.setBackgroundResource(R.drawable.y2_1);
		xiaoquzhekou.setBackgroundResource(R.drawable.z1);
		type_product_all_classify_tv.setText("全部分类");
		type_product_sort_type_tv.setText("销量最高");
		listView.setVisibility(View.GONE);
		mRootView.findViewById(R.id.shengqian_discount_layout).setVisibility(View.VISIBLE);
		isAdd = true;
		isClearDatas = true;
		initProgress();
		launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),"",
				leibie, xiaoliang, tCurrentPage+"",getActivity()));
		launchRequest(MyRequestFactory.getGoodsClassifySubData(getActivity(),""));
		if(!Utils.getUserId(getActivity()).equals("")){
			launchRequest(MyRequestFactory.getShoppingListCount(Utils.getUserId(getActivity()),getActivity()));
		}
	}
	/**
	 * Enters preferential mode with a fresh map, key list and adapter so old coupons are dropped,
	 * tells the host activity that group-buy is no longer shown, and loads page 1.
	 */
	public void setPreferentialVisible(){
		listView.setVisibility(android.view.View.VISIBLE);
		mRootView.findViewById(R.id.shengqian_discount_layout).setVisibility(View.GONE);
		title_right_btn.setVisibility(android.view.View.INVISIBLE);
		isgroud=false;//正在显示优惠
		GroupBuyingActivity temp=(GroupBuyingActivity) getActivity();
		temp.setGroud(isgroud);
		isLast = false;
		page = 1;
		groud.setBackgroundResource(R.drawable.t1);
		preferential.setBackgroundResource(R.drawable.y2_1);
		xiaoquzhekou.setBackgroundResource(R.drawable.z2);
		preferential_map = new HashMap<String, List<PreferentialInfo>>();
		preferential_mapkey_list = new ArrayList<String>();
		preferential_Adapter = new TestPreferentialAdapter();
		listView.setAdapter(preferential_Adapter);
		initProgress();
		launchRequest(MyRequestFactory.getPreferential(Utils.getCurrentCommunityID(getActivity()),page));
	}
	/**
	 * Enters group-buy mode with a fresh map, key list and adapter and no screening, tells the
	 * host activity, and loads unscreened page 1.
	 */
	public void setGroudVisible(){
		listView.setVisibility(android.view.View.VISIBLE);
		mRootView.findViewById(R.id.shengqian_discount_layout).setVisibility(View.GONE);
		title_right_btn.setVisibility(android.view.View.VISIBLE);
		screenFlag = false;
		isgroud=true;//正在显示团购
		GroupBuyingActivity temp=(GroupBuyingActivity) getActivity();
		temp.setGroud(isgroud);
		isLast = false;
		page = 1;
		groud.setBackgroundResource(R.drawable.t2);
		preferential.setBackgroundResource(R.drawable.y1_1);
		xiaoquzhekou.setBackgroundResource(R.drawable.z2);
		groud_map = new HashMap<String, List<GroudInfo>>();
		groud_mapkey_list = new ArrayList<String>();
		groud_Adapter = new TestGroudAdapter();
		listView.setAdapter(groud_Adapter);
		initProgress();
		launchRequest(MyRequestFactory.getGroud(Utils.getCurrentCommunityID(getActivity()),page,"0",null,getActivity()));
	}
	/**
	 * Routes replies: the two dated lists are recognized by bundle keys, and goods, categories,
	 * cart count and cart updates by request type. A bundle can match a key branch and a type
	 * branch, since the two chains are checked independently.
	 */
	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		if(bundle.containsKey("response_groud")){
			footer_progressbar.setVisibility(View.GONE);
			closeProgress();
			//显示数据
			List<GroudInfo> retList = new ArrayList<GroudInfo>();
			retList = bundle.getParcelableArrayList("response_grouddetail_info");
			// The first reply after a screening replaces the sections: an empty result installs
			// empty maps in the adapter so old deals disappear, and a non-empty one clears the
			// maps before the merge below.
			if(screenFlag){
				if(retList == null || retList.size() == 0){
					groud_map.clear();
					groud_mapkey_list.clear();
					groud_map = new HashMap<String, List<GroudInfo>>();
					groud_mapkey_list = new ArrayList<String>();
					groud_Adapter.setAllList(groud_map, groud_mapkey_list);
					groud_Adapter.notifyDataSetChanged();
				}else{
					groud_map.clear();
					groud_mapkey_list.clear();
				}
			}
			
			// A null or empty page ends paging with a toast and returns before resultflag is
			// reset; showDefaultLayout keeps the list visible if earlier pages left data in
			// groud_map.
			if(retList==null){
				isLast = true ;
				Toast.makeText(getActivity(), "已是最新数据", Toast.LENGTH_SHORT).show();
				footer_progressbar.setVisibility(View.GONE);
				closeProgress();
				showDefaultLayout();
				return;
			}
			if(retList.size() == 0){
				isLast = true ;
				Toast.makeText(getActivity(), "已是最新数据", Toast.LENGTH_SHORT).show();
				closeProgress();
				showDefaultLayout();
				return;
			}
			// Groups by publishDate: an item joins an existing date's section, otherwise a new
			// section is appended to the key list. For example, dates A, A, B give keys [A, B]
			// with two items under A, and a later page containing A adds to that same section.
			for(int i=0;i<retList.size();i++){
				//获取发布日期 分组
				String map_key=retList.get(i).publishDate;
				//判断是否已有这个日期的分组
				if(groud_map.containsKey(map_key)){
					groud_map.get(map_key).add(retList.get(i));
				}else{
					//没有就创建key value
					List<GroudInfo> list_item = new ArrayList<GroudInfo>();
					list_item.add(retList.get(i));
					groud_map.put(map_key, list_item);
					groud_mapkey_list.add(map_key);
				}
			}
			showDefaultLayout();
			groud_Adapter.setAllList(groud_map, groud_mapkey_list);
			groud_Adapter.notifyDataSetChanged();
			resultflag = true ;
		}else if(bundle.containsKey("response_preferential")){
			footer_progressbar.setVisibility(View.GONE);
			closeProgress();
			//显示数据
			List<PreferentialInfo> retList = new ArrayList<PreferentialInfo>();
			// Coupons are read from the same bundle key as group-buy deals; unlike the group
			// branch, this one never changes the default layout.
			retList = bundle.getParcelableArrayList("response_grouddetail_info");
			if(retList==null){
				isLast = true ;
				Toast.makeText(getActivity(), "已是最新数据", Toast.LENGTH_SHORT).show();
				footer_progressbar.setVisibility(View.GONE);
				closeProgress();
				return;
			}
			if(retList.size() == 0){
				isLast = true ;
				Toast.makeText(getActivity(), "已是最新数据", Toast.LENGTH_SHORT).show();
				return;
			}
			for(int i=0;i<retList.size();i++){
				//获取发布日期 分组
				String map_key=retList.get(i).publishDate;
				//判断是否已有这个日期的分组
				if(preferential_map.containsKey(map_key)){
					preferential_map.get(map_key).add(retList.get(i));
				}else{
					//没有就创建key value
					List<PreferentialInfo> list_item = new ArrayList<PreferentialInfo>();
					list_item.add(retList.get(i));
					preferential_map.put(map_key, list_item);
					preferential_mapkey_list.add(map_key);
				}
			}

			preferential_Adapter.setAllList(preferential_map, preferential_mapkey_list);
			preferential_Adapter.notifyDataSetChanged();
			resultflag = true ;


		}
		// Goods list reply. With isAdd set, both counters step forward before success is checked,
		// so after page 1 loads, tCurrentPage is 2 and the next load-more asks for page 2.
		if(request.getRequestType()==65317){
			closeProgress();
			if(isAdd){
				tCurrentPage=tCurrentPage+1;
				ttempPage=ttempPage+1;
			}
			//停止刷新
			if(isRefresh){
				listview_common.stopRefresh();
				listview_common.stopLoadMore();
				listview_common.setRefreshTime(getTime());
			}
			if (bundle.getInt("bundle_extra_login") == 0) {
				List<GoodsDataForSubData> datas = (List<GoodsDataForSubData>) bundle.getSerializable("goodssubData");
				if(disAdapter == null){
					disAdapter = new DisAdapter(getActivity(),handler);
					listview_common.setAdapter(disAdapter);
				}
				if(datas == null){
					return ;
				}
				int sum = datas.size();
				// Refresh, search and filter changes clear here, so the new first page replaces
				// the old rows instead of being appended.
				if(isClearDatas){
					disAdapter.clearDatas();
				}
				for (int i = 0; i < sum; i++) {
					// Entries with no goods title are skipped.
					if(datas.get(i).getSubData().getGoodsTitle()!=null){
						disAdapter.setListDatas(datas.get(i).getSubData());
					}
				}
				isClearDatas = false;
			}else{
				// On failure the early step-forward is undone: with tCurrentPage at 3 before the
				// request, it becomes 4 at the top and then returns to 3 here, so the same page is
				// retried. A login code of 1 shows the "latest data" toast, and any other code
				// shows the server message.
				if(isRefresh){					
					listview_common.stopRefresh();
					listview_common.stopLoadMore();
					listview_common.setRefreshTime(getTime());
				}
				if(ttempPage != 1) ttempPage--;
				tCurrentPage = ttempPage;
				String errmessage = bundle.getString("response_error_message");
				if(bundle.getInt("bundle_extra_login") == 1){
					Toast.makeText(getActivity(), "已是最新数据", Toast.LENGTH_SHORT).show();
				}else
					Toast.makeText(getActivity(), errmessage, Toast.LENGTH_SHORT).show();

			}
		}else if(request.getRequestType()==65318){
			// Category tree reply: it enables the classify header and adds each first-level entry
			// whose first name is non-null to the first dropdown.
			if (bundle.getInt("bundle_extra_login") == 0) {
				changeTypeStyle(true);
				List<ClassifyData> datas = (List<ClassifyData>) bundle.getSerializable("goodsclassifySubData");
				if(datas == null){
					return;
				}
				int sum = datas.size();
				for (int i = 0; i < sum; i++) {
					if(datas.get(i).getSubData().getFirstName()!=null){
						discountAdapter.setListdata(datas.get(i));
					}
				}
			}else{
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(getActivity(), errmessage, Toast.LENGTH_SHORT).show();
			}
		}else if(request.getRequestType()==65319){
			// Cart count reply: the count string is parsed to an int and shown on the floating
			// cart badge; a null count leaves the badge unchanged.
			closeProgress();
			if (bundle.getInt("bundle_extra_login") == 0) {
				String count =	bundle.getString("shoppingListcount");
				if(count != null){
					cart_num = Integer.parseInt(count);
					float_cart_num.setVisibility(View.VISIBLE);
					float_cart_num.setText(cart_num + "");
				}
			}else{
				String errmessage = bundle.getString("response_error_message");
			}

		}else if(request.getRequestType()==2009){
			// Cart update reply: it shows the first result's message with the text "error"
			// removed, then requests a fresh cart count so the badge updates, and that count reply
			// closes the progress dialog.
			if(bundle.getInt("response_shoppingupdate") == 0){
				List<UpdateResultforCart> updatedata = (List<UpdateResultforCart>) bundle.getSerializable("shoppingListcount");
				if(updatedata != null){
					String result = updatedata.get(0).getSubData().getUpdateResult();
					String temp = result.replace("error", "");
					Toast.makeText(getActivity(), temp, 500).show();
				}
				launchRequest(MyRequestFactory.getShoppingListCount(Utils.getUserId(getActivity()),getActivity()));
			}else{
				closeProgress();
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(getActivity(), errmessage, Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * Shows the empty-state layout or the pinned list based only on whether groud_map holds any
	 * section.
	 */
	private void showDefaultLayout() {
		if (groud_map.size()>0) {
			default_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			default_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses an existing dialog if one is open; closeProgress nulls the field, so the next call
	 * builds a new dialog.
	 */
	private void initProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressDialog.dismiss();
				}
			});
		}
		progressDialog.setMessage(getString(R.string.loadingdetail));
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog exists, so the repeated close calls in the reply handlers have
	 * no effect after the first.
	 */
	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Outside the four listed cities (only when a city is known), the group-buy and preferential
	 * buttons are hidden and the title text is shown instead. List modes clear the row highlight
	 * with -1, -1; discount mode refreshes the cart badge, or hides it when no one is logged in.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("省钱");  //统计页面	
		String currentCity=Utils.getCurrentCities(getActivity());
		if((currentCity!=null)&&!currentCity.equals("")&&!currentCity.contains("北京")&&!currentCity.contains("上海")&&!currentCity.contains("广州")&&!currentCity.contains("深圳")){
			preferential.setVisibility(View.GONE);
			groud.setVisibility(View.GONE);
			title_text.setVisibility(View.VISIBLE);
		}
		if (tempNum != 3) {
			if(isgroud){
				groud_Adapter.setChange(-1,-1);
				groud_Adapter.notifyDataSetChanged();
			}else{
				preferential_Adapter.setChange(-1,-1);
				preferential_Adapter.notifyDataSetChanged();
			}
		} else {
			if (!Utils.getUserId(getActivity()).equals("")){
				launchRequest(MyRequestFactory.getShoppingListCount(Utils.getUserId(getActivity()),getActivity()));
			}else{
				float_cart_num.setVisibility(View.GONE);
			}
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("省钱"); //统计页面
	}

	/**
	 * Formats the current time as month-day hour:minute for the pull-to-refresh label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Pull-down reload of page 1 with the current search text, category and sort; isClearDatas
	 * makes the reply replace the list, and isAdd keeps whatever value it had before.
	 */
	@Override
	public void onRefresh() {
		screenFlag = false;
		isRefresh = true ;
		isClearDatas = true;
		tCurrentPage = 1;
		ttempPage = 1 ;
		launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),common_title_search_tv.getText().toString(),
				leibie,  xiaoliang, tCurrentPage+"", getActivity()));
	}

	/**
	 * Requests tCurrentPage, which already points at the next page because each reply with isAdd
	 * set advanced it; isClearDatas false makes the reply append.
	 */
	@Override
	public void onLoadMore() {
		screenFlag = false;
		isRefresh = true ;
		isClearDatas = false;
		isAdd = true ;
		launchRequest(MyRequestFactory.getGoodsSubData("",Utils.getCurrentCommunityID(getActivity()),common_title_search_tv.getText().toString(),
				leibie, xiaoliang, tCurrentPage+"" , getActivity()));
	}

	/**
	 * Applies a screening choice to the group-buy list: it restarts at page 1, replaces the
	 * current sections on reply, and switches the title button icon to show whether a filter is
	 * active.
	 */
	public void groupScreening(List<GroupBuyingSortInfo> sorts) {
		page = 1;
		screenFlag = true;
		groupScreeningFlag = getScreeningFlag(sorts);
		mSorts = sorts;
		if(groupScreeningFlag){
			title_right_btn.setBackgroundResource(R.drawable.sq_fl_h);
			launchRequest(MyRequestFactory.getGroud(Utils.getCurrentCommunityID(getActivity()),page,"1",mSorts,getActivity()));
		}else{
			title_right_btn.setBackgroundResource(R.drawable.sq_fl);
			launchRequest(MyRequestFactory.getGroud(Utils.getCurrentCommunityID(getActivity()),page,"0",null,getActivity()));
		}
	}
	/**
	 * Returns false as soon as any sort has an empty categoryCode, and true when all of them are
	 * non-empty; an empty list also yields true.
	 */
	private boolean getScreeningFlag(List<GroupBuyingSortInfo> sorts){
		for (GroupBuyingSortInfo groupBuyingSortInfo : sorts) {
			if(groupBuyingSortInfo.categoryCode.equals("")){
				return false;
			}
		}
		return true;
	}
}
