/*
 * Shows a paged grid of shops from the save-money request, with pull-to-refresh at the top and
 * bottom, optional filtering by a sort list, and title-bar buttons. initAllMembers loads page 1.
 * onHeaderRefresh reloads page 1, onFooterRefresh fetches the next page, and saveMoneyScreening
 * restarts from page 1 with new sorts. Each of these sets pageNume, refreshFlag, firstFlag and
 * screeningFlag before launching a request. onRequestSucess reads the same flags to decide whether
 * to replace or append to saveMoneyInfos and which refresh-complete call to make, then hands the
 * list to the adapter.
 */
package com.jalnovia.business.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.TCApplication;
import com.jalnovia.business.activity.LoginActivity;
import com.jalnovia.business.activity.MainActivity;
import com.jalnovia.business.activity.ShopHomePageActivity;
import com.jalnovia.business.activity.ShoppingCartActivity;
import com.jalnovia.business.adapter.SaveMoneyGridAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.SaveMoneyShopInfo;
import com.jalnovia.business.data.model.SaveMoneySortInfo;
import com.jalnovia.business.pulltorefresh.widget.PullToRefreshView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.jalnovia.business.utils.view.CheckableImageButton;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

public class SaveMoneyFragment extends RequestFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private static final String TAG = "SaveMoneyFragment";

	private TextView title_text;
	private BackButton btn_title_left;
	private CheckableImageButton img_right;
	private ImageButton img_cart;
	private TextView tv_cart;
	
	private LinearLayout default_layout;
	private GridView mGridView;
	private SaveMoneyGridAdapter mGridAdapter;
	private List<SaveMoneySortInfo> mSorts;

	PullToRefreshView mPullToRefreshView;

	/**
	 * Backing list for the grid; the same instance is passed to the adapter and indexed by the
	 * item click listener.
	 */
	private List<SaveMoneyShopInfo> saveMoneyInfos = new ArrayList<SaveMoneyShopInfo>();

	/**
	 * Next page number to request. It starts at 1 and grows only when a response carries a
	 * non-empty page.
	 */
	private int pageNume = 1;

	/**
	 * True when the current load was not started by a pull gesture, so the response must not call
	 * a refresh-complete method on the pull view.
	 */
	private boolean firstFlag = true;

	/**
	 * True when the response should replace the list (page 1); false when it should append the
	 * next page.
	 */
	private boolean refreshFlag = true;
	
	/**
	 * Chooses between the filtered request (mSorts with "1") and the unfiltered one (null with
	 * "0") on later header and footer refreshes.
	 */
	private boolean screeningFlag = false;

	private ProgressDialog progressDialog = null;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_save_money;
	}
	
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		title_text = (TextView) mRootView.findViewById(R.id.title_text);
		title_text.setText("省钱");
		
		btn_title_left = (BackButton) mRootView.findViewById(R.id.btn_title_left);
		btn_title_left.setVisibility(View.INVISIBLE);
		
		img_right = (CheckableImageButton) mRootView.findViewById(R.id.img_right);
		img_right.setImageResource(R.drawable.sq_fl);
		img_right.setVisibility(View.VISIBLE);
		img_right.setOnClickListener(this);
		
		img_cart = (ImageButton)mRootView.findViewById(R.id.img_cart);
		img_cart.setVisibility(View.VISIBLE);
		img_cart.setOnClickListener(this);	
		
		tv_cart=(TextView)mRootView.findViewById(R.id.tv_cart);
		
		default_layout = (LinearLayout) mRootView.findViewById(R.id.fragment_save_money_default_layout);
		mGridView = (GridView)mRootView.findViewById(R.id.fragment_save_money_listview);
		mPullToRefreshView = ((PullToRefreshView) mRootView.findViewById(R.id.fragment_savemoney_pullrefreshview));
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mGridAdapter = new SaveMoneyGridAdapter(this.getActivity(),mPullToRefreshView);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.v(TAG, "onitemclick.............");
				// The grid position indexes saveMoneyInfos directly, so the adapter must show the
				// items in the same order as this list.
				SaveMoneyShopInfo shopinfo = saveMoneyInfos.get(position);
				Intent intent = new Intent(getActivity(),ShopHomePageActivity.class);
				intent.putExtra("partnerId", shopinfo.partnerId);
				getActivity().startActivity(intent);
			}
		});
		
		initProgress();
		// First load is unfiltered page 1. firstFlag and refreshFlag are still true, so the
		// response replaces the list without touching the pull view.
		launchRequest(MyRequestFactory.getSaveMoneyInfos(null,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "0", String.valueOf(pageNume),getActivity()));
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);	
		
		// Only gesture-started loads (firstFlag false) notify the pull view; a header refresh also
		// passes the current time for its last-updated label.
		if (refreshFlag && !firstFlag) {
			mPullToRefreshView.onHeaderRefreshComplete(TimeUtil.getNowTime(TimeUtil.sdf4));
		} else if (!refreshFlag && !firstFlag) {
			mPullToRefreshView.onFooterRefreshComplete();
		}
		
		// The dialog is dismissed on every successful callback, even when the result key is absent
		// or non-zero.
		closeProgress();
		
		if (resultData.containsKey("response_savemoney")) {
			int reqResult = resultData.getInt("response_savemoney");
			// Only a result of 0 updates the data; any other value leaves the list, the
			// placeholder and the adapter as they were.
			if (reqResult == 0) {
                if (refreshFlag) {
                	// After a reset to 1, a non-empty page bumps pageNume to 2. For example, a
                	// header refresh that returns 10 shops leaves 10 items and pageNume 2. A later
                	// footer load that returns nothing keeps pageNume at 2, so the next footer
                	// pull asks for page 2 again.
                	pageNume = 1;
                    saveMoneyInfos.clear();
                }
                List<SaveMoneyShopInfo> list = resultData.getParcelableArrayList("response_savemoney_data");

                if (list != null && list.size() > 0) {
                    pageNume++;
                    saveMoneyInfos.addAll(list);
                }

                // The default placeholder layout is shown only when the merged list is empty.
                if (saveMoneyInfos.size() > 0) {
                	default_layout.setVisibility(View.GONE);
                } else {
                	default_layout.setVisibility(View.VISIBLE);
                }
                
				mGridAdapter.setData(saveMoneyInfos);
				
			}
		}

	}
	
	/**
	 * Creates the dialog lazily, then sets its message and shows it. Because closeProgress nulls
	 * the field, each load after a completed one builds a fresh dialog.
	 */
	private void initProgress() {
		if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                	// Cancelling only dismisses the dialog. The field stays set until
                	// closeProgress runs on the next success.
                	progressDialog.dismiss();
                }
            });
        }

        progressDialog.setMessage(getString(R.string.loadingdetail));
        progressDialog.show();
	}
	
	private void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onResume() {
		// The page name passed here must match the one in onPause so the analytics start and end
		// calls pair up.
		AIClickAgent.onPageStart("省钱-店铺分类页");
		AIClickAgent.onResume(getActivity());
		Log.d("shengqian", ">>>>>>>>>>>>>>>>>>>onResume");
		
		// The cart badge is shown only when a count exists, a user id is stored and the count is
		// not "0"; every other case hides it.
		String goodsCount =  ((TCApplication)getActivity().getApplicationContext()).getGoodsCount();
		
		if(goodsCount != null){
		if(!Utils.getUserId(getActivity()).equals("")){
		
		if(!goodsCount.equals("0")){
			tv_cart.setVisibility(View.VISIBLE);
			tv_cart.setText(goodsCount);
		}else{
			tv_cart.setVisibility(View.GONE);
		}
		
		}else{
			tv_cart.setVisibility(View.GONE);
		}
		}else{
			tv_cart.setVisibility(View.GONE);
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		AIClickAgent.onPageEnd("省钱-店铺分类页");
		AIClickAgent.onPause(getActivity());
		super.onPause();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer loads keep pageNume as is and set append mode, so results are added after the
		// current items.
		refreshFlag = false;
		firstFlag = false;
		
		if(!screeningFlag){
			launchRequest(MyRequestFactory.getSaveMoneyInfos(null,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "0", String.valueOf(pageNume),getActivity()));
		}else{
			launchRequest(MyRequestFactory.getSaveMoneyInfos(mSorts,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "1", String.valueOf(pageNume),getActivity()));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshFlag = true;
		firstFlag = false;
		// The page must be reset before the request is built, because the request captures
		// String.valueOf(pageNume) at launch.
		pageNume = 1;
		
		if(!screeningFlag){
			launchRequest(MyRequestFactory.getSaveMoneyInfos(null,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "0", String.valueOf(pageNume),getActivity()));
		}else{
			launchRequest(MyRequestFactory.getSaveMoneyInfos(mSorts,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "1", String.valueOf(pageNume),getActivity()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:
			// The host activity must be a MainActivity for this cast to succeed and the sliding
			// menu to open.
			MainActivity activity = (MainActivity) getActivity();
			activity.getSlidingMenu().showMenu();
			break;
			
			case R.id.img_cart:
				// An empty stored user id is treated as logged out, so the cart button leads to
				// the login screen instead.
				if (Utils.getUserId(getActivity()).equals("")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
						startActivity(intent);
					}
				break;

		default:
			break;
		}
		
	}
	
	/**
	 * Entry point for applying a new sort selection. It keeps the sorts in mSorts so later header
	 * and footer refreshes reuse the same filter.
	 */
	public void saveMoneyScreening(List<SaveMoneySortInfo> sorts){
		initProgress();
		pageNume = 1;
		// No pull gesture started this load, so firstFlag is set to keep onRequestSucess from
		// calling a refresh-complete method.
		firstFlag = true;
		refreshFlag = true;
		mSorts = sorts;
		screeningFlag = getScreeningFlag(sorts);
		
		Log.v(TAG, "screeningFlag------------>"+screeningFlag);
		
		if(screeningFlag){
			// The highlighted icon marks an active filter; the plain icon is restored when the
			// selection does not qualify.
			img_right.setImageResource(R.drawable.sq_fl_h);
			launchRequest(MyRequestFactory.getSaveMoneyInfos(sorts,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "1", String.valueOf(pageNume),getActivity()));
		}else{
			img_right.setImageResource(R.drawable.sq_fl);
			launchRequest(MyRequestFactory.getSaveMoneyInfos(null,Utils.getCityID(getActivity()), Utils.getCurrentCommunityID(getActivity()), "0", String.valueOf(pageNume),getActivity()));
		}
	}
	
	// Screening is active only when the list is non-empty and every sort has a category code.
	private boolean getScreeningFlag(List<SaveMoneySortInfo> sorts){
		boolean flag = false;
		// A null list, or a sort whose categoryCode is null, would throw here, since size() and
		// equals are called without checks.
		if(sorts.size() == 0){
			flag = false;
		}else{
		flag = true;
		for(SaveMoneySortInfo info : sorts){
			// Example: two sorts with codes "A" and "" give false at the second entry, so the
			// request falls back to the unfiltered form.
			if(info.categoryCode.equals("")){
				flag = false;
				break;
			}
		}
		}
		return flag;
	}

}
