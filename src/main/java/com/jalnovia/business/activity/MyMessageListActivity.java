/*
 * Shows a pull-to-refresh message list filled with twenty placeholder Messages objects, with
 * load-more turned off. A pull calls onRefresh, which rebuilds the same twenty items at once; five
 * seconds later mHandler ends the pull state on the main thread. Tapping a row opens
 * MessagesDetailActivity.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.Messages;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的消息列表
 * 
 */
public class MyMessageListActivity extends RequestActivity implements
		XListView.IXListViewListener {

	private MessagesAdapter mAdapter;

	private XListView mMessagesList;

	List<Messages> mMessages = new ArrayList<Messages>();

	/**
	 * Runs on the main thread, since the handler is created with the activity. It ends both pull
	 * states and stamps the current time; returning false lets Handler's own handleMessage run as
	 * well, which does nothing here.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
			mMessagesList.stopRefresh();
			mMessagesList.stopLoadMore();
			mMessagesList.setRefreshTime(getTime());
			return false;
		}
	});

	@Override
	public int getContentViewId() {
		return R.layout.message_list_layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的消息列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的消息列表");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		TextView title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我的消息");
		mMessagesList = (XListView) findViewById(R.id.inspectionList);
		mMessagesList.setPullRefreshEnable(true);
		// Only pull-down refresh is enabled, so onLoadMore is not triggered.
		mMessagesList.setPullLoadEnable(false);
		mMessagesList.setXListViewListener(this);
		mMessagesList.setRefreshTime(getTime());
		// The list is filled before the adapter is built, so the first layout already shows 20
		// rows.
		generatorData();
		mAdapter = new MessagesAdapter(this, mMessages);
		mMessagesList.setAdapter(mAdapter);
		mMessagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Messages messges = (Messages) mMessagesList
						.getItemAtPosition(position);
				// Only a non-null item opens the detail screen, and the Intent carries no extras.
				if (null != messges) {
					startActivity(new Intent(MyMessageListActivity.this,
							MessagesDetailActivity.class));
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Clearing before generatorData keeps the count at 20 instead of adding 20 on each pull.
		mMessages.clear();
		generatorData();
		mAdapter.notifyDataSetChanged();
		new Thread() {
			@Override
			public void run() {
				// The list the adapter reads is changed on the UI thread above. The pull state
				// ends only after the 5-second sleep, through mHandler.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
	}

	private void generatorData() {
		// Each Messages object is created with its no-arg constructor and nothing is set on it.
		for (int i = 0; i < 20; i++) {
			Messages messages = new Messages();
			mMessages.add(messages);
		}
	}

	class MessagesAdapter extends BaseAdapter {

		private Context mContext;

		private List<Messages> mMessage;

		private LayoutInflater mInflater;

		public MessagesAdapter(Context context, List<Messages> message) {
			this.mContext = context;
			this.mMessage = message;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's mMessages field, the same list passed in as message, so changes
			// made in onRefresh show after notifyDataSetChanged.
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates with a null parent, and only when no recycled view is given.
				convertView = mInflater.inflate(
						R.layout.site_inspection_list_item, null);
			}
			TextView siteInspectionAddress = (TextView) convertView
					.findViewById(R.id.site_inspection_address);
			TextView siteInspectionDate = (TextView) convertView
					.findViewById(R.id.site_inspection_date);
			Messages messges = mMessages.get(position);
			return convertView;
		}
	}

	private String getTime() {
		// Formats the current time as zero-padded month-day and 24-hour hour:minute, used as the
		// list's last-refresh label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
}
