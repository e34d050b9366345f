/*
 * Base fragment that sends DataDroid requests and turns their callbacks into a loading indicator,
 * a progress dialog and error messages. onCreateView inflates the subclass layout and calls
 * initAllMembers, which restores the pending-request list. onActivityCreated then sends the
 * subclass's initial request. launchRequest records each sent request in mRequestList; the success
 * callback acts only on requests still listed, and each callback removes the request it handled.
 * Errors become int codes that pass through handleException to onRequestError. Subclasses supply
 * the layout, views and hooks, and mContextDestroyed blocks UI updates once the view is torn down.
 */
package com.jalnovia.business.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.manager.MyRequestManager;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

public abstract class RequestFragment extends Fragment implements
		RequestBaseUi {

	/**
	 * Built on the first show and then reused; onDestroyView dismisses and clears it, so a
	 * recreated view gets a new dialog built from the current activity.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Bundle key for the pending-request list; onSaveInstanceState writes it and initAllMembers
	 * reads it back.
	 */
	protected static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";

	protected MyRequestManager mRequestManager = null;
	/**
	 * Requests sent and not yet handled; onRequestFinished ignores any request that is not in this
	 * list.
	 */
	protected ArrayList<Request> mRequestList = null;
	/**
	 * Set in onDestroyView and cleared in initAllMembers; while true, success and error callbacks
	 * leave the UI alone.
	 */
	protected boolean mContextDestroyed = false;
	protected View mRootView = null;
	/**
	 * Picks the progress dialog message; while null, only the subclass loading view is shown and
	 * the dialog stays hidden.
	 */
	protected StatusEnum statusEnum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRootView is set before initAllMembers runs, so an override of initAllMembers can look
		// up views in it.
		mRootView = inflater.inflate(getContentViewId(), container, false);
		initAllMembers(savedInstanceState);

		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no network the initial request is never built, and code 10 shows the connection
		// error.
		if (Utils.isNetworkAvailable(getActivity())) {
			Request initialRequest = getInitialRequest();
			// launchRequest returns at once on null, so the default getInitialRequest sends
			// nothing.
			launchRequest(initialRequest);

			if (initialRequest != null && needShowLoadingIndicator()) {
				// launchRequest already shows the indicator when it sends a request; this shows it
				// again only when an initial request was sent.
				onLoadingIndicatorShow(statusEnum);
			}
		} else {
			handleException(10);
		}
	}

	@Override
	public void onDestroyView() {
		// Set before the dialog is dismissed, so any callback arriving later skips the UI.
		mContextDestroyed = true;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending requests so a recreated fragment still recognises their callbacks.
		outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		mContextDestroyed = false;

		mRequestManager = MyRequestManager.from(getActivity());

		// A restored list wins; with no saved state, a list already held from an earlier view is
		// kept.
		if (savedInstanceState != null) {
			mRequestList = savedInstanceState
					.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
		}
		// After this, mRequestList is never null, which the callbacks rely on.
		if (mRequestList == null) {
			mRequestList = new ArrayList<Request>();
		}
	}

	@Override
	public void initLoader() {
	}

	@Override
	public Request getInitialRequest() {
		return null;
	}

	/**
	 * 服务请求 launch
	 */
	@Override
	public final void launchRequest(Request request) {
		if (request == null) {
			return;
		}
		if (Utils.isNetworkAvailable(getActivity())) {
			// This fragment is passed as the listener, so the onRequest... callbacks below receive
			// the result.
			mRequestManager.execute(request, this);
			mRequestList.add(request);
			onLoadingIndicatorShow(statusEnum);
		} else {
			handleException(10);
		}
	}

	@Override
	public final void onRequestConnectionError(Request request, int statusCode) {

		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// A status of -1 is treated like a missing network (code 10); any other status becomes
		// code 40, the server error.
		if (statusCode == -1) {
			handleException(10);
		} else {
			handleException(40);
		}
	}

	@Override
	public final void onRequestCustomError(Request request, Bundle resultData) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// No case in onRequestError matches 10000, so the base class shows nothing for it unless a
		// subclass overrides onRequestError.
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
	public final void onRequestFinished(Request request, Bundle resultData) {
		if (!mContextDestroyed) {
			// Steps run in this order: hide the indicator, run initLoader, call the subclass
			// success hook, then drop the request from the list.
			if (mRequestList.contains(request)) {
				onLoadingIndicatorHide();
				initLoader();
				onRequestSucess(request, resultData);
				mRequestList.remove(request);
			}
		}
	}

	@Override
	public final void handleException(int type) {
		if (!mContextDestroyed) {
			onLoadingIndicatorHide();
			onRequestError(type);
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

	}

	/**
	 * 处理错误情况
	 */
	@Override
	public void onRequestError(int type) {
		View errorIndicatorView = getErrorIndicatorLayout();
		TextView errorIndicatorText = getErrorMsgTextView();
		// Both views default to null, so a subclass must return both for any error message to
		// appear.
		if (errorIndicatorView == null || errorIndicatorText == null) {
			return;
		}
		// 10 is a connection error, 20 a parse error, 40 no server response, 50 no related
		// information; any other code leaves the error view unchanged.
		switch (type) {
		case 10:
			errorIndicatorText.setText(R.string.tips_network_connect_error);
			errorIndicatorView.setVisibility(View.VISIBLE);
			break;

		case 20:
			errorIndicatorText.setText(R.string.tips_network_parse_error);
			errorIndicatorView.setVisibility(View.VISIBLE);
			break;
		case 40:
			errorIndicatorText.setText(R.string.tips_server_not_response_error);
			errorIndicatorView.setVisibility(View.VISIBLE);
			break;
		case 50:
			errorIndicatorText.setText(R.string.tips_no_related_information);
			errorIndicatorView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public View getErrorIndicatorLayout() {
		return null;
	}

	@Override
	public TextView getErrorMsgTextView() {
		return null;
	}

	@Override
	public View getLoadingIndicatorView() {
		return null;
	}

	@Override
	public boolean needShowLoadingIndicator() {
		return true;
	}

	@Override
	public final void onLoadingIndicatorShow(StatusEnum statusEnum) {
		View loadingIndicatorView = getLoadingIndicatorView();
		if (loadingIndicatorView != null) {
			loadingIndicatorView.setVisibility(View.VISIBLE);
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							progressDialog.dismiss();
						}
					});
		}
		// A null status skips the switch entirely; a status with no case here leaves the dialog
		// unshown.
		if(statusEnum!=null){
		switch (statusEnum) {
		case REGIST:
			progressDialog.setMessage(getString(R.string.regist));
			progressDialog.show();
			break;
		case LOGIN:
			progressDialog.setMessage(getString(R.string.login));
			progressDialog.show();
			break;
		case LOGOUT:
			progressDialog.setMessage(getString(R.string.logout));
			progressDialog.show();
			break;
		case LOADING_DATA:
			progressDialog.setMessage(getString(R.string.loading_data));
			progressDialog.show();
			break;
		case SEARCH_COMMUNITY:
			progressDialog.setMessage(getString(R.string.search_community));
			progressDialog.show();
			break;
		case INIT_DATA:
			progressDialog.setMessage(getString(R.string.init_data));
			progressDialog.show();
			break;
		case GET_FORM_DATA:
			progressDialog.setMessage(getString(R.string.get_form_data));
			progressDialog.show();
			break;
		case COMMIT_FORM_DATA:
			progressDialog.setMessage(getString(R.string.commit_form_data));
			progressDialog.show();
			break;
		case UPDATE_VERSION:
			progressDialog.setMessage(getString(R.string.update_version));
			progressDialog.show();
			break;
		case UPDATE_NOTICE:
			progressDialog.setMessage(getString(R.string.update_notice));
			progressDialog.show();
			break;
		case IDENTIFY:
			progressDialog.setMessage(getString(R.string.identify));
			progressDialog.show();
			break;
		default:
			break;
		}
		}

	}

	@Override
	public final void onLoadingIndicatorHide() {
		View loadingIndicatorView = getLoadingIndicatorView();
		if (loadingIndicatorView != null) {
			loadingIndicatorView.setVisibility(View.GONE);
		}
		// The dialog is dismissed but kept, so the next show reuses it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
