/*
 * Builds a MyView_1_1_1 block for BaseView and registers itself as the block's confirm listener.
 * Content that arrives through onConfirm is handed unchanged to goReport, and getViewTypeId
 * reports a null type id.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.view.View;

import com.jalnovia.business.impl.OnConfirmListener;

public class Type_1_1_1 extends BaseView implements OnConfirmListener {

	private String title;

	public Type_1_1_1(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_1_1_1 v = new MyView_1_1_1(mContext, jsonObject);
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
