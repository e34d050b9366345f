/*
 * Contract for a request-driven screen, combining DataDroid request callbacks and ExceptionHandler
 * with setup, launch, success and numeric-error hooks that RequestActivity implements through
 * RequestBaseUi.
 */
package com.jalnovia.business.base;

import android.os.Bundle;

import com.jalnovia.business.exception.ExceptionHandler;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;

/**
 * 数据请求接口类（包含请求执行方法，成功回调方法，出错回调方法）
 * 
 */
public interface RequestBase extends RequestManager.RequestListener,ExceptionHandler {
    public void initAllMembers(Bundle savedInstanceState);

	public void onRequestSucess(Request request, Bundle resultData);

	public void onRequestError(int message);

	public void launchRequest(Request request);
	

}
