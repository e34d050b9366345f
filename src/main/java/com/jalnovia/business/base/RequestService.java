/*
 * Does the same request bookkeeping as the fragment version, for a Service with no UI. onCreate
 * gets a request manager and an empty list, and launchRequest records each request it sends. The
 * callbacks act on listed requests and route errors by int code to onRequestError, which does
 * nothing unless overridden. There is no saved state, loading indicator or loader step. onDestroy
 * sets mContextDestroyed so later callbacks no longer reach the hooks.
 */
package com.jalnovia.business.base;

import android.app.Service;
import android.os.Bundle;

import com.jalnovia.business.request.manager.MyRequestManager;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

public abstract class RequestService extends Service implements RequestBase{
	protected MyRequestManager mRequestManager = null;
	protected ArrayList<Request> mRequestList = null;
	protected boolean mContextDestroyed = false;
	
	public RequestService(){
		super();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// A service has no saved state, so the request list always starts empty.
		initAllMembers(null);
	}
	
	@Override
	public void onDestroy() {
		mContextDestroyed = true;
		super.onDestroy();
	}

	@Override
	public void onRequestSucess(Request request,Bundle resultData) {
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		mContextDestroyed = false;
		mRequestManager = MyRequestManager.from(this);
		mRequestList = new ArrayList<Request>();
	}

	@Override
	public void onRequestError(int type) {
	}

	@Override
	public final void launchRequest(Request request) {
		if (request == null) {
			return;
		}
		// Unlike the fragment version, nothing is shown while the request runs.
		if (Utils.isNetworkAvailable(this)) {
			mRequestManager.execute(request, this);
			mRequestList.add(request);
		} else {
			handleException(10);
		}
	}

	@Override
	public final void onRequestConnectionError(Request request,int statusCode) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// Same mapping as the fragment: -1 gives code 10 and any other status gives code 40.
		if (statusCode == -1) {
			handleException(10);
		} else {
			handleException(40);
		}
	}

	@Override
	public final void onRequestCustomError(Request request,Bundle resultData) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// 10000 reaches onRequestError, which is empty here, so a subclass must override it to
		// react.
		handleException(10000);
	}

	@Override
	public final void onRequestDataError(Request request) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		handleException(20);
	}

	@Override
	public final void onRequestFinished(Request request,Bundle resultData) {
		// After onDestroy, finished requests are neither passed on nor removed from the list.
		if (!mContextDestroyed) {
			if (mRequestList.contains(request)) {
				onRequestSucess(request,resultData);
				mRequestList.remove(request);
			}
		}
	}

	@Override
	public final void handleException(int type) {
		if (!mContextDestroyed) {
			onRequestError(type);
		}
	}

}
