/*
 * Shows a paged list of repair work orders and opens the selected order's details. The "type"
 * intent extra sets the title, decides whether the secondary-filter sliding menu is built, and
 * picks the click rules. The first load, pull-to-refresh and filter confirmation each clear
 * AllDataList and reset pageNum to 1 before calling launchRequest. Load-more keeps the list and
 * sends the last row's repairid as a cursor. onRequestSucess appends the returned rows and
 * notifies the inner adapter, which draws rows straight from AllDataList. A click sends repairid,
 * repairstate, repairtypename, role and type to OrderDetailNewActivity.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.OrderListresultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.impl.OnConfirmListener;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.widget.WDGD_SlidingMenuFilter;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements IXListViewListener so the list's pull-down and pull-up gestures call onRefresh and
 * onLoadMore.
 */
public class XListViewActivity extends RequestActivity implements
		XListView.IXListViewListener {
	private XListView mListView;
	/**
	 * initView installs its own local adapter, so this field stays null until onRequestSucess gets
	 * a non-empty page and installs a new adapter.
	 */
	private MyAdapter adapter;
	private List<Map<String, Object>> mData;
	private int mIndex = 1;

	/**
	 * Holds every row for the adapter. Pages are appended to it, and it is cleared whenever a
	 * request restarts at page 1.
	 */
	private List<OrderListresultData> AllDataList = new ArrayList<OrderListresultData>();

	// 显示的工单类型标题和右上方筛选按钮
	private TextView title_text;
	private Button title_right_btn;
	private Context context = this;
	/**
	 * Only onRefresh and onLoadMore set this to true, and nothing resets it. While it is false, as
	 * on the first load, onRequestSucess leaves the list's refresh and load-more indicators alone.
	 */
	boolean isRefresh = false;
	/**
	 * A 1-based page counter sent with every request. It goes up only when a response has rows, so
	 * after two non-empty pages it is 3.
	 */
	private int pageNum = 1;

	// 二次筛选
	private SlidingMenu menu;
	// 用来控制显示类型
	private String type;

	private String userid;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("工单列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("工单列表");
		MobclickAgent.onPause(this);
	}

	/**
	 * Filter parameters for the order request. The defaults are an empty string and an empty JSON
	 * array; the sliding-menu filter replaces both.
	 */
	private String repairInner = "";
	private String repairstate = "[]";

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		AllDataList.clear();

		ActivityStackControlUtil.add(XListViewActivity.this);
		title_text = (TextView) findViewById(R.id.title_text);

		title_right_btn = (Button) findViewById(R.id.btn_title_right);
		title_right_btn.setText(R.string.secondary_filter);
		title_right_btn.setTextColor(Color.parseColor("#ffb428"));
		title_right_btn.setBackgroundDrawable(null);

		RelativeLayout.LayoutParams lyParam = (RelativeLayout.LayoutParams) title_right_btn
				.getLayoutParams();
		lyParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lyParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		title_right_btn.setLayoutParams(lyParam);
		title_right_btn.setVisibility(View.VISIBLE);

		title_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showMenu();
			}
		});
		// The "type" extra must be present, because a null value throws on the equals calls below.
		// "1" means repair records and hides the filter button, "3" means property orders, and any
		// other value means the user's own orders.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			title_text.setText("我的报修记录");
			title_right_btn.setVisibility(View.INVISIBLE);
		} else if (type.equals("3")) {
			title_text.setText("物业工单");
		} else {
			title_text.setText("我的工单");
		}

		initView();
		// No menu is built for type "1". The filter button is invisible for that type, so its
		// click handler, which uses menu, is not reached.
		if (!type.equals("1"))
			initSlidingMenu();

		userid = Utils.getUniqueID(context);
		String Userrole = Utils.GetUserRole(context);

		// type=1 表示 我的报修记录，需要业主认证
		if (!Utils.IsRoles(Userrole, 5)&&type.equals("1")) {
			Toast.makeText(XListViewActivity.this, "请联系物业管理处进行业主认证",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {					
			AllDataList.clear();
			pageNum = 1;

			// Requests the first page with an empty cursor and the current filter values.
			launchRequest(MyRequestFactory.getOrderListRequest(Utils.getUniqueID(XListViewActivity.this), this.type,Utils.getCurrentCommunityID(XListViewActivity.this), pageNum, "", this.repairInner, this.repairstate));
		}
	}

	/**
	 * Builds a right-side sliding menu that opens only from the edge and holds the filter view.
	 * Confirming a filter closes the menu and reloads from page 1.
	 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setShadowWidthRes(R.dimen.sliding_shadow_width);

		// 右侧滑
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowDrawable(R.drawable.projection);

		menu.setBehindOffsetRes(R.dimen.sliding_offset);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); // 只能从边缘滑出菜单
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		WDGD_SlidingMenuFilter view = new WDGD_SlidingMenuFilter(this);
		view.setOnConfirmListener(new OnConfirmListener() {
			@Override
			public void onConfirm(Object content) {
				menu.showContent();

				// Only the first map entry is read, and it.next() throws if the map is empty. The
				// key becomes repairInner, and the literal string "null" is turned into an empty
				// string.
				HashMap<String, List<String>> hashMap = (HashMap<String, List<String>>) content;

				Set<Map.Entry<String, List<String>>> set = hashMap.entrySet();
				Iterator<Map.Entry<String, List<String>>> it = set.iterator();
				Map.Entry<String, List<String>> entry = it.next();
				repairInner = entry.getKey();
				if (repairInner.equals("null")) {
					repairInner = "";
				}
				List<String> list = entry.getValue();
				// Wraps each selected state in its own object. For example, the values ["2","3"]
				// serialize to [{"repairstate":"2"},{"repairstate":"3"}]. With no values the
				// result is "[]".
				List<HashMap<String, String>> bil = new ArrayList<HashMap<String, String>>();
				for (String string : list) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("repairstate", string);
					bil.add(map);
				}

				Gson gson = new GsonBuilder()
						.enableComplexMapKeySerialization().create();
				repairstate = gson.toJson(bil);

				// Clears the old rows first so the filtered results replace them instead of being
				// appended.
				AllDataList.clear();
				pageNum = 1;

				launchRequest(MyRequestFactory
						.getOrderListRequest(Utils
								.getUniqueID(XListViewActivity.this), type,
								Utils.getCurrentCommunityID(XListViewActivity.this), pageNum,
								"", repairInner, repairstate));
			}
		});
		menu.setMenu(view);
	}

	InputMethodManager manager = null;

	/**
	 * A touch-down that reaches the activity, meaning no view consumed it, hides the soft keyboard
	 * if a focused view holds a window token.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getContentViewId() {
		// Also clears the rows, so the list is empty whenever the layout id is requested.
		AllDataList.clear();
		return R.layout.act_list_view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns on pull-to-refresh and pull-to-load-more, registers this activity for both, and stamps
	 * the first refresh time.
	 */
	private void initView() {
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		MyAdapter adapter = new MyAdapter(this);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

				String Userrole = Utils.GetUserRole(context);
				if ("1".equals(type)) {
					// For repair records a missing role 5 only shows a toast here; the detail
					// screen still opens.
					if (!Utils.IsRoles(Userrole, 5)) {
						Toast.makeText(XListViewActivity.this, "请联系物业管理处进行业主认证", Toast.LENGTH_SHORT).show();
					}
					if("5".equals(AllDataList.get(position - 1).repairstate)){
						//跳转到评价详情
						Intent intent = new Intent();
						intent.putExtra("repairid", AllDataList.get(position - 1).repairid);
						intent.putExtra("repairstate", AllDataList.get(position - 1).repairstate);
						intent.putExtra("repairtypename", AllDataList.get(position - 1).repairtypename);
						intent.putExtra("Userrole", Userrole);
						intent.putExtra("type", type);
						intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
						startActivity(intent);
					}else {
					Intent intent = new Intent();
					intent.putExtra("repairid", AllDataList.get(position - 1).repairid);
					intent.putExtra("repairstate", AllDataList.get(position - 1).repairstate);
					intent.putExtra("repairtypename", AllDataList.get(position - 1).repairtypename);
					intent.putExtra("Userrole", Userrole);
					intent.putExtra("type", type);
					if("5".equals(AllDataList.get(position-1).repairstate)){
						intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
					}else {
						intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
					}
					startActivity(intent);
					}
				} else if ("2".equals(type)) {
					if ("2".equals(AllDataList.get(position - 1).repairstate)
							|| "3".equals(AllDataList.get(position - 1).repairstate)
							|| "4".equals(AllDataList.get(position - 1).repairstate)) {
						Intent intent = new Intent();
						intent.putExtra("repairid", AllDataList.get(position - 1).repairid);
						intent.putExtra("repairstate", AllDataList.get(position - 1).repairstate);
						intent.putExtra("repairtypename", AllDataList.get(position - 1).repairtypename);
						intent.putExtra("Userrole", Userrole);
						intent.putExtra("type", type);
						if("5".equals(AllDataList.get(position-1).repairstate)){
							intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
						}else {
							intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
						}
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("repairid", AllDataList.get(position - 1).repairid);
						intent.putExtra("repairstate", AllDataList.get(position - 1).repairstate);
						intent.putExtra("repairtypename", AllDataList.get(position - 1).repairtypename);
						intent.putExtra("Userrole", Userrole);
						intent.putExtra("type", type);
						if("5".equals(AllDataList.get(position-1).repairstate)){
							intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
						}else {
							intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
						}
						startActivity(intent);
					}
				} else if ("3".equals(type)) {
					Intent intent = new Intent();
					intent.putExtra("repairid", AllDataList.get(position - 1).repairid);
					intent.putExtra("repairstate", AllDataList.get(position - 1).repairstate);
					intent.putExtra("repairtypename", AllDataList.get(position - 1).repairtypename);
					intent.putExtra("Userrole", Userrole);
					intent.putExtra("type", type);
					if("5".equals(AllDataList.get(position-1).repairstate)){
						intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
					}else {
						intent.setClass(XListViewActivity.this, OrderDetailNewActivity.class);
					}
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		super.onLoadingIndicatorShow(StatusEnum.GET_FORM_DATA);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;

		AllDataList.clear();
		pageNum = 1;

		launchRequest(MyRequestFactory
				.getOrderListRequest(Utils.getUniqueID(this), this.type,
						Utils.getCurrentCommunityID(this), pageNum, "",
						this.repairInner, this.repairstate));
	}

	@Override
	public void onLoadMore() {
		isRefresh = true;
		String minid = "";
		if (AllDataList.size() > 0) {
			minid = Integer
					.toString(AllDataList.get(AllDataList.size() - 1).repairid);
		}
		Log.d("最后一个id=", minid);

		launchRequest(MyRequestFactory.getOrderListRequest(
				Utils.getUniqueID(this), this.type,
				Utils.getCurrentCommunityID(this), pageNum, minid,
				this.repairInner, this.repairstate));
	}

	/**
	 * Stops both indicators and stamps the current time as the last refresh.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	/**
	 * Formats the current time as month-day hour:minute for the refresh label.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if (resultData.containsKey("bundle_extra_order_list")) {
			int rCode = resultData.getInt("bundle_extra_order_list");
			if (rCode == 0) {
				List<OrderListresultData> retList = new ArrayList<OrderListresultData>();
				retList = resultData
						.getParcelableArrayList("response_order_list");

				// The indicators are stopped only after a refresh or load-more, not after the
				// first or filter load.
				if (isRefresh) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime(getTime());
				}

				// An empty page leaves pageNum unchanged, so the next load-more asks for the same
				// page number again with the current cursor.
				if (retList != null && retList.size() > 0) {
					pageNum++;
					AllDataList.addAll(retList);
					if (adapter == null) {
						// 适配器
						adapter = new MyAdapter(getApplication());
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				if (isRefresh) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime(getTime());
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				final String errmessage = resultData
						.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reads the outer AllDataList directly, so any change to that list needs notifyDataSetChanged
	 * before the list view shows it.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return AllDataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return AllDataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Uses the row position as its id.
			return arg0;
		}

		/**
		 * Parses the state string and throws NumberFormatException if it is not numeric. State 1
		 * maps to sent-out, 2 to 4 to repairing, and 5 and 6 to complete. Any other number returns
		 * 0.
		 */
		public int GetTypeBitmap(String _index) {
			int repairtype = 0;
			Log.v(TAG, "repairstate--------->" + _index);
			switch (Integer.parseInt((_index))) {
			case 1:
				repairtype = R.drawable.repair_list_sendout;
				break;
			case 2:
				repairtype = R.drawable.repair_list_repairing;
				break;
			case 3:
				repairtype = R.drawable.repair_list_repairing;
				break;
			case 4:
				repairtype = R.drawable.repair_list_repairing;
				break;
			case 5:
				repairtype = R.drawable.repair_list_complete;
				break;
			case 6:
				repairtype = R.drawable.repair_list_complete;
				break;
			}
			return repairtype;
		}

		/**
		 * Maps category indexes 0 to 4 to their labels; any other index gives an empty string.
		 */
		public String GetTypeName(int _index) {
			String repairtype = "";
			switch (_index) {
			case 0:
				repairtype = "水管";
				break;
			case 1:
				repairtype = "电线";
				break;
			case 2:
				repairtype = "煤气";
				break;
			case 3:
				repairtype = "电话";
				break;
			case 4:
				repairtype = "其他";
				break;
			}
			return repairtype;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.work_orders_item, null);

				holder.appimg = (ImageView) convertView
						.findViewById(R.id.orderIcon);
				holder.name = (TextView) convertView
						.findViewById(R.id.oriderName);
				holder.address = (TextView) convertView
						.findViewById(R.id.oriderAddressAndDate);
				holder.state = (TextView) convertView
						.findViewById(R.id.accpetState);
				holder.ratinbar1 = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				// A focusable child would keep the row from receiving list item clicks.
				holder.ratinbar1.setFocusable(false);
				holder.date = (TextView) convertView
						.findViewById(R.id.oriderDate);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			if (AllDataList.size() > 0) {
				holder.appimg.setBackgroundResource(GetTypeBitmap(AllDataList
						.get(arg0).repairstate));
				holder.name.setText(AllDataList.get(arg0).repairtypename);
				holder.address.setText(AllDataList.get(arg0).repairaddress);
				holder.state.setText(Utils.GetOrderState(
						AllDataList.get(arg0).repairstate, type));
				// States 5 and 6 get the amber color 0xFFEBB542, and every other state gets grey
				// 0xFFB0B0B0.
				if ("5".equals(AllDataList.get(arg0).repairstate)
						|| "6".equals(AllDataList.get(arg0).repairstate))
					holder.state.setTextColor(0xFFEBB542);
				else if ("5".equals(AllDataList.get(arg0).repairstate))
					holder.state.setTextColor(0xFF0000FF);
				else
					holder.state.setTextColor(0xFFB0B0B0);

				String rat;
				// An empty satisfaction value is read as 0 stars, so parseFloat does not get an
				// empty string.
				if (TextUtils.isEmpty(AllDataList.get(arg0).satisfaction)) {
					rat = "0";
				} else {
					rat = AllDataList.get(arg0).satisfaction;
				}

				// The rating is shown only for state 6. INVISIBLE keeps the rating's space, so the
				// row height stays the same.
				if ("6".equals(AllDataList.get(arg0).repairstate)) {
					holder.ratinbar1.setRating(Float.parseFloat(rat));
					holder.ratinbar1.setVisibility(View.VISIBLE);
				} else
					holder.ratinbar1.setVisibility(View.INVISIBLE);

				holder.date.setText(AllDataList.get(arg0).repairdate);
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's child views, stored with setTag, so reused rows skip findViewById.
	 */
	public final class ViewHolder {
		public ImageView appimg;
		public TextView name;
		public TextView address;
		public TextView state;
		public RatingBar ratinbar1;
		public TextView date;
	}
}
