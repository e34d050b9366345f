/*
 * Lists patrol records for one date and supports pull-to-refresh and load-more paging. The list is
 * keyed on the id of the last loaded record. The initial request, generatorData, onRefresh and
 * onLoadMore all build the same list request from the user id, the selected date, the community
 * id, minid and a page size of 10. They differ in whether they clear mInspections first and in
 * which minid they send. onRequestSucess appends each returned page to mInspections, creates the
 * adapter on the first response, and stops the refresh animations. The adapter reads mInspections
 * directly. Picking a date reloads the list, the person button hands the date to the employee list
 * and closes this screen, and tapping a row opens PatrolDetailActivity with that record's id.
 */
package com.jalnovia.business.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.PatrolListResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PatrolInfoListActivity extends RequestActivity implements XListView.IXListViewListener {

	/* 数据集合 */
	List<PatrolListResultData> mInspections = new ArrayList<PatrolListResultData>();

	// 每次请求个数
	public static final int pagenum = 10;
	/**
	 * Re-read from Utils before every request, so a change of community is picked up on the next
	 * load.
	 */
	String cellid;

	private Context context = this;

	/**
	 * Empty for a first page; for a later page it holds the id of the last loaded record as text.
	 */
	String minid;
	private String uerid;

	private Button dateBtn = null;
	private Button personBtn = null;
	private static final int DATE_DIALOG = 0;
	private Calendar c = null;
	/**
	 * Set to today's date during field initialization, in yyyy-MM-dd form, and replaced by a
	 * "date" intent extra or by the picker.
	 */
	private String SelectedDate = getDate();

	private XListView mInspectionList;
	private PatrolListResultDataAdapter mAdapter;
	/**
	 * Starts false and is only ever set to true, by onRefresh and onLoadMore. After either one has
	 * run, every later response also stops the refresh and load-more indicators.
	 */
	boolean isRefresh = false;
	/**
	 * This callback refreshes the adapter, ends both pull animations and stamps the refresh time.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
			mInspectionList.stopRefresh();
			mInspectionList.stopLoadMore();
			mInspectionList.setRefreshTime(getTime());
			return false;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("巡检记录历史列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("巡检记录历史列表");
		MobclickAgent.onPause(this);
	}

	@Override
	public int getContentViewId() {
		// 得到用户类型
		String gType = Utils.GetUserRole(this);
		// The screen layout is chosen by the user role, so both layouts must contain every view id
		// that initAllMembers looks up.
		return Utils.IsRoles(gType, 0) ? R.layout.patrol_info_list_layout_wy
				: R.layout.patrol_info_list_layout_ba;
	}

	/**
	 * 描述：初始组件
	 * 
	 * @param savedInstanceState
	 * @see com.jalnovia.business.base.RequestActivity#initAllMembers(android.os.Bundle)
	 */
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		((TextView) findViewById(R.id.title_text)).setText("巡检记录列表");

		// 取得一个Context下的Intent
		Intent intent = getIntent();
		// 取出页面传过来的数据
		uerid = intent.getStringExtra("userid");

		// A date passed in by the caller replaces today's date before the button label and the
		// first request use it.
		if (intent.getStringExtra("date") != null) {
			SelectedDate = intent.getStringExtra("date");
		}

		// 日期处理按钮
		dateBtn = (Button) findViewById(R.id.dateBtn);
		// 点击"选择日期"按钮，动态创建一个DatePickerDialog（activity自动管理该dialog的生命周期）
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 在显示DatePickerDialog之前调用主activity的onCreateDialog方法创建dialog
				showDialog(DATE_DIALOG);
			}
		});

		// The leading space matches the label written after a date is picked.
		dateBtn.setText(" " + SelectedDate);

		personBtn = (Button) findViewById(R.id.personBtn);
		personBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EmployeeListActivity.class);
				intent.putExtra("date", SelectedDate);
				startActivity(intent);
				// This screen finishes itself, so it has to be started again to come back to it.
				PatrolInfoListActivity.this.finish();
			}
		});

		/* 获得巡检记录列表 */
		mInspectionList = (XListView) findViewById(R.id.inspectionList);
		// 设置上拉刷新和下拉刷新都生效。
		mInspectionList.setPullRefreshEnable(true);
		// Load-more stays enabled even when a page returns no records.
		mInspectionList.setPullLoadEnable(true);
		// 为listView添加刷新监听器。
		mInspectionList.setXListViewListener(this);
		// 获取当前时间。
		mInspectionList.setRefreshTime(getTime());

		// mAdapter is still null at this point; the adapter is created and attached in
		// onRequestSucess when the first non-empty or failed response arrives.
		generatorData();
		mInspectionList.setAdapter(mAdapter);

		// 单击条目打开巡检详情界面
		mInspectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// A row with no data item, such as an extra list row, gives null and is ignored.
				PatrolListResultData resultData = (PatrolListResultData) mInspectionList
						.getItemAtPosition(position);
				if (resultData != null) {
					// 传巡检表id，进入详情界面
					Intent intent = new Intent();
					// position - 1 assumes that one row comes before the data rows, so list
					// position 1 maps to mInspections index 0.
					intent.putExtra("id", mInspections.get(position - 1).id);

					intent.setClass(PatrolInfoListActivity.this, PatrolDetailActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 描述：释放资源.
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 描述：时间选择框回调处理
	 * 
	 * @param id
	 * @return
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// 使用当前的日期创建DatePickerDialog
			c = Calendar.getInstance();
			// The picker opens on the current system date, not on SelectedDate, because the
			// Calendar is read fresh each time the dialog is created.
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					// The picker's month is zero-based, so month 0 is written as 01, and the day
					// is zero-padded to two digits.
					SelectedDate = String.format("%4d-%02d-%02d", year, month + 1, dayOfMonth);
					dateBtn.setText(" " + SelectedDate);

					// 创建请求
					generatorData();
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	@Override
	public Request getInitialRequest() {
		// 获取小区id
		cellid = Utils.getCurrentCommunityID(context);
		// An empty minid asks for the first page of records.
		minid = "";

		// TextUtils.isEmpty covers both a null and an empty user id, and either one falls back to
		// Utils.getUniqueID.
		if ("".equals(uerid) || TextUtils.isEmpty(uerid)) {
			// 获取用户id
			uerid = Utils.getUniqueID(this);
		}

		return MyRequestFactory.getPatrolListRequest(uerid, SelectedDate, cellid, minid, pagenum);
	}

	// 刷新
	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the pull gesture.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				isRefresh = true;
				// Clearing first is required, because onRequestSucess only appends; without it a
				// refresh would duplicate the rows.
				mInspections.clear();
				// 获取用户id
				if ("".equals(uerid) || TextUtils.isEmpty(uerid)) {
					// 获取用户id
					uerid = Utils.getUniqueID(PatrolInfoListActivity.this);
				}
				cellid = Utils.getCurrentCommunityID(context);
				minid = "";
				launchRequest(MyRequestFactory.getPatrolListRequest(uerid, SelectedDate, cellid,
						minid, pagenum));
			}
		}, 2000);
	}

	private void generatorData() {
		// Like onRefresh but with no delay, and it leaves isRefresh unchanged; it is used for the
		// first load and after a date is picked.
		mInspections.clear();
		// 获取用户id
		if ("".equals(uerid) || TextUtils.isEmpty(uerid)) {
			// 获取用户id
			uerid = Utils.getUniqueID(this);
		}
		// 获取小区id
		cellid = Utils.getCurrentCommunityID(context);
		minid = "";
		launchRequest(MyRequestFactory
				.getPatrolListRequest(uerid, SelectedDate, cellid, minid, pagenum));

	}

	// 加载更多
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;

				// 获取用户id
				if ("".equals(uerid) || TextUtils.isEmpty(uerid)) {
					// 获取用户id
					uerid = Utils.getUniqueID(context);
				}
				// 获取小区id
				cellid = Utils.getCurrentCommunityID(context);
				// The last record's id becomes the paging cursor, so if the last id is 57, minid
				// is "57". With no records it falls back to a first-page request.
				if (mInspections.size() > 0) {
					minid = Integer.toString(mInspections.get(mInspections.size() - 1).id);
				} else {
					minid = "";
				}
				launchRequest(MyRequestFactory.getPatrolListRequest(uerid, SelectedDate, cellid,
						minid, pagenum));
			}
		}, 2000);
	}

	/**
	 * 描述：处理发送请求时的方法
	 * 
	 * @param statusEnum
	 * @see com.jalnovia.business.base.RequestActivity#onLoadingIndicatorShow(com.jalnovia.business.entity.StatusEnum)
	 */
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Whatever status is passed in, the indicator always shows LOADING_DATA.
		super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
	}

	/**
	 * 描述：处理请求返回的结果.
	 * 
	 * @param request
	 * @param resultData
	 * @see com.jalnovia.business.base.RequestActivity#onRequestSucess(com.foxykeep.datadroid.requestmanager.Request,
	 *      android.os.Bundle)
	 */
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);

		// Responses without the list key are ignored. A code of 0 is success, and any other code
		// is shown as a toast after the list has been refreshed.
		if (resultData.containsKey("bundle_extra_patrol_list")) {
			int rCode = resultData.getInt("bundle_extra_patrol_list");
			if (rCode == 0) {
				// 返回结果
				List<PatrolListResultData> retList = new ArrayList<PatrolListResultData>();

				// 得到数据
				retList = resultData.getParcelableArrayList("response_patro_list");
				if (isRefresh) {
					mInspectionList.stopRefresh();
					mInspectionList.stopLoadMore();
					mInspectionList.setRefreshTime(getTime());
				}

				// Results are always appended, so a full reload depends on the caller clearing
				// mInspections first. An empty page only refreshes the adapter, and a null list
				// from the bundle would throw here.
				if (retList.size() > 0) {
					// The adapter is attached only when the first page arrives; later pages just
					// notify the adapter, which shares the same mInspections list.
					mInspections.addAll(retList);
					if (mAdapter == null) {
						mAdapter = new PatrolListResultDataAdapter(this, mInspections);
						mInspectionList.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}

			} else {
				if (isRefresh) {
					mInspectionList.stopRefresh();
					mInspectionList.stopLoadMore();
					mInspectionList.setRefreshTime(getTime());
				}
				// 创建数据适配器，并绑定数据源
				if (mAdapter == null) {
					// On failure the adapter is still created if needed, so the list shows the
					// records already held, possibly none.
					mAdapter = new PatrolListResultDataAdapter(this, mInspections);
					mInspectionList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
				}
				String errmessage = resultData.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 描述：获取当前日期.
	 * 
	 * @return the date
	 */
	private String getDate() {
		// Used by the field initializer of SelectedDate, so it must not depend on other fields of
		// this object.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		return (sdf.format(new Date()));
	}

	/**
	 * 描述：获取当前时间.
	 * 
	 * @return the time
	 */
	private String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return (sdf.format(new Date()));
	}

	/**
	 * ListView数据显示的Adapter
	 */
	class PatrolListResultDataAdapter extends BaseAdapter {
		/**
		 * Stored but not read; rows are drawn from the activity's mInspections.
		 */
		private Context mContext;
		private LayoutInflater mInflater;
		private List<PatrolListResultData> mPatrolListResultData;

		public PatrolListResultDataAdapter(Context context, List<PatrolListResultData> data) {
			mContext = context;
			mPatrolListResultData = data;
			mInflater = LayoutInflater.from(context);
		}

		// 获得item的总数
		@Override
		public int getCount() {
			// Counts the activity's mInspections, the same list object given to the constructor,
			// so appends there show up after notifyDataSetChanged.
			return mInspections.size();
		}

		// 获得data中指定索引的数据项
		@Override
		public Object getItem(int arg0) {
			return mInspections.get(arg0);
		}

		// 获得指定行对应的ID
		@Override
		public long getItemId(int position) {
			return position;
		}

		// 获取显示的view
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled row views are reused and only new ones are inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.site_inspection_list_item, null);
			}
			TextView address = (TextView) convertView.findViewById(R.id.site_inspection_address);
			TextView date = (TextView) convertView.findViewById(R.id.tv_date_time);

			PatrolListResultData bData = mInspections.get(position);
			// A null address or time leaves the previous text in a recycled row.
			if (bData != null) {
				if (bData.address != null)
					address.setText(bData.address);
				if (bData.addtime != null)
					date.setText(bData.addtime);
			}
			return convertView;
		}

	}
}
