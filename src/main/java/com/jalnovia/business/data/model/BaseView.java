/*
 * Abstract base for view builders that keep the Context given at construction; subclasses build a
 * View from an object, report a type id and clear their data, while goReport does nothing unless
 * overridden.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.view.View;

public abstract class BaseView {
	
	protected Context mContext;

	public BaseView(Context context){
		mContext = context;
	}
	
	/**
	 * 初始化view
	 */
	public abstract View initView(final Object obj);
	
	/**
	 * 报告界面信息
	 */
	protected void goReport(final Object obj){
		
	}
	
	/**
	 * 获取当前view的type id
	 */
	public abstract String getViewTypeId();
	
	/**
	 * 清除信息
	 */
	public abstract void cleanData();
}
