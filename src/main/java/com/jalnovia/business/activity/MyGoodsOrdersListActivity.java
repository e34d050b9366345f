/*
 * Shows a paged list of goods orders under three tabs, each page fetched through launchRequest
 * with a request built by MyRequestFactory. A tab click sets type and parameter to 1, 2 or 3,
 * resets page to 1 and requests the first page. The scroll listener asks for page+1 when the last
 * row is visible, and resultflag lets only one such request run at a time. onRequestSucess
 * replaces the list for page 1 and appends to it otherwise, then passes it to the adapter and
 * refreshes through handler. onResume reloads page 1 every time the screen comes back.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.MyGoodsOrdersListAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.MyGoodsOrdersListData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售订单
 * 
 */
public class MyGoodsOrdersListActivity extends RequestActivity {

	protected String TAG = getClass().getSimpleName();
	private Context context = this;

	private TextView title_text;
	private TextView tv_tab_processing, tv_tab_cancle, tv_tab_done;
	private ImageView ivBottomLine;
	/**
	 * Index of the selected tab (0, 1 or 2); tab clicks read it to choose where the bottom bar
	 * animation starts.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth;// 底部滑动条宽度
	private int offset = 0;// 动画图片偏移量
	/**
	 * Width of one third of the screen; position_two is two thirds, so the bar for tab i sits at i
	 * times position_one.
	 */
	private int position_one;// 单个水平动画位移
	private int position_two;

	/**
	 * Rows shown by the adapter: page 1 results replace it and later pages are appended. A tab
	 * click swaps in a new empty list, which the adapter receives only on the next successful
	 * response.
	 */
	private List<MyGoodsOrdersListData> myGoodsOrdersListDatas = new ArrayList<MyGoodsOrdersListData>();
	private ListView lv_goods_list;
	private MyGoodsOrdersListAdapter myGoodsOrdersListAdapter;

