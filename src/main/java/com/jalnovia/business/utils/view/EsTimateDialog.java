/*
 * Dialog for choosing an estimated arrival date and hour, using a DatePicker and a 0-23 hour
 * NumberPicker that are reset to the current time each time the dialog is shown. Confirm passes
 * the date as a zero-padded year-month-day string plus the hour to the registered
 * EstimateListener, then dismisses. Cancel only dismisses. The selection dividers of all pickers
 * are replaced by reflection on NumberPicker's private mSelectionDivider field.
 */
package com.jalnovia.business.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalnovia.business.R;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 预计到达时间dialog
 *@ClassName: EsTimateDialog
 */
@SuppressLint("NewApi")
public class EsTimateDialog extends Dialog implements View.OnClickListener{

	private static final String TAG = EsTimateDialog.class.getSimpleName();
	/**日期*/
	private DatePicker mDatePicker;
	/**时*/
	private NumberPicker mHourPicker;
	/**确定按钮*/
	private TextView mConfirm;
	/**取消按钮*/
	private TextView mCancle;
	private Context mContext;
	
	private EstimateListener listener;

	public EsTimateDialog(Context context) {
		super(context);
		mContext = context;
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.dialog_estimate);
		mDatePicker = (android.widget.DatePicker) findViewById(R.id.dialog_estimate_datepicker);
		mHourPicker = (NumberPicker) findViewById(R.id.dialog_estimate_picker);
		mConfirm = (TextView) findViewById(R.id.dialog_estimate_confirm);
		mCancle = (TextView) findViewById(R.id.dialog_estimate_cancle);
		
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
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				// Calendar months are 0-based, as DatePicker expects, so the current month passes
				// straight through; onClick adds 1 when formatting.
				mDatePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
				// The 0 to 23 range is set in the constructor before the dialog can be shown, so
				// the current hour always fits.
				mHourPicker.setValue(cal.get(Calendar.HOUR_OF_DAY));
				
			}
		});
		
		// Pads single digits to two characters: 7 shows as 07, 15 as 15.
		NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
			
			@Override
			public String format(int value) {
				String Str = String.valueOf(value);
				if (value <10) {
					Str = "0"+Str;
				}
				return Str;
			}
		};
		
		this.setDatePickerDividerColor(mDatePicker);
		setDividerColor(mHourPicker);
		mHourPicker.setMinValue(0);
		mHourPicker.setMaxValue(23);
		mHourPicker.setFormatter(formatter);
		
	}
	
	/**
	 * Sets up only the theme and context; no layout, pickers or click listeners are created here.
	 */
	public EsTimateDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	private String getFormatHour(int hour) {
		return (hour < 10) ? String.valueOf("0"+ hour) : String.valueOf(hour);
	}
	
	/**
	 * 选择时间监听接口
	 */
	public interface EstimateListener {
		public void setTime(String date,int hour);
	}
	
	public void setEstimateListener(EstimateListener timelistener) {
		this.listener = timelistener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_estimate_confirm:
			/**选择的时间*/
			listener.setTime(String.format("%d-%02d-%02d", mDatePicker.getYear(),mDatePicker.getMonth()+1,mDatePicker.getDayOfMonth()),mHourPicker.getValue());
			this.dismiss();
			break;
		case R.id.dialog_estimate_cancle:
			this.dismiss();
			break;

		default:
			break;
		}
		
	}
	
	
	
	/**
	 * 设置分割线颜色
	 */
	private void setDividerColor(NumberPicker picker) {
		// Looks the field up by name among NumberPicker's own declared fields; if no field has
		// that name, nothing changes, and any failure is only printed.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, mContext.getResources().getDrawable(
							R.drawable.dialog_notice_time_divider));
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
	
	/**
	 * Relies on the spinner hierarchy: child 0 of the DatePicker is a LinearLayout whose child 0
	 * holds one NumberPicker per field. Any other structure fails these casts with
	 * ClassCastException.
	 */
	private void setDatePickerDividerColor(DatePicker datePicker) {  
		// Divider changing:
		// 获取 mSpinners 的父布局
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
		
		// 获取 mSpinners，其子项为 NumberPicker
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0); 
		
		for (int i = 0; i < mSpinners.getChildCount(); i++) {  
			// Each spinner gets the same divider drawable, found by the same field search as
			// setDividerColor.
			NumberPicker picker = (NumberPicker)mSpinners.getChildAt(i);  
			 
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {  
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);  
					try { 
						pf.set(picker,mContext.getResources().getDrawable(R.drawable.dialog_notice_time_divider));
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
}
