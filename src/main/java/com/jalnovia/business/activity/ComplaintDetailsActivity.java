/*
 * Shows one complaint record received through the launching Intent and lets the user rate and
 * comment on it. initAllMembers reads the record into the shared data field, fills the views, and
 * shows, hides or locks sections according to its state. onClick reads the same field to enlarge
 * either of up to two pictures in a dialog, or to send the rating and comment through
 * launchRequest. The reply arrives in onRequestSucess, which opens HistoryComplaintActivity on
 * success or shows the server's error text otherwise. Umeng page tracking starts in onResume and
 * ends in onPause.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ComplaintListResultData;
import com.jalnovia.business.imageloader.CommonUtils;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.view.EditTextWithDelete;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * 投诉详情
 */
public class ComplaintDetailsActivity extends RequestActivity {
	/**
	 * Kept as the activity itself so that onClick can inflate the photo layout and build its
	 * dialog from it.
	 */
	private Context context = this;
	private TextView title_text;
	private TextView tv_complaint_content;
	private TextView tv_complaint_date;
	private ImageView iv_slz;
	private TextView tv_complaint_back_content;
	private TextView tv_complaint_back_date;
	private Button btn_commit;
	private ImageView complaint_detail_image1;
	private ImageView complaint_detail_image2;
	private EditTextWithDelete edit_complaint_pj;
	private RatingBar rb_complaint_st;
	private TextView visitTime;
	/**投诉详情*/
	private ComplaintListResultData data;
	/**
	 * Besides holding the complaint details, this layout is passed as the first argument to every
	 * CommonUtils loadImage call in this class.
	 */
	private RelativeLayout rl_content;
	/*待受理／受理中*/
	private RelativeLayout rl_content01;
	/**满意度评价*/
	private RelativeLayout rl_content03;
	/**分割线*/
	private View complaint_detail_line2, complaint_detail_line3;
	// 投诉类型
	private TextView complaint_detail_type;
	/**物业办单据*/
	private RelativeLayout complaint_wuyeban_layout;
	/**
	 * Hidden together with the evaluation sections when the state is 0, 1 or missing.
	 */
	private RelativeLayout complaint_detail_edit_layout;

