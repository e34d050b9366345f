/*
 * Builds a MyView_1_1_1 from the given object and registers itself as its confirm listener, so
 * every confirm is passed to BaseView's goReport. getViewTypeId returns null and cleanData does
 * nothing.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.view.View;

public class Type_1_1_1 extends BaseView implements OnConfirmListener{
	
	private String title;

	public Type_1_1_1(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_1_1_1 myView_1_1_1 = new MyView_1_1_1(mContext,jsonObject);
		myView_1_1_1.setOnConfirmListener(this);
		return myView_1_1_1;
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
