/*
 * Shows the owner-consultation list, lets the user type and send a question, and keeps the list
 * current. Every fetch goes through launchRequest and returns in onRequestSucess, which either
 * replaces the list or puts the fetched items in front of it, depending on refreshFlag. Pull-down
 * asks for earlier pages keyed by indbTime and pageNum. A successful send, message 1 on mHandler,
 * or a flagged resume reloads page one. showSoftInput and hideSoftInputWindow switch the input bar
 * between its two layouts and keep softinputFlag and the title button in step.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ConsultingAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ConsultingInfo;
import com.jalnovia.business.pulltorefresh.widget.XConsultingListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.EditTextWithDelete;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主咨询
 *
 */
public class ConsultingActivity extends RequestActivity implements View.OnClickListener {
	private static final String TAG = "ConsultingActivity";
	
	private TextView title_text;
	private Button btn_title_right;
	private TextView header_hint_text;
	private LinearLayout consulting_edit_layout1;//正常布局
	private LinearLayout consulting_edit_layout2;//编辑状态布局
	private XConsultingListView mListView;//主界面listView
	private ConsultingAdapter mAdapter;//adapter
	private List<ConsultingInfo> consults = new ArrayList<ConsultingInfo>();//业主咨询列表
	private EditTextWithDelete mEdit;//编辑框
	private ImageView mCancle;//关闭编辑框
	private ImageView mSend;//发送咨询
	private ScrollView mScrollView;
	private TimelyUpdateReceive mReceive;
	/**
	 * Next page to ask for on pull-down. It is reset to 2 whenever page one replaces the list, and
	 * raised by one after each non-empty pull-down result.
	 */
	private int pageNum = 2;
	/**
	 * Copied from the first item of the merged list after each list result. Pull-down is skipped
	 * while it is still empty.
	 */
	private String indbTime = "";
	/**
	 * Read when a list result arrives: true makes that result replace the list, false puts it in
	 * front of the shown items.
	 */
	private boolean refreshFlag = true;//是否重新加载第一页
	private boolean softinputFlag = false;//输入框是否打开
	/**
	 * Lets onResume skip its reload on the first resume, since initAllMembers already requests
	 * page one.
	 */
	private boolean firstFlag = true;//是否是第一次加载
	InputMethodManager manager = null;
	private View transparentview;
	@Override
	public int getContentViewId() {
		return R.layout.activity_consulting;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text = (TextView) this.findViewById(R.id.title_text);
		title_text.setText("业主咨询");
		
		btn_title_right = (Button)this.findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText("常见问题");
		btn_title_right.setOnClickListener(this);
		
		//发送
		mSend = (ImageView)findViewById(R.id.consulting_send);
		mSend.setOnClickListener(this);
		//关闭输入框
		mCancle = (ImageView)findViewById(R.id.consulting_cancle);
		mCancle.setOnClickListener(this);
		//输入框正常布局
		consulting_edit_layout1 = (LinearLayout)findViewById(R.id.consulting_edit_layout1);
		consulting_edit_layout1.setOnClickListener(this);
		//输入框编辑布局
		consulting_edit_layout2 = (LinearLayout)findViewById(R.id.consulting_edit_layout2);
		consulting_edit_layout2.setOnClickListener(this);
		//输入框
		mEdit = (EditTextWithDelete)findViewById(R.id.consulting_edit);
		mEdit.setOnClickListener(this);
		mEdit.setContsSize(250);//设置最多可以输入的字数
		
		mListView=(XConsultingListView) findViewById(R.id.consulting_listview);
		mListView.setPullLoadEnable(true);
		transparentview = findViewById(R.id.consulting_transparent_view);
		mAdapter=new ConsultingAdapter(this);
		mListView.setAdapter(mAdapter);
		
		mListView.setXListViewListener(new XConsultingListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-down asks for the page before the first shown item. With no indbTime yet
				// there is nothing to page from, so only the spinner is stopped.
				if(indbTime!=null&&!"".equals(indbTime)){
					launchRequest(MyRequestFactory.getConsultingRequest(indbTime,String.valueOf(pageNum)));
					refreshFlag = false;
				}else{
					mListView.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
				// Pull-up does not append: it reloads page one and replaces the whole list.
				refreshFlag = true;
				launchRequest(MyRequestFactory.getConsultingRequest("","1"));
			}
		});
		// Initial load of page one; refreshFlag starts true, so the result replaces the empty
		// list.
		launchRequest(MyRequestFactory.getConsultingRequest("","1"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.consulting_edit_layout1:
			showSoftInput();
			break;
		case R.id.consulting_send:
			if(mEdit.getText().toString()==null||"".equals(mEdit.getText().toString())){
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
			}else{
				launchRequest(MyRequestFactory.submitConsultingRequest(mEdit.getText().toString()));
				// hideSoftInputWindow also clears the text, so it must run after the text has been
				// read for the request.
				hideSoftInputWindow();
			}
			break;
		case R.id.consulting_cancle:
			hideSoftInputWindow();
			break;
		case R.id.btn_title_right:
			Intent intent = new Intent();
			intent.setClass(this, CommonProblemsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// Activity.onTouchEvent only receives touches that no view consumed, so a tap on empty
		// space hides the keyboard without switching layouts.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			//这个作用就是点击不是输入的地方把键盘隐藏掉
			if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
				manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	manager.hideSoftInputFromWindow(getCurrentFocus()
	        			.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        	
			}
		}
		return super.onTouchEvent(event);
	}
	private void hideSoftInputWindow(){
		mEdit.clearFocus();
		if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
			if(manager == null){
				manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			}
        	manager.hideSoftInputFromWindow(getCurrentFocus()
        			.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Restores the normal bar, clears the draft and re-enables the title button, undoing every
		// change made by showSoftInput.
		mEdit.setText(null);
		consulting_edit_layout2.setVisibility(View.GONE);
		consulting_edit_layout1.setVisibility(View.VISIBLE);
		transparentview.setVisibility(View.INVISIBLE);
		softinputFlag = false;
		btn_title_right.setEnabled(true);
	}
	private void showSoftInput(){
		//弹出键盘并切换到编辑状态布局
		if(manager == null){
			manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		}
    	// toggleSoftInput flips the keyboard's current state rather than forcing it open.
    	manager.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
    	consulting_edit_layout2.setVisibility(View.VISIBLE);
    	mEdit.requestFocus();
    	consulting_edit_layout1.setVisibility(View.GONE);
    	transparentview.setVisibility(View.VISIBLE);
    	softinputFlag = true;
    	// The title button stays disabled while the edit layout is shown, until
    	// hideSoftInputWindow re-enables it.
    	btn_title_right.setEnabled(false);
	}
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		// Both indicators are stopped whichever request finished, including a submit.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if(resultData.containsKey("response_get_consulting_list")){
			Log.v(TAG,"response_get_consulting_list_data");
			// A missing list is treated as empty; position keeps the count of newly fetched items.
			List<ConsultingInfo> cons=resultData.getParcelableArrayList("response_get_consulting_list_data");
			int position = 0;
			if(cons!=null){
				position = cons.size();
			}else{
				cons = new ArrayList<ConsultingInfo>();
			}
			if(refreshFlag){
				consults.clear();
				refreshFlag = false;
				pageNum = 2;
				Utils.saveMessageFlag("", ConsultingActivity.this);
			}else{
				mListView.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
				// pageNum advances only when the page had items, so an empty page is requested
				// again on the next pull-down.
				if(position>0)pageNum++;
			}
			// Fetched items go in front of the shown ones. For example, 10 items shown and a
			// pull-down returning 10 earlier ones gives 20, with the new 10 first and pageNum
			// going from 2 to 3.
			cons.addAll(consults);
			if(cons!=null&&cons.size()>0){
				indbTime = cons.get(0).indbTime;
			}
			mAdapter.setData(cons);
			if(refreshFlag){
				mListView.setSelection(cons.size());
			}else{
				// Selecting index position, 10 in that example, keeps the first previously shown
				// item in view after the earlier items are put in front of it.
				mListView.setSelection(position);
			}
			consults=cons;
			
		}else if(resultData.containsKey("response_submit_consulting")){
			Log.v(TAG,"submit consulting success--------------->response_submit_consulting_data");
			// After a successful submit, page one is reloaded so the new question appears in the
			// list.
			refreshFlag = true;
			launchRequest(MyRequestFactory.getConsultingRequest("","1"));
		}
	}
	private void registerReceiver(){
		if(mReceive==null){
			mReceive = new TimelyUpdateReceive(mHandler);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConsultingReceive.RECEIVE_NEW_CONSULTING_MESSAGE);
		// Listens for the new-consulting action from onResume until onStop unregisters it.
		registerReceiver(mReceive, filter);
	}
	private void unRegisterReceiver(){
		if(mReceive!=null){
			unregisterReceiver(mReceive);
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				// what 1 matches the empty message that ConsultingReceive sends for the
				// new-consulting action; it reloads page one.
				case 1:
					Toast.makeText(ConsultingActivity.this, "收到新回复", Toast.LENGTH_LONG).show();
					Log.v(TAG,"是否--------------》"+Utils.getNewMessageFlag(ConsultingActivity.this));
					launchRequest(MyRequestFactory.getConsultingRequest("","1"));
					refreshFlag = true;
					break;
				}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		if(!firstFlag){
			// A resume after the first reloads page one only when the stored new-message flag is
			// set.
			if(Utils.getNewMessageFlag(this)){
				launchRequest(MyRequestFactory.getConsultingRequest("","1"));
				refreshFlag = true;
			}
		}
		
		firstFlag = false;
		registerReceiver();
	}
	@Override
	protected void onStop() {
		super.onStop();
		unRegisterReceiver();
	}
	@Override
	public void onBackPressed() {
		// Back first closes the input bar if it is open, and only otherwise leaves the activity.
		if(softinputFlag){
			hideSoftInputWindow();
		}else{
			super.onBackPressed();
		}
	}
}
