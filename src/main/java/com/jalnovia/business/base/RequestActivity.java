/*
 * Base activity that runs DataDroid requests through MyRequestManager, tracks in-flight requests
 * in mRequestList and wraps each one in a loading indicator and error handling. onCreate sets the
 * subclass layout, runs initAllMembers, then launches the subclass's initial request when the
 * network is available. Failures become numeric codes (10 network, 20 parse, 40 no response, 10000
 * custom) that handleException passes to onRequestError, which fills an error view that subclasses
 * supply. The request list is saved with the instance state, and results reach onRequestSucess
 * only for listed requests while the activity is alive.
 */
package com.jalnovia.business.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.manager.MyRequestManager;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * 请求基类
 * 
 */
public abstract class RequestActivity extends FragmentActivity implements
		RequestBaseUi, View.OnClickListener {

	/**
	 * Bundle key under which onSaveInstanceState stores mRequestList and initAllMembers reads it
	 * back.
	 */
	protected static final String SAVED_STATE_REQUEST_LIST = "saved_state_request_list";

	protected String TAG = getClass().getSimpleName();
	protected MyRequestManager mRequestManager = null;
	protected ArrayList<Request> mRequestList = null;
	/**
	 * Set in onDestroy; handleException and onRequestFinished check it so no UI work happens after
	 * destruction.
	 */
	protected boolean mContextDestroyed = false;
	/**
	 * Built on the first onLoadingIndicatorShow, reused afterwards, dismissed on hide and dropped
	 * in onDestroy.
	 */
	private ProgressDialog progressDialog = null;
	private Context context=this;
	/**
	 * Last status passed to onLoadingIndicatorShow; later shows reuse it, and while it is null no
	 * dialog appears.
	 */
	protected StatusEnum statusEnum;	

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id comes from getContentViewId, which returns 0 here and is meant to be
		// overridden.
		setContentView(getContentViewId());
		// 初始化操作
		initAllMembers(savedInstanceState);
		// 判断网络是否可用

		if (Utils.isNetworkAvailable(this)) {
			Request request = getInitialRequest();
			if (request != null) {
				// launchRequest already shows the indicator, so this call repeats the show with
				// the same status when needShowLoadingIndicator is true.
				launchRequest(request);
				if (needShowLoadingIndicator()) {
					// 发送请求的同时，展示进度条
					onLoadingIndicatorShow(statusEnum);					
				}
			}
		} else {
			// 10：网络不可用
			handleException(10);
		}
		
	}

	@Override
	public int getContentViewId() {
		return 0;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 初始化对象
	 * 
	 * @param savedInstanceState
	 */
	public void initAllMembers(Bundle savedInstanceState) {
		
		// Registered here and removed again in onDestroy.
		ActivityStackControlUtil.add(this);
		mContextDestroyed = false;
		mRequestManager = MyRequestManager.from(this);
		mFragmentManager = getSupportFragmentManager();

		// Restoring the list keeps requests launched before recreation, so their results still
		// pass the contains check in onRequestFinished.
		if (savedInstanceState != null) {
			mRequestList = savedInstanceState
					.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
		}

		if (mRequestList == null) {
			mRequestList = new ArrayList<Request>();
		}
	}

	/**
	 * 保存请求列表
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, mRequestList);
	}

	/**
	 * 初始化Loader，callback,view等（child初始化该对象）
	 */
	@Override
	public void initLoader() {

	}

	/**
	 * 获取初始化http请求对象（child初始化该对象）
	 */
	@Override
	public Request getInitialRequest() {
		return null;
	}

	/**
	 * 启动请求
	 */
	@Override
	public final void launchRequest(Request request) {
		if (request != null) {
			if (Utils.isNetworkAvailable(this)) {
				mRequestManager.execute(request, this);
				mRequestList.add(request);
				onLoadingIndicatorShow(statusEnum);
			} else {
				handleException(10);
			}
		}
	}

	/**
	 * 请求失败时的回调方法,根据不同的标识进行不同的处理
	 */
	@Override
	public void onRequestConnectionError(Request request, int statusCode) {
		// A request carrying this string value finishes the activity, but the steps below still
		// run.
		if (request.getString("update_version_operation_version")!=null) {
			finish();
		}					
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		Toast toast=null;									
		toast=Toast.makeText(this, R.string.global_server_no_response, Toast.LENGTH_SHORT);							
		toast.show();		
		// A status of -1 is reported as code 10 (network); any other status becomes 40.
		if (statusCode == -1) {			
			handleException(10);
		} else {
			// 40：服务器无响应
			handleException(40);
		}
	}

	@Override
	public final void onRequestCustomError(Request request, Bundle resultData) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		// 10000 matches no case in onRequestError, so at most the generic toast appears there.
		handleException(10000);
	}

	@Override
	public final void onRequestDataError(final Request request) {
		if (mRequestList.contains(request)) {
			mRequestList.remove(request);
		}
		Toast.makeText(this,R.string.get_request_data_faild,Toast.LENGTH_LONG).show();
		// 20：数据解析错误
		handleException(20);
	}

	@Override
	public final void onRequestFinished(Request request, Bundle resultData) {

		// Results for unlisted requests, or arriving after destruction, are dropped. Order
		// matters: the indicator hides and initLoader runs before the subclass sees the data, and
		// only then is the request removed.
		if (!mContextDestroyed) {
			if (mRequestList.contains(request)) {				
				onLoadingIndicatorHide();
				initLoader();
				onRequestSucess(request, resultData);				
				mRequestList.remove(request);
			}
		}
		
	}

	@Override
	public final void handleException(int exceptionTypeCode) {
		// Skipped after onDestroy so no dialog or view is touched on a destroyed activity.
		if (!mContextDestroyed) {
			onLoadingIndicatorHide();
			onRequestError(exceptionTypeCode);
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {

	}

	@Override
	public void onRequestError(int exceptionTypeCode) {

		View errorIndicatorLayout = getErrorIndicatorLayout();
		TextView tv_errorMsgTextView = getErrorMsgTextView();

		// Only subclasses that return both views get any error display; codes other than 10, 20,
		// 40 and 50 leave the view unchanged.
		if (errorIndicatorLayout != null && tv_errorMsgTextView != null) {
			Toast.makeText(this, R.string.on_request_error, Toast.LENGTH_LONG).show();
			switch (exceptionTypeCode) {
			case 10:
				tv_errorMsgTextView
						.setText(R.string.tips_network_connect_error);
				errorIndicatorLayout.setVisibility(View.VISIBLE);
				break;
			case 20:
				tv_errorMsgTextView.setText(R.string.tips_network_parse_error);
				errorIndicatorLayout.setVisibility(View.VISIBLE);
				break;
			case 40:
				tv_errorMsgTextView
						.setText(R.string.tips_server_not_response_error);
				errorIndicatorLayout.setVisibility(View.VISIBLE);
				break;
			case 50:
				tv_errorMsgTextView.setText(R.string.tips_no_related_information);
				errorIndicatorLayout.setVisibility(View.VISIBLE);
				break;
			}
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
	public void onLoadingIndicatorShow(StatusEnum statusEnum) {
		this.statusEnum=statusEnum;
		View v = getLoadingIndicatorView();
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		// Built once with this activity as context; back cancels and dismisses it, while touches
		// outside do not.
		if (progressDialog==null) {
			progressDialog=new ProgressDialog(context	);
			progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					progressDialog.dismiss();
				}
			});
		}
		// The default branch and a null status show no dialog, only the optional indicator view.
		if (statusEnum!=null) {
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
			case GROUDDETAIL:
				progressDialog.setMessage(getString(R.string.loadingdetail));
				progressDialog.show();
				break;	
			default:
				break;
			}
		}
	}

	@Override
	public final void onLoadingIndicatorHide() {
		// Works when nothing was shown: a null view or an unbuilt dialog is simply skipped.
		View v = getLoadingIndicatorView();
		if (v != null) {
			v.setVisibility(View.GONE);
		}
		if (progressDialog!=null) {
			progressDialog.dismiss();
			}
	}
	@Override
	protected void onDestroy() {
		// Dropping the dialog reference lets a later show build a new one. The dialog itself is
		// dismissed first so its window does not outlive the activity.
		ActivityStackControlUtil.remove(this);
		mContextDestroyed = true;
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
		progressDialog=null;
		super.onDestroy();
	}
}
