/*
 * Dialog that shows a meter's name and takes a typed reading. Confirming with non-empty text
 * dismisses the dialog and hands the text to the caller's Handler as a Message with what 0; empty
 * text only shows a toast. The four-argument constructor builds the content and listeners.
 * onCreate then sizes the window to 85% of the display width and sets its animation.
 */
package com.jalnovia.business.utils.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;

/**
 * 表计读数提交Dialog
 *@ClassName: MeterReadCommitDialog
 */
@SuppressLint("NewApi")
public class MeterReadCommitDialog extends Dialog implements View.OnClickListener{
	
	private static final String TAG = MeterReadCommitDialog.class.getSimpleName();
	private Context mContext;
	private LayoutInflater mInflater;
	/**表具名称*/
	private TextView mMeterReadName;
	/**读数录入框*/
	private EditText mEdit;
	/**提交按钮*/
	private TextView mConfirm;
	
	private Handler mHandler;

	public MeterReadCommitDialog(Context context) {
		// Builds no content and keeps no handler or context; the setup done in the other
		// constructor does not happen here.
		super(context);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wManager = getWindow().getWindowManager();
		// Example: a 1080 px wide display gives a 918 px wide dialog, and the height follows the
		// content.
		int width = (int) (wManager.getDefaultDisplay().getWidth() * 0.85); 
		this.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	public MeterReadCommitDialog(Context context, int theme,String name,Handler handler) {
		super(context, theme);
		mContext = context;
		mHandler = handler;
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.dialog_meterread_commit);
		mInflater = LayoutInflater.from(context);
		mMeterReadName = (TextView) findViewById(R.id.dialog_meterread_commit_name);
		mMeterReadName.setText(name);
		mEdit = (EditText) findViewById(R.id.dialog_meterread_commit_edittext);
		mConfirm = (TextView) findViewById(R.id.dialog_meterread_commit_confirm);
		mConfirm.setOnClickListener(this);
		
		super.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		
		super.setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Clears any earlier reading each time the dialog appears.
				mEdit.setText("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_meterread_commit_confirm:
			if (mEdit.getText().toString() != null && !"".equals(mEdit.getText().toString())) {
				// The text is sent as entered, without parsing, and the Handler receives it in
				// msg.obj on its own looper's thread.
				this.dismiss();
				Message msg = new Message();
				msg.what = 0;
				msg.obj = mEdit.getText().toString();
				mHandler.sendMessage(msg);
			}else {
				Toast.makeText(mContext, "输入读数为空", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
}
