/*
 * Lists the meter readings of one building unit in two pinned sections, unread then read, and lets
 * the user submit a reading for a tapped house. The detail request runs at setup and again on
 * pull-to-refresh. Its result fills mDetails, where index 0 holds unread rows and index 1 holds
 * read rows. A row tap records that row's house code and state and opens a commit dialog, which
 * posts the entered value back through mHandler to send the commit request. The commit response
 * then moves or updates the row in mDetails and rebuilds the sections.
 */
package com.jalnovia.business.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.MeterReadDetailAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.MeterReadCommitInfo;
import com.jalnovia.business.data.model.MeterReadDetailInfo;
import com.jalnovia.business.data.model.MeterReadDetailSubList;
import com.jalnovia.business.operation.MeterReadCommitOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.view.MeterReadCommitDialog;
import com.jalnovia.business.utils.view.XPinnerdHeaderListView;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 抄表明细列表页面
 */
public class MeterReadItemListFragment extends RequestFragment implements
		XPinnerdHeaderListView.IXListViewListener {

	private static final String ARG_POSITION = "position";
	private static final String TAG = MeterReadItemListFragment.class
			.getSimpleName();

	public String mBuildCode;
	private String mCheckState;
	public String mUnitCode;
	public String mUnitName;
	private String mHouseCode;
	private int position;
	private XPinnerdHeaderListView mListView;
	private MeterReadDetailAdapter mAdapter;
	private List<MeterReadDetailInfo> mDetails = new ArrayList<MeterReadDetailInfo>();
	private MeterReadCommitDialog mDetailDialog;

	/**
	 * Packs the page position, task, building, unit code and unit name into the arguments bundle;
	 * onCreate reads them back under the same string keys, so both sides must change together.
	 */
	public static MeterReadItemListFragment newInstance(int position,
			String taskId, String buildCode, String unitCode, String unitName) {
		MeterReadItemListFragment f = new MeterReadItemListFragment();
		Bundle b = new Bundle();

		b.putInt(ARG_POSITION, position);
		b.putString("taskId", taskId);
		b.putString("buildCode", buildCode);
		b.putString("unitCode", unitCode);
		b.putString("unitName", unitName);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		mTaskId = getArguments().getString("taskId");
		mBuildCode = getArguments().getString("buildCode");
		mUnitCode = getArguments().getString("unitCode");
		mUnitName = getArguments().getString("unitName");
		Log.v(TAG, "onCreate-------->" + position);
		Log.v(TAG, "mUnitCode-------->" + mUnitCode);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume-------->" + position);
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_meterread_detail;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mListView = (XPinnerdHeaderListView) mRootView
				.findViewById(R.id.fragment_meterread_item_detail_listview);
		// Pull-to-refresh re-runs the detail request through onRefresh, while loading more is
		// switched off.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new MeterReadDetailAdapter();
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener2() {

					@Override
					public void onSectionClick(
							AdapterView<?> adapterView, View view, int section,
							long id) {

					}

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int section, int position, long id) {

						Log.v(TAG, "section---->" + section + "-----position----->"
								+ position);
						// Section and position index the adapter's current sections, not mDetails,
						// so the row is taken from the adapter; when the unread list is empty,
						// section 0 is the read section.
						MeterReadDetailSubList detail = (MeterReadDetailSubList) mAdapter
								.getItem(section, position);
						String name = mUnitName + detail.houseName;
						// mHandler reads these two fields when the dialog submits, so the commit
						// always uses the most recently tapped row.
						mHouseCode = detail.houseCode;
						mCheckState = String.valueOf(detail.checkState);
						mDetailDialog = new MeterReadCommitDialog(
								getActivity(), R.style.radiu_dialog, name,
								mHandler);
						mDetailDialog.show();

					}
				});
		// Initial load; the reply arrives in onRequestSucess under the
		// response_get_meterread_item_detail key.
		launchRequest(MyRequestFactory.getMeterReadItemDetail(mTaskId,
				mBuildCode, mUnitCode));
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// The refresh indicator is stopped and the time stamped for every successful response,
		// whether it is a detail or a commit reply.
		mListView.stopRefresh();
		mListView.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
		if (bundle.containsKey("response_get_meterread_item_detail")) {
			int rCode = bundle.getInt(
					"response_get_meterread_item_detail");
			// A code of 0 means success; any other code shows the server's error message and
			// leaves the list unchanged.
			if (0 == rCode) {
				// Replaces the whole list; initData and the commit handling expect at least two
				// entries, unread at index 0 and read at index 1.
				mDetails = (List<MeterReadDetailInfo>) bundle
						.getSerializable("response_get_meterread_item_detail_data");
				Log.v(TAG, "mDetails.size---->" + mDetails.size());
				initData(mDetails);

			} else {
				String errmessage = bundle
						.getString("response_error_message");
				Toast.makeText(getActivity(), errmessage, Toast.LENGTH_LONG)
						.show();
			}
		}else if(bundle.containsKey("response_get_meterread_commit")){
			int rCode = bundle.getInt(
					"response_get_meterread_commit");
			if (0 == rCode) {
				mCommitInfo = (MeterReadCommitInfo) bundle
						.getParcelable("response_get_meterread_commit_data");
				// A resultCode of 1 only adds a notice that someone else already entered this
				// period's reading; the row is still moved or updated below.
				if("1".equals(mCommitInfo.resultCode)){
					Toast.makeText(getActivity(), "此表已由他人完成本期读数录入", Toast.LENGTH_LONG).show();
				}
				// The clicked row's house code and state travel with the commit request; 0 means
				// the row moves from unread to read, 1 means an already-read row is updated in
				// place.
				String state = request.getString(MeterReadCommitOperation.METERREAD_COMMIT_OPTIONCODE);
				mPosition = findRow(request.getString(MeterReadCommitOperation.METERREAD_COMMIT_HOUSECODE),
						"0".equals(state) ? 0 : 1);
				// A house code not found gives -1 and falls to default, so only initData runs.
				// Example: state "0" with the house at index 3 of the unread list moves that row
				// to the end of the read list.
				switch (mPosition < 0 ? -1 : Integer.parseInt(state)) {
				case 0:
					changeList();
					break;
				case 1:
					// Updates the already-read row in place with the committed value and date.
					MeterReadDetailSubList subList = mDetails.get(1).subList.get(mPosition);
					subList.checkState = "1";
					subList.currentRecordData = mCommitInfo.currentRecordData;
					subList.currentRecordDate = mCommitInfo.currentRecordDate;
					mAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				// Rebuilds the section map so that a section emptied or filled by the move
				// disappears or appears.
				initData(mDetails);
			}else {
				String errmessage = bundle
						.getString("response_error_message");
				Toast.makeText(getActivity(), errmessage, Toast.LENGTH_LONG)
						.show();
			}
		}

	}
	/**
	 * Searches one section's rows in order for the house code and returns its index, or -1 when
	 * nothing matches or the code is null.
	 */
	private int findRow(String houseCode, int section) {
		List<MeterReadDetailSubList> subs = mDetails.get(section).subList;
		for (int i = 0; i < subs.size(); i++) {
			if (houseCode != null && houseCode.equals(subs.get(i).houseCode)) {
				return i;
			}
		}
		return -1;
	}

	//切换list
	private void changeList() {
		// Relies on mPosition from findRow and on the latest mCommitInfo, so it must run only
		// after both are set for the same commit.
		MeterReadDetailSubList subList = mDetails.get(0).subList.get(mPosition);
		MeterReadDetailSubList newSub = null;
		try {
			newSub = (MeterReadDetailSubList) subList.deepCopy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		newSub.checkState = "1";
		newSub.currentRecordData = mCommitInfo.currentRecordData;
		newSub.currentRecordDate = mCommitInfo.currentRecordDate;
		// The row leaves the unread list and is appended at the end of the read list, so read rows
		// follow commit order.
		mDetails.get(0).subList.remove(mPosition);
		Log.v(TAG, "newSub.currentRecordData--->"+newSub.currentRecordData);
		mDetails.get(1).subList.add(newSub);
		Log.v(TAG, "mDetails.get(0).subList。size------>"+mDetails.get(0).subList.size()+"-----mDetails.get(1).subList.size------>"+mDetails.get(1).subList.size());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		launchRequest(MyRequestFactory.getMeterReadItemDetail(mTaskId,
				mBuildCode, mUnitCode));
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Labels each non-empty section, unread before read, and puts the very list objects from
	 * details into the map, so later edits to the mDetails lists show after notifyDataSetChanged.
	 */
	private void initData(List<MeterReadDetailInfo> details) {
		// 构造Section
		List<String> map_key = new ArrayList<String>();
		Map<String, List<MeterReadDetailSubList>> map = new HashMap<String, List<MeterReadDetailSubList>>();
		// 未抄
		if (details.get(0).subList.size() > 0) {
			map_key.add("未抄");
			map.put("未抄", details.get(0).subList);
		}
		// 已抄
		if (details.get(1).subList.size() > 0) {
			map_key.add("已抄");
			map.put("已抄", details.get(1).subList);
		}
		mAdapter.setAllList(map, map_key);
		mAdapter.notifyDataSetChanged();

	}

	public String mTaskId;
	/**
	 * Latest commit response, read by changeList.
	 */
	private MeterReadCommitInfo mCommitInfo;
	/**
	 * Row index within a section, found by findRow for the current commit; -1 means not found.
	 */
	private int mPosition;
	/**
	 * Message what 0 carries the entered reading as a String in obj; other message codes are
	 * ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// 提交
				String currentRecordData = (String) msg.obj;
				launchRequest(MyRequestFactory.commitMeterRead(mTaskId,
						mHouseCode, currentRecordData, mCheckState));
				break;
			};
		};
	};

}
