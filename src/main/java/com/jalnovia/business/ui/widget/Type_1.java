/*
 * Lets BaseView build a MyView_1 block with a fixed title string. It registers itself as the
 * block's confirm listener and passes any content received through onConfirm on to goReport.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.view.View;

import com.jalnovia.business.impl.OnConfirmListener;

public class Type_1 extends BaseView implements OnConfirmListener {

	public Type_1(Context context) {
		super(context);
	}

	@Override
	public View initView(Object jsonObject) {
		MyView_1 v = new MyView_1(mContext, jsonObject, "特价优惠");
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