	@Override
	public int getContentViewId() {
		return R.layout.activity_my_orders;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.my_orders);
		Button btn_title_right = (Button) findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.INVISIBLE);
		lv_goods_list = (ListView) findViewById(R.id.lv_goods_list);
		// type is already 1 from its field initializer here, so the adapter starts in the first
		// tab's mode.
		myGoodsOrdersListAdapter = new MyGoodsOrdersListAdapter(context,
				myGoodsOrdersListDatas, type);
		lv_goods_list.setAdapter(myGoodsOrdersListAdapter);
		lv_goods_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动到底部时加载下一页
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// resultflag is cleared before the request so later idle events do not ask
						// for the same page again; a successful non-null page or a tab click sets
						// it back.
						if (resultflag) {
							resultflag = false;
							page++;
							// Sends type as the parameter; after a tab click, type and parameter
							// hold the same number.
							launchRequest(MyRequestFactory
									.getMyGoodsOrdersListRequest(
											Utils.getUniqueID(MyGoodsOrdersListActivity.this.context),
											type + "", page + ""));
						}
					}
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// InitWidth has to run before any tab click, because the animations use position_one and
		// position_two.
		InitWidth();
		InitTextView();
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the status passed in and always shows the indicator for INIT_DATA.
		super.onLoadingIndicatorShow(StatusEnum.INIT_DATA);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的订单");
		MobclickAgent.onResume(this);
		// Sends the request again on every resume using the current parameter from page 1, so coming
		// back after paging replaces the list instead of adding to it.
		page = 1;
		launchRequest(MyRequestFactory.getMyGoodsOrdersListRequest(
				Utils.getUniqueID(this), parameter, page + ""));

		AIClickAgent.onPageStart("O2O-我的订单页");
		AIClickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的订单");
		MobclickAgent.onPause(this);
		AIClickAgent.onPageEnd("O2O-我的订单页");
		AIClickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void InitTextView() {
		tv_tab_processing = (TextView) findViewById(R.id.tv_tab_processing);
		tv_tab_cancle = (TextView) findViewById(R.id.tv_tab_cancle);
		tv_tab_done = (TextView) findViewById(R.id.tv_tab_done);
		// The first tab starts highlighted, matching currIndex 0 and type 1.
		tv_tab_processing.setBackgroundResource(R.drawable.btn_pre);
		tv_tab_processing.setTextColor(Color.WHITE);
		// Each listener keeps its tab index 0, 1 or 2, which maps to type 1, 2 and 3.
		tv_tab_processing.setOnClickListener(new MyOnClickListener(0));
		tv_tab_cancle.setOnClickListener(new MyOnClickListener(1));
		tv_tab_done.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 初始化底部滑动条
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// Reads the width from the layout params rather than the measured width, because the view
		// has not been laid out yet.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d(TAG, "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a screen 1080 px wide and a 200 px bar give (360 - 200) / 2 = 80, the margin
		// that centres the bar within one third.
		offset = (int) ((screenW / 3.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);

		// For a 1080 px screen, position_one is 360 and position_two is 720.
		position_one = (int) (screenW / 3.0);
		position_two = position_one * 2;
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;// 当前选中

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			Animation animation = null;
			// Each case runs only if its tab is not already current (type differs). It then slides
			// the bar from the old tab to the new one, restyles the tabs, resets paging and
			// requests page 1.
			switch (index) {
			case 0:
				if (type != 1) {
					myGoodsOrdersListDatas = new ArrayList<MyGoodsOrdersListData>();
					if (currIndex == 1) {
						// TranslateAnimation deltas are relative to the view's layout position, so
						// 0 is the first tab's spot; going back from tab 1 slides from 360 to 0 on
						// a 1080 px screen.
						animation = new TranslateAnimation(position_one, 0.0f,
								0.0f, 0.0f);
						tv_tab_cancle.setTextColor(Color.parseColor("#ffb428"));
						tv_tab_cancle.setBackgroundColor(Color.TRANSPARENT);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two, 0.0f,
								0.0f, 0.0f);
						tv_tab_done.setTextColor(Color.parseColor("#ffb428"));
						tv_tab_done.setBackgroundColor(Color.TRANSPARENT);
					}
					type = 1;
					page = 1;
					tv_tab_processing.setTextColor(Color.WHITE);
					tv_tab_processing.setBackgroundResource(R.drawable.btn_pre);
					if (myGoodsOrdersListAdapter != null) {
						myGoodsOrdersListAdapter.setType(type);
					}
					parameter = "1";
					launchRequest(MyRequestFactory.getMyGoodsOrdersListRequest(
							Utils.getUniqueID(context), parameter, page + ""));
					// currIndex is updated only after its old value has chosen the animation's
					// start.
					currIndex = index;
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(300);
					ivBottomLine.startAnimation(animation);
					// Turns scroll paging back on in case an earlier next-page request did not
					// succeed.
					resultflag = true;
				}
				break;
			case 1:
				if (type != 2) {
					myGoodsOrdersListDatas = new ArrayList<MyGoodsOrdersListData>();
					if (currIndex == 0) {
						animation = new TranslateAnimation(0.0f, position_one,
								0.0f, 0.0f);
						tv_tab_processing.setTextColor(Color
								.parseColor("#ffb428"));
						tv_tab_processing.setBackgroundColor(Color.TRANSPARENT);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(position_two,
								position_one, 0.0f, 0.0f);
						tv_tab_done.setTextColor(Color.parseColor("#ffb428"));
						tv_tab_done.setBackgroundColor(Color.TRANSPARENT);
					}
					type = 2;
					page = 1;
					tv_tab_cancle.setTextColor(Color.WHITE);
					tv_tab_cancle.setBackgroundColor(Color.parseColor("#ffb428"));
					if (myGoodsOrdersListAdapter != null) {
						myGoodsOrdersListAdapter.setType(type);
					}
					parameter = "2";
					launchRequest(MyRequestFactory.getMyGoodsOrdersListRequest(
							Utils.getUniqueID(context), parameter, page + ""));
					currIndex = index;
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(300);
					ivBottomLine.startAnimation(animation);
					resultflag = true;
				}
				break;
			case 2:
				if (type != 3) {
					myGoodsOrdersListDatas = new ArrayList<MyGoodsOrdersListData>();
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, position_two,
								0.0f, 0.0f);
						tv_tab_processing.setTextColor(Color
								.parseColor("#ffb428"));
						tv_tab_processing.setBackgroundColor(Color.TRANSPARENT);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0.0f, 0.0f);
						tv_tab_cancle.setTextColor(Color.parseColor("#ffb428"));
						tv_tab_cancle.setBackgroundColor(Color.TRANSPARENT);
					}
					type = 3;
					page = 1;
					tv_tab_done.setTextColor(Color.WHITE);
					tv_tab_done.setBackgroundResource(R.drawable.btn_pre_r);
					if (myGoodsOrdersListAdapter != null) {
						myGoodsOrdersListAdapter.setType(type);
					}
					parameter = "3";
					launchRequest(MyRequestFactory.getMyGoodsOrdersListRequest(
							Utils.getUniqueID(context), parameter, page + ""));
					currIndex = index;
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(300);
					ivBottomLine.startAnimation(animation);
					resultflag = true;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Tab kind passed to the adapter, from 1 to 3; its initializer makes it 1 before
	 * initAllMembers runs.
	 */
	public int type = 1;
	/**
	 * Page number of the latest request, starting at 1.
	 */
	int page = 1;

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// Only responses that carry this key are handled here; everything else is left to the
		// superclass.
		if (resultData
				.containsKey("bundle_extra_my_goods_orders_list")) {
			int rCode = resultData
					.getInt("bundle_extra_my_goods_orders_list");
			// An rCode of 0 means success.
			if (rCode == 0) {
				// A page 1 response, from onResume or a tab click, starts a fresh list so rows are
				// not duplicated.
				if (page == 1) {
					myGoodsOrdersListDatas = new ArrayList<MyGoodsOrdersListData>();
				}
				List<MyGoodsOrdersListData> list = resultData
						.getParcelableArrayList("response_my_goods_orders_list");
				if (list != null) {
					// Example: page 1 with 10 rows and then page 2 with 10 rows leave 20 rows.
					myGoodsOrdersListDatas.addAll(list);
					myGoodsOrdersListAdapter.setList(myGoodsOrdersListDatas);
					// Refreshes the list now, and once more 100 ms later through MyThread.
					handler.sendEmptyMessage(1);
					resultflag = true;
					new MyThread().start();
				} else {
					// A null list leaves resultflag false, so scrolling to the bottom sends no
					// more requests until a tab click.
					Toast.makeText(this, "当前最新数据！", Toast.LENGTH_LONG).show();
				}
			} else {
				// On a non-zero code the current list is shown again, unchanged.
				if (myGoodsOrdersListAdapter != null) {
					myGoodsOrdersListAdapter.setList(myGoodsOrdersListDatas);
					myGoodsOrdersListAdapter.notifyDataSetChanged();
				}
				resultData.getString("response_error_message");
				Toast.makeText(context, "当前最新数据！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * True while a next-page request may be sent.
	 */
	boolean resultflag = true;
	/**
	 * Status string sent by onResume and by tab clicks; kept in step with type.
	 */
	String parameter = "1";
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch the adapter; only what == 1 is acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myGoodsOrdersListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sleeps 100 ms off the main thread, then posts a second refresh.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(1);
		}
	}
}
