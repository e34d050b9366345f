/*
 * Shows one neighbourhood-circle post, handed in as a serialized LinlqDetailResp under
 * "detailinfo", with its reviews below it. initAllMembers sets up the title bar and list and reads
 * the post. initListHead then binds the header widgets, and initHeadData fills them and the review
 * adapter. Later review pages come from doLinliCommentReq and are appended in onRequestSucess, and
 * setIsNeedMorePage turns load-more on or off. A reply returns a fresh response through
 * onActivityResult, which rebuilds the header. onBackPressed reports RESULT_OK when the post was
 * changed, or when it came from the collection list and is no longer collected.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ConvenienceCommentListAdapter;
import com.jalnovia.business.adapter.ImageAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.CheckableImageButton;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:邻里圈详情页面
 */
public class LinliquanDetailActivity extends RequestActivity {
	/**
	 * Passed as the type argument of the add-collect request sent from onClick.
	 */
	private final String COLLECTION_TYPE = "2";
	private TextView mTitleText;
	private CheckableImageButton collectionBtn;
	private ImageButton backBtn;
	private XListView lv_linliquan_detail;
	private View headView;
	private LinlqDetailResp.DetailListInfo detailListInfo;
	private ConvenienceCommentListAdapter commentListAdapter;
	/**
	 * Request code shared by both reply buttons, so onActivityResult only reloads for replies.
	 */
	private final int REQUESTREPLYCODE = 3;

	/**
	 * Number of the last review page received, set only by setIsNeedMorePage; onLoadMore asks for
	 * the page after it.
	 */
	private int currentPage = 1;
	/**
	 * Backing list of commentListAdapter: initHeadData adds the first page, and onRequestSucess
	 * appends each later page.
	 */
	private List<BusinessDetailInfoResp.ReviewInfo> mList = new ArrayList<BusinessDetailInfoResp.ReviewInfo>();
	private String uerID;
	private String uuid;
	private String circleId;
	private ImageButton shareBtn;
	private LinlqDetailResp detailInfoResp;

	private ImageView head;
	private TextView name;
	private TextView type;
	private TextView createTime;
	private TextView content;
	private TextView contentTitle;
	private TextView replyNum;
	private TextView interest;
	private GridView imgs;
	private LinearLayout propertyll;
	/**
	 * Read in onBackPressed to decide whether un-collecting the post should be reported to the
	 * caller.
	 */
	private boolean isComeFromCollectionPage;
	public static final String REVIEWTYPR = "3";
	/**
	 * Set after a successful reply so onBackPressed returns RESULT_OK with the updated post.
	 */
	private boolean isDataChange;

