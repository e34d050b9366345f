/*
 * Lists the current community's notices in a pull-to-refresh XListView and marks which ones the
 * user has opened. Pages are fetched through MyRequestFactory.getMessageList: onRefresh clears the
 * list and restarts at page 1, onLoadMore asks for the next page after the last shown id, and
 * onRequestSucess appends each returned batch to mMessages and advances mCurrentPageNum. A local
 * SQLite table, noticeitem, holds a read flag per notice and community. getView creates a row with
 * 0 the first time a notice is drawn and shows its title bold, and tapping the item sets the flag
 * to 1 before opening MessageHtmlDetail.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.db.DBHelper;
import com.jalnovia.business.data.model.Messages;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageListActivity extends RequestActivity implements XListView.IXListViewListener{
	
	private Context context = this;
	private MessagesAdapter mAdapter;
	/**
	 * Shared by the activity and the adapter, which reads this list directly, so adding to or
	 * clearing it must be followed by notifyDataSetChanged.
	 */
	List<Messages> mMessages = new ArrayList<Messages>();
	private XListView mMessagesList;
	private Boolean FirstLoding = true;
	/**
	 * Set once the user pulls to refresh or load more; it hides the shared loading indicator and
	 * makes onRequestSucess reuse the existing adapter instead of building a new one.
	 */
	boolean isRefresh = false;
	/**
	 * Sent with the next request; reset to 1 by onRefresh and increased after every non-empty
	 * batch.
	 */
	private int mCurrentPageNum = 1;//当前page
	
	String villageid;
	
	SQLiteDatabase db;
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
			mMessagesList.stopRefresh();
			mMessagesList.stopLoadMore();
			mMessagesList.setRefreshTime(getTime());
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("公告列表"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公告列表"); 
        MobclickAgent.onPause(this);
	}
	@Override
	public int getContentViewId() {
		return R.layout.message_list_layout;
	}

	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		villageid = Utils.getCurrentCommunityID(context);
		((TextView) findViewById(R.id.title_text)).setText("公告");
		DBHelper dbHelper = new DBHelper(context);
		try {
			// An IOException from createDataBase is only printed, and the writable database is
			// opened afterwards regardless.
			dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db=dbHelper.getWritableDatabase();

		mMessagesList = (XListView) findViewById(R.id.inspectionList);
		mMessagesList.setPullRefreshEnable(true);
		mMessagesList.setPullLoadEnable(true);
		mMessagesList.setXListViewListener(this);
		mMessagesList.setRefreshTime(getTime());
		
		
		mMessagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            	
            	Messages messages = (Messages) mMessagesList.getItemAtPosition(position);
            	if(messages != null){
            		// Sets the read flag to 1 for this notice and community. The row already
            		// exists because getView inserted it when the item was drawn, and
            		// notifyDataSetChanged redraws the title without bold.
            		updateNotice(db,villageid,messages.id);
            		mAdapter.notifyDataSetChanged();
            		

            		
            		Intent intent = new Intent(context,MessageHtmlDetail.class);
            		intent.putExtra("id", messages.id);
					intent.putExtra("noticename", messages.noticename);
					intent.putExtra("content", messages.content);
					// The add time travels under the key endtime, the name MessagesDetailActivity
					// reads.
					intent.putExtra("endtime", messages.addtime);
					
					intent.putExtra("sign", messages.sign);
            		startActivity(intent);
            	}
            	
            } 
        });
	}
	
	@Override
	public Request getInitialRequest() {
		String villageid = Utils.getCurrentCommunityID(this);
		// The first load asks for page 1 with an empty anchor id; the last argument is 1 in every
		// call in this class.
		return  MyRequestFactory.getMessageList(villageid, "","1","1");
	}
	@Override
	public void onRefresh() { //下拉刷新
		isRefresh =true;
		// Clearing before the request leaves the list empty while it loads; the fresh page 1 is
		// then appended by onRequestSucess.
		mCurrentPageNum = 1;
		mMessages.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		launchRequest(MyRequestFactory.getMessageList(Utils.getCurrentCommunityID(context),"",mCurrentPageNum+"","1"));	
	}

	@Override
	public void onLoadMore() {
		isRefresh =true;
		// The id of the last shown notice is sent with the current page number; for example, after
		// two non-empty batches mCurrentPageNum is 3.
		if(mMessages != null && mMessages.size() > 0){
			String remainderNoticeID = mMessages.get(mMessages.size() - 1).id;
			launchRequest(MyRequestFactory.getMessageList(Utils.getCurrentCommunityID(context),remainderNoticeID, mCurrentPageNum+"","1"));	
		}
	}
	private String getTime() {
		// Zero-padded month-day and 24-hour hour:minute, shown as the list's last refresh time.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new Date());
	}
	
	@Override
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		// Refresh and load-more have their own header and footer indicators, so the shared
		// indicator is shown only for the first load, always with UPDATE_NOTICE whatever status
		// was passed in.
		if(!isRefresh){
			super.onLoadingIndicatorShow(StatusEnum.UPDATE_NOTICE);
		}
		
	}	
	@Override
	public void onRequestSucess(Request request, final Bundle bundle) {
		super.onRequestSucess(request, bundle);
		// The presence of this key marks a list response; a bundle without it is treated as an
		// error, and its message is toasted.
		if (bundle.containsKey("bundle_extra_order_list")) {
			// Any list response clears the saved notice flag through Utils.
			Utils.saveNoticeFlag(MessageListActivity.this,false);
			int rCode = bundle.getInt("bundle_extra_order_list");
			ArrayList<Messages> retList = new ArrayList<Messages>();
			retList = bundle.getParcelableArrayList("response_patro_list");
			if (retList != null && retList.size()>0) { // 加载数据成功
					Messages messages = retList.get(0);
					System.out.println(messages.sign);
				}
			
			// A null list is read as being past the last page; the toast appears only for loads
			// the user started.
			if (retList == null) {
				if(isRefresh){
					mMessagesList.stopRefresh();
					mMessagesList.stopLoadMore();
					mMessagesList.setRefreshTime(getTime());
					Toast.makeText(context, "当前是最后一页！", Toast.LENGTH_LONG).show();
				}
			} else {
				if (retList.size() > 0) {
					if(isRefresh){
						mMessagesList.stopRefresh();
						mMessagesList.stopLoadMore();
						mMessagesList.setRefreshTime(getTime());
					}
					mMessages.addAll(retList);
					// A new adapter is created on the first load, when mAdapter is null or
					// isRefresh is still false; later refresh and load-more batches only notify
					// the existing one.
					if (mAdapter != null && isRefresh) {
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter = new MessagesAdapter(this,mMessages);
						
						mMessagesList.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
					// Incremented only when notices arrived, so after an empty batch the next
					// load-more asks for the same page again.
					mCurrentPageNum++;
				} 
		
			
				// When no notice has been loaded at all, the empty-state layout replaces the list.
				if(mMessages.size() <= 0){
					RelativeLayout rlnone = (RelativeLayout) findViewById(R.id.rlnone);
					rlnone.setVisibility(View.VISIBLE);
					mMessagesList.setVisibility(View.GONE);
				}
			}
		}else {
			String errmessage = bundle.getString("response_error_message");
				Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
		}
	}
	 /**
	  * Returns true only when the stored flag is 1, meaning opened. Any other stored value returns
	  * false, and a missing row is inserted with 0 and also returns false. The cursor is closed on
	  * each branch.
	  */
	 private boolean getNoticeCache(SQLiteDatabase db,String VillageID,String id){
	    	boolean flag=true;
	        // The id column holds the notice id and noticeid holds the community id, so the same
	        // notice is tracked separately per community.
	        Cursor c =db.rawQuery("SELECT noticevalue from noticeitem where id=? and noticeid=?", new String[]{ id,VillageID});
	        if (c.moveToFirst()){
	        	if(c.getString(c.getColumnIndex("noticevalue")).equals("1")){
		        	flag=true;
		        	if (c != null) {
						c.close();
					}
		        }else{
		        	if (c != null) {
						c.close();
					}
		        	flag=false;
		        }
	        }else{
	        	insertNotice(db,VillageID,id);
	        	flag=false;
	        	if (c != null) {
					c.close();
				}
	        }	    
	        return flag;
	    }
	    private void  insertNotice(SQLiteDatabase db,String VillageID,String id){
	    	db.execSQL("INSERT INTO noticeitem(id,noticeid,noticevalue) values(?,?,?)",new Object[]{id,VillageID,"0"});
	    	
	    }
	    private void  updateNotice(SQLiteDatabase db,String VillageID,String id){
	    	db.execSQL("update noticeitem set noticevalue=? where id=? and noticeid=?",new Object[]{"1",id,VillageID});
	    }
	
	/**
	 * Renders each notice as a row; count, items and rows all come from the activity's mMessages,
	 * not from the list handed to the constructor.
	 */
	class MessagesAdapter extends BaseAdapter {
		private List<Messages> mMessage;
		private Context mContext;
		private LayoutInflater mInflater;

		public MessagesAdapter(Context pContext,List<Messages> inspection) {
			this.mContext = pContext;
			this.mMessage = inspection;
			mInflater = LayoutInflater.from(pContext);
		}
		
		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.site_inspection_list_item, null);
			}
			TextView address = (TextView) convertView.findViewById(R.id.site_inspection_address);
			address.setTag(Integer.valueOf(100));
			TextView date = (TextView) convertView.findViewById(R.id.tv_date_time);
			TextView site_inspection_textview = (TextView) convertView.findViewById(R.id.site_inspection_textview);
			RelativeLayout rl_inspection = (RelativeLayout) convertView.findViewById(R.id.rl_inspection);
			Messages messages = mMessages.get(position);
			String id=messages.id;
			address.setText(messages.noticename);
			date.setText(messages.addtime);
			
			// Type 0 hides the category badge; any other type shows detailtypename in it.
			if(messages.type.equals("0")){
				rl_inspection.setVisibility(View.GONE);
			}else{
				rl_inspection.setVisibility(View.VISIBLE);
				site_inspection_textview.setText(messages.detailtypename);
			}
			// Runs for every row drawn, so each bind does a database query, and an insert for a
			// notice not seen before, on the UI thread; unread notices get a bold title.
			boolean isexist=getNoticeCache(db,villageid,id);		
			if(!isexist){
				address.getPaint().setFakeBoldText(true);
			}else{
				address.getPaint().setFakeBoldText(false);
			}
			return convertView;
		}
	}
}
