/*
 * Shows the user's delivery addresses in a pull-to-refresh list and hands the tapped one back to
 * the caller. Each onResume and each pull gesture launches an address-list request keyed by the
 * device's unique ID. onRequestSucess replaces AllDataList with the response and notifies
 * MyAdapter, which reads its rows straight from that list. Tapping a row returns its AddressData
 * as the result and finishes. A row's edit icon posts the row position to the handler field, which
 * opens NewOrderAddressActivity with that address and type 2. The title-bar button opens the same
 * screen empty unless five addresses are already listed.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalnovia.business.data.model.AddressData;
import com.jalnovia.business.data.model.AddressListResult;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderAddressSelectActivity extends RequestActivity implements
		XListView.IXListViewListener {
	private Handler mHandler;

	private XListView mListView;
	private MyAdapter adapter;
	private List<Map<String, Object>> mData;
	private int mIndex = 1;
	/**
	 * MyAdapter's only data source. Every response that carries the address-list key clears it,
	 * and only a zero result code refills it.
	 */
	private List<AddressListResult> AllDataList = new ArrayList<AddressListResult>();
	private int selpositon;
	private String type, userid;
	private Context context = this;
	private TextView title_text;
	/**
	 * Set by both pull callbacks so the response handler stops the header and footer animations.
	 * Nothing here sets it back to false, so after the first pull, later responses (onResume's
	 * included) also stop them.
	 */
	boolean isRefresh = false;

	@Override
	protected void onResume() {
		// Reloading on every resume means that returning from NewOrderAddressActivity after an add
		// or an edit shows the changed list.
		this.launchRequest(MyRequestFactory.getAddressListRequest(Utils.getUniqueID(this)));
		super.onResume();
		// The page names must match the ones in onPause so each analytics page start has its
		// matching end.
		MobclickAgent.onPageStart("新增和编辑收货地址");
		MobclickAgent.onResume(this);
		AIClickAgent.onPageStart("O2O-收货地址列表页");
		AIClickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新增和编辑收货地址");
		MobclickAgent.onPause(this);
		AIClickAgent.onPageEnd("O2O-收货地址列表页");
		AIClickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		// 将此activity添加到统一管理列表
		ActivityStackControlUtil.add(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("收货地址选择");
		Button title_right_text = (Button) findViewById(R.id.btn_title_right);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setBackgroundResource(R.drawable.select_add_addr);
		// The activity itself is the listener, and its onClick acts only on btn_title_right.
		title_right_text.setOnClickListener(this);
		type = getIntent().getStringExtra("type");
		initView();
		userid = Utils.getUniqueID(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getContentViewId() {
		return R.layout.order_address_select;
	}

	/**
	 * Back finishes without setting a result, so the caller receives RESULT_CANCELED and no "Data"
	 * extra.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off because one request returns the whole list.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(getTime());
		// handler is a field initialised at construction, so it is already non-null here even
		// though it is declared further down.
		adapter = new MyAdapter(this, handler);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selpositon = position;
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putParcelable("AddressData",
						((AddressData) parent.getItemAtPosition(position)));
				intent.putExtra("Data", bundle);
				// The caller reads the address from the "Data" bundle under the key "AddressData".
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			// Five addresses is the cap. At that count a toast replaces the add screen.
			if (AllDataList.size() == 5) {
				Toast.makeText(this, "最多只能添加5条收货地址", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, NewOrderAddressActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

      @Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// The argument is ignored and the GET_FORM_DATA indicator is shown for every request.
		super.onLoadingIndicatorShow(StatusEnum.GET_FORM_DATA);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		this.launchRequest(MyRequestFactory.getAddressListRequest(
				Utils.getUniqueID(this)));
	}

	@Override
	public void onLoadMore() {
		// Reloads the whole list like onRefresh. With load-more disabled in initView, this exists
		// only to satisfy the listener interface.
		isRefresh = true;
		this.launchRequest(MyRequestFactory.getAddressListRequest(
				Utils.getUniqueID(this)));
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getTime());
	}

	private String getTime() {
		// Month-day and hour:minute, shown as the list's last-refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// Responses without this key leave the list and the adapter untouched.
		if (bundle.containsKey("bundle_extra_address_list")) {
			int rCode = bundle.getInt("bundle_extra_address_list");
			// Clearing before the code check means a failed response also empties the list.
			AllDataList.clear();
			if (rCode == 0) {
				List<AddressListResult> retList = new ArrayList<AddressListResult>();
				retList = bundle
						.getParcelableArrayList("response_address_list");
				if (isRefresh) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime(getTime());
				}
				// An empty result adds nothing; the adapter is told either way, so the cleared
				// rows go.
				if (retList.size() > 0) {
					AllDataList.addAll(retList);
				}
				adapter.notifyDataSetChanged();
			} else {
				if (isRefresh) {
					mListView.stopRefresh();
					mListView.stopLoadMore();
					mListView.setRefreshTime(getTime());
				}
				// The list was cleared above, so this notify removes the old rows before the
				// server's error message is toasted.
				adapter.notifyDataSetChanged();
				String errmessage = bundle.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView name;
		public TextView city;
		public TextView street;
		public TextView phone;
		public ImageView img_edit;
		public TextView textView_isUsed;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Handler mHandler;

		public MyAdapter(Context context, Handler handler) {
			this.mHandler = handler;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return AllDataList.size();
		}

		@Override
		public AddressData getItem(int position) {
			return AllDataList.get(position).subData;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, and no code shown here reads item ids.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the row's root layout params come from the
				// list, not from the layout file.
				convertView = mInflater.inflate(
						R.layout.my_center_address, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.textView_name);
				holder.city = (TextView) convertView
						.findViewById(R.id.textView_city);
				holder.street = (TextView) convertView
						.findViewById(R.id.textView_street);
				holder.phone = (TextView) convertView
						.findViewById(R.id.textView_phone);
				holder.img_edit = (ImageView) convertView
						.findViewById(R.id.img_edit);
				holder.textView_isUsed = (TextView)convertView
                                  .findViewById(R.id.textView_isUsed);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (AllDataList.size() > 0) {
				holder.name
						.setText(AllDataList.get(position).subData.receiverName);
				// Joins province, city and region with two spaces, e.g. "Guangdong", "Shenzhen",
				// "Nanshan" gives "Guangdong  Shenzhen  Nanshan". String.valueOf turns a null
				// province into "null".
				holder.city.setText(new StringBuilder(String.valueOf(
						AllDataList.get(position).subData.provinceName))
						.append("  ")
						.append(AllDataList.get(position).subData.cityName)
						.append("  ")
						.append(AllDataList.get(position).subData.regionName)
						.toString());
				holder.street
						.setText(AllDataList.get(position).subData.receiverStreet);
				holder.phone
						.setText(AllDataList.get(position).subData.receiverPhone);
				// Only the string "1" shows the badge. INVISIBLE keeps its space, so rows with and
				// without the badge line up.
				if("1".equals(AllDataList.get(position).subData.isUsed)){
					holder.textView_isUsed.setVisibility(View.VISIBLE);
				}else{
					holder.textView_isUsed.setVisibility(View.INVISIBLE);
				}
				
			}
			// The listener is replaced on every bind because a recycled view would otherwise keep
			// the position of the row it last showed.
			holder.img_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message m = mHandler.obtainMessage();
					// The row index travels in what, and the handler uses it directly as an index
					// into AllDataList.
					m.what = position;
					mHandler.sendMessage(m);
				}
			});
			return convertView;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			int what = msg.what;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("AddressData",
					AllDataList.get(msg.what).subData);
			intent.putExtra("Data", bundle);
			// The add button sends no "type" extra, so NewOrderAddressActivity can use this int 2
			// to tell an edit from an add.
			intent.putExtra("type", 2);
			intent.setClass(OrderAddressSelectActivity.this,
					NewOrderAddressActivity.class);
			startActivity(intent);

		}
	};
}
