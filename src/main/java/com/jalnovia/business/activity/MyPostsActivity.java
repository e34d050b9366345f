/*
 * Lists posts fetched with the current user's id and community code in a swipeable list, pages
 * through them, opens a post's detail screen and deletes a post after confirmation. initAllMembers
 * builds the views and listeners, reads the user's identity and asks for the first page. Every
 * reply arrives in onRequestSucess, which branches on the request type to fill or extend the list,
 * open the detail screen, or remove a deleted row. mlist is the adapter's backing list and is
 * shared by the swipe listener, the delete dialog and the result handler, so all of them index the
 * same rows.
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
import com.jalnovia.business.adapter.LinliquanLatestTopsListAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.LinlqFilterResp;
import com.jalnovia.business.response.TypeInfo;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.XSwipeListView;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPostsActivity extends RequestActivity {

	private TextView mTitleText;
	private XSwipeListView mListView = null;
	private List<LinlqDetailResp.DetailListInfo> linliquanList;
	private List<LinlqFilterResp.TypeListInfo> typeList;
	private LinliquanLatestTopsListAdapter posts_adapter = null;
	private String secondLevel = null;
	private String type = "";
	private String classify = "";
	private List<LinlqDetailResp.DetailListInfo> mlist;
	/**
	 * Set by onOpened and onClosed; -100 marks that no row is swiped open.
	 */
	private int openPosition = -100;
	private String uerID;
	private String uuid;
	private String communityCode;
	/**
	 * Page number last merged into the list; the first request also uses it, so it starts at 1.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	private TypeInfo typeInfo;
	private String typeId;
	private String backgroundColor;

	@Override
	public int getContentViewId() {
		return R.layout.linliquan_latest_topics_list;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mlist = new ArrayList<LinlqDetailResp.DetailListInfo>();
		statusEnum = StatusEnum.LOADING_DATA;
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("管理我的帖子");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("管理我的帖子");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRequestSucess(final Request request, final Bundle resultData) {
		// Both indicators are stopped and the status is cleared before branching, so even the
		// early return on a failed result code leaves the list idle.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		statusEnum = null;
		if (request.getRequestType() == 1021) {
			// 获取列表
			String jsonStr = resultData.getString("data");
			Gson gson = new Gson();
			LinlqDetailResp resp = gson.fromJson(jsonStr, LinlqDetailResp.class);
			// Any code other than "0000" returns here and leaves the shown rows untouched.
			if ("0000".equals(resp.getResultCode())) {
				linliquanList = resp.getDetailList();
			} else {
				return;
			}
			if (linliquanList != null) {
				// Only the first successful page builds the adapter on mlist; currentPage is not
				// changed in this branch, so it keeps its initial value of 1.
				if (posts_adapter == null) {
					mlist.addAll(linliquanList);
					posts_adapter = new LinliquanLatestTopsListAdapter(this, mlist);
					posts_adapter.setDelClickListener(new LinliquanLatestTopsListAdapter.onDelClickListener() {
						
						@Override
						public void delClick(int position) {
							showDelDialog(position);
						}
					});
					mListView.setAdapter(posts_adapter);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					// A reply for a later page is appended; anything else is treated as a refresh
					// and replaces the rows. Example: currentPage 1, load-more gets page 2, 2 > 1
					// appends and currentPage becomes 2; a pull-refresh then gets page 1, 1 > 2 is
					// false, so mlist is cleared first.
					if (resp.getPage() > currentPage) {
						posts_adapter.addAll(linliquanList);
					} else {
						mlist.clear();
						posts_adapter.addAll(linliquanList);
					}
					currentPage = resp.getPage();
				}

				// total is compared with a page number, so it is used as a page count: total 3
				// with currentPage 3 turns pull-up loading off.
				if (resp.getTotal() > currentPage) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				// A successful reply with no list hides the list view.
				mListView.setVisibility(View.GONE);

			}
		} else if (request.getRequestType() == 1023) {
			// 获取详情
			final LinlqDetailResp linlqDetailResp = (LinlqDetailResp) resultData
					.getSerializable("data");
			if (linlqDetailResp == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LinliquanDetailActivity.class);
				intent.putExtra("detailinfo", linlqDetailResp);
				// typeId and backgroundColor were stored in fields by the last front-view tap,
				// since this reply arrives after that handler has returned.
				intent.putExtra("typeId", typeId);
				intent.putExtra("backgroundColor", backgroundColor);
				startActivity(intent);
			}
		} else if (request.getRequestType() == 1025) {
			//获取结果，如果返回0000，则UI上也删除该条目
			BaseResponse resp = (BaseResponse) resultData.getSerializable("data");
			if (resp == null) {
				Toast.makeText(this, R.string.remove_failure, Toast.LENGTH_SHORT)
				.show();
			} else {
				if (resp.getResultCode().equals("0000")) {
					// The row is found by the deleted post's circleId rather than by the dialog
					// position; only the first match is removed, and if none matches the list is
					// left as is.
					String circleId = request.getString("circleId");
					int index = -1;
					for (int i=0; i<mlist.size(); i++) {
						if (mlist.get(i).getCircleId().equals(circleId)) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						mlist.remove(index);
						posts_adapter.notifyDataSetChanged();
						// Closes the row that was swiped open to reveal the delete control.
						mListView.closeOpenedItems();
					}
					
					Log.i(TAG, "Id为：" + circleId + "的帖子删除成功");
				} else {
					Toast.makeText(this, resp.getResultDesc(), Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}

	@Override
	public void onRequestError(int exceptionType) {
		statusEnum = null;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Indicators are stopped here before the base class handles the error.
		super.onRequestError(exceptionType);
	}

	private void initView() {
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText( getString(R.string.my_posts));
		mListView = (XSwipeListView) findViewById(R.id.my_posts_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
	}

	private void registerListener() {
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				statusEnum = StatusEnum.LOADING_DATA;
				// Positions from the swipe listener are one ahead of mlist indices: position 1
				// reads mlist.get(0). A row without type info keeps the previous typeId and
				// backgroundColor.
				typeInfo = mlist.get(position - 1).getTypeInfo();
				if (typeInfo != null) {
					typeId = typeInfo.getTypeId();
					backgroundColor = typeInfo.getBackgroundColor();
				}
				launchRequest(MyRequestFactory.getLinLiDetailInfo(uerID, uuid,
						mlist.get(position - 1).getCircleId()));
			}

			@Override
			public void onClickBackView(int position) {
				Log.d(TAG, "onClickBackView:" + position);
				mListView.closeOpenedItems();
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				openPosition = -100;
				Log.d(TAG, "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onOpened(int position, boolean toRight) {
				Log.d(TAG, "onOpened:" + position + "," + toRight);
				// Stored with the same one-position offset as in onClickFrontView.
				openPosition = position - 1;
			}
		});
		mListView.setXListViewListener(new XSwipeListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh always requests page 1, so its reply takes the replace branch in
				// onRequestSucess.
				mListView.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
				launchRequest(MyRequestFactory.getLinliquanList(secondLevel,
						type, classify, uerID, uuid, 1, communityCode));
			}

			@Override
			public void onLoadMore() {
				// currentPage is not advanced here; it only moves once the reply for this page
				// arrives.
				int page = currentPage + 1;
				Request request = MyRequestFactory.getLinliquanList(
						secondLevel, type, classify, uerID, uuid, page,
						communityCode);
				launchRequest(request);
			}
		});
	}

	private void initData() {
		// Replaces the list created in initAllMembers; no adapter has been built yet, so nothing
		// still holds the old one.
		mlist = new ArrayList<LinlqDetailResp.DetailListInfo>();
		uerID = Utils.getUserId(this);
		uuid = Utils.getIMEI(this);
		communityCode = Utils.getCurrentCommunityID(this);
		launchRequest(MyRequestFactory.getLinliquanList(secondLevel, type,
				classify, uerID, uuid, currentPage, communityCode));
	}
	
	private void showDelDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// position comes from the adapter's delete callback and indexes mlist directly, without
		// the swipe listener's offset.
		final String str = "是否确定删除　" + mlist.get(position).getTitle();
		SpannableString spanString = new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4fb5d6"));
		// Index 6 skips the six-character prompt, so the colour and the 48-pixel size start at the
		// full-width space and cover the title to the end.
		spanString.setSpan(span, 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan aspan = new AbsoluteSizeSpan(48);
		spanString.setSpan(aspan, 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.setTitle("警告").setMessage(spanString)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					// Cancel sends no request; the dialog just closes.
					public void onClick(DialogInterface arg0,
							int arg1) {

					}
				})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface arg0,
									int arg1) {
								// 请求删除
								String userId = Utils.getUserId(MyPostsActivity.this);
								// The row is read when the user confirms, not when the dialog is
								// built.
								String circleId = mlist.get(position).getCircleId();
								List<String> list = new ArrayList<String>();
								list.add(circleId);
								statusEnum = StatusEnum.COMMIT_FORM_DATA;
								// The delete request takes a list of ids; here it always holds
								// exactly one.
								Request request = MyRequestFactory.deleteCircle(userId, list);
								launchRequest(request);
								Log.i(TAG, "请求删除circleId为:" + circleId + "的帖子");
							}
						}).create().show();
	}

}
