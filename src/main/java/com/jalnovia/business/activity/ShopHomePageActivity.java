/*
 * Shows one shop's header (image, logo, name, text, phone) above a paged goods list that can be
 * filtered by category, sorted and searched. On creation it reads the shop id from the launching
 * intent, builds the views and fires three requests: shop info, the first goods page and the
 * category tree. onRequestSucess routes each response by request type into the adapters and header
 * views. The category and sort drop-downs and the search icon reset paging and re-request goods
 * with the current category (leibie), sort code (xiaoliang) and keyword. The scroll callbacks
 * estimate scroll distance and call verticalRun to slide the shop block and the list up or back by
 * the header's height.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.TCApplication;
import com.jalnovia.business.adapter.DisAdapter;
import com.jalnovia.business.adapter.DiscountAdapter;
import com.jalnovia.business.adapter.RenQAdapter;
import com.jalnovia.business.adapter.SecondaryAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ClassifyData;
import com.jalnovia.business.data.model.GoodsClassfySubList;
import com.jalnovia.business.data.model.GoodsDataForSubData;
import com.jalnovia.business.data.model.GoodsSubData;
import com.jalnovia.business.data.model.ShopInfo;
import com.jalnovia.business.data.model.UpdateResultforCart;
import com.jalnovia.business.pulltorefresh.widget.XShopHomeListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.EditTextWithDelete;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as click listener for the search icon, phone icon, both sort-bar tabs and the floating
 * cart, and as pull-to-refresh and scroll-offset listener for the goods list.
 */
