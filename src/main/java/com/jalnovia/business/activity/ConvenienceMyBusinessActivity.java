/*
 * Shows the user's saved businesses in a swipeable, pull-to-refresh list and lets them open or
 * delete an entry. onRequestSucess handles every server reply and branches on the request type:
 * 1013 fills or extends the list page by page, 1004 opens ConvenientDetailInfoActivity with the
 * returned detail, and 1014 removes a deleted business. searchInfoList is the list the adapter is
 * built over, and currentPage records the highest page merged into it. A front-view tap triggers
 * the detail request, and the adapter's delete callback goes through showDelDialog before the
 * delete request is sent.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.SearchBusinessAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.MyBusinessResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.XSwipeListView;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商户
 */
public class ConvenienceMyBusinessActivity extends RequestActivity{
	
	public static String firstLevel;      // 一级分类
	public static String secondLevel;     // 二级分类
	private TextView mTitleText;
	private XSwipeListView mListView;
	private SearchBusinessAdapter adapter;
	/**
	 * Only raised when a reply arrives with a higher page number, never when a request is sent.
	 */
	private int currentPage=1;
	private int totalPage=1;
	
	private List<PhoneNumberResp.CompanyInfo> searchInfoList=new ArrayList<PhoneNumberResp.CompanyInfo>();
	/**
	 * Index into searchInfoList of the swiped-open row, or -100 while no row is open.
	 */
	private int openPosition=-100;
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_covenience_mybusiness;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("便民-我的商户");	
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("便民-我的商户");	
		MobclickAgent.onPause(this);
	}
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		statusEnum = StatusEnum.LOADING_DATA;
		
		mTitleText = (TextView)findViewById(R.id.title_text);
		mTitleText.setText(getString(R.string.my_business));
		
		mListView=(XSwipeListView)findViewById(R.id.list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onChoiceChanged(int position, boolean selected) {
                Log.d(TAG, "onChoiceChanged:"+position+", "+selected);
            }
            @Override
            public void onChoiceEnded() {
                Log.d(TAG, "onChoiceEnded");
            }
            @Override
            public void onChoiceStarted() {
                Log.d(TAG, "onChoiceStarted");
            }
            @Override
            public void onClickFrontView(int position) {
            	statusEnum = StatusEnum.LOADING_DATA;
            	// Positions from the swipe list run one higher than indices in searchInfoList, so
            	// position 1 maps to the first business.
            	doBusinessDetailInfoReq(searchInfoList.get(position-1).getbId());
            }
            @Override
            public void onClickBackView(int position) {
                Log.d(TAG, "onClickBackView:"+position);
                mListView.closeOpenedItems();
            }
            @Override
            public void onOpened(int position, boolean toRight) {
            	Log.d(TAG, "onOpened:"+position+","+toRight);
            	// Uses the same one-off shift as onClickFrontView to turn the list position into a
            	// data index.
            	openPosition=position-1;
            }
            @Override
            public void onClosed(int position, boolean fromRight) {
            	openPosition=-100;
                Log.d(TAG, "onClosed:"+position+","+fromRight);
            }
            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                Log.d(TAG, "onDismiss");
            }
            @Override
            public void onFirstListItem() {
                Log.d(TAG, "onFirstListItem");
            }
            @Override
            public void onLastListItem() {
                Log.d(TAG, "onLastListItem");
            }
            @Override
            public void onListChanged() {
                Log.d(TAG, "onListChanged");
            }
            @Override
            public void onMove(int position, float x) {
                Log.d(TAG, "onMove:"+position+","+x);
            }
            @Override
            public void onStartClose(int position, boolean right) {
                Log.d(TAG, "onStartClose:"+position+","+right);
            }
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                Log.d(TAG, "onStartOpen:"+position+","+action+","+right);
            }
        });
		// 下拉刷新，上拉加载更多
		mListView.setXListViewListener(new XSwipeListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mListView.setRefreshTime(TimeUtil
						.getNowTime(TimeUtil.sdf4));
				// Refresh always starts over from page 1.
				currentPage=1;
				doMyBusinessInfoReq(currentPage);
			}
			@Override
			public void onLoadMore() {
				// currentPage is not advanced here: with currentPage 2 this asks for page 3, and
				// currentPage becomes 3 only once a reply carrying page 3 is merged in
				// onRequestSucess.
				int nextPage=currentPage+1;
				doMyBusinessInfoReq(nextPage);
			}
		});
		
		// The initial load asks for page 1, and its reply creates the adapter.
		currentPage=1;
		statusEnum = StatusEnum.LOADING_DATA;
		doMyBusinessInfoReq(currentPage);
		
	}
	
	
	/**
	 * 查询商户的详情
	 */
	private void doBusinessDetailInfoReq(String bid) {
		String uerID =Utils.getUserId(ConvenienceMyBusinessActivity.this);
		String uuid =Utils.getIMEI(ConvenienceMyBusinessActivity.this);
		String communityID =Utils.getCurrentCommunityID(ConvenienceMyBusinessActivity.this);
		String cityId =Utils.getCityID(ConvenienceMyBusinessActivity.this);
		statusEnum = StatusEnum.LOADING_DATA;
		Request businessDetailInfoRequest = MyRequestFactory
				.getBusinessDetailInfoRequest(uerID,uuid,bid,communityID,cityId);
		launchRequest(businessDetailInfoRequest);
	}
	/**
	 * 查询我的商户
	 */
	private void doMyBusinessInfoReq(int page) {
		String uerID = Utils.getUserId(ConvenienceMyBusinessActivity.this);
		Request myBusinessRequest = MyRequestFactory.getMyBusiness(uerID,page);
		launchRequest(myBusinessRequest);
	}
	
	/**
	 * 请求成功
	 */
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Clears the loading state and stops both refresh and load-more indicators whatever the
		// request type, so neither spinner stays visible.
		statusEnum = null;
		mListView.stopRefresh();
		mListView.stopLoadMore();

		if (request.getRequestType() == 1013) {
			MyBusinessResp myBusinessResp = (MyBusinessResp) resultData
					.getSerializable("data");
			if (myBusinessResp == null) {
				Toast.makeText(this, R.string.query_no_data,
						Toast.LENGTH_SHORT).show();
			} else {
				List<PhoneNumberResp.CompanyInfo> companyInfoList = myBusinessResp
						.getCompanyInfos();
				if (companyInfoList != null && !companyInfoList.isEmpty()) {
					// On the first non-empty reply the adapter is built over searchInfoList
					// itself, so the removal after a delete can update the rows just by calling
					// notifyDataSetChanged.
					if (adapter == null) {// 显示搜索到的商户
						searchInfoList.addAll(companyInfoList);
						adapter = new SearchBusinessAdapter(ConvenienceMyBusinessActivity.this,
								searchInfoList);
						adapter.setDelClickListener(new SearchBusinessAdapter.onDelClickListener() {
							@Override
							public void delClick(int position) {
								showDelDialog(position);
							}
						});
						mListView.setAdapter(adapter);
						// Once the first page is shown, pull-to-refresh is turned off and only
						// load-more stays available.
						mListView.setPullRefreshEnable(false);
					} else if (myBusinessResp.getPage() > currentPage) {
						adapter.addAll(companyInfoList);
						currentPage=myBusinessResp.getPage();
					}
					// Load-more stays on while the reported total is above the page reached: total
					// 3 with currentPage 2 enables it, and total 3 with currentPage 3 disables it.
					if(myBusinessResp.getTotal()>currentPage){
						mListView.setPullLoadEnable(true);
					}else{
						mListView.setPullLoadEnable(false);
					}
				} else {
					Toast.makeText(this, R.string.query_no_data,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		if (request.getRequestType() == 1004) {
			BusinessDetailInfoResp businessDetailInfoResp = (BusinessDetailInfoResp) resultData.getSerializable("data");
			if(businessDetailInfoResp == null){
				Toast.makeText(this, R.string.query_no_data,
						Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(this,ConvenientDetailInfoActivity.class);
				intent.putExtra("detailinfo", businessDetailInfoResp);
				startActivity(intent);
			}
		} else if (request.getRequestType() == 1014) {
			BaseResponse resp = (BaseResponse) resultData.getSerializable("data");
			if (resp == null) {
				Toast.makeText(this, R.string.remove_failure,
						Toast.LENGTH_SHORT).show();
			} else {
				// A delete is treated as successful only when the result code is "0000"; any other
				// code shows the server's description.
				if (resp.getResultCode().equals("0000")) {
					String bid = request.getString("bid");
					int index = -1;
					// Looks up the deleted business by id, not by the tapped position; only the
					// first match is removed, and if no entry matches the list is left as it is.
					for(int i=0; i<searchInfoList.size(); i++){
						if(searchInfoList.get(i).getbId().equals(bid)){
							index = i;
							break;
						}
					}
					if(index != -1){
						searchInfoList.remove(index);
						adapter.notifyDataSetChanged();
						mListView.closeOpenedItems();
					}
				} else {
					Toast.makeText(this, resp.getResultDesc(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	
	}

	@Override
	public void onRequestError(int requestType) {
		statusEnum = null;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		super.onRequestError(requestType);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}
	/**
	 * Asks the user to confirm deleting the business at the given searchInfoList index, which the
	 * adapter's delete callback passes in directly without the shift used for swipe positions.
	 */
	private void showDelDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		String str = "是否确定删除　"+searchInfoList.get(position).getbName();
		SpannableString spanString = new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4fb5d6"));
		// Offset 6 is the length of the six-character question before the full-width space, so the
		// colour and size spans cover that space and the business name.
		spanString.setSpan(span, 6,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The size is 48 in pixels, because AbsoluteSizeSpan is built without the dip flag.
		AbsoluteSizeSpan aspan=new AbsoluteSizeSpan(48);
		spanString.setSpan(aspan, 6,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.setTitle("警告").setMessage(spanString)
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,int which) {
							}
						})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,int which) {
								String uerID = Utils.getUserId(ConvenienceMyBusinessActivity.this);
								// The position was captured when the dialog was built, so the id
								// is read from whatever sits at that index when the user confirms.
								String bid = searchInfoList.get(position).getbId();
								List<String> list = new ArrayList<String>();
								// The delete request takes a list of ids; this one holds a single
								// business.
								list.add(bid);
								statusEnum = StatusEnum.COMMIT_FORM_DATA;
								Request request = MyRequestFactory.delMyBusiness(uerID,list);
								launchRequest(request);
							}
						}).create().show();

	}
}
