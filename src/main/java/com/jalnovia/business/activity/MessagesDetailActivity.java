/*
 * Shows a notice from the text passed in its intent, without any request: the title, content,
 * signature and date extras fill four TextViews. The date extra is cut to the part before its
 * first space, and the resume and pause hooks report the page to Umeng.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.umeng.analytics.MobclickAgent;

public class MessagesDetailActivity extends RequestActivity{

	
	@Override
	public int getContentViewId() {
		return R.layout.notice_detail_layout;
	}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		Intent intent=getIntent();
		String noticename= intent.getStringExtra("noticename");
		String content= intent.getStringExtra("content");
		String endtime= intent.getStringExtra("endtime");
		String sign= intent.getStringExtra("sign");
		// Requires endtime to be non-null and to contain a space: a value such as "day time"
		// becomes "day", while indexOf returning -1 would make substring throw.
		endtime=endtime.substring(0, endtime.indexOf(" "));
		
		((TextView) findViewById(R.id.title_text)).setText("公告详情");
		TextView inspectionInfo = (TextView) findViewById(R.id.inspectionInfo);
		inspectionInfo.setText(noticename);
		TextView notice_content = (TextView) findViewById(R.id.content);
		 notice_content.setText(content);
		 TextView ownername = (TextView) findViewById(R.id.ownername);
		 ownername.setText(sign);
		 TextView notice_time = (TextView) findViewById(R.id.time);
		 notice_time.setText(endtime);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page name as MessageHtmlDetail, so Umeng counts both screens under one
		// page.
		MobclickAgent.onPageStart("公告详情"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公告详情"); 
        MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	 
}
