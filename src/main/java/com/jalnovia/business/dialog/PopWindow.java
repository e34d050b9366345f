/*
 * Shows a caller-supplied view as a dialog pinned to the bottom of the screen and stretched to
 * full width, using the pop_dialog theme and pop_dialog_style animations; touching outside the
 * dialog dismisses it.
 */
package com.jalnovia.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnovia.business.R;

/**
 * @Description:弹出window类自定义我的布局添加自己的布局
 */
public class PopWindow extends Dialog {

	public PopWindow(Context context, View view) {
		super(context, R.style.pop_dialog);
		setContentView(view);
		Window window = getWindow();
		WindowManager.LayoutParams params = window
				.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.pop_dialog_style);       
		setCanceledOnTouchOutside(true);
	}
}
