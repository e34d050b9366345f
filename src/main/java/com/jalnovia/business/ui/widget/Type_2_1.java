/*
 * Builds a MyView_2_1 block with a fixed title string for BaseView and acts as its confirm
 * listener. Content received through onConfirm is forwarded to goReport, and getViewTypeId returns
 * null.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.view.View;

import com.jalnovia.business.impl.OnConfirmListener;

public class Type_2_1 extends BaseView implements OnConfirmListener {

	public Type_2_1(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_2_1 v = new MyView_2_1(mContext, jsonObject, "精品秒杀");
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
