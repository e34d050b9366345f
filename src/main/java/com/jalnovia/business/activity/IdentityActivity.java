/*
 * Shows the user's owner-verification status for the current community: a list of verified houses
 * and a list of verification records, each opening further screens. Every onResume sends the
 * approve-info request, and onRequestSucess fills AllDataList and AllRecordList from the two
 * sub-lists of the reply, creating each adapter once and redrawing it afterwards. When the reply's
 * flag is not "1" or the request fails, loading_layout2 is shown instead of the lists. The title's
 * right button starts a new application unless the community is unbound.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ApproveInfo;
import com.jalnovia.business.data.model.ApproveInfoData;
import com.jalnovia.business.data.model.ApproveListInfo;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.MyListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.model.ViewItem;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IdentityActivity extends RequestActivity {

	private Context context;
	private FrameLayout loading_layout2;

	private MyListView lv_house;
	private MyListView lv_IdentityRecord;
	private ScrollView scroll1;
	private ApproveInfoData approveinfodata;

	private MyAdapter1 adapter1;
	private MyAdapter2 adapter2;
	ImageView img1;
	ImageView img2;
	ImageView img5;
	ImageView img6;
	ImageView img7;
	ImageView img8;
	RelativeLayout view = null;
	TextView textView = null;
	TextView textView_person = null;
	TextView textView_repairaddress = null;
	TextView textView_repairremark = null;
	TextView textView_repairid = null;
	TextView textView_repairsnote = null;
	TextView textView_repairnote = null;
	TextView textView_repairstate = null;
	ViewItem viewItem = null;
	RatingBar ratingBar1 = null;
	Spinner spinner2 = null;
	int repairid = 0;
	String state = "";
	protected static final String TAG = "IdentityActivity";
	String Userrole;

	String type = "1";

	/**
	 * Houses from the first entry of the reply; MyAdapter1 renders it.
	 */
	private List<ApproveListInfo> AllDataList = new ArrayList<ApproveListInfo>();
	/**
	 * Verification records from the second entry of the reply; MyAdapter2 renders it and the
	 * record click handler indexes it.
	 */
	private List<ApproveListInfo> AllRecordList = new ArrayList<ApproveListInfo>();

	public IdentityActivity() {
		this.context = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Re-requests the data on every resume, so returning from the apply or detail screen shows
	 * current status.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("业主认证");
		MobclickAgent.onResume(this);
		launchRequest(MyRequestFactory.getApproveInfoRequest(
				Utils.getUniqueID(context),
				Utils.getCurrentCommunityID(context)));
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("业主认证");
		MobclickAgent.onPause(this);

	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		AllDataList.clear();
		AllRecordList.clear();

		ActivityStackControlUtil.add(this);
		
		TextView Title = (TextView) findViewById(R.id.title_text);
		Title.setText("业主认证");

		ActivityStackControlUtil.add(this);
		TextView title_text = (TextView) findViewById(R.id.btn_title_right);
		title_text.setText("申请");
		// Taps on the title's right button are routed to onClick.
		title_text.setOnClickListener(this);

		loading_layout2 = (FrameLayout) findViewById(R.id.loading_layout2);
		lv_house = (MyListView) findViewById(R.id.lv_house);
		lv_IdentityRecord = (MyListView) findViewById(R.id.lv_IdentityRecord);
		scroll1 = (ScrollView) findViewById(R.id.scroll1);
		
		// The record list is indexed with the tapped position as is, with no offset, and the
		// chosen record is passed as a Serializable extra.
		lv_IdentityRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				
				Intent intent = new Intent();
				intent.putExtra("data", (Serializable) AllRecordList.get(i));
				intent.setClass(IdentityActivity.this.context,
						IdentityDetailActivity.class);
				startActivity(intent);
			}
		});
		
	}

	/**
	 * Only the title's right button is acted on; other ids fall through to the default branch.
	 */
	@Override
	public void onClick(View v) {

		Context mContext = this;

		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View imgEntryView = inflater.inflate(
				R.layout.dialog_photo_entry, null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		ImageView img = (ImageView) imgEntryView
				.findViewById(R.id.large_image);

		switch (v.getId()) {
		case R.id.btn_title_right:

			// A bound value of "0" means the community has not enabled this service, so a toast is
			// shown instead of opening the application screen.
			if ("0".equals(Utils.getBound(context))) {
				Toast.makeText(context, "您所在的小区物业尚未开通该服务",
						Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = new Intent(context,
						IdentityApplyActivity.class);
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public int getContentViewId() {
		// Both lists are emptied whenever the layout id is asked for, so no rows from an earlier
		// instance are reused.
		AllDataList.clear();
		AllRecordList.clear();
		return R.layout.activity_identity;
	}

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Always shows the LOADING_DATA indicator, whatever status is passed in.
		super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// Only replies carrying the approve-info result code are handled; a code of 0 means the
		// parcelable data and the list are present.
		if (resultData.containsKey("bundle_extra_approve_info")) {
			int rCode = resultData.getInt("bundle_extra_approve_info");

			if (rCode == 0) {
				approveinfodata = (ApproveInfoData) resultData.getParcelable("response_approve_info_data");
				// Flag "1" reveals the scroll view and hides loading_layout2; any other flag
				// leaves the lists hidden behind loading_layout2.
				if("1".equals(approveinfodata.flag)){
					loading_layout2.setVisibility(View.INVISIBLE);
					scroll1.setVisibility(View.VISIBLE);
					List<ApproveInfo> retlist = (List<ApproveInfo>) resultData
							.getSerializable("response_approve_info_list");
					// The reply list is read at indexes 0 and 1, so it needs at least two entries;
					// an empty sub-list leaves the current rows and adapter untouched.
					if(retlist.get(0).subList.size()>0){
						AllDataList.clear();
						AllDataList.addAll(retlist.get(0).subList);
						
						if (adapter1 == null) {
							adapter1 = new MyAdapter1(getApplication());
							lv_house.setAdapter(adapter1);
							adapter1.notifyDataSetChanged();
						} else {
							adapter1.notifyDataSetChanged();
						}
					}
					// Records are replaced wholesale rather than appended, so each resume shows
					// only the latest reply.
					if(retlist.get(1).subList.size()>0){
						AllRecordList.clear();
						AllRecordList.addAll(retlist.get(1).subList);
						
						if (adapter2 == null) {
							adapter2 = new MyAdapter2(getApplication());
							lv_IdentityRecord.setAdapter(adapter2);
							adapter2.notifyDataSetChanged();
						} else {
							adapter2.notifyDataSetChanged();
						}
					}
				
				}else{
					loading_layout2.setVisibility(View.VISIBLE);
				}
				
			} else {
				// On a non-zero code loading_layout2 is shown and the server's error message is
				// shown as a long toast.
				loading_layout2.setVisibility(View.VISIBLE);
				String errmessage = resultData.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Adapter over AllDataList; every house row gets the same verified icon and its address, and
	 * every item id is 0.
	 */
	public class MyAdapter1 extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter1(Context context) {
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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder = null;
			if (convertView == null) {
				holder = new ViewHolder1();
				convertView = mInflater.inflate(R.layout.identityhouse, null);
				holder.appimg = (ImageView) convertView.findViewById(R.id.orderIcon);
				holder.addr = (TextView) convertView.findViewById(R.id.oriderAddress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			if (AllDataList.size() > 0) {
				holder.appimg.setBackgroundResource(R.drawable.yzrz_yrz);
				holder.addr.setText(AllDataList.get(position).addr);
			}
			return convertView;
		}
	}

	/**
	 * Adapter over AllRecordList, showing user name, address, time and status name for each
	 * record; every item id is 0.
	 */
	public class MyAdapter2 extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter2(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return AllRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			return AllRecordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.work_orders_item, null);
				holder.appimg = (ImageView) convertView.findViewById(R.id.orderIcon);
				holder.userName = (TextView) convertView.findViewById(R.id.oriderName);
				holder.addr = (TextView) convertView.findViewById(R.id.oriderAddressAndDate);
				holder.checkName = (TextView) convertView.findViewById(R.id.accpetState);
				holder.indbTime = (TextView) convertView.findViewById(R.id.oriderDate);
				
				// Each text size is 40 px converted to dip, and setTextSize reads that number as
				// scaled pixels by default.
				holder.userName.setTextSize(Utils.px2dip(context, 40));
				holder.addr.setTextSize(Utils.px2dip(context, 40));
				holder.checkName.setTextSize(Utils.px2dip(context, 40));
				holder.indbTime.setTextSize(Utils.px2dip(context, 40));
				
				// Default colours are set only when the row is first inflated, so recycled rows
				// keep whatever colour the status branch gave them last.
				holder.userName.setTextColor(Color.parseColor("#666666"));
				holder.addr.setTextColor(Color.parseColor("#666666"));
				holder.checkName.setTextColor(Color.parseColor("#666666"));
				holder.indbTime.setTextColor(Color.parseColor("#b4b4b4"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (AllRecordList.size() > 0) {
				holder.userName.setText(AllRecordList.get(position).userName);
				holder.addr.setText(AllRecordList.get(position).addr);
				holder.indbTime.setText(AllRecordList.get(position).indbTime);
				holder.checkName.setText(AllRecordList.get(position).checkName);
				// Status text picks icon and colour: the first two values share one icon and grey,
				// the third gets the second icon and #FFb428, the fourth the third icon and grey;
				// any other text changes neither, and a null checkName throws here.
				if(AllRecordList.get(position).checkName.equals("待认证")){
					holder.appimg.setBackgroundResource(R.drawable.yzzx_wzr_2);
					holder.checkName.setTextColor(Color.parseColor("#666666"));
				}else if(AllRecordList.get(position).checkName.equals("认证中")){
					holder.appimg.setBackgroundResource(R.drawable.yzzx_wzr_2);
					holder.checkName.setTextColor(Color.parseColor("#666666"));
				}else if(AllRecordList.get(position).checkName.equals("认证成功")){
					holder.appimg.setBackgroundResource(R.drawable.yzzx_wzr_1);
					holder.checkName.setTextColor(Color.parseColor("#FFb428"));
				}else if(AllRecordList.get(position).checkName.equals("认证失败")){
					
					holder.appimg.setBackgroundResource(R.drawable.yzzx_wzr_3);
					holder.checkName.setTextColor(Color.parseColor("#666666"));
					
				}
			}
			return convertView;
		}
	}

	/**
	 * Cached child views of one house row.
	 */
	public final class ViewHolder1 {
		public ImageView appimg;
		public TextView addr;
	}

	/**
	 * Cached child views of one verification record row.
	 */
	public final class ViewHolder {
		public ImageView appimg;
		public TextView userName;
		public TextView addr;
		public TextView checkName;
		public TextView indbTime;
	}
}
