/*
 * Base for home-page channel views: each keeps its Context, builds a View from a data object,
 * gives a channel id and clears cached data; goReport is a no-op unless overridden.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * 首页频道父类VIew
 */
public abstract class BaseView {
	
	protected Context mContext;
	
	public BaseView(Context context){
		this.mContext = context;
	}
	
	/**
	 * 显示VIew
	 * @param obj 数据
	 */
	public abstract View initView(final Object obj);
	
	/**
	 * 跳到橱窗模板
	 * 
	 */
	protected void goReport(Object obj){}
	
	/**
	 * 获取频道ID
	 */
	public abstract String getViewTypeId();
	
	/**
	 * 清除缓存数据
	 */
	public abstract void cleanData();
	
}
