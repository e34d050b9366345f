/*
 * Builds a MyView_1_2 from the given object, registers itself as its confirm listener and forwards
 * every confirm to BaseView's goReport. getViewTypeId returns null and cleanData does nothing.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.view.View;

public class Type_1_2 extends BaseView implements OnConfirmListener{

	public Type_1_2(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_1_2 myView_1_2 = new MyView_1_2(mContext,jsonObject);
		myView_1_2.setOnConfirmListener(this);
		return myView_1_2;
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
