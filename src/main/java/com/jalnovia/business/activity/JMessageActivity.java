/*
 * Shows the current user's stored push messages for the current community in a pull-to-refresh
 * list, read a page at a time from the "oarecord" table that JPushReceiver fills when a
 * notification arrives. initView wires up the list, the adapter and the empty view, then calls
 * initData. initData reads the next slice using the firstId/lastId cursor, appends it to
 * readIfMessage and signals the handler. The handler ends the refresh or load state and switches
 * between the list and the empty view. onRefresh resets the cursor and clears the list before
 * reading, while onLoadMore reads onward from the current cursor.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.data.db.operate.DBOperateForT_Message_record;
import com.jalnovia.business.data.model.Group;
import com.jalnovia.business.data.model.MessageData;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JMessageActivity extends Activity implements XListView.IXListViewListener{
	private MessageAdapter list_adapter;
	/**
	 * Single backing list shared by initData (appends), onRefresh (clears) and the adapter
	 * (reads); its size also drives the paging cursor and the choice of the empty view.
	 */
	private Group<MessageData> readIfMessage = new Group<MessageData>();

	private DBOperateForT_Message_record dbOperateForT_Message_record;
	private XListView list_message;
	private Button btn_cartempty;
	private ImageView iv_cartempty;
	private TextView tv_textcontent;
	private FrameLayout fl_emptylayout;
	/**
	 * Page size; it seeds lastId and equals the 20-message threshold the handler uses before
	 * allowing load-more.
	 */
	private static final int PAGENUM = 20;
	/**
	 * Paging cursor passed as strings to readAllIfMessage. After a non-empty read, firstId becomes
	 * the number of messages held and lastId grows by that same number: 0/20 at start, 20/40 after
	 * a 20-row read, then 25/65 after 5 more rows.
	 */
	private int firstId = 0;
	private int lastId = PAGENUM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmessage);
		
		initView();
	}
	@Override
	protected void onResume() {
		// Uses the same page name as the page-end call in onStop, so start and end are paired
		// under one name.
		AIClickAgent.onPageStart("我的-我的消息");
		AIClickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		AIClickAgent.onPageEnd("我的-我的消息");
		AIClickAgent.onPause(this);
		super.onStop();
	}
	
	private void initView() {
		list_message = (XListView) findViewById(R.id.list_message);
		// Pull-to-load starts disabled; the handler enables it once at least 20 messages are held,
		// and nothing here disables it again.
		list_message.setPullRefreshEnable(true);
		list_message.setPullLoadEnable(false);
		list_message.setXListViewListener(this);
		list_message.setRefreshTime(getTime());
		list_adapter = new MessageAdapter(JMessageActivity.this);
		list_message.setAdapter(list_adapter);
		list_message.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position,
					long id) {
				// A null item is ignored; otherwise the message type goes to the same jump helper
				// the receiver uses for opened notifications, with false where the receiver passes
				// true.
				MessageData md = (MessageData) parent.getItemAtPosition(position);
				if (null == md) {
					return;
				}
				Utils.JumpJPushMessageActivity(JMessageActivity.this,md.getMessageType(),false);
			}
		});
		((TextView) findViewById(R.id.title_text)).setText("我的消息");
		fl_emptylayout = (FrameLayout) findViewById(R.id.fl_emptylayout);
		
		// The empty layout is built before initData because the handler toggles fl_emptylayout's
		// visibility.
		initEmptyLayout();
		
		initData();
	}
	
	/** 刷新时间 **/
	
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}
	
	private void initEmptyLayout() {
		// Reuses a generic empty layout: its button is disabled and hidden, and its image and text
		// are replaced with message-specific ones. It is shown at once and stays until the handler
		// finds at least one message.
		View cart_emptylayout = View.inflate(this, R.layout.cart_emptylayout, null);
		btn_cartempty = (Button) cart_emptylayout.findViewById(R.id.btn_cartempty);
		btn_cartempty.setEnabled(false);
		btn_cartempty.setVisibility(View.GONE);
		iv_cartempty = (ImageView) cart_emptylayout.findViewById(R.id.iv_cartempty);
		iv_cartempty.setImageDrawable(getResources().getDrawable(R.drawable.message_empty));
		tv_textcontent = (TextView)cart_emptylayout.findViewById(R.id.tv_textcontent);
		tv_textcontent.setText("您还没有消息哦!");
		fl_emptylayout.addView(cart_emptylayout);
		fl_emptylayout.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// A new operator is created on every call because the runnable clears the field after each
		// read.
		dbOperateForT_Message_record = new DBOperateForT_Message_record(
				this, "oarecord");
		// When initData is called on the UI thread, as from onCreate, runOnUiThread runs the
		// runnable at once, so the query runs on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Refresh",firstId+"and"+lastId);
				Group<MessageData> readIfMessage2 = dbOperateForT_Message_record.readAllIfMessage(Utils.getCurrentCommunityID(JMessageActivity.this),Utils.getUserId(JMessageActivity.this),String.valueOf(firstId),String.valueOf(lastId));
				readIfMessage.addAll(readIfMessage2);

				// Only a non-empty read moves the cursor, so repeating load-more after the last
				// page asks for the same slice again and shows the toast again.
				if (readIfMessage2.size() != 0) {
					firstId = readIfMessage.size();
					lastId = lastId - 20 + readIfMessage.size() + 20;
					Log.d("readIfMessage size", String.valueOf(readIfMessage.size()));
					Log.d("firstId and lastId", String.valueOf(firstId) + "and"
							+ String.valueOf(lastId));

				} else {
					Toast.makeText(JMessageActivity.this, "没有更多的消息哦！", 500).show();
				}
				dbOperateForT_Message_record = null;
				// The handler still runs after an empty read; with no rows it shows the empty view
				// and ends the list's refresh state.
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Every message, whatever its what value, ends both the refresh and load-more states and
	 * redraws the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			list_message.stopLoadMore();
			list_message.stopRefresh();
			list_adapter.notifyDataSetChanged();
			// Shows the list whenever any message is held and the empty view otherwise; the list
			// itself is never hidden here.
			if (readIfMessage.size() >= 1) {
				fl_emptylayout.setVisibility(View.GONE);
				list_message.setVisibility(View.VISIBLE);
				list_message.setRefreshTime(getTime());
				if (readIfMessage.size() >= 20) {
					list_message.setPullLoadEnable(true);
				}
			} else {
				fl_emptylayout.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class MessageAdapter extends BaseAdapter {
		private LayoutInflater mInflater ;
		
        /**
         * Takes the inflater from the given context; the activity passes itself.
         */
        public MessageAdapter(Context context) {
        	this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
        public int getCount() {
			return readIfMessage.size();
		}
        @Override
        public MessageData getItem(int position) {
            return readIfMessage.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Row ids are positions, not message keys.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	
			MessageData messageData = readIfMessage.get(position);
			ViewHolder holder = null;
			// Inflates a row and caches its three TextViews in a ViewHolder tag only when no
			// recycled view is supplied; recycled rows reuse the cached views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.jmessage_listview_item, null);
				holder.tv_listview_item_date = (TextView) convertView.findViewById(R.id.tv_listview_item_date);
				holder.tv_listview_item_time = (TextView) convertView.findViewById(R.id.tv_listview_item_time);
				holder.tv_listview_item_content=(TextView) convertView.findViewById(R.id.tv_listview_item_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// One timestamp feeds both the date label and the time label, through two different
			// TimeUtil formatters.
			Long date = messageData.getDate();
			String dateTime = TimeUtil.long2String(date);
			String time = TimeUtil.long2StringTime(date);
			

			holder.tv_listview_item_date.setText(dateTime);
			holder.tv_listview_item_time.setText(time);
			holder.tv_listview_item_content.setText(messageData.getContent());

            return  convertView;
        }
    }
	public static class ViewHolder {
		private TextView tv_listview_item_date = null;
		private TextView tv_listview_item_time = null;
		private TextView tv_listview_item_content=null;
	}
	@Override
	public void onRefresh() {
		// Resets the cursor to 0/20 and empties the list before reading, so a refresh rebuilds the
		// list instead of appending to it.
		lastId = PAGENUM;
        firstId = 0;
        readIfMessage.clear();
        initData();
	}
	@Override
	public void onLoadMore() {
        // Reads onward from the current cursor without clearing, so new rows are appended below
        // the ones already shown.
        initData();
        
	}
	
}
