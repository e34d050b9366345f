/*
 * Builds a list block's view: the object is cast to ColumnList, and its blockStyle picks the
 * BaseView subclass and becomes the view's tag.
 */
package com.jalnovia.business.utils;

import android.content.Context;
import android.view.View;

import com.jalnovia.business.data.model.ColumnList;
import com.jalnovia.business.ui.widget.BaseView;

public abstract class ViewFacory{
		public View initView(Context context, Object obj){
			BaseView ob = getBaseView(context,((ColumnList)obj).blockData.blockStyle);
			View view = ob.initView((ColumnList)obj);
			view.setTag(((ColumnList)obj).blockData.blockStyle);
			return view;
		};
		public abstract BaseView getBaseView(Context context,String blockStyle);
}
