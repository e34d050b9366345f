/*
 * Builds a view for a ColumnList: the subclass supplies a BaseView chosen by the block style, and
 * the view is tagged with that style.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.view.View;

public abstract class ViewFacory {
	public abstract BaseView getBaseView(Context context,String templatetype);
	public View initView(Context context,Object obj){
		BaseView baseView=getBaseView(context,((ColumnList)obj).blockData.blockStyle);
		View view=baseView.initView((ColumnList)obj);
		view.setTag(((ColumnList)obj).blockData.blockStyle);
		return view;
	}
}
