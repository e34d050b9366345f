/*
 * Adds UI hooks to RequestBase (layout id, initial request, loading indicator and error views)
 * that RequestActivity calls around each request it runs.
 */
package com.jalnovia.business.base;

import android.view.View;
import android.widget.TextView;

import com.jalnovia.business.entity.StatusEnum;
import com.foxykeep.datadroid.requestmanager.Request;

/**
 * UI操作接口 (获取Loading对象，错误等相关UI操作)
 * 
 */
public interface RequestBaseUi extends RequestBase {

	public void initLoader();

	public View getLoadingIndicatorView();

	public boolean needShowLoadingIndicator();

	public void onLoadingIndicatorShow(StatusEnum status);

	public void onLoadingIndicatorHide();

	public View getErrorIndicatorLayout();

	public TextView getErrorMsgTextView();

	public Request getInitialRequest();

	public int getContentViewId();

}
