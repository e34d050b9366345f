/*
 * Loads the current community's security staff, lets the user tick exactly one, and passes that
 * employee on to PatrolInfoListActivity. getInitialRequest asks for the list; onRequestSucess
 * appends the results to AllDataList and binds a new EmployeeAdapter over that same list.
 * Selection lives in each item's e_State flag: a row tap runs changeState, and the confirm button
 * reads the choice back through getSelectedItem. Confirming forwards the chosen userid and the
 * "date" extra this screen was started with, then finishes.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.SecurityResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认接单界面
 */
public class EmployeeListActivity extends RequestActivity {
	/**
	 * Holds this activity for the toasts in onRequestSucess.
	 */
	private Context context = this;
	private ListView mEmployeeList;

	private EmployeeAdapter adapter;

	/**
	 * Shared by reference with the adapter, so the e_State changes made by changeState land in
	 * these same objects; each successful response appends to it.
	 */
	private List<SecurityResultData> AllDataList = new ArrayList<SecurityResultData>();

	private Button mConfirmAccpetOrder;
	private String date;

	@Override
	public int getContentViewId() {
		return R.layout.employee_order_delegate_layout;
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("保安列表");
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("保安列表");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText(getString(R.string.order_delegate_txt));
		mEmployeeList = (ListView) findViewById(R.id.employeeList);
		// A blank footer view of height Utils.dip2px(this, 70) is added below the last row.
		View v= new View(this);
		v.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 70)));
		mEmployeeList.addFooterView(v);
		mConfirmAccpetOrder = (Button) findViewById(R.id.mConfirmAccpetOrder);
		date = getIntent().getStringExtra("date");
		// AllDataList starts empty, so an adapter is bound here only if items are already present;
		// otherwise onRequestSucess creates it, and until then employeeAdapter stays null.
		if (AllDataList.size() > 0) {
			employeeAdapter = new EmployeeAdapter(this, AllDataList);
			mEmployeeList.setAdapter(employeeAdapter);
		}
		mConfirmAccpetOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null adapter means nothing has loaded yet, and it is handled the same as
				// having no selection.
				SecurityResultData employee = employeeAdapter == null ? null : employeeAdapter.getSelectedItem();
				if (employee == null) {
					Toast.makeText(EmployeeListActivity.this, "请选择员工在进行操作", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(EmployeeListActivity.this,
							PatrolInfoListActivity.class);
					intent.putExtra("userid", employee.userid);
					intent.putExtra("date", date);
					startActivity(intent);
					// finish removes this screen from the back stack once the choice has been
					// handed on.
					finish();
				}
			}
		});
		mEmployeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SecurityResultData employee = (SecurityResultData) mEmployeeList
						.getItemAtPosition(position);
				// the footer spacer has no data item
				if (employee != null) {
					employeeAdapter.changeState(employee);
				}
			}
		});

	}
	/**
	 * Assigned both in initAllMembers and on each successful response; the click handlers read
	 * this field.
	 */
	private EmployeeAdapter employeeAdapter;

	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// The argument is ignored and LOADING_DATA is always shown.
		super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
	}

	@Override
	public Request getInitialRequest() {
		String communityId = Utils.getCurrentCommunityID(this);
		return MyRequestFactory.getSecurityListRequest(communityId);
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// A code of 0 means success and a non-zero code shows the server's message. For example,
		// code 0 with 3 items grows the list by 3 and rebinds it, while code 0 with 0 items leaves
		// the list and adapter unchanged.
		if (resultData.containsKey("bundle_extra_security_list")) {
			int code = resultData.getInt("bundle_extra_security_list");
			if (code == 0) {
				List<SecurityResultData> Data = new ArrayList<SecurityResultData>();
				Data = resultData.getParcelableArrayList("response_security_list");
				if (Data.size() > 0) {
					AllDataList.addAll(Data);
					// A new adapter replaces the old one on each success, but it wraps the same
					// list, so flags that were already set carry over.
					employeeAdapter = new EmployeeAdapter(this, AllDataList);
					mEmployeeList.setAdapter(employeeAdapter);
				}
			} else {
				String errmessage = resultData.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	class EmployeeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		private List<SecurityResultData> employees;
		private Context context;

		public EmployeeAdapter(Context context, List<SecurityResultData> allDataList) {
			this.context = context;
			this.employees = allDataList;
			this.inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return employees.size();
		}

		@Override
		public Object getItem(int position) {
			return employees.get(position);
		}
		/**
		 * Returns the first item whose e_State is true, or null when none is set; if userids
		 * repeat, several items can be flagged and the earliest one wins.
		 */
		public SecurityResultData getSelectedItem(){
			SecurityResultData data = null;
			for (int i = 0; i < employees.size(); i++) {
				if(employees.get(i).e_State){
					return employees.get(i);
				}
			}
			return data;
		}
		/**
		 * Sets e_State to true on each item whose userid matches the tapped one's and false on the
		 * rest, then redraws the rows. For example, tapping B in A, B, C gives false, true, false.
		 */
		public void changeState(SecurityResultData employee) {
			for (int i = 0; i < employees.size(); i++) {
				if (employees.get(i).userid != employee.userid) {
					employees.get(i).e_State = false;
				} else {
					employees.get(i).e_State = true;
				}
			}
			notifityDateSetChange();
		}

		private void notifityDateSetChange() {
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			// The list position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and because the checkbox is set from e_State on every
			// call, a reused row never keeps a stale tick.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.employee_delegate_item, null);
			}

			SecurityResultData employee = (SecurityResultData) employees.get(position);
			TextView employeeName = (TextView) convertView.findViewById(R.id.employeeName);
			CheckBox checkState = (CheckBox) convertView.findViewById(R.id.checkState);
			employeeName.setText(employee.username);
			checkState.setChecked(employee.e_State);
			return convertView;
		}
	}

}
