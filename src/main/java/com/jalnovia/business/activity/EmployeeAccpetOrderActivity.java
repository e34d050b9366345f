/*
 * Builds a fixed order-detail screen and sends the user on to pick an employee. initAllMembers
 * binds the views, then fills the order-info table with five label/value rows, gives every image
 * in the picture strip one drawable, and adds a single feedback row. Rows are built by
 * getInflaterView and added to a UITableView, which is committed once its items are in. Analytics
 * page tracking brackets onResume and onPause under one page name.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.ui.model.ViewItem;
import com.jalnovia.business.ui.widget.UITableView;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认接单界面
 */
public class EmployeeAccpetOrderActivity extends RequestActivity {
	private UITableView mOrderInfomation;

	private UITableView mFeadbackMeg;

	private Button mAccpetOrder;

	private LinearLayout orderPicLayout;

	@Override
	public int getContentViewId() {
		return R.layout.employee_accpet_order_layout;
	}

	protected void onResume() {
		super.onResume();
		// The page name matches the one passed to onPageEnd in onPause, so the start and end calls
		// bracket the same page.
		MobclickAgent.onPageStart("接单");
		MobclickAgent.onResume(this); 
		}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接单");
		MobclickAgent.onPause(this);
	} 
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText("工单详情");
		
		 mOrderInfomation = (UITableView) findViewById(R.id.orderInfomation);
		 orderPicLayout=(LinearLayout) findViewById(R.id.orderPicLayout);
		 mAccpetOrder=(Button) findViewById(R.id.mAccpetOrder);
		 mFeadbackMeg=(UITableView) findViewById(R.id.feadbackMeg);
		 // The three fill calls run only after every findViewById above, since each one reads a
		 // field assigned there.
		 InflaterUITable();
		 InflateImg();
		 InflaterFeadback();
		 // The activity itself is the listener, so the click arrives in onClick below.
		 mAccpetOrder.setOnClickListener(this);
	}

	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		 // The clicked view is not inspected, and no extras are added, so getStringExtra("date")
		 // in EmployeeListActivity returns null.
		 Intent intent = new Intent(EmployeeAccpetOrderActivity.this,EmployeeListActivity.class);
		 startActivity(intent);
	}
	
	
	
	//信息数据
	private void InflaterUITable(){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewItem viewItem=null;
		viewItem = getInflaterView(mInflater, "联系人：", "testuser");
		mOrderInfomation.addViewItem(viewItem);
		viewItem = getInflaterView(mInflater, "发起时间：", "2014-05-30");
		mOrderInfomation.addViewItem(viewItem);
		viewItem = getInflaterView(mInflater, "类型：", "天然气管道 ");
		mOrderInfomation.addViewItem(viewItem);
		viewItem = getInflaterView(mInflater, "联系电话：", "100-0000-0000");
		mOrderInfomation.addViewItem(viewItem);
		viewItem = getInflaterView(mInflater, "详细地址：", "北京市朝阳区xxx街道xxx小区xxx号楼xxx单元 222室");
		mOrderInfomation.addViewItem(viewItem);
		// commit runs once, after all five rows have been added.
		mOrderInfomation.commit();
	}
	 
	
	/**
	 * Inflates one row, puts the label in orderInfoNickDes and the value in orderInfoNick, and
	 * wraps the row in a ViewItem. The cast needs the layout's root to be a RelativeLayout,
	 * otherwise it throws ClassCastException.
	 */
	private ViewItem getInflaterView(LayoutInflater mInflater,String nickType,String contentText){
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.accpet_order_item, null);
	    TextView mOrderInfoNickDes=(TextView) view.findViewById(R.id.orderInfoNickDes);
	    mOrderInfoNickDes.setText(nickType);
	    TextView mOrderInfoNick=(TextView) view.findViewById(R.id.orderInfoNick);
	    mOrderInfoNick.setText(contentText);
		ViewItem viewItem = new ViewItem(view);
		return viewItem;
	}
	
	private void InflaterFeadback(){
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Same RelativeLayout cast rule as getInflaterView; no text is set, so the row shows the
		// layout's own content.
		RelativeLayout view = (RelativeLayout) mInflater.inflate(
				R.layout.accpet_order_item_feadback, null);
        ViewItem item= new ViewItem(view);
        mFeadbackMeg.addViewItem(item);
        mFeadbackMeg.commit();
	}
	
	
	private void InflateImg(){
		// Every child must be an ImageView or the cast throws; an empty layout makes the loop do
		// nothing.
		for (int i=0;i<orderPicLayout.getChildCount();i++) {
			ImageView child = (ImageView)orderPicLayout.getChildAt(i);
			   child.setBackgroundResource(R.drawable.order_example_test_bg);
			}
		
	}

}
