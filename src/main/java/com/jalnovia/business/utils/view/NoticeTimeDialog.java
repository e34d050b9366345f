/*
 * Lets the user choose a do-not-disturb window in whole hours with two NumberPickers set to 0..23.
 * Two labels echo the choice: the start as "每日HH:00", and the end as "次日HH:00" when it is earlier
 * than the start, meaning it falls on the next day. Every time the dialog is shown, the saved
 * hours are read from Utils and applied to the pickers. Confirm saves the hours through Utils,
 * reports them to the NoticeTimeListener, and passes them to JPush with zero minutes. Only the
 * one-argument constructor builds the view; the themed one only stores the context.
 */
package com.jalnovia.business.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.Utils;

import java.lang.reflect.Field;

/**
 * 设置免打扰时间的dialog
 *
 */
@SuppressLint("NewApi")
public class NoticeTimeDialog extends Dialog implements View.OnClickListener{
	
	private final static String TAG=NoticeTimeDialog.class.getSimpleName();
	
	/**
	 * Holds the saved [start, end] hours, read again each time the dialog is shown.
	 */
	private int[] time;
	private TextView mNoticeStartTime;
	private TextView mNoticeEndTime;
	private NumberPicker mStartPicker;
	private NumberPicker mEndPicker;
	private TextView mConfirm;
	private TextView mCancle;
	private Context mContext;
	/**
	 * This must be set before confirm is pressed, because onClick calls it without a null check.
	 */
	private NoticeTimeListener listener;
	
	public NoticeTimeDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_notice_time);
		mNoticeStartTime = (TextView) findViewById(R.id.dialog_notice_time_start_text);
		mNoticeEndTime = (TextView) findViewById(R.id.dialog_notice_time_end_text);
		mStartPicker = (NumberPicker) findViewById(R.id.dialog_notice_time_picker_start);
		mEndPicker = (NumberPicker) findViewById(R.id.dialog_notice_time_picker_end);
		mConfirm = (TextView) findViewById(R.id.dialog_notice_time_confirm);
		mCancle = (TextView) findViewById(R.id.dialog_notice_time_cancle);
		mConfirm.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	
		
		 super.setOnDismissListener(new OnDismissListener() {
	           @Override
	           public void onDismiss(DialogInterface dialog) {
	           }
	        });
		 	
	        super.setOnShowListener(new OnShowListener() {
	           @Override
	           public void onShow(DialogInterface dialog) {
	        	   // Reloading on each show means a choice left unconfirmed is replaced by the
	        	   // saved hours when the dialog is opened again.
	        	   time = Utils.getNoticeSilenceTime(mContext);
					setPickerTime(time[0], time[1]);
	           }
	        });
	
		//for hour
		NumberPicker.Formatter formatter = new NumberPicker.Formatter(){
			public String format(int value) {
				String Str = String.valueOf(value); 
				if(value < 10){ 
					Str = "0" + Str; 
				} 
				return Str;
			}
		};
		// The divider drawable is swapped before the range and formatter are set.
		setDividerColor(mStartPicker);
		mStartPicker.setMinValue(0);
		mStartPicker.setMaxValue(23);
		mStartPicker.setFormatter(formatter);
		mStartPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker,
					int oldVal, int newVal) {
					// A start change redraws the end label too, since its prefix depends on the
					// start: with end 7, start 22 gives "次日07:00", and start 6 gives "每日07:00".
					setTimeInfo(mNoticeStartTime,newVal,mEndPicker.getValue());
					setTimeInfo(mNoticeEndTime,newVal,mEndPicker.getValue());
			}
		});
		
		setDividerColor(mEndPicker);
		mEndPicker.setMinValue(0);
		mEndPicker.setMaxValue(23);
		mEndPicker.setFormatter(formatter);
		mEndPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			public void onValueChange(NumberPicker picker,
					int oldVal, int newVal) {
					setTimeInfo(mNoticeEndTime,mStartPicker.getValue(),newVal);
			}
		});
	
	}
	
	public NoticeTimeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	/**
	 * 改变免打扰开始和结束时间的显示样式
	 * @param view
	 * @param start
	 * @param end
	 */
	private void setTimeInfo(View view,int start,int end){
		String timeinfo;
		// The label is chosen by view id, so any view other than the two labels changes nothing.
		switch (view.getId()) {
		case R.id.dialog_notice_time_start_text:
			timeinfo= "每日"+getFormatHour(start)+":00";
			mNoticeStartTime.setText(timeinfo);
			break;
			
		case R.id.dialog_notice_time_end_text:
			// A start later than the end means the window crosses midnight; equal hours are shown
			// as the same day.
			if(start>end){
				timeinfo= "次日"+getFormatHour(end)+":00";
			}else{
				timeinfo= "每日"+getFormatHour(end)+":00";
			}
			mNoticeEndTime.setText(timeinfo);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 处理格式，必须是两位
	 * @param hour
	 * @return
	 */
	private String getFormatHour(int hour){
		if(hour<10){
			return String.valueOf("0"+hour);
		}else{
			return String.valueOf(hour);
		}
	}
	
	/**
	 * 初始化设置时间
	 * @param start
	 * @param end
	 */
	public void setPickerTime(int start,int end){
		mStartPicker.setValue(start);
		// The labels are set here directly from the given hours rather than waiting on the
		// pickers' change listeners.
		setTimeInfo(mNoticeStartTime,start,end);
		mEndPicker.setValue(end);
		setTimeInfo(mNoticeEndTime,start,end);
	}

	/**
	 * 设置监听
	 * @param timelistener
	 */
	public void setNoticeTimeListener(NoticeTimeListener timelistener){
		listener = timelistener;
	}
	
	public interface NoticeTimeListener{
		public void setTime(int start,int end);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.dialog_notice_time_confirm:
			// The hours are saved, reported to the listener, and given to JPush, all before the
			// dialog closes.
			Utils.setNoticeSilenceTime(mContext,mStartPicker.getValue(),mEndPicker.getValue());
			listener.setTime(mStartPicker.getValue(), mEndPicker.getValue());
			// The minute arguments are 0 because the pickers only hold whole hours.
			JPushInterface.setSilenceTime(mContext,
					mStartPicker.getValue(),0,
					mEndPicker.getValue(),0);
			dismiss();
			break;
			
		case R.id.dialog_notice_time_cancle:
			dismiss();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 设置分割线的颜色
	 * @param picker
	 */
	private void setDividerColor(NumberPicker picker){
		 // Looks up NumberPicker's private "mSelectionDivider" field by reflection and sets this
		 // dialog's divider drawable on it. If the field is not found, the loop ends without a
		 // change. If the set fails, the error is printed and the picker keeps its default
		 // divider.
		 Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		 for (Field pf : pickerFields) {
		         if (pf.getName().equals("mSelectionDivider")) {
		             pf.setAccessible(true);
		             try {
						pf.set(picker, mContext.getResources().getDrawable(R.drawable.dialog_notice_time_divider));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
		             break;
		         }
		}
	}
	
}
