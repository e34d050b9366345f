/*
 * Lets the user choose cash on delivery (货到付款) or online payment (网上支付) and returns the choice to
 * the caller as the "Data" string with RESULT_OK. The extras "resultCode" and "resultInfo" decide
 * whether cash on delivery can be chosen. Any code other than "0" shows resultInfo as an error,
 * logs an analytics event and leaves that row without a click listener. The "selPaytype" extra
 * decides which of the two check marks starts visible. No request is sent on open, and request
 * callbacks only pass through to the parent class.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.AddressData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 省钱-确认订单-更换支付方式页面
 */
public class SelectPayTypeActivity extends RequestActivity {

	private RelativeLayout rl_hdfk;
	private RelativeLayout rl_wszf;
	private TextView text_err;
	private String selPaytype;
	/**
	 * Set to "0" by the constructor, then overwritten in initAllMembers by the intent extra. When
	 * the extra is missing, the field becomes null.
	 */
	private String resultCode;
	private String resultInfo;
	private ImageView img_hdfk;
	private ImageView img_wszf;
	private Context context=this;
	private FrameLayout frame1;
	private TextView title_text;
	public int REQUSET=110;
	private AddressData addressdata;
	private Bundle bundle;
	private String personInfo;
	private String moneys;
	
	
	public SelectPayTypeActivity(){
		resultCode="0";
	}


	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		
		super.initAllMembers(savedInstanceState);
		
		//设置Title标题
		title_text=(TextView) findViewById(R.id.title_text);
		Button btn1=(Button) findViewById(R.id.btn_title_right);
		btn1.setVisibility(View.INVISIBLE);
		title_text.setText("选择付款方式");
		
		//获取选择的支付方式
		resultCode=this.getIntent().getStringExtra("resultCode");//不能送货时返回的信息
		resultInfo=this.getIntent().getStringExtra("resultInfo");//不能送货时返回的信息
		selPaytype=this.getIntent().getStringExtra("selPaytype");//选择的支付方式
		
		// Hidden only when cash on delivery is allowed; otherwise it keeps its layout visibility.
		frame1=(FrameLayout) findViewById(R.id.loading_layout1);
		
		//初始化支付方法的UI显示
		rl_hdfk=(RelativeLayout) findViewById(R.id.rl_hdfk);//货到付款
		text_err=(TextView) findViewById(R.id.textView2);//货到付款的错误提示
		
		// "0".equals also handles null. A missing extra gives null, the test fails, and the error
		// branch runs with whatever resultInfo holds.
		if(!"0".equals(resultCode)){//不为0时，显示错误的文字
			text_err.setText(resultInfo);
			
			//省钱-确认订单-货到付款提示
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("货到付款提示", resultInfo);
			// Records that cash on delivery was refused, with the refusal text as the value.
			AIClickAgent.onEvent(this,"省钱-确认订单-更换支付方式", "2", map);
			
		}else{//为0时，显示为可以点击
			rl_hdfk.setOnClickListener(this);
			frame1.setVisibility(View.GONE);
		}
		
		rl_wszf=(RelativeLayout) findViewById(R.id.rl_wszf);//网上支付
		rl_wszf.setOnClickListener(this);
		
		img_hdfk=(ImageView ) findViewById(R.id.imageView_hdfk);//货到付款选中的状态
		img_wszf=(ImageView ) findViewById(R.id.imageView_wszf);//网上支付选中的状态
		
		// Needs an exact match. Any other value, including null, marks online payment as selected.
		if("货到付款".equals(selPaytype)){
			img_hdfk.setVisibility(View.VISIBLE);
			img_wszf.setVisibility(View.INVISIBLE);
			
		}else{
			img_hdfk.setVisibility(View.INVISIBLE);
			img_wszf.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public int getContentViewId() {
		return R.layout.selectpaytype;
	}

	@Override
	public Request getInitialRequest() {
		// Returning null means nothing is requested when the screen opens.
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 调用友盟统计api */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 调用友盟统计api */
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onLoadingIndicatorShow(StatusEnum status) {
		
		// The status passed in is ignored, so the indicator always shows COMMIT_FORM_DATA.
		super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onRequestSucess(Request request, Bundle data) {
		
		super.onRequestSucess(request, data);
		
		
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.rl_hdfk://货到付款
						
			// The result is set before finish so the caller receives it. The analytics code below
			// still runs, because finish does not end the method.
			Intent intent=new Intent();
			intent.putExtra("Data", "货到付款");
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			
			//省钱-确认订单-更换支付方式
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("更换后", "货到付款");
			// Here the "货到付款提示" key holds the chosen method's name, while in initAllMembers it
			// holds the refusal text.
			map2.put("货到付款提示", "货到付款");
			AIClickAgent.onEvent(this,"省钱-确认订单-更换支付方式", "2", map2);
			
			break;
		case R.id.rl_wszf://网上支付
			
			Intent intent1=new Intent();
			intent1.putExtra("Data", "网上支付");
			setResult(Activity.RESULT_OK, intent1);
			this.finish();
			
			//省钱-确认订单-更换支付方式
			HashMap<String, String> map3 = new HashMap<String, String>();
			// Mirrors the cash-on-delivery branch, with "网上支付" under both map keys.
			map3.put("更换后", "网上支付");
			map3.put("货到付款提示", "网上支付");
			AIClickAgent.onEvent(this,"省钱-确认订单-更换支付方式", "2", map3);
			
			break;

		default:
			break;
		}
	}


}