public class ShopHomePageActivity extends RequestActivity implements
		View.OnClickListener, XShopHomeListView.IXListViewListener, XShopHomeListView.ToScrollYListener {
	private static final String TAG = "ShopHomePageActivity";
	private RelativeLayout common_title_layout, shop_homepage_search_layout;
	private EditTextWithDelete common_title_search_tv;
	private ImageView iv_search;
	private FrameLayout fl_folat_view, fl_content;
	private View addView, child;
	/**
	 * Click counters for the category tab (temp_b) and sort tab (temp_r). An even value means the
	 * next click opens that panel and an odd value means it closes it. Clicking either tab resets
	 * the other counter to 0, so switching tabs always opens the new panel.
	 */
	private int temp_b = 0, temp_r = 0;
	/**
	 * When false, the goods list's touch listener consumes every touch, which freezes the list
	 * while a drop-down panel covers it.
	 */
	private boolean isScoll = true;
	private ImageView cart;
	private TextView float_cart_num;
	private RelativeLayout fl_content_list;
	/**
	 * Lets the panel's slide-in animation play once per opening; animation() clears it and
	 * goneView sets it again.
	 */
	private boolean isAnimation = true;
	private ListView ls_01, ls_02,ls_03;
	private LinearLayout ll_content_list,ll_ls_03;
	// 商品列表的适配器
	private DisAdapter disAdapter;
	// 二级类别的适配器
	private SecondaryAdapter secondaryAdapter;
	// 一级类别的适配器
	private DiscountAdapter discountAdapter;
	private XShopHomeListView listview_common;
	private LinearLayout shop_homepage_move_layout, shop_homepage_main_layout,
			shop_homepage_sortlistview_layout;
	/**
	 * Heights cached on the first call that finds them zero, then used as fixed base values for
	 * later resizing.
	 */
	private int listviewHeight, alllayoutHeight;
	/**
	 * Current translationY of the goods list and of the shop block. Each is 0 when the header is
	 * shown, -shopinfoLinearLayoutHeight when it is fully hidden, or in between after incremental
	 * moves.
	 */
	private float listview_lastposition, linearlayout_lastposition;
	private int tweenTime;
	private int shopinfoLinearLayoutHeight, shopinfoHeight, topMargin;
	/**
	 * tCurrentPage is the page number sent with the next goods request. ttempPage tracks it so a
	 * failed response can roll the page back.
	 */
	private int tCurrentPage = 1, ttempPage = 1;
	/**
	 * Set by pull refresh and load-more and never cleared here, so from then on every goods
	 * response stops the list's header and footer indicators.
	 */
	private boolean isRefresh = false;

	private ImageView shop_homepage_telephone, shop_homepage_shoplogo;
	private TextView shop_homepage_advertising, shop_homepage_shop_title;
	private ImageView shop_homepage_shop_image;
	
	private RelativeLayout shop_homepage_shopinfo;
	
	private LayoutInflater inflate;
	private String partnerId;
	/**
	 * Static, so the values outlive this activity instance; setxiaoQuZheKouVisible puts them back
	 * to "" (all categories) and "6", the code mHashMap gives to 商户推荐.
	 */
	private static String leibie = "";
	private static String xiaoliang = "6";
	private int cart_num = 0;

	private ImageView type_product_all_classify_iv, type_product_sort_type_iv;
	private TextView type_product_all_classify_tv, type_product_sort_type_tv;
	private LinearLayout type_product_all_classify, type_product_sort_type;
	
	//获取结果后清空
	private boolean isClearDatas = false;
	//根据这个判断是否加1
	private boolean isAdd = false;
	
	private boolean isScrollstate = true;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Set to true on the first scroll-state change and passed as overflag to verticalRun. It picks
	 * the 600 ms snap-to-end slide over the incremental 100 ms move.
	 */
	private boolean overScrollFlag = false;
	/**
	 * Returned from toScrollY. Nothing in this class assigns it, so the list is always told false.
	 */
	private boolean scrollEnableFlag = false;
	//动画是否执行
	private boolean animotionEnable = true;
	
	/**
	 * Stays null until the shop-info response arrives; the phone click checks it before dialling.
	 */
	private ShopInfo shopinfo = null;
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_shop_homepage;
	}

	/**
	 * partnerId and mInflater must be set before initViews and setxiaoQuZheKouVisible run.
	 * initViews inflates the cart button and sort bar with mInflater, and the requests include
	 * partnerId.
	 */
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mIntent = getIntent();
		partnerId = mIntent.getStringExtra("partnerId");
		Log.v(TAG, "partnerId-------------->" + partnerId);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initViews();
		setxiaoQuZheKouVisible();
	}

	/**
	 * Name of the first-level category last picked in ls_01. It is sent with the analytics event
	 * when a second-level item is chosen.
	 */
	private String tempName = "全部分类";
	private int mFirstVisibleItem;

	/**
	 * initData runs first because renQAdapter is handed the renQ list built there. The adapters
	 * must exist before setxiaoQuZheKouVisible clears them.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		initData();
		mWindowManager = (WindowManager) getApplication().getSystemService(
				Context.WINDOW_SERVICE);

		common_title_layout = (RelativeLayout) findViewById(R.id.common_title_layout);
		shop_homepage_search_layout = (RelativeLayout) findViewById(R.id.shop_homepage_search_layout);
		// Drawable alpha runs from 0 to 255, so 100 leaves the search bar background about 39%
		// opaque.
		shop_homepage_search_layout.getBackground().setAlpha(100);
		common_title_search_tv = (EditTextWithDelete) findViewById(R.id.common_title_search_tv);
		common_title_search_tv.setImageDrawable(R.drawable.cancel);
		iv_search = (ImageView) findViewById(R.id.iv_search);

		fl_folat_view = (FrameLayout) findViewById(R.id.fl_folat_view);
		View floatview = mInflater.inflate(R.layout.float_cart_btn, null);
		fl_folat_view.addView(floatview);
		cart = (ImageView) floatview.findViewById(R.id.cart);
		cart.setOnClickListener(this);
		float_cart_num = (TextView) floatview.findViewById(R.id.float_cart_num);

		fl_content = (FrameLayout) findViewById(R.id.fl_content);

		shop_homepage_telephone = (ImageView) findViewById(R.id.shop_homepage_telephone);
		shop_homepage_telephone.setOnClickListener(this);

		shop_homepage_advertising = (TextView) findViewById(R.id.shop_homepage_advertising);
		shop_homepage_shop_image = (ImageView) findViewById(R.id.shop_homepage_shop_image);
		shop_homepage_shop_title = (TextView) findViewById(R.id.shop_homepage_shop_title);
		shop_homepage_shoplogo = (ImageView) findViewById(R.id.shop_homepage_shoplogo);
		shop_homepage_shopinfo = (RelativeLayout) findViewById(R.id.shop_homepage_shopinfo);
		
		shop_homepage_move_layout = (LinearLayout) findViewById(R.id.shop_homepage_move_layout);
		shop_homepage_main_layout = (LinearLayout) findViewById(R.id.shop_homepage_main_layout);
		shop_homepage_sortlistview_layout = (LinearLayout) findViewById(R.id.shop_homepage_sortlistview_layout);

		// The sort bar holds the two tabs that open the category panel (ls_01/ls_02) and the sort
		// panel (ls_03).
		child = mInflater.inflate(R.layout.common_sort, null);
		type_product_all_classify = (LinearLayout) child
				.findViewById(R.id.type_product_all_classify);
		type_product_sort_type = (LinearLayout) child
				.findViewById(R.id.type_product_sort_type);
		type_product_all_classify_iv = (ImageView) child
				.findViewById(R.id.type_product_all_classify_iv);
		type_product_all_classify_tv = (TextView) child
				.findViewById(R.id.type_product_all_classify_tv);
		type_product_sort_type_iv = (ImageView) child
				.findViewById(R.id.type_product_sort_type_iv);
		type_product_sort_type_tv = (TextView) child
				.findViewById(R.id.type_product_sort_type_tv);
		fl_content.addView(child);

		fl_content_list = (RelativeLayout) findViewById(R.id.fl_content_list);
		ll_content_list = (LinearLayout) findViewById(R.id.ll_content_list);
		ll_ls_03 = (LinearLayout) findViewById(R.id.ll_ls_03);
		iv_search.setOnClickListener(this);
		// The category tab starts disabled and greyed; the category response enables it through
		// changeTypeStyle(true).
		changeTypeStyle(false);
		type_product_all_classify.setOnClickListener(this);
		type_product_sort_type.setOnClickListener(this);

		listview_common = (XShopHomeListView) findViewById(R.id.listview_common);
		// 开启下拉刷新和上拉加载
		listview_common.setPullRefreshEnable(true);
		listview_common.setPullLoadEnable(true);
		listview_common.setXListViewListener(this);
		listview_common.setRefreshTime(getTime());
		listview_common.setToScrollYListener(this);

		// Tracks an approximate scroll distance in listview_item_scrollY. Whole items passed are
		// counted in listview_item_height steps, and the first child's top is read as the partial
		// offset.
		listview_common.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int i = 0, visiblecount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
					overScrollFlag = true;
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// When scrolling stops, the baseline becomes the first child's current
							// top, so later differences measure movement since the list came to
							// rest.
							listview_item_scrollY = listview_item_lastposition;
							break;
					default:
							break;
					}
			}

			@Override
			@SuppressLint("NewApi")
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				View v = listview_common.getChildAt(0);
				int scrollTop;
				if (v == null) {
					scrollTop = 0;
				} else {
					scrollTop = v.getTop();
				}
				// 根据首个可见项的变化累计列表滚动距离
				if ((firstVisibleItem - listview_item_previous) > 0
						&& listview_item_previous != 0) {
					listview_item_scrollY += listview_item_height;
				} else if ((firstVisibleItem - listview_item_previous) < 0
						&& 0 != firstVisibleItem) {
					listview_item_scrollY -= listview_item_height;
				}

				listview_item_previous = firstVisibleItem;
				listview_item_lastposition = scrollTop;
				
				// Runs at most one slide per enable, because each branch clears animotionEnable;
				// overLastY or handler message 1 sets it again. It slides down on returning to
				// item 0 or scrolling more than two items up while the header is hidden. It slides
				// up at the list end when the first child is over half scrolled out, or after more
				// than two items down while the header is shown.
				if (animotionEnable && disAdapter.getCount() > 0) {
					if (firstVisibleItem == 0
							&& linearlayout_lastposition == -shopinfoLinearLayoutHeight) {
						animationDown();
						animotionEnable = false;
					} else if (visibleItemCount + firstVisibleItem == totalItemCount
							&& linearlayout_lastposition == 0
							&& Math.abs(scrollTop) > (listview_item_height / 2)) {
						animationUp();
						animotionEnable = false;
					} else if (listview_item_scrollY - scrollTop > (listview_item_height * 2)
							&& linearlayout_lastposition == 0) {
						animationUp();
						animotionEnable = false;
					} else if (listview_item_scrollY - scrollTop < (listview_item_height * (-2))
							&& linearlayout_lastposition == -shopinfoLinearLayoutHeight) {
						animationDown();
						animotionEnable = false;
					}
				}
			}

		});
		// The adapter gets the activity's handler so it can post the item-height (0) and
		// add-to-cart (4660) messages handled at the end of the class.
		disAdapter = new DisAdapter(ShopHomePageActivity.this, handler);
		listview_common.setAdapter(disAdapter);

		// 屏蔽listview滚动
		listview_common.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event, so the list cannot be scrolled while a panel
				// is open.
				return isScoll ? false : true;
			}

		});

		ls_01 = (ListView) findViewById(R.id.ls_01);
		ls_02 = (ListView) findViewById(R.id.ls_02);
		ls_03 = (ListView) findViewById(R.id.ls_03);
		discountAdapter = new DiscountAdapter(this);
		secondaryAdapter = new SecondaryAdapter(this);
		renQAdapter = new RenQAdapter(this);
		renQAdapter.setData(renQ);
		ls_01.setAdapter(discountAdapter);
		ls_02.setAdapter(secondaryAdapter);
		ls_03.setAdapter(renQAdapter);

		ls_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 acts as "all categories". It resets paging, requests page 1 with an empty
				// category and keyword under the current sort, closes the panel and clears leibie.
				// temp_b++ turns the odd value from opening back to even, so the next tab click
				// reopens the panel.
				if (position == 0) {
					tCurrentPage = 1;
					ttempPage = 1;
					// 清空获取的数据
					isClearDatas = true;
					isAdd = true;
					launchRequest(MyRequestFactory.getGoodsSubData(
							partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this), "", "", xiaoliang,
							tCurrentPage + "", ShopHomePageActivity.this));
					goneView();
					disAdapter.clearDatas();
					type_product_all_classify_tv.setText("全部分类");
					temp_b++;
					leibie = "";
					refreshSortListviewback();
				}
				// Re-clicking the highlighted first-level row changes nothing. Any other row, row
				// 0 included, replaces the second-level list with that row's sub-list.
				if (position == discountAdapter.getmClickPosition()) {

				} else {
					discountAdapter.setmClickPosition(position);
					ClassifyData classifyData = (ClassifyData) parent
							.getItemAtPosition(position);
					secondaryAdapter.clearDatas();
					secondaryAdapter.setListData(classifyData.getSubList());

					tempName = classifyData.getSubData().getFirstName();
				}
				
			}
		});

		ls_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Storing the second-level id in leibie makes later refreshes, load-more and
				// searches keep this filter. temp_b++ makes the counter even so the next tab click
				// reopens the panel.
				secondaryAdapter.setmClickPosition(position);
				type_product_all_classify_tv
						.setText(((GoodsClassfySubList) parent
								.getItemAtPosition(position)).getSecondName());
				leibie = ((GoodsClassfySubList) parent
								.getItemAtPosition(position)).getSecondClassify();
				tCurrentPage = 1;
				ttempPage = 1;
				// 清空获取的数据
				isClearDatas = true;
				isAdd = true;
				// 根据二级父Id获取相应分类的数据，
				launchRequest(MyRequestFactory
						.getGoodsSubData(
								partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this),
								"",
								((GoodsClassfySubList) parent
										.getItemAtPosition(position))
										.getSecondClassify(),
								xiaoliang, tCurrentPage + "",
								ShopHomePageActivity.this));
				disAdapter.clearDatas();
				goneView();

				temp_b++;
				refreshSortListviewback();
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("大类", tempName);
				map1.put("小类", ((GoodsClassfySubList) parent
						.getItemAtPosition(position)).getSecondName());
				map1.put("店铺id", partnerId);
				AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-切换分类",
						"2",map1);
			}
		});

		ls_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				renQAdapter.setmClickPosition(position);
				type_product_sort_type_tv.setText(
						(String) parent.getItemAtPosition(position));
				// Maps the sort label to its request code, for example 价格最低 to "2". Every label in
				// renQ has an entry, so the lookup finds a value for any row.
				xiaoliang = mHashMap.get((String) parent
						.getItemAtPosition(position));
				tCurrentPage = 1;
				ttempPage = 1;
				// 清空获取的数据
				isClearDatas = true;
				isAdd = true;
				// 按排序规则获取当前分类的数据
				launchRequest(MyRequestFactory
						.getGoodsSubData(
								partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this),
								"",leibie,
								mHashMap.get((String) parent
										.getItemAtPosition(position)),
								tCurrentPage + "",
								ShopHomePageActivity.this));
				disAdapter.clearDatas();
				goneView();

				// Same even/odd bookkeeping as temp_b: the counter turns even so the next sort-tab
				// click opens the panel again.
				temp_r++;
				refreshSortListviewback();
				
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("排序内容", (String) parent
						.getItemAtPosition(position));
				map1.put("店铺id", partnerId);
				AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-切换排序",
						"2",map1);
			}
		});

		listview_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The image URL is the GOODSIMAGE_URL prefix plus the item's picture path. Items
				// without a goodsId open nothing and log no event.
				String goodsId = ((GoodsSubData) parent
						.getItemAtPosition(position)).getGoodsId();
				String publishId = ((GoodsSubData) parent
						.getItemAtPosition(position)).getPublishId();
				String goodsName = ((GoodsSubData) parent
						.getItemAtPosition(position)).getGoodsTitle();
				String imageUrl = WSConfig.GOODSIMAGE_URL
						+ ((GoodsSubData) parent
								.getItemAtPosition(position)).getGoodsPic();
				if (goodsId != null) {
					Intent intent = new Intent(ShopHomePageActivity.this,
							GoodIntroduceActivity.class);
					intent.putExtra("goodsId", goodsId);
					intent.putExtra("publishId", publishId);
					intent.putExtra("goodsName", goodsName);
					intent.putExtra("imageUrl", imageUrl);
					startActivity(intent);
					
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("商品ID", publishId);
					AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-点击查看商品详情",
							"2",map1);
				}
			}

		});
	}

	/**
	 * Resets the screen to its defaults, which are all categories, the recommended sort and page
	 * 1, and fires the shop-info, goods-page and category requests. The progress dialog shown here
	 * is closed by the goods-list branch of onRequestSucess.
	 */
	public void setxiaoQuZheKouVisible() {
		disAdapter.clearDatas();
		discountAdapter.clearDatas();
		secondaryAdapter.clearDatas();
		tCurrentPage = 1;
		ttempPage =1;
		
		leibie = "";
		xiaoliang = "6";
		type_product_all_classify_tv.setText("全部分类");
		type_product_sort_type_tv.setText("商户推荐");
		isAdd = true;
		isClearDatas = true;
		initProgress();
		launchRequest(MyRequestFactory.getShopInf(Utils.getCityID(ShopHomePageActivity.this),Utils.getCurrentCommunityID(ShopHomePageActivity.this),partnerId));
		// 请求参数：商户id、小区id、搜索关键词、二级类别、排序规则、页码
		launchRequest(MyRequestFactory.getGoodsSubData(partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this), "", leibie, xiaoliang, tCurrentPage + "",this));
		launchRequest(MyRequestFactory.getGoodsClassifySubData(
				ShopHomePageActivity.this, partnerId));
	}

	// 排序规则
	private List<String> renQ;
	// 排序规则对应的请求数值
	private HashMap<String, String> mHashMap;
	private LayoutInflater mInflater;

	private RenQAdapter renQAdapter;

	private WindowManager.LayoutParams wmParams;
	private WindowManager mWindowManager;
	private ImageView mFloatView;
	private RelativeLayout mFloatLayout;
	private Intent mIntent;

	/**
	 * renQ fixes the display order of the sort panel. mHashMap gives each label the code sent as
	 * xiaoliang, and all six labels have one.
	 */
	private void initData() {
		// 排序规则对应的类别
		renQ = new ArrayList<String>();
		renQ.add("商户推荐");
		renQ.add("折扣力度");
		renQ.add("销量最高");
		renQ.add("价格最低");
		renQ.add("价格最高");
		renQ.add("最新发布");

		mHashMap = new HashMap<String, String>();
		mHashMap.put("销量最高", "1");
		mHashMap.put("价格最低", "2");
		mHashMap.put("价格最高", "3");
		mHashMap.put("最新发布", "4");
		mHashMap.put("折扣力度", "5");
		mHashMap.put("商户推荐", "6");
	}

	/**
	 * Enabling or disabling the category tab then restyles it. The disabled state is what keeps it
	 * from opening before categories load.
	 */
	private void changeTypeStyle(Boolean b) {
		type_product_all_classify.setEnabled(b);
		changeStyle();
	}

	/**
	 * Both branches set the same down arrow; only the text colour differs, grey #ff666666 when
	 * disabled and black when enabled.
	 */
	private void changeStyle() {
		if (!type_product_all_classify.isEnabled()) {
			type_product_all_classify_iv.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sq_dp_arr_down));
			type_product_all_classify_tv.setTextColor(Color.parseColor("#ff666666"));
		} else {
			type_product_all_classify_iv.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sq_dp_arr_down));
			type_product_all_classify_tv.setTextColor(Color.BLACK);
		}

	}

	// 当前时间，用作刷新时间
	private String getTime() {
		// Month-day plus 24-hour time with no year, shown as the list's last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Builds the dialog only when none exists; closeProgress nulls the field, so the next call
	 * creates a fresh one. Cancelling dismisses it.
	 */
	private void initProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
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
	 * Does nothing when no dialog exists, so goods responses can call it whether or not a dialog
	 * was shown.
	 */
	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Closes every drop-down panel and restores both tab arrows. It also unfreezes the goods list
	 * and re-arms the slide-in animation for the next opening.
	 */
	private void goneView() {
		fl_content_list.setVisibility(View.GONE);
		ll_content_list.setVisibility(View.GONE);
		ll_ls_03.setVisibility(View.GONE);
		changeStyle();
		changeRenQStyle(false);
		isScoll = true;
		isAnimation = true;
	}

	/**
	 * true swaps in the sq_dp_arr arrow; false restores the down arrow and black text.
	 */
	private void changeRenQStyle(boolean isRed) {
		if (isRed) {
			type_product_sort_type_iv.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sq_dp_arr));
		} else {
			type_product_sort_type_iv.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sq_dp_arr_down));
			type_product_sort_type_tv.setTextColor(Color.BLACK);
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		isClearDatas = true;
		tCurrentPage = 1;
		ttempPage = 1;
		// 请求参数：商户id、小区id、搜索关键词、二级类别、排序规则、页码
		launchRequest(MyRequestFactory.getGoodsSubData(partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this), common_title_search_tv.getText().toString(), leibie, xiaoliang, tCurrentPage + "",this));
		
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("店铺id", partnerId);
		AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-列表刷新第一页",
				"2",map1);
	}

	@Override
	public void onLoadMore() {
		// Requests tCurrentPage, which a success has already moved past the last page loaded.
		// After page 1 loads, this asks for "2", and success moves the counter to 3. isClearDatas
		// false makes results append.
		isRefresh = true;
		isClearDatas = false;
		isAdd = true;
		if (common_title_search_tv.getText().toString() == null) {
			common_title_search_tv.setText("");
		}
		// 请求参数：商户id、小区id、搜索关键词、二级类别、排序规则、页码
		launchRequest(MyRequestFactory.getGoodsSubData(partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this), common_title_search_tv
				.getText().toString(), leibie, xiaoliang, tCurrentPage
				+ "",this));
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("店铺id", partnerId);
		AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-列表翻下一页",
				"2",map1);
	}

	/**
	 * The badge logic only runs when the user id is not empty, the same test the cart button uses
	 * before opening LoginActivity. It shows the count cached in the application object, hides it
	 * for "0", and requests the count when none is cached; that response lands in the cart-count
	 * branch of onRequestSucess.
	 */
	@Override
	protected void onResume() {

		AIClickAgent.onPageStart("省钱-店铺首页");
		AIClickAgent.onResume(this);
		if (!Utils.getUserId(this).equals("")) {
			String goodsCount = ((TCApplication) getApplicationContext())
					.getGoodsCount();
			if(goodsCount!=null){
				if (!goodsCount.equals("0") ) {
					float_cart_num.setVisibility(View.VISIBLE);
					float_cart_num.setText(goodsCount);
				}else{
					float_cart_num.setVisibility(View.GONE);
				}	
			}else{
				launchRequest(MyRequestFactory.getShoppingListCount(Utils.getUniqueID(this),this));
			}
		} else {
			float_cart_num.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		AIClickAgent.onPageEnd("省钱-店铺首页");
		AIClickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The page is sent as the literal "1" and the counters are reset to 1, so a successful
		// search moves the next load-more to page 2.
		case R.id.iv_search:
			// 清空获取的数据
			isClearDatas = true;
			tCurrentPage = 1;
			ttempPage = 1;
			isAdd = true;
			initProgress();
			// 请求参数：商户id、小区id、搜索关键词、二级类别、排序规则、页码
			launchRequest(MyRequestFactory
					.getGoodsSubData(
							partnerId,Utils.getCurrentCommunityID(ShopHomePageActivity.this),
							common_title_search_tv.getText().toString(),
							leibie, xiaoliang, 1 + "",
							ShopHomePageActivity.this));
			disAdapter.clearDatas();
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("搜索内容", common_title_search_tv.getText().toString());
			map1.put("店铺id", partnerId);
			AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-搜索",
					"2",map1);
			hideSoftInputWindow();
			break;
		case R.id.shop_homepage_telephone:
			// Dialling waits until the shop-info response has supplied both phone and shop id.
			if((shopinfo!=null) && (shopinfo.partnerPhone!=null) && (shopinfo.partnerId!=null)){
				Utils.call(ShopHomePageActivity.this, shopinfo.partnerPhone, shopinfo.partnerId);	
			}
			break;
		case R.id.type_product_all_classify:
				// An even count opens the category panel: the move layout grows, the sort panel
				// hides and the slide-in plays if armed. An odd count closes it. temp_r is zeroed
				// so the sort tab opens on its next click.
				if (temp_b % 2 == 0) {
					refreshSortListview();
					changeClassifyStype(true);
					if (ll_ls_03.getVisibility()==View.VISIBLE) {
						ll_ls_03.setVisibility(View.GONE);
					}
					fl_content_list.setVisibility(View.VISIBLE);
					ll_content_list.setVisibility(View.VISIBLE);
					if (isAnimation) {
						animation();
					}
					isScoll = false;

				} else {
					refreshSortListviewback();
					changeClassifyStype(false);
					goneView();
				}
				temp_b++;
				temp_r = 0;
				changeRenQStyle(false);
				break;
		case R.id.type_product_sort_type:
				// Mirrors the category tab for the sort panel, hiding the category list if it is
				// showing.
				if (temp_r % 2 == 0) {
					refreshSortListview();
					changeRenQStyle(true);
					if (ll_content_list.getVisibility()!=View.GONE) {
						ll_content_list.setVisibility(View.GONE);
					}
					fl_content_list.setVisibility(View.VISIBLE);
					if (isAnimation) {
						animation();
					}
					ll_ls_03.setVisibility(View.VISIBLE);
					isScoll = false;
				} else {
					refreshSortListviewback();
					changeRenQStyle(false);
					goneView();
				}
				temp_r++;
				temp_b = 0;
				// Restyles the category tab only once categories have loaded and enabled it.
				if (type_product_all_classify.isEnabled()) {
					changeClassifyStype(false);
				}
				break;
		case R.id.cart:
				if (Utils.getUserId(this).equals("")) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					Intent intent = new Intent(this,
							ShoppingCartActivity.class);
					startActivity(intent);
				}
				AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-点击进入购物车",
						"2",null);
				break;
		default:
			break;
		}
	}

	/**
	 * Accepts 11 digits, optionally with the first three in parentheses and with space or hyphen
	 * separators, grouped 3-3-5 or 3-4-4. For example, "(123) 4567 8901" matches the second
	 * pattern.
	 */
	private boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;
		String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
		String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
		CharSequence inputStr = phoneNumber;
		/*
		 * 创建Pattern对象
		 */
		Pattern pattern = Pattern.compile(expression);
		/*
		 * 判断用户输入的电话号码格式是否正确
		 */
		Matcher matcher = pattern.matcher(inputStr);
		Pattern pattern2 = Pattern.compile(expression2);
		Matcher matcher2 = pattern2.matcher(inputStr);
		if (matcher.matches() || matcher2.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * setAnimation attaches the slide-in to the panel for its next draw; clearing isAnimation
	 * stops it replaying until goneView runs.
	 */
	private void animation() {
		Animation animation_result = AnimationUtils.loadAnimation(this,
				R.anim.slide_down_in);
		fl_content_list.setAnimation(animation_result);
		isAnimation = false;
	}

	/**
	 * Inputs to the scroll estimate: the previous first visible index, the first child's last top
	 * offset, the item height sent through the handler, and the accumulated scroll distance.
	 */
	private int listview_item_previous, listview_item_lastposition;
	private int listview_item_height;
	private float listview_item_scrollY;
	private InputMethodManager manager;

	/**
	 * true swaps in the sq_dp_arr arrow; false restores the down arrow and black text.
	 */
	private void changeClassifyStype(boolean isRed) {
		if (isRed) {
			type_product_all_classify_iv.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sq_dp_arr));
		} else {
			type_product_all_classify_iv.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.sq_dp_arr_down));
			type_product_all_classify_tv.setTextColor(Color.BLACK);
		}

	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (request
				.getRequestType() == 65317) {// 店铺商品列表
			// isAdd advances both counters before the result is checked; the failure branch below
			// undoes that.
			closeProgress();
			if (isAdd) {
				tCurrentPage++;
				ttempPage++;
			}
			if (isRefresh) {
				listview_common.stopRefresh();
				listview_common.stopLoadMore();
				listview_common.setRefreshTime(getTime());
			}
			// A bundle_extra_login value of 0 takes the data path. Any other value rolls the page
			// back and shows a toast.
			if (resultData.getInt("bundle_extra_login") == 0) {
				List<GoodsDataForSubData> datas = (List<GoodsDataForSubData>) resultData
						.getSerializable("goodssubData");
				if (disAdapter == null) {
					disAdapter = new DisAdapter(ShopHomePageActivity.this, handler);
					listview_common.setAdapter(disAdapter);
				}
				if (datas != null) {
					int sum = datas.size();
					// The old list is dropped only for first-page loads, and entries with no goods
					// title are skipped. Resetting isClearDatas makes later pages append.
					if (isClearDatas) {
						disAdapter.clearDatas();
					}
					for (int i = 0; i < sum; i++) {
						if (datas.get(i).getSubData().getGoodsTitle() != null) {
							disAdapter.setListDatas(datas.get(i).getSubData());
						}
					}
					isClearDatas = false;
				}
			} else {
				if (isRefresh) {
					listview_common.stopRefresh();
					listview_common.stopLoadMore();
					listview_common.setRefreshTime(getTime());
				}
				// Rollback example: with both counters at 3, page 3 is requested. The failure path
				// first raises them to 4, then ttempPage drops to 3 and tCurrentPage copies it, so
				// the next load-more asks for page 3 again.
				if (ttempPage != 1) {
					ttempPage--;
				}
				tCurrentPage = ttempPage;
				String errmessage = resultData
						.getString("response_error_message");
				// A value of 1 shows "已是最新数据"; any other value shows the server's error message.
				if (resultData.getInt("bundle_extra_login") == 1) {
					Toast.makeText(ShopHomePageActivity.this, "已是最新数据",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShopHomePageActivity.this, errmessage,
							Toast.LENGTH_SHORT).show();
				}

			}
		} else if (request.getRequestType() == 65318) {// 商品分类

			// A successful category load enables the category tab. Only first-level entries with a
			// name reach the adapter.
			if (resultData.getInt("bundle_extra_login") == 0) {
				changeTypeStyle(true);
				List<ClassifyData> datas = (List<ClassifyData>) resultData
						.getSerializable("goodsclassifySubData");
				if (datas != null) {
					int sum = datas.size();
					for (int i = 0; i < sum; i++) {
						if (datas.get(i).getSubData().getFirstName() != null) {
							discountAdapter.setListdata(datas.get(i));
						}
					}
				}
			} else {
				String errmessage = resultData
						.getString("response_error_message");
				Toast.makeText(this, errmessage, Toast.LENGTH_SHORT).show();
			}
		} else if (request
				.getRequestType() == 65319) {// 获取购物车的个数
			// A nonzero count shows the badge; a zero or missing count leaves it as it was.
			if (resultData.getInt("bundle_extra_login") == 0) {
				String count = resultData.getString("shoppingListcount");
				if (count != null && !count.equals("0")) {
					float_cart_num.setVisibility(View.VISIBLE);
					float_cart_num.setText(count);
				}
			} else {
				String errmessage = resultData
						.getString("response_error_message");
			}
		} else if (request.getRequestType() == 2009) {// 加入购物车
			// The toast shows the first result's text with every "error" substring removed. The
			// badge then shows the count cached in the application object.
			if (resultData.getInt("response_shoppingupdate") == 0) {
				List<UpdateResultforCart> carts = (List<UpdateResultforCart>) resultData
						.getSerializable("shoppingListcount");
				if (carts != null) {
					String replace = carts.get(0).getSubData().getUpdateResult().replace("error", "");
					Toast.makeText(ShopHomePageActivity.this, replace,500).show();
				}
				String goodsCount = ((TCApplication) getApplicationContext()).getGoodsCount();
				float_cart_num.setVisibility(View.VISIBLE);
				float_cart_num.setText(goodsCount);
			} else {
				String errmessage = resultData.getString("response_error_message");
				Toast.makeText(ShopHomePageActivity.this, errmessage,Toast.LENGTH_SHORT).show();
			}
		} else if (resultData.containsKey("response_shopinfo")) {
			// Fills the header from the parcelled shop info. The same object later supplies the
			// phone number for dialling.
			shopinfo = (ShopInfo) resultData.getParcelable("response_shopinfo_data");
			if (shopinfo != null) {
				ImageUtils.loadImage(shop_homepage_shop_image, shopinfo.partnerImg, R.drawable.sq_load01, true, true);
				ImageUtils.loadImage(shop_homepage_shoplogo, shopinfo.partnerLogo, R.drawable.sq_load02, true, true);
				shop_homepage_shop_title.setText(shopinfo.partnerName);
				shop_homepage_advertising.setText(shopinfo.partnerContent);		
			}
		}
	}

	/**
	 * Pauses the scroll-triggered slide while the list reports vertical movement. It captures the
	 * header height on the first call, and verticalRun uses that height as its slide distance.
	 * Until then it is 0, so every slide target is 0.
	 */
	@Override
	public boolean toScrollY(float scrolly) {
		animotionEnable = false;
		if (shopinfoLinearLayoutHeight == 0) {
		    shopinfoLinearLayoutHeight = shop_homepage_shopinfo.getHeight();
		}
		return scrollEnableFlag;
	}

	/**
	 * Re-arms the scroll-triggered slide.
	 */
	@Override
	public boolean overLastY(int scrolly, int totallDistanceY,
			int singleDistanceY) {
		animotionEnable = true;
		return false;
	}

	/**
	 * The snap mode (overflag) animates over 600 ms to an end. For the list, SCROLL_OVER means -h
	 * and SCROLL_BACK means 0; for any other view the two are swapped, so animationUp moves both
	 * views up by h. The other mode shifts by y, clamped to [-h, 0], over 100 ms. Example with h =
	 * 300: from -250 with y = -100, the sum -350 clamps to -300. The stored position takes the
	 * target at once, so the next call starts from the target, not the mid-animation value.
	 */
	@SuppressLint("NewApi")
	public synchronized void verticalRun(final View view, float y, final int scrollbackType, final boolean overflag) {
		ValueAnimator animator = null;
		tweenTime = 100;
		if (overflag) {
			tweenTime = 600;
			if (view.getId() == R.id.listview_common) {
				switch (scrollbackType) {
				    case SCROLL_OVER:
						animator = ValueAnimator.ofFloat(listview_lastposition,
								-shopinfoLinearLayoutHeight);
						listview_lastposition = -shopinfoLinearLayoutHeight;
						break;
				    case SCROLL_BACK:
						animator = ValueAnimator.ofFloat(listview_lastposition,
								0);
						listview_lastposition = 0;
						break;

				}
			} else {
				switch (scrollbackType) {
				case SCROLL_OVER:
					animator = ValueAnimator.ofFloat(linearlayout_lastposition,
							0);
					linearlayout_lastposition = 0;
					break;
				case SCROLL_BACK:

					animator = ValueAnimator.ofFloat(linearlayout_lastposition,
							-shopinfoLinearLayoutHeight);
					linearlayout_lastposition = -shopinfoLinearLayoutHeight;
					break;
				}
			}
		} else {
			if (view.getId() == R.id.listview_common) {
				if ((listview_lastposition + y) <= 0
						&& -(listview_lastposition + y) <= shopinfoLinearLayoutHeight) {
					animator = ValueAnimator.ofFloat(listview_lastposition,
							listview_lastposition + y);
					listview_lastposition += y;
				}else if ((listview_lastposition + y) > 0) {
					animator = ValueAnimator.ofFloat(listview_lastposition,
							0);
					listview_lastposition = 0;
				} else if (-(listview_lastposition + y) > shopinfoLinearLayoutHeight) {
					animator = ValueAnimator.ofFloat(listview_lastposition,
							-shopinfoLinearLayoutHeight);
					listview_lastposition = -shopinfoLinearLayoutHeight;
				}
			} else {
				if ((linearlayout_lastposition + y) <= 0
						&& -(linearlayout_lastposition + y) <= shopinfoLinearLayoutHeight) {
					animator = ValueAnimator.ofFloat(linearlayout_lastposition,
							linearlayout_lastposition + y);
					linearlayout_lastposition += y;
				} else if ((linearlayout_lastposition + y) > 0) {
					animator = ValueAnimator.ofFloat(linearlayout_lastposition,
							0);
					linearlayout_lastposition = 0;
				} else if (-(linearlayout_lastposition + y) > shopinfoLinearLayoutHeight) {
					animator = ValueAnimator.ofFloat(linearlayout_lastposition,
							-shopinfoLinearLayoutHeight);
					linearlayout_lastposition = -shopinfoLinearLayoutHeight;
				}
			}
		}
		// Only a snap call with a type other than the two constants leaves the animator null; the
		// incremental branches cover every sum.
		if (animator == null) {
			return;
		}
		animator.setTarget(view);
		animator.addListener(new Animator.AnimatorListener() {


			@Override
			public void onAnimationStart(Animator animation) {
				// When the list snaps up, animationUp has already stored -h in
				// linearlayout_lastposition. The list gets a bottom margin of -h, which lengthens
				// it by the distance it moves.
				if (overflag && scrollbackType == SCROLL_OVER && view.getId() == R.id.listview_common) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview_common
							.getLayoutParams();
					Log.v("TT", "onAnimationStart  linearlayout_lastposition-----》"
							+ linearlayout_lastposition);
					layoutParams.bottomMargin = (int) linearlayout_lastposition;
					listview_common.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The margin goes back to 0 only after the slide-back finishes, so the list keeps
				// its length while it is moving.
				if (overflag && scrollbackType == SCROLL_BACK && view.getId() == R.id.listview_common ) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview_common
							.getLayoutParams();
					layoutParams.bottomMargin = 0;
					listview_common.setLayoutParams(layoutParams);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		// Each frame's animated value becomes the view's translationY; setTarget alone names no
		// property to drive.
		animator.setDuration(tweenTime).start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setTranslationY((Float) animation.getAnimatedValue());
			}
		});
	}

	/**
	 * Example: a cached height of 1000 with the block at -300 sets the list height to 1000 -
	 * (-300) = 1300.
	 */
	private void refreshListview() {
		if (listviewHeight == 0) {
			listviewHeight = listview_common.getHeight();
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview_common
				.getLayoutParams();
		layoutParams.height = (int) (listviewHeight - linearlayout_lastposition);
		listview_common.setLayoutParams(layoutParams);
		listview_common.invalidate();
		disAdapter.notifyDataSetChanged();
	}

	/**
	 * Like refreshListview: the main layout's height becomes its cached height minus the block's
	 * current offset.
	 */
	private void refreshMainLayout() {

		if (alllayoutHeight == 0) {
			alllayoutHeight = shop_homepage_main_layout.getHeight();
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shop_homepage_main_layout
				.getLayoutParams();
		layoutParams.height = (int) (alllayoutHeight - linearlayout_lastposition);
		shop_homepage_main_layout.setLayoutParams(layoutParams);
		shop_homepage_main_layout.invalidate();
	}

	/**
	 * Returns the move layout to the height captured before any panel growth.
	 */
	private void refreshSortListviewback() {
		if (shopinfoHeight == 0) {
			shopinfoHeight = shop_homepage_move_layout.getHeight();
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shop_homepage_move_layout
				.getLayoutParams();
		layoutParams.height = (int) (shopinfoHeight);
		shop_homepage_move_layout.setLayoutParams(layoutParams);
		shop_homepage_move_layout.invalidate();
	}

	/**
	 * Grows the move layout by the list's height so the open panel has room. For example, 400 +
	 * 900 sets 1300. shopinfoHeight is captured the first time either method runs, which is always
	 * before any growth.
	 */
	private void refreshSortListview() {
		if (shopinfoHeight == 0) {
			shopinfoHeight = shop_homepage_move_layout.getHeight();
		}
		if (listview_common.getHeight() != 0) {
			listviewHeight = listview_common.getHeight();
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shop_homepage_move_layout
				.getLayoutParams();
		Log.v("TT", "shopinfoHeight，listviewHeight------------>"
				+ shopinfoHeight + "," + listviewHeight);
		layoutParams.height = (int) (shopinfoHeight + listviewHeight);
		shop_homepage_move_layout.setLayoutParams(layoutParams);
		shop_homepage_move_layout.invalidate();
	}

	/**
	 * Skips hiding when no view has focus or the focused view has no window token yet.
	 */
	private void hideSoftInputWindow() {
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			if (manager == null) {
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/********************* 动画的代理类 ***********************************/
	private static final int SCROLL_BACK = 1;
	/**
	 * What these mean depends on the view: verticalRun gives the list and the shop block opposite
	 * targets for the same constant.
	 */
	private static final int SCROLL_OVER = 0;
	
    /**
     * Slides the shop block up out of view and the list up with it. The block's call comes first
     * so its new offset is stored before the list's onAnimationStart reads it.
     */
    private void animationUp(){
    	verticalRun(shop_homepage_move_layout, 0, SCROLL_BACK, overScrollFlag);
    	verticalRun(listview_common, 0, SCROLL_OVER, overScrollFlag);
    }
    
    /**
     * Reverses animationUp: the block slides back into view and the list returns to offset 0.
     */
    private void animationDown(){
    	verticalRun(shop_homepage_move_layout, 0, SCROLL_OVER, overScrollFlag);
    	verticalRun(listview_common, 0, SCROLL_BACK, overScrollFlag);
    }
    
	/**
	 * Overriding dispatchMessage handles each message wherever it is dispatched, without going
	 * through handleMessage.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 列表项高度
				if (msg.arg1 != 0) {
					// arg1 carries the item height; a 0 falls back to 250, which is used in the
					// scroll estimate.
					listview_item_height = msg.arg1;
				} else {
					listview_item_height = 250;
				}
				break;
			case 1:
				//让动画能生效
				animotionEnable = true;
				// Re-arms the scroll-triggered slide and stores the Integer carried in obj as
				// topMargin.
				topMargin = (Integer) msg.obj;
			    break;
			case 4660:
				//加入购物车
				Map<String, String> shouye = new HashMap<String, String>();
				shouye.put("type","小区折扣");
				MobclickAgent.onEvent(ShopHomePageActivity.this, "click_save",
						shouye);
				Bundle data = msg.getData();
				// The item comes from the "Goods" entry of the message bundle. A user with no id
				// is sent to LoginActivity; otherwise the add request fires, the fly-to-cart
				// animation plays, and the result arrives in the add-to-cart branch of
				// onRequestSucess.
				GoodsSubData temp_item = (GoodsSubData) data.getSerializable("Goods");
				if (Utils.getUserId(ShopHomePageActivity.this).equals("")) {
					Intent intent = new Intent(ShopHomePageActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					launchRequest(MyRequestFactory.getShoppingAddCart(Utils.getUserId(ShopHomePageActivity.this),"3",temp_item.getPartnerId(),temp_item.getPublishId(),"1"));
					startAddCartAnim();
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("商品ID", temp_item.getPublishId());
					AIClickAgent.onEvent(ShopHomePageActivity.this, "省钱-店铺首页-加入购物车",
							"2",map1);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Plays in two phases on the iv_cartanimation view. First it bounces from 30% to full size in
	 * 500 ms. Then, over another 500 ms, it shrinks back to 30%, moves 40% of the parent's width
	 * right and 43% of its height down, and fades to 0.4 alpha. It is hidden when the second phase
	 * ends.
	 */
	private void startAddCartAnim() {
		final View view = findViewById(R.id.iv_cartanimation);
		view.setVisibility(View.VISIBLE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f,
				0.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0.4f,
				Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0.43f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
		// false lets each child keep its own interpolator instead of sharing the set's.
		final AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(500);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.3f, 1.0f, 0.3f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation2.setInterpolator(new BounceInterpolator());
		scaleAnimation2.setDuration(500);
		scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Chaining from the first animation's end makes the shrink-and-fly phase start
				// only after the bounce completes.
				view.startAnimation(animationSet);
			}
		});
		view.startAnimation(scaleAnimation2);
	}
}
