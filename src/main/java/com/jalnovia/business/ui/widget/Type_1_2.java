/*
 * Builds a MyView_1_2 block for BaseView and subscribes to its confirm callback. Any content
 * received through onConfirm goes on to goReport, and the class reports a null type id and clears
 * nothing.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.view.View;

import com.jalnovia.business.impl.OnConfirmListener;

public class Type_1_2 extends BaseView implements OnConfirmListener {

	public Type_1_2(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_1_2 v = new MyView_1_2(mContext, jsonObject);
		v.setOnConfirmListener(this);
		return v;
	}

	@Override
	public String getViewTypeId() {
		return null;
	}

	@Override
	public void cleanData() {

	}

	@Override
	public void onConfirm(Object content) {
		goReport(content);
	}
}