	@Override
	public int getContentViewId() {
		return R.layout.activity_complaint_details;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause ends the page with the same name, so the two calls pair up for page tracking.
		MobclickAgent.onPageStart("投诉详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("投诉详情");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInsanceState) {
		super.initAllMembers(savedInsanceState);
		title_text = (TextView) findViewById(R.id.title_text);
		// 投诉内容
		tv_complaint_content = (TextView) findViewById(R.id.tv_complaint_content);
		// 投诉时间
		tv_complaint_date = (TextView) findViewById(R.id.tv_complaint_date);
		// 等待受理/受理中/已受理
		iv_slz = (ImageView) findViewById(R.id.iv_slz);
		// 处理反馈内容
		tv_complaint_back_content = (TextView) findViewById(R.id.tv_complaint_back_content);
		// 处理反馈时间 
		tv_complaint_back_date = (TextView) findViewById(R.id.tv_complaint_back_date);
		// 评价编辑框
		edit_complaint_pj = (EditTextWithDelete) findViewById(R.id.edit_complaint_pj);
		edit_complaint_pj.setContsSize(50);
		// 评星
		rb_complaint_st = (RatingBar) findViewById(R.id.rb_complaint_st);
		// 当评星5颗亮时,评价框自动设为"非常满意"
		rb_complaint_st.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Only a full five-star rating that the user gives fills in the text.
						// Lowering the rating afterwards keeps the filled text; a rating restored
						// from visitScore keeps the saved comment.
						if(fromUser && rating == (float)5)
							edit_complaint_pj.setText("非常满意");
					}
		});
		// 提交按钮
		btn_commit = (Button) findViewById(R.id.btn_commit);
		// The buttons and both pictures share this activity as listener, and onClick branches on
		// the view id.
		btn_commit.setOnClickListener(this);

		// 待受理/受理中
		rl_content01 = (RelativeLayout) findViewById(R.id.rl_content01);
		complaint_wuyeban_layout = (RelativeLayout)findViewById(R.id.complaint_wuyeban_layout);
		complaint_detail_edit_layout = (RelativeLayout)findViewById(R.id.complaint_detail_edit_layout);
		rl_content03 = (RelativeLayout) findViewById(R.id.rl_content03);
		// 投诉详情
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		// 投诉预约上户时间
		visitTime = (TextView) findViewById(R.id.tv_complaint_visitTime);
		// 中部分割线
		complaint_detail_line2 = (View) findViewById(R.id.complaint_detail_line_2);
		complaint_detail_line3 = (View) findViewById(R.id.complaint_detail_line_3);
		// 获取数据
		data = (ComplaintListResultData) getIntent().getExtras().getSerializable("Complaint");
		title_text.setText("投诉详情");
		// The view texts are filled only when a record arrived.
		if (data != null) {
			// 投诉内容
			tv_complaint_content.setText(data.complainContent);
			// 投诉时间
			tv_complaint_date.setText(data.complaintTime);
			// 处理结果
			tv_complaint_back_content.setText(data.dealRes != null ? data.dealRes : "");
			// 处理时间
			tv_complaint_back_date.setText(data.dealTime != null ? data.dealTime : "");
			// 工单总结（评价框）
			edit_complaint_pj.setText(data.visitContent != null ? data.visitContent : "");
			// 满意度评价（评星）
			if(data.visitScore != null && !data.visitScore.equals(""))
				rb_complaint_st.setRating(Float.parseFloat(data.visitScore));
			// The state decides the layout. For example, state "1" hides the six evaluation views
			// and shows ts_slz. State "2" only swaps the image, so every section stays visible.
			// State "3" keeps the sections but makes them read-only. Any other non-empty value,
			// such as "4", changes nothing.
			if(data.state!=null&&!data.state.equals("")){
				/*
				 * 0:待受理   1:受理中    2:已受理  3:已评价  
				 */
				// 待受理／受理中  不显示服务
				if(data.state.equals("0") || data.state.equals("1")) {
					rl_content01.setVisibility(View.GONE);
					complaint_wuyeban_layout.setVisibility(View.GONE);
					complaint_detail_line2.setVisibility(View.GONE);
					complaint_detail_edit_layout.setVisibility(View.GONE);
					rl_content03.setVisibility(View.GONE);
					complaint_detail_line3.setVisibility(View.GONE);
					// 待受理、受理中分别显示对应图片
					if(data.state.equals("0")) {
						iv_slz.setImageDrawable(getResources().getDrawable(R.drawable.ts_dsl));
					} else {
						iv_slz.setImageDrawable(getResources().getDrawable(R.drawable.ts_slz));
					}
				} 
				// These are separate ifs rather than else-ifs, but the state values exclude each
				// other, so at most one branch applies.
				if(data.state.equals("2")){
					iv_slz.setImageDrawable(getResources().getDrawable(R.drawable.ts_ysl2));
				}
				// 此单已评价，把评价内容设置成灰色
				if(data.state.equals("3")){
					// Once evaluated, the submit button disappears and the rating and comment can
					// no longer be edited, so the saved values are only shown.
					btn_commit.setVisibility(View.GONE);
					edit_complaint_pj.setHint("");
					edit_complaint_pj.setEnabled(false);
					edit_complaint_pj.setDrawableFlag(false);
					rb_complaint_st.setEnabled(false);
					iv_slz.setImageDrawable(getResources().getDrawable(R.drawable.ts_ysl2));
				}
			} else {
				// A missing or empty state hides the details and every evaluation section, then
				// warns the user with a toast.
				rl_content.setVisibility(View.GONE);
				// 待受理／受理中  不显示服务
				rl_content01.setVisibility(View.GONE);
				complaint_wuyeban_layout.setVisibility(View.GONE);
				complaint_detail_line2.setVisibility(View.GONE);
				complaint_detail_line3.setVisibility(View.GONE);
				complaint_detail_edit_layout.setVisibility(View.GONE);
				rl_content03.setVisibility(View.GONE);
				Toast.makeText(ComplaintDetailsActivity.this ,"此信息错误", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		// 图片1
		complaint_detail_image1 = (ImageView) findViewById(R.id.complaint_detail_image1);
		//设置监听
		complaint_detail_image1.setOnClickListener(this);
		// 图片2
		complaint_detail_image2 = (ImageView) findViewById(R.id.complaint_detail_image2);
		//设置监听
		complaint_detail_image2.setOnClickListener(this);
		// 投诉类型
		complaint_detail_type = (TextView) findViewById(R.id.complaint_detail_type);
		// 设置投诉类型
		complaint_detail_type.setText(data.complainTypeName);
		
		// 预约上门时间
		visitTime.setText(data.visitTime);
		//判断显示哪张投诉图片
		if (data.pictureUrlList != null && data.pictureUrlList.size()>0) {
			 // The first picture uses the small URL here, while onClick loads the full entireUrl
			 // for the enlarged view.
			 complaint_detail_image1.setVisibility(View.VISIBLE);
			 CommonUtils.getInstance().loadImage(rl_content, 
						data.pictureUrlList.get(0).entireSmallUrl, 
						complaint_detail_image1, false);
		 }else{
			 // A disabled view does not deliver clicks, so tapping a missing picture never opens
			 // an empty dialog.
			 complaint_detail_image1.setEnabled(false);
		 }
		 if (data.pictureUrlList!= null && data.pictureUrlList != null 
				 &&data.pictureUrlList.size()>1) {
			 // The second picture needs at least two entries in the list.
			 complaint_detail_image2.setVisibility(View.VISIBLE);
			 CommonUtils.getInstance().loadImage(rl_content, 
						data.pictureUrlList.get(1).entireSmallUrl, 
						complaint_detail_image2, false);
		 }else{
			 complaint_detail_image2.setEnabled(false);
		 }
	}

	/**
	 * A dialog and its inflated layout are built on every click, but they are shown only for the
	 * two picture ids.
	 */
	public void onClick(View view) {
		// 加载布局文件。
		View imgEntryView = LayoutInflater.from(context).inflate(R.layout.dialog_photo_entry, null);
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		//获取imageview
		ImageView img =(ImageView)imgEntryView.findViewById(R.id.large_image);
		switch (view.getId()) {
		case R.id.complaint_detail_image1:
			//设置图片内容
			if (data.pictureUrlList != null && data.pictureUrlList != null 
					&& data.pictureUrlList.size()>0) {
				 // The full-size URL is loaded straight into the dialog's large image.
				 CommonUtils.getInstance().loadImage(rl_content, data.pictureUrlList.get(0).entireUrl, img, false);
			 }
			break;
		case R.id.complaint_detail_image2:
			//设置图片内容
			if (data.pictureUrlList != null && data.pictureUrlList != null 
					&& data.pictureUrlList.size()>1) {
				 CommonUtils.getInstance().loadImage(rl_content,data.pictureUrlList.get(1).entireUrl , img, false);
			 }
			break;
		case R.id.btn_commit:
			// 当评价内容为"",且评星不为五颗星时，报错！
			if (edit_complaint_pj.getText().toString() == null)
				break;
			// An empty comment is accepted only with five stars. For example, three stars and no
			// text show a toast and send nothing, while five stars and no text are submitted.
			if (edit_complaint_pj.getText().toString().equals("")
					&& rb_complaint_st.getRating() < 5) {
				Toast.makeText(ComplaintDetailsActivity.this, "您还没有填写评价内容", Toast.LENGTH_SHORT).show();
				break;
			}
			// The rating is cast to int before being turned into text, which truncates it: a
			// rating of 4.5 is sent as "4". The record id, that string and the comment go into the
			// request, with this activity as listener.
			launchRequest(MyRequestFactory
					.getComplaintDetailsPJ(data.id,
							((int) rb_complaint_st.getRating()) + "",
							edit_complaint_pj.getText().toString(), this));
			break;

		default:
			break;
		}
		// Clicking either picture shows the enlarged image, and clicking the enlarged image
		// dismisses the dialog.
		if (view.getId()==R.id.complaint_detail_image1 ||view.getId()==R.id.complaint_detail_image2) {
			dialog.setView(imgEntryView);
			dialog.show();
			// 点击大图消失
			imgEntryView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					dialog.cancel();
				}
			});
		}
	}

	public void onRequestSucess(Request request, Bundle data) {
		// 625: 投诉评价请求
		if (request.getRequestType() == 625) {
			// A value of 0 counts as success: a toast is shown and the history list opens. Any
			// other value shows the server's message from "response_error_message".
			if (data.getInt("bundle_extra_login") == 0) {
				Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(this, HistoryComplaintActivity.class);
				startActivity(intent);
			} else {
				String errmessage = data.getString("response_error_message");
				Toast.makeText(this, errmessage, Toast.LENGTH_SHORT).show();
			}
		}
		// The base handler runs after the local handling, for every request type, not only 625.
		super.onRequestSucess(request, data);
	}

	/**
	 * Only delegates; this class releases nothing of its own.
	 */
	protected void onDestroy() {
		super.onDestroy();
	}
}