	@Override
	public int getContentViewId() {
		return R.layout.activity_linliquan_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("邻里圈详情"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("邻里圈详情"); // 保证 onPageEnd 在 onPause 方法之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		mTitleText = (TextView) findViewById(R.id.title_text);
		backBtn = (ImageButton) findViewById(R.id.btn_title_left);
		backBtn.setOnClickListener(this);
		mTitleText.setText(getString(R.string.detailinfo));

		collectionBtn = (CheckableImageButton) findViewById(R.id.img_right);
		collectionBtn.setImageResource(R.drawable.selector_collection);
		collectionBtn.setOnClickListener(this);
		collectionBtn.setVisibility(View.VISIBLE);

		shareBtn = (ImageButton) findViewById(R.id.img_share);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);

		// The detail list in this response must hold exactly one post, checked below before any
		// header code runs.
		detailInfoResp = (LinlqDetailResp) getIntent().getSerializableExtra("detailinfo");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headView = inflater.inflate(R.layout.headview_linliquan_detail, null, false);
		lv_linliquan_detail = (XListView) findViewById(R.id.lv_linliquan_detail);
		// Pull-to-refresh stays off, and load-more starts off until setIsNeedMorePage finds more
		// pages than the current one.
		lv_linliquan_detail.setPullRefreshEnable(false);
		lv_linliquan_detail.setPullLoadEnable(false);
		lv_linliquan_detail.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Example: with currentPage 1 this requests page 2; currentPage only changes when
				// the response arrives, so pulling again before that asks for page 2 once more.
				int nextPage = currentPage + 1;
				doLinliCommentReq(nextPage);

			}
		});
		findViewById(R.id.ll_reply_btn).setOnClickListener(this);
		findViewById(R.id.ll_talk_btn).setOnClickListener(this);
		// 是否来自于收藏列表里面
		isComeFromCollectionPage = getIntent().getBooleanExtra("from_collection", false);
		List<LinlqDetailResp.DetailListInfo> dlist = detailInfoResp.getDetailList();
		// A missing list, or one with zero or several posts, closes the page; the early return
		// stops initListHead from running on it.
		if (dlist == null || dlist.size() != 1) {
			Log.d(TAG, "list is error");
			Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// detailListInfo must be set before initListHead, which reads it for the collection state
		// and all header data.
		detailListInfo = dlist.get(0);
		initListHead();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initListHead() {
		// The collection toggle starts from the post's own collected flag; onRequestSucess flips
		// it later.
		collectionBtn.setmChecked(detailListInfo.isCollection());
		head = (ImageView) headView.findViewById(R.id.iv_head);
		name = (TextView) headView.findViewById(R.id.tv_nickname);
		interest = (TextView) headView.findViewById(R.id.tv_interest); // 兴趣
		type = (TextView) headView.findViewById(R.id.tv_type);
		contentTitle = (TextView) headView.findViewById(R.id.tv_title);
		content = (TextView) headView.findViewById(R.id.tv_content); // 内容
		imgs = (GridView) headView.findViewById(R.id.gv_img); // 图片
		imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the full-size list from getPicUrl split on ";", even
				// when the grid shows thumbnails; a position beyond that list opens nothing.
				if (StringUtil.isNotEmpty(detailListInfo.getPicUrl())) {
					// 原图地址
					String bigUri = detailListInfo.getPicUrl();
					if (StringUtil.isNotEmpty(bigUri)) { // 如果大图原图非空
						String[] urls = bigUri.split(";");
						if (position < urls.length) {
							ImageView imageView = (ImageView) view.findViewById(R.id.iv_item);
							Intent intent = new Intent(LinliquanDetailActivity.this, ShowBigPicActivity.class);
							// The cell's current bitmap goes along with the url so the big-picture
							// screen has an image to show right away.
							BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
							Bundle b = new Bundle();
							b.putParcelable("image", bitmapDrawable.getBitmap());

							String url = urls[position];
							// Urls containing "http" are used as they are; any other url is
							// treated as relative and gets the WSConfig image base in front.
							if (url.contains("http")) {
								b.putString("url", url);
							} else {
								b.putString("url", WSConfig.getImageUrl() + url);
							}

							intent.putExtra("bundle", b);
							startActivity(intent);
						}
					}
				}
			}
		});
		propertyll = (LinearLayout) headView.findViewById(R.id.ll_attr); // 属性
		createTime = (TextView) headView.findViewById(R.id.tv_time); // 时间
		replyNum = (TextView) headView.findViewById(R.id.tv_reply); // 回复数
		// The header is added here, before initHeadData calls setAdapter, because older ListView
		// versions reject addHeaderView after an adapter is set.
		lv_linliquan_detail.addHeaderView(headView);
		// Paging starts from the page and total of the response passed in the intent.
		setIsNeedMorePage(detailInfoResp.getPage(), detailInfoResp.getTotal());
		initHeadData();
	}

	private void initHeadData() {

		String bigUri = detailListInfo.getPicUrl();
		// 缩略图地址
		String reduceUrl = detailListInfo.getReduceUrl();
		// Thumbnails are shown only when there are as many as full-size urls. Example: three full
		// urls and two thumbnails make the grid show the full urls.
		if (StringUtil.isNotEmpty(bigUri)) {
			String[] urls = bigUri.split(";");
			String[] surls = new String[] {};
			if (StringUtil.isNotEmpty(reduceUrl)) {
				surls = reduceUrl.split(";");
			}

			imgs.setVisibility(View.VISIBLE);
			List<String> list = new ArrayList<String>();
			if (urls.length == surls.length) {
				list = Arrays.asList(surls);
			} else {
				list = Arrays.asList(urls);
			}
			ImageAdapter adapter = new ImageAdapter(this, list);
			imgs.setAdapter(adapter);
		} else {
			imgs.setVisibility(View.GONE);
		}
		// Clearing first stops property rows from doubling when onActivityResult calls this method
		// again.
		propertyll.removeAllViews();
		for (LinlqDetailResp.DetailListInfo.PropertyListInfo attr : detailListInfo.getPropertyList()) {
			TextView tv_attr = (TextView) View.inflate(this, R.layout.textview_linliquan_attr, null);
			tv_attr.setText(attr.getPropertyKey() + " : " + attr.getPropertyValue());
			propertyll.addView(tv_attr);
		}

		if (detailListInfo.getAuthor() != null) {
			// 头像
			String headUrl = detailListInfo.getAuthor().getHeadimg();
			if (StringUtil.isNotEmpty(headUrl)) {
				// The avatar path is relative to IMAGE_MINIURL, and icon_head is the placeholder.
				ImageUtils.loadImage(head,
						WSConfig.IMAGE_MINIURL + headUrl,
						R.drawable.icon_head, true, true);
			}
			// 兴趣
			String interestStr = detailListInfo.getAuthor().getInterest();
			if (StringUtil.isNotEmpty(interestStr)) {
				interest.setText(interestStr);
			}
		}

		name.setText(detailListInfo.getNickName()); // 用户名称

		String backgroundColor = (String)getIntent().getSerializableExtra("backgroundColor"); // 颜色
		// The extra is read as decimal "r,g,b", e.g. "255,128,0" becomes Color.rgb(255, 128, 0)
		// for the nickname.
		if (!StringUtil.isEmpty(backgroundColor)) {
			String[] backGroundResource = backgroundColor.split(",");
			int r = Integer.parseInt(backGroundResource[0]);
			int g = Integer.parseInt(backGroundResource[1]);
			int b = Integer.parseInt(backGroundResource[2]);
			name.setTextColor(Color.rgb(r, g, b)); // 设置显示用户名称文本颜色
		}

		if (!StringUtil.isEmpty(detailListInfo.getType())) { // 类型
			type.setText(detailListInfo.getType());

			// The type badge background comes from Utils.getTypeStyle for the typeId extra and is
			// only set when the type text is present.
			String typeId = (String)getIntent().getSerializableExtra("typeId");
			if (!StringUtil.isEmpty(typeId)) {
				int resId = Utils.getTypeStyle(typeId);
				type.setBackgroundResource(resId);
			}
		} else {
			type.setVisibility(View.GONE);
		}

		content.setText(detailListInfo.getContent()); // 内容
		contentTitle.setText(detailListInfo.getTitle()); // 标题
		createTime.setText(TimeUtil.distanceNow(detailListInfo.getCreateTime())); // 创建时间
		replyNum.setText("回复" + detailListInfo.getReviewCount());

		// The first call wraps mList in a new adapter. Later calls after a reply clear the adapter
		// and refill it with the new response's first page of reviews.
		if (commentListAdapter == null) { // 第一次加载
			mList.addAll(detailInfoResp.getDetailList().get(0).getReviewList());
			commentListAdapter = new ConvenienceCommentListAdapter(this, mList);
			lv_linliquan_detail.setAdapter(commentListAdapter);
		} else {
			commentListAdapter.clear();
			commentListAdapter.addAll(detailInfoResp.getDetailList().get(0).getReviewList());
		}

	}

	// 获取邻里圈评论列表
	private void doLinliCommentReq(int nextPage) {
		// The user id and device id are read again on every call; the reply is handled in
		// onRequestSucess.
		uerID = Utils.getUserId(this);
		uuid = Utils.getIMEI(this);
		circleId = detailListInfo.getCircleId();
		launchRequest(MyRequestFactory.getLinLiDetailInfo(uerID, uuid, circleId, nextPage));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_title_left:
				// 返回
				onBackPressed();
				break;
			case R.id.img_right:
				// 收藏
				statusEnum = StatusEnum.COMMIT_FORM_DATA;
				String userId = Utils.getUserId(this);
				// An empty user id opens LoginActivity instead of sending the collect request.
				if (userId.equals("")) {
					startActivity(new Intent(LinliquanDetailActivity.this, LoginActivity.class));
				} else {
					Map<String, String> shouye1 = new HashMap<String, String>();
					shouye1.put("type", "收藏帖子");
					MobclickAgent.onEvent(this, "click_collect", shouye1);
					String udid = Utils.getIMEI(this);
					// The negated checked state is sent, so a checked (collected) button asks to
					// remove the collection; the button itself only flips once onRequestSucess
					// sees success.
					launchRequest(MyRequestFactory.addCollectRequest(userId, udid, detailListInfo.getCircleId(),
							COLLECTION_TYPE, !collectionBtn.ismChecked()));
				}
				break;
			case R.id.img_share:
				// 分享
				Log.d(TAG, "share---------------");
				if (null != detailListInfo) {
					Map<String, String> shouye1 = new HashMap<String, String>();
					shouye1.put("type", "帖子分享");
					MobclickAgent.onEvent(this, "click_share", shouye1);
					Utils.showShare(this, detailListInfo.getTitle(), detailListInfo.getContent());
				}
				break;

			case R.id.img_reply:
				// 邻里圈回复按钮
				intent.setClass(this, ReplyActivity.class);

				// The reply view's tag must hold the ReviewInfo being answered; without it the
				// method returns before opening anything.
				BusinessDetailInfoResp.ReviewInfo reviewInfo = (BusinessDetailInfoResp.ReviewInfo) v.getTag();
				if (reviewInfo == null) {
					Log.e(TAG, "reviewInfo is null");
					return;
				}
				intent.putExtra("bid", reviewInfo.getbId());
				intent.putExtra("reviewType", REVIEWTYPR);

				String quoteUserId = reviewInfo.getReviewUserId();
				// A review with no author id is quoted as "-1".
				if (StringUtil.isEmpty(quoteUserId)) {
					quoteUserId = "-1";
				}
				intent.putExtra("quoteUserId", quoteUserId);
				startActivityForResult(intent, REQUESTREPLYCODE);
				break;
			case R.id.ll_reply_btn:
				// 回复
				intent.setClass(this, ReplyActivity.class);
				intent.putExtra("bid", detailListInfo.getCircleId());
				intent.putExtra("reviewType", REVIEWTYPR);
				startActivityForResult(intent, REQUESTREPLYCODE);
				break;
			case R.id.ll_talk_btn:
				Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		statusEnum = null;
		int type = request.getRequestType();
		// 1007: 收藏请求
		if (type == 1007) {
			String msg;
			// The message is picked from the state before the toggle, so a checked button reports
			// the cancel action.
			if (collectionBtn.ismChecked()) {
				msg = getString(R.string.cancle);
			} else {
				msg = getString(R.string.collection);
			}
			BaseResponse baseResponse = (BaseResponse) data.getSerializable("data");
			// Only a result code of "0000" flips the button; any other code leaves it as it was
			// and shows the failure text.
			if (baseResponse.getResultCode().equals("0000")) {
				Toast.makeText(this, msg + getString(R.string.success), Toast.LENGTH_SHORT).show();
				collectionBtn.setmChecked(!collectionBtn.ismChecked());
			} else {
				Toast.makeText(this, msg + getString(R.string.failure), Toast.LENGTH_SHORT).show();
			}
		}
		// 1023: 邻里圈详情请求
		if (type == 1023) {
			LinlqDetailResp linlqDetailResp = (LinlqDetailResp) data.getSerializable("data");
			if (linlqDetailResp == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
			} else {
				// 邻里圈评论条目列表
				List<LinlqDetailResp.DetailListInfo> dlist = linlqDetailResp.getDetailList();
				if (dlist == null || dlist.size() != 1) {
					Log.d(TAG, "list is error");
					Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
					return;
				}
				LinlqDetailResp.DetailListInfo listInfo = dlist.get(0);
				List<BusinessDetailInfoResp.ReviewInfo> reviewInfoList = listInfo.getReviewList();
				// Each new page is appended to mList and the adapter is given the whole list
				// again; with no adapter the page is not shown, but paging still moves on.
				if (commentListAdapter != null) {
					mList.addAll(reviewInfoList);
					commentListAdapter.setList(mList);
				}
				setIsNeedMorePage(linlqDetailResp.getPage(), linlqDetailResp.getTotal());
			}
		}
	}

	private void setIsNeedMorePage(int page, int total) {
		currentPage = page;
		// total is compared as a page count. Example: page 1 of total 3 turns load-more on; page 3
		// of total 3 turns it off.
		if (total > currentPage) {
			lv_linliquan_detail.setPullLoadEnable(true);
		} else {
			lv_linliquan_detail.setPullLoadEnable(false);
		}
	}

	public boolean isDataChange() {
		return isDataChange;
	}

	public void setDataChange(boolean isDataChange) {
		this.isDataChange = isDataChange;
	}

	// 回复返回刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reply screen sends back a fresh detail response under "detailinfo", and the same
		// one-post rule as at start applies.
		if (resultCode == RESULT_OK && requestCode == REQUESTREPLYCODE) {
			setDataChange(true);
			detailInfoResp = (LinlqDetailResp) data.getSerializableExtra("detailinfo");

			List<LinlqDetailResp.DetailListInfo> dlist = detailInfoResp.getDetailList();
			if (dlist == null || dlist.size() != 1) {
				Log.d(TAG, "list is error");
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			detailListInfo = dlist.get(0);
			if (detailListInfo == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
				return;
			}
			// initHeadData now takes its non-null-adapter branch, so the review list is replaced
			// rather than appended.
			initHeadData();
			setIsNeedMorePage(detailInfoResp.getPage(), detailInfoResp.getTotal());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The current post always goes under "data", but it reaches the caller only when one of
		// the checks below sets RESULT_OK.
		intent.putExtra("data", detailListInfo);
		if (isComeFromCollectionPage) {
			// Opened from the collection list and no longer collected: RESULT_OK tells the caller
			// about the change.
			if (!collectionBtn.ismChecked()){
				setResult(RESULT_OK, intent);
			}
		}

		if (isDataChange){
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}
}
