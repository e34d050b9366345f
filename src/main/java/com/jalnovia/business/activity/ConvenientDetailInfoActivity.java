/*
 * Shows one business's detail screen, built from the BusinessDetailInfoResp that the launching
 * Intent passes under "detailinfo". A header view holds the name, rating, address, phone, photo,
 * group-buy and coupon rows and impressions, and sits above a paged comment list backed by mList.
 * Loading more comments sends a detail request whose reviews are appended to mList. The favourite
 * button sends an add-collect request and flips its checked state only when the result code is
 * "0000". The comment and reply screens are opened for a result, and the fresh response they hand
 * back rebuilds the header and list; on back, companyInfo is returned under "data".
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ConvenienceCommentListAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.CheckableImageButton;
import com.jalnovia.business.utils.view.ImpressionView;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvenientDetailInfoActivity extends RequestActivity {

	private ImageButton call_Icon;
	private final String TAG = ConvenientDetailInfoActivity.class
			.getSimpleName();
	private TextView businessName;
	private RatingBar ratingBar;
	private TextView commentCount;
	private TextView businessAddress;
	private TextView distanceTv;
	private TextView openTimeTv;
	private TextView openScopeTv;
	private Button editBtn;
	private TextView mTitleText;
	private CheckableImageButton collectionBtn;
	private ImageButton shareBtn;
	private ImageButton backBtn;
	/**
	 * Passed as the item type to addCollectRequest when the business is favourited or
	 * unfavourited.
	 */
	private final String COLLECTION_TYPE = "1";
	/**
	 * Sent as the "reviewType" extra when the reply screen is opened.
	 */
	public static final String REVIEWTYPR = "2";
	private XListView commentList;
	private BusinessDetailInfoResp detailInfoResp;
	private View headView;
	private PhoneNumberResp.CompanyInfo companyInfo;// 上个页面传来的公司信息
	private List<BusinessDetailInfoResp.Appraise> appraises;
	/**
	 * Read from the "from_collection" extra; onBackPressed uses it to report an unfavourite back
	 * to the favourites list.
	 */
	private boolean isComeFromCollectionPage;
	private ImageView iv_dazhong;
	private TextView tv_dazhong;
	private ImpressionView impressionView;
	private View layoutImpress;
	private String bid;
	/**
	 * Page number of the last loaded comment page, taken from each response's page field;
	 * load-more asks for currentPage + 1.
	 */
	private int currentPage = 1;
	private final int REQUESTCOMMENTCODE = 1; // 评论
	private final int REQUESTREPLYCODE = 2; // 回复
	private ConvenienceCommentListAdapter commentListAdapter;
	
	private boolean isDataChange;//数据是否改变，用于返回时设置返回结果

	@Override
	public int getContentViewId() {
		return R.layout.activity_covenience_detail;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商户详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("商户详情");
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
		// The favourite and share buttons start hidden, but both still get click listeners so
		// onClick can handle them if a layout change shows them.
		collectionBtn.setVisibility(View.GONE);
		shareBtn = (ImageButton) findViewById(R.id.img_share);
		shareBtn.setVisibility(View.GONE);
		shareBtn.setOnClickListener(this);
		isComeFromCollectionPage = getIntent().getBooleanExtra(
				"from_collection", false);
		commentList = (XListView) findViewById(R.id.list_comment);
		// Pull-to-refresh stays off for the whole screen, which is why onRefresh is empty;
		// load-more stays off until setIsNeedMorePage finds more pages.
		commentList.setPullRefreshEnable(false);
		commentList.setPullLoadEnable(false);
		commentList.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
			}

			public void onLoadMore() {
				// currentPage is not advanced here, only when the response arrives, so a second
				// load-more before the reply asks for the same page again.
				int nextPage = currentPage + 1;
				doBusinessCommentReq(nextPage);
			}
		});
		// The caller must supply this extra, because initListHead reads it at once and a missing
		// extra leaves it null.
		detailInfoResp = (BusinessDetailInfoResp) getIntent()
				.getSerializableExtra("detailinfo");
		// Inflated without a parent; initListHead later attaches it as the list header.
		headView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_convenience_detail, null, false);
		initListHead();
	}

	private void initListHead() {
		companyInfo = detailInfoResp.getCommpany();
		// With no company info only a toast is shown, so the header is never added and none of its
		// views or click handlers are set up.
		if (companyInfo == null) {
			Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT)
					.show();
		} else {
			photoImg = (ImageView) headView.findViewById(R.id.img_photo);
			headView.findViewById(R.id.rl_business_photos)
					.setOnClickListener(this);
			tv_dazhong = (TextView) headView.findViewById(R.id.tv_dazhong);
			iv_dazhong = (ImageView) headView.findViewById(R.id.iv_dazhong);
			businessName = (TextView) headView.findViewById(R.id.tv_name);
			ratingBar = (RatingBar) headView.findViewById(R.id.ratingbar);
			commentCount = (TextView) headView
					.findViewById(R.id.tv_comment_count);
			headView.findViewById(R.id.rl_business_address)
					.setOnClickListener(this);
			businessAddress = (TextView) headView
					.findViewById(R.id.tv_bussiness_address);
			distanceTv = (TextView) headView.findViewById(R.id.tv_distance);
			openTimeTv = (TextView) headView.findViewById(R.id.tv_open_time);
			openScopeTv = (TextView) headView
					.findViewById(R.id.tv_open_scope_name);
			editBtn = (Button) headView.findViewById(R.id.btn_edit);
			layoutImpress = headView
					.findViewById(R.id.ll_impress);
			impressionView = (ImpressionView) headView
					.findViewById(R.id.ll_impression);
			// These three buttons are looked up in the activity layout, not in the header view.
			findViewById(R.id.ll_comments_btn).setOnClickListener(this);
			findViewById(R.id.ll_upload_btn).setOnClickListener(this);
			findViewById(R.id.ll_error_btn).setOnClickListener(this);
			call_Icon = (ImageButton) headView.findViewById(R.id.imgbtn_call);
			collectionBtn.setOnClickListener(this);
			// The header is added before initViewData sets the adapter, since older ListView
			// versions reject headers added after setAdapter.
			commentList.addHeaderView(headView);
			entire_groupLayout = (LinearLayout) headView
					.findViewById(R.id.layout_entire_group_favorable);
			groupLayout = (LinearLayout) headView
					.findViewById(R.id.ll_group_favorable);
			// total is compared as a page count: page 1 with total 3 turns load-more on, while
			// page 3 with total 3 turns it off.
			setIsNeedMorePage(detailInfoResp.getPage(),
					detailInfoResp.getTotal());
			initViewData();
		}
	}

	private void setIsNeedMorePage(int page, int total) {
		currentPage = page;
		if (total > currentPage) {
			commentList.setPullLoadEnable(true);
		} else {
			commentList.setPullLoadEnable(false);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private LinearLayout entire_groupLayout;
	private LinearLayout groupLayout;
	private ImageView photoImg;
	private final int ll_group_itrm_id = 1;

	/**
	 * Runs for the first response and again after the comment or reply screen returns a new one,
	 * so each view is reset from detailInfoResp rather than added to.
	 */
	private void initViewData() {
		bid = companyInfo.getbId();
		String userId = Utils.getUserId(this);
		if (StringUtil.isNotEmpty(userId)) {
			// The edit button works only for the user who created the entry; for anyone else, or
			// when no user is logged in, it is hidden.
			if (companyInfo.getCreateUserId().equals(userId))
				editBtn.setOnClickListener(this);
			else
				editBtn.setVisibility(View.GONE);
		} else
			editBtn.setVisibility(View.GONE);

		collectionBtn.setmChecked(detailInfoResp.isCollection());
		businessName.setText(companyInfo.getbName());
		ratingBar.setRating(companyInfo.getScore());
		businessAddress.setText(companyInfo.getAddress());
		String phoneNum = companyInfo.getPhone();
		// Without a phone number the grey icon is shown and no click listener is attached, so the
		// call branch of onClick cannot fire.
		if (StringUtil.isNotEmpty(phoneNum)) {
			call_Icon.setImageResource(R.drawable.phone_pre);
			call_Icon.setOnClickListener(this);
		} else {
			call_Icon.setImageResource(R.drawable.phone_s);
		}
		String picUrl = companyInfo.getPicUrl();
		if (StringUtil.isNotEmpty(picUrl)) {
			// A URL containing "http" is loaded as it is; otherwise it is treated as a path and
			// prefixed with the image base, so "a/b.jpg" becomes the base URL followed by
			// "a/b.jpg".
			if (picUrl.contains("http"))
				ImageUtils.loadImage(photoImg, picUrl, R.drawable.pic, true,
						true);
			else
				ImageUtils.loadImage(photoImg, WSConfig.getImageUrl() + picUrl,
						R.drawable.pic, true, true);
		}

		distanceTv.setText(companyInfo.getDistance());
		openTimeTv.setText(companyInfo.getBusinessHours());
		openScopeTv.setText(companyInfo.getBusinessScope());
		handlerEntireGroupFavorable();
		List<BusinessDetailInfoResp.ReviewInfo> lists = detailInfoResp
				.getReviewList();
		// The count shown comes from the company's reviewCount, not from the size of the review
		// list, and it is set only when a list is present.
		if (lists != null) {
			commentCount.setText("(" + companyInfo.getReviewCount() + "条评论)");
		}
		iv_dazhong.setVisibility(View.GONE);
		tv_dazhong.setText("");
		appraises = detailInfoResp.getAppraiseCount();
		// The impression block is hidden when there are no impressions; otherwise the impressions
		// are passed to the view.
		if (appraises == null || appraises.isEmpty()) {
			layoutImpress.setVisibility(View.GONE);
		} else {
			impressionView.addImpression(appraises);
		}
		if (lists != null) {
			mList.addAll(lists);
		}
		// The first call builds the adapter over mList. Later calls reuse the adapter, clearing it
		// and refilling it with this response's review list.
		if (commentListAdapter == null) {
			commentListAdapter = new ConvenienceCommentListAdapter(this, mList);
			commentList.setAdapter(commentListAdapter);
		} else {
			commentListAdapter.clear();
			commentListAdapter.addAll(detailInfoResp.getReviewList());
		}

	}

	/**
	 * Collects the reviews from the first response and from each page loaded after it.
	 */
	private List<BusinessDetailInfoResp.ReviewInfo> mList = new ArrayList<BusinessDetailInfoResp.ReviewInfo>();

	/**
	 * Sends a full business detail request for the given page, identified by user, device IMEI,
	 * community and city. The reply is handled in the business detail branch of onRequestSucess.
	 */
	private void doBusinessCommentReq(int nextPage) {
		String uerID = Utils.getUserId(this);// 用户id
		String uuid = Utils.getIMEI(this);// UUID
		String communityID = Utils.getCurrentCommunityID(this);// 小区id
		String cityId = Utils.getCityID(this);
		launchRequest(MyRequestFactory.getBusinessDetailInfoRequest(uerID,
				uuid, bid, communityID, nextPage, cityId));
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Group-buy and coupon rows all carry this hand-set id, so their Oto is read from the view
		// tag. Data type "1" opens the group-buy detail with "dealId"; any other type opens the
		// coupon detail with "couponId".
		case ll_group_itrm_id:
			BusinessDetailInfoResp.Oto oto = (BusinessDetailInfoResp.Oto) v
					.getTag();
			Intent gotoIntent = new Intent();
			gotoIntent.putExtra("businessId", companyInfo.getbId());
			if (oto.getDataType().equals("1")) {
				// 团购详情
				gotoIntent.setClass(this, GroudDetailActivity.class);
				gotoIntent.putExtra("dealId", oto.getReferId());
			} else {
				// 优惠券详情
				gotoIntent.setClass(this, PreferentialDetailActivity.class);
				gotoIntent.putExtra("couponId", oto.getReferId());
			}
			startActivity(gotoIntent);
			break;
		case R.id.ll_comments_btn:// 查看全部评论
			Intent intent = new Intent();
			intent.setClass(this, ConvenienceCommentActivity.class);
			if (appraises != null && !appraises.isEmpty()) {
				intent.putExtra("appraises", (Serializable) appraises);
			}
			// companyInfo is reloaded from detailInfoResp, so the current response decides the
			// "bid" extra.
			companyInfo = detailInfoResp.getCommpany();
			if (companyInfo != null) {
				intent.putExtra("bid", companyInfo.getbId());
			}
			startActivityForResult(intent, REQUESTCOMMENTCODE);
			break;
		case R.id.ll_upload_btn:// 上传图片
			// An empty user id means nobody is logged in, so the login screen is opened instead.
			if ("".equals(Utils.getUserId(this))) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				intent = new Intent();
				intent.setClass(this, ConvenienceUploadPic.class);
				intent.putExtra("bid", detailInfoResp.getCommpany().getbId());
				startActivity(intent);
			}
			break;
		case R.id.ll_error_btn: {
			Intent commitError = new Intent(this, ConvenienceCommitError.class);
			companyInfo = detailInfoResp.getCommpany();
			if (companyInfo != null) {
				commitError.putExtra("bid", companyInfo.getbId());
			}
			startActivity(commitError);
			break;
		}
		case R.id.btn_title_left:
			onBackPressed();
			break;
		case R.id.img_right:// 收藏
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("type", "收藏商户");
			MobclickAgent.onEvent(this, "click_collect", map1);
			// This is cleared again in onRequestSucess.
			statusEnum = StatusEnum.COMMIT_FORM_DATA;
			String userId = Utils.getUserId(this);
			if (userId.equals("")) {
				this.startActivity(new Intent(this, LoginActivity.class));
				return;
			} else {
				String udid = Utils.getIMEI(this);
				// The last argument is true when the business is not yet favourited, which asks
				// for an add, and false when it is, which asks for a removal.
				launchRequest(MyRequestFactory.addCollectRequest(userId, udid,
						detailInfoResp.getCommpany().getbId(), COLLECTION_TYPE,
						// 已收藏时点击表示取消收藏
						!collectionBtn.ismChecked()));
			}
			break;
		case R.id.img_share:
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "商户分享");
			MobclickAgent.onEvent(this, "click_share", map);
			if (companyInfo != null) {
				Utils.showShare(this, companyInfo.getbName(), "快来看看，真的很给力");
			}
			break;
		case R.id.rl_business_photos:
			if (companyInfo == null) {
				return;
			}
			String bid_ = companyInfo.getbId();
			if (StringUtil.isEmpty(bid_)) {
				return;
			}
			Intent intent1 = new Intent();
			intent1.setClass(this, ConvenienceShowPicListActivity.class);
			intent1.putExtra("bid", bid_);
			startActivity(intent1);
			break;
		case R.id.btn_edit:
			intent = new Intent(this, ConvenienceAddBusinessActivity.class);
			intent.putExtra("editmode", true);
			intent.putExtra("companyinfo", companyInfo);
			startActivity(intent);
			break;
		// The call count is raised only locally, and the data-changed flag makes onBackPressed
		// hand the updated companyInfo back to the caller.
		case R.id.imgbtn_call:
			Utils.call(this, companyInfo.getPhone(), companyInfo.getbId());
			setDataChange(true);
			companyInfo.setCallSum(companyInfo.getCallSum() + 1);
			break;
		case R.id.rl_business_address:
			Intent gotoMapIntent = new Intent();
			gotoMapIntent.setClass(this, ShowAddressMapActivity.class);
			gotoMapIntent.putExtra("longitude", detailInfoResp.getCommpany()
					.getLongitude());
			gotoMapIntent.putExtra("latitude", detailInfoResp.getCommpany()
					.getLatitude());
			gotoMapIntent.putExtra("bname", detailInfoResp.getCommpany()
					.getbName());
			gotoMapIntent.putExtra("address", detailInfoResp.getCommpany()
					.getAddress());
			startActivity(gotoMapIntent);
			break;
		// The clicked view's tag must hold the ReviewInfo being replied to; a null tag is logged
		// and the click ignored.
		case R.id.img_reply:
			Intent replyIntent = new Intent();
			replyIntent.setClass(this, ReplyActivity.class);
			BusinessDetailInfoResp.ReviewInfo reviewInfo = (BusinessDetailInfoResp.ReviewInfo) v
					.getTag();
			if (reviewInfo == null) {
				Log.e(TAG, "reviewInfo is null");
				return;
			}
			replyIntent.putExtra("bid", reviewInfo.getbId());
			replyIntent.putExtra("reviewType", REVIEWTYPR);
			String quoteUserId = reviewInfo.getReviewUserId();
			// An empty reviewer id is sent as "-1".
			if (StringUtil.isEmpty(quoteUserId)) {
				quoteUserId = "-1";
			}
			replyIntent.putExtra("quoteUserId", quoteUserId);
			startActivityForResult(replyIntent, REQUESTREPLYCODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Clears the state that was set when the favourite request was sent.
		statusEnum = null;
		// 如果为加入收藏请求
		if (request.getRequestType() == 1007) {
			String msg = null;
			// The message is chosen from the state before the toggle: if the button is checked,
			// the cancel wording is used. For example, an unchecked button with result "0000"
			// shows the favourite-success text and then becomes checked.
			if (collectionBtn.ismChecked()) {
				msg = getString(R.string.cancle);
			} else {
				msg = getString(R.string.collection);
			}
			BaseResponse baseResponse = (BaseResponse) resultData
					.getSerializable("data");
			if (baseResponse.getResultCode().equals("0000")) {
				Toast.makeText(this, msg + getString(R.string.success),
						Toast.LENGTH_SHORT).show();
				collectionBtn.setmChecked(!collectionBtn.ismChecked());
			} else {
				Toast.makeText(this, msg + getString(R.string.failure),
						Toast.LENGTH_SHORT).show();
			}
		}
		// 商户详情（评论分页）请求
		if (request.getRequestType() == 1004) {

			BusinessDetailInfoResp businessDetailInfoResp = (BusinessDetailInfoResp) resultData
					.getSerializable("data");
			if (businessDetailInfoResp == null) {
				Toast.makeText(ConvenientDetailInfoActivity.this,
						R.string.query_no_data, Toast.LENGTH_SHORT).show();

			} else {
				List<BusinessDetailInfoResp.ReviewInfo> companyInfoList = businessDetailInfoResp
						.getReviewList();
				// New reviews are appended to mList and handed to the adapter, and
				// setIsNeedMorePage then records the page and turns load-more on or off.
				if (commentListAdapter != null) {
					mList.addAll(companyInfoList);
					commentListAdapter.setList(mList);
				}
				setIsNeedMorePage(businessDetailInfoResp.getPage(),businessDetailInfoResp.getTotal());
			}

		}
	}

	/**
	 * The group-buy and coupon section is shown only when the response has at least one entry;
	 * otherwise it keeps its visibility from the layout.
	 */
	private void handlerEntireGroupFavorable() {
		List<BusinessDetailInfoResp.Oto> list = detailInfoResp.getOtoList();
		if (list == null || list.isEmpty()) {
			return;
		}
		entire_groupLayout.setVisibility(View.VISIBLE);

		initGroupFavorable(list);
	}

	private void initGroupFavorable(List<BusinessDetailInfoResp.Oto> list) {
		// Old rows are removed first, so rebuilding after the comment or reply screen returns does
		// not duplicate them.
		groupLayout.removeAllViews();
		for (BusinessDetailInfoResp.Oto oto : list) {
			View v = View.inflate(this,
					R.layout.list_item_convenience_tuan_you, null);
			ImageView icon = (ImageView) v
					.findViewById(R.id.icon_business_icon);
			TextView titleTv = (TextView) v.findViewById(R.id.tv_name);
			// Type "1" gets the group-buy icon and "2" the coupon icon; any other type keeps the
			// icon from the row layout.
			if (oto.getDataType().equals("1")) {
				icon.setImageResource(R.drawable.btn_tuan);
			} else if (oto.getDataType().equals("2")) {
				icon.setImageResource(R.drawable.btn_quan);
			}
			titleTv.setText(oto.getTitle());
			v.setId(ll_group_itrm_id);
			v.setOnClickListener(this);
			v.setTag(oto);
			groupLayout.addView(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接收返回参数
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCOMMENTCODE) {
				detailInfoResp = (BusinessDetailInfoResp) data
						.getSerializableExtra("detailinfo");
				companyInfo = detailInfoResp.getCommpany();
				if (companyInfo == null) {
					Toast.makeText(this, R.string.query_no_data,
							Toast.LENGTH_SHORT).show();
				} else {
					setDataChange(true);
					initViewData();
					setIsNeedMorePage(detailInfoResp.getPage(), detailInfoResp.getTotal());
				}
			} else if (requestCode == REQUESTREPLYCODE) {
				detailInfoResp = (BusinessDetailInfoResp) data
						.getSerializableExtra("detailinfo");
				companyInfo = detailInfoResp.getCommpany();
				if (companyInfo == null) {
					Toast.makeText(this, R.string.query_no_data,
							Toast.LENGTH_SHORT).show();
				} else {
					setDataChange(true);
					initViewData();
					setIsNeedMorePage(detailInfoResp.getPage(), detailInfoResp.getTotal());
				}
			}
		}

	}

	public boolean isDataChange() {
		return isDataChange;
	}

	public void setDataChange(boolean isDataChange) {
		this.isDataChange = isDataChange;
	}
	
	/**
	 * RESULT_OK with companyInfo is set when data changed, or when the screen came from the
	 * favourites page and the business is no longer favourited. For example, opening from
	 * favourites and unfavouriting returns RESULT_OK; otherwise no result is set.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("data", companyInfo);
		if(isComeFromCollectionPage&&!collectionBtn.ismChecked()){
			setResult(RESULT_OK, intent);
		}
		if(isDataChange){
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}
}
