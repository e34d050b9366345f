/*
 * Shows a paged, pull-to-refresh list of the user's past complaints and opens a detail screen for
 * the tapped one. The first page is requested in initAllMembers, pull-down and pull-up gestures
 * arrive through the XListView listener methods, and every reply lands in onRequestSucess, which
 * appends rows to AllDataList and bumps mIndex. AllDataList is the one store the adapter, the
 * click handler and the response handler all read, so clearing it must be followed by
 * notifyDataSetChanged before the list redraws.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ComplaintListResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HistoryComplaintActivity extends RequestActivity implements XListView.IXListViewListener {
	private List<Map<String, Object>> mData;
	private Context context;
	private String userid;
	private MyAdapter adapter;
	private TextView title_text;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Page number sent with the next list request; requests pass it as a string, e.g. "2" after
	 * the first non-empty page arrives.
	 */
	private int mIndex = 1;// 页码
	private String type;

	/**
	 * Accumulated rows from every page loaded since the last clear; MyAdapter renders it directly,
	 * so the list shows exactly these entries.
	 */
	private List<ComplaintListResultData> AllDataList = new ArrayList<ComplaintListResultData>();

	public HistoryComplaintActivity() {
		this.context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("历史投诉");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("历史投诉");
		MobclickAgent.onPause(this);
	}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// The list is cleared here and again after initView, so a fresh screen starts with zero
		// rows before the first response arrives.
		AllDataList.clear();
		ActivityStackControlUtil.add(this);

		title_text = (TextView) findViewById(R.id.title_text);
		Button titlerightbtn = (Button) findViewById(R.id.btn_title_right);
		titlerightbtn.setVisibility(View.INVISIBLE);
		type = getIntent().getStringExtra("type");
		title_text.setText("历史投诉");

		initView();
		userid = Utils.getUniqueID(context);
		AllDataList.clear();
		// Creates and attaches the adapter once; a second call only redraws from AllDataList.
		if (adapter == null) {
			adapter = new MyAdapter(getApplication());
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		
		// Requests page "1" for the logged-in phone number and current community; mIndex is reset
		// to 1 afterwards, and the success handler raises it to 2 once this page returns rows.
		launchRequest(MyRequestFactory.getComplaintListRequest(Utils.GetLoginData(context).teleno,"1", Utils.getCurrentCommunityID(this)));

		mIndex = 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getContentViewId() {
		return R.layout.act_list_view;
	}

	
	@Override
	public Request getInitialRequest() {
		// Builds the same page-1 request as initAllMembers, from the same login number and
		// community.
		return MyRequestFactory.getComplaintListRequest(Utils.GetLoginData(context).teleno,"1", Utils.getCurrentCommunityID(this));
	}

	/**
	 * Set by onRefresh and onLoadMore and not reset afterwards, so once either has run every later
	 * response also stops the list's refresh and load-more indicators.
	 */
	boolean isRefresh = false;

	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back the activity finishes, and the key event is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		// AllDataList was just cleared in initAllMembers, so on that path this branch is skipped
		// and the adapter is attached there instead.
		if(AllDataList.size()>0){
			MyAdapter adapter = new MyAdapter(HistoryComplaintActivity.this);
			mListView.setAdapter(adapter);
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				Utils.GetUserRole(context);

				// The tapped position is shifted down by one before indexing AllDataList, so
				// position 1 opens the first complaint; the size check keeps an empty list from
				// opening anything.
				if (AllDataList != null && AllDataList.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("Complaint",
							(Serializable) AllDataList.get(i - 1));
					// 跳转到详情页面

					intent.setClass(HistoryComplaintActivity.this, ComplaintDetailsActivity.class);
					startActivity(intent);
				}

			}

		});
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Ignores the requested status: it calls the base with null, then with GET_FORM_DATA.
		super.onLoadingIndicatorShow(null);
		super.onLoadingIndicatorShow(StatusEnum.GET_FORM_DATA);
	}

	@Override
	public void onRefresh() {
		// Runs on the next loop pass (zero delay): empties the list and redraws it, then restarts
		// paging at page 1 so the reply rebuilds the list from the top.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isRefresh = true;
				AllDataList.clear();
				adapter.notifyDataSetChanged();
				mIndex = 1;
				launchRequest(MyRequestFactory.getComplaintListRequest(Utils.GetLoginData(context).teleno,mIndex+"", Utils.getCurrentCommunityID(HistoryComplaintActivity.this)));
				
			}

		}, 0);
	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then requests page mIndex without clearing, so the reply is appended
		// after the rows already shown.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isRefresh = true;
				launchRequest(MyRequestFactory.getComplaintListRequest(Utils.GetLoginData(context).teleno,mIndex+"", Utils.getCurrentCommunityID(HistoryComplaintActivity.this)));
				
			}

		}, 2000);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	private String getTime() {
		// Formats the current time as month-day hour:minute for the list's "last refreshed" label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);

		// Only replies carrying the complaint-list result code are handled; a result code of 0
		// means the list payload is present.
		if (resultData.containsKey("bundle_extra_Complaint_list")) {
			int rCode = resultData.getInt("bundle_extra_Complaint_list");


			if (rCode == 0) {
				List<ComplaintListResultData>retlist = new ArrayList<ComplaintListResultData>();
				retlist = (List<ComplaintListResultData>) resultData
						.getSerializable("response_complaint_list");
				
				// Stops both indicators whatever the gesture was, since the same reply handler
				// serves refresh and load-more.
				if (isRefresh) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime(getTime());
				}
				// An empty page leaves mIndex unchanged, so the next load-more asks for the same
				// page again.
				if (retlist.size() > 0) {

					mIndex++;

					Log.v("TT", "alldatalist.size---------->"
							+ AllDataList.size() + "---retlist.size----->"
							+ retlist.size());
					AllDataList.addAll(retlist);
					if (adapter == null) {
						adapter = new MyAdapter(getApplication());
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				}

			} else {

				// On a non-zero code the list keeps its current rows and the server's error
				// message is shown as a long toast.
				if (isRefresh) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime(getTime());
				}

				if (adapter == null) {
					adapter = new MyAdapter(getApplication());
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
				String errmessage = resultData
						.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	

	/**
	 * Reads AllDataList directly, so its count and rows always match the list's contents at redraw
	 * time; item ids are just positions.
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
		public Object getItem(int position) {
			return AllDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches the five child views once per row view; recycled views reuse the
			// cached holder from their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.complaint_item, null);
				holder.date = (TextView) convertView
						.findViewById(R.id.complaintTime);
				holder.content = (TextView) convertView
						.findViewById(R.id.complainContent);
				holder.state = (TextView) convertView.findViewById(R.id.btn_state);
				holder.type = (TextView) convertView
						.findViewById(R.id.complaint_item_type);
				holder.type_icon = (ImageView) convertView
						.findViewById(R.id.complaint_item_type_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(AllDataList.size()>0){
				holder.type.setText(AllDataList.get(position).complainTypeName);
				holder.date.setText(AllDataList.get(position).complaintTime);
				holder.content.setText(AllDataList.get(position).complainContent);
				
				holder.state.setText(AllDataList.get(position).stateName);
				// State "3" gets the highlight colour #ffb428; every other state, including null,
				// is drawn grey.
				if(!"3".equals(AllDataList.get(position).state)){
					holder.state.setTextColor(Color.parseColor("#666666"));
				}else{
					holder.state.setTextColor(Color.parseColor("#ffb428"));
				}
				
				// Icon choice: "0" gives the first icon, "1" the second, and any other value (null
				// included) the third.
				if("0".equals(AllDataList.get(position).state)){
					holder.type_icon.setBackgroundResource(R.drawable.complaint_icon_1);
				}else if("1".equals(AllDataList.get(position).state)){
					holder.type_icon.setBackgroundResource(R.drawable.complaint_icon_2);
					
				}else{
					holder.type_icon.setBackgroundResource(R.drawable.complaint_icon_3);
				}
				
			}
			
			return convertView;
		}

	}

	/**
	 * Holds the child views of one complaint row so getView skips repeated findViewById calls.
	 */
	public final class ViewHolder {
		public TextView type;
		public TextView date;
		public TextView content;
		public TextView state;
		public ImageView type_icon;
	}
}
