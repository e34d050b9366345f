/*
 * Builds a MyView_2_1 with a fixed title string and acts as its confirm listener, forwarding every
 * confirm to BaseView's goReport. getViewTypeId returns null and cleanData does nothing.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.view.View;

public class Type_2_1 extends BaseView implements OnConfirmListener {

	public Type_2_1(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_2_1 myView_2_1 = new MyView_2_1(mContext, jsonObject, "精品秒杀");
		myView_2_1.setOnConfirmListener(this);
		return myView_2_1;
	}

	@Override
	public String getViewTypeId() {
		return null;
	}

	@Override
	public void onConfirm(Object content) {
		goReport(content);
	}

	@Override
	public void cleanData() {
		
	}
}
