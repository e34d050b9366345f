/*
 * Builds a MyView_1 with a fixed title string and registers itself as its confirm listener, so
 * every confirm is forwarded to BaseView's goReport. getViewTypeId returns null and cleanData does
 * nothing.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.view.View;

public class Type_1 extends BaseView implements OnConfirmListener {

	public Type_1(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		// mContext comes from BaseView and is set by the super constructor.
		MyView_1 myView_1 = new MyView_1(mContext, jsonObject, "特价优惠");
		myView_1.setOnConfirmListener(this);

		return myView_1;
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
