/*
 * Builds the convenience home screen: a grid of category entries, a search box, and a list of hot
 * businesses loaded from the server. initAllMembers wires the views and sends the hot-business
 * request, and onResume sends it again once the saved timestamp is over 20 minutes old. Responses
 * arrive in onRequestSucess, split by request type: one fills the hot list, the other opens a
 * business detail page. When the category or detail screens finish, onActivityResult copies the
 * returned call and review counts into matching list rows and refreshes the list.
 */
package com.jalnovia.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.ConvenienceListActivity;
import com.jalnovia.business.activity.ConvenientDetailInfoActivity;
import com.jalnovia.business.adapter.ConvenientHomeSubGridAdapter;
import com.jalnovia.business.adapter.SearchBusinessAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.MenuBean;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.response.TypesetResp;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * @Description: 便民fragment
 */
public class ConvenienceFragment extends RequestFragment implements View.OnClickListener {

	private GridView menuGrid;
	private ScrollView scrollView;
	private ListView hotListView;// 热点搜索

	private EditText mSearchEdit;
	private View mSearchImg;
	private ImageView mClearText;
	private TextView title_text;
	private RelativeLayout rlSearchBox;

	/**
	 * Null until the first hot-business response arrives; onActivityResult returns early while it
	 * is null, so count updates that come back before the list has loaded are dropped.
	 */
	private SearchBusinessAdapter adapter;

	// 分类菜单点击请求
	public static final int convenienceListRequestCode = 19;
	// 热点搜索
	public static final int hot_convenience_RequestCode = 20;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_convenience;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		title_text = (TextView) mRootView.findViewById(R.id.title_text);
		title_text.setText("便民");
		((BackButton) mRootView.findViewById(R.id.btn_title_left)).setVisibility(View.GONE);

		rlSearchBox = (RelativeLayout) mRootView.findViewById(R.id.layout_search);
		scrollView = (ScrollView) mRootView.findViewById(R.id.scroll);
		// Shows the search box again when a touch ends with the scroll view at its very top.
		// Returning false leaves the event to the scroll view, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// 当滚动条到顶部时才可以显示
					if (scrollView.getScrollY() == 0)
						rlSearchBox.setVisibility(View.VISIBLE);
				}
				return false;
			}

		});

		menuGrid = (GridView) mRootView.findViewById(R.id.grid_menu);
		// Same check as on the scroll view, so a touch that ends on the grid also brings the
		// search box back.
		menuGrid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// 当滚动条到顶部时才可以显示
					if (scrollView.getScrollY() == 0)
						rlSearchBox.setVisibility(View.VISIBLE);
				}
				return false;
			}

		});
		// Grid items come from MenuBean.getHotBianMinMenu(), and the click handler below indexes
		// that same call by position, so both calls must give the same order.
		ConvenientHomeSubGridAdapter subAdapter = new ConvenientHomeSubGridAdapter(getActivity(),
				MenuBean.getHotBianMinMenu());
		menuGrid.setAdapter(subAdapter);
		mRootView.setBackgroundColor(Color.parseColor("#fafaf0"));
		mSearchEdit = (EditText) mRootView.findViewById(R.id.search_edit);
		mSearchEdit.setHint("");
		mSearchImg = mRootView.findViewById(R.id.search_img);
		mClearText = (ImageView) mRootView.findViewById(R.id.clear_text);
		// Starts visible; after that, the focus listener below shows it only while the edit box
		// has focus.
		mClearText.setVisibility(View.VISIBLE);
		mSearchImg.setOnClickListener(this);
		mClearText.setOnClickListener(this);

		mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mClearText.setVisibility(View.VISIBLE);
				} else {
					mClearText.setVisibility(View.GONE);
				}
			}
		});

		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.setClass(getActivity(), ConvenienceListActivity.class);
				TypesetResp.FirstTypeInfo.SecondTypeInfo typeInfo = (TypesetResp.FirstTypeInfo.SecondTypeInfo) MenuBean
						.getHotBianMinMenu().get(position);
				System.out.println("-----------begin menuGrid OnItemClick info---------------");
				System.out.println(typeInfo.toString());
				System.out.println("-----------end menuGrid OnItemClick info---------------");
				// Only the "更多" entry asks the list screen to show its menu. Every other entry
				// opens it with false, including names that have no analytics branch below.
				boolean isShowMenu = false;
				if (typeInfo.getSecondLevelName().equals("更多")) {
					isShowMenu = true;
				}

				// Each named category sends one Umeng event keyed by "type" and one AIClickAgent
				// event keyed by "分类名称". Names not matched here send no events but still open the
				// list.
				if (typeInfo.getSecondLevelName().equals("美食")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "美食");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "美食");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("干洗店")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "干洗店");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "干洗店");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("汽车")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "汽车");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "汽车");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("家政保洁")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "家政保洁");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "家政保洁");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("健身")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "健身");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "健身");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("美容美发")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "美容美发");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "美容美发");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("医院药店")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "医院药店");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "医院药店");
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入分类", "2", map);

				} else if (typeInfo.getSecondLevelName().equals("更多")) {
					Map<String,String> shouye=new HashMap<String,String>();
					shouye.put("type", "更多");
					MobclickAgent.onEvent(getActivity(), "click_convenience", shouye);					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("分类名称", "更多");
					// Unlike the category branches, "更多" uses its own AIClickAgent event name.
					AIClickAgent.onEvent(getActivity(), "便民-便民主页-点击进入更多", "2", map);
				}

				intent.putExtra("secondinfo", typeInfo);
				intent.putExtra("firstLevel", typeInfo.getFirstLevel());
				intent.putExtra("isShowMenu", isShowMenu);
				// Started for result with code 19, so the list screen can hand back a set of
				// updated businesses that onActivityResult merges into the hot list.
				startActivityForResult(intent, convenienceListRequestCode);
			}
		});

		// 热点搜索
		hotListView = (ListView) mRootView.findViewById(R.id.list_hot_business);

		// Header for the hot list: a 15 dp spacer strip followed by the "热门商户" caption.
		LinearLayout lin = new LinearLayout(getActivity());
		lin.setOrientation(LinearLayout.VERTICAL);
		View view = new View(getActivity());
		view.setBackgroundColor(Color.parseColor("#f4f4f0"));
		LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Utils.dip2px(getActivity(), 15));
		lin.addView(view, viewLp);

		TextView textView = new TextView(getActivity());
		textView.setText("热门商户");
		textView.setTextSize(13.0f);
		textView.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp, unlike the spacer height above.
		lp.setMargins(30, 20, 20, 20);
		lin.addView(textView, lp);

		// The header is added here, before onRequestSucess sets any adapter; older Android
		// versions require headers to be added before setAdapter.
		hotListView.addHeaderView(lin);

		hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 表头的id为-1
				if (id != -1) {
					statusEnum = StatusEnum.LOADING_DATA;
					// The row's tag carries the business id. The detail request it starts is
					// answered in onRequestSucess under request type 1004.
					SearchBusinessAdapter.BusinessItemViewHolder viewHolder = (SearchBusinessAdapter.BusinessItemViewHolder) view
							.getTag();
					doBusinessDetailInfoReq(viewHolder.bid);
				}

			}
		});

		// 请求数据
		getHotBusiness();
	}

	/**
	 * Sends the user id, IMEI, current community and city along with the business id. Nothing is
	 * returned here; the response comes back through onRequestSucess.
	 */
	private void doBusinessDetailInfoReq(String bid) {
		String uerID = Utils.getUserId(getActivity());
		String uuid = Utils.getIMEI(getActivity());
		String communityID = Utils.getCurrentCommunityID(getActivity());
		String cityId = Utils.getCityID(getActivity());
		statusEnum = StatusEnum.LOADING_DATA;

		Request req = MyRequestFactory.getBusinessDetailInfoRequest(uerID, uuid, bid, communityID, cityId);
		launchRequest(req);

	}

	// 热点搜索
	private void getHotBusiness() {

		// 保存热点商家更新时间
		Utils.saveUpdateConvenienceTime(getActivity(), System.currentTimeMillis() + "");

		// The refresh time is saved just above, before the request is sent, so the 20-minute check
		// in onResume counts from this attempt even if the response fails or comes back empty.
		String communityCode = Utils.getCurrentCommunityID(getActivity());
		String udid = Utils.getIMEI(getActivity());
		String cityId = Utils.getCityID(getActivity());
		Request request = MyRequestFactory.getHotConvenienceListRequest(communityCode, udid, cityId);
		launchRequest(request);
	}

	@Override
	public void onResume() {

		
		// Reloads the hot list when the stored time is blank or older than 20 minutes.
		// Long.valueOf expects the millisecond string that getHotBusiness writes.
		String time = Utils.getUpdateConvenienceTime(getActivity());
		if (time.equals("") || isOverFreshTime(Long.valueOf(time))) {
			getHotBusiness();
		}
		super.onResume();
		Log.d("bianmin", ">>>>>>>>>>>>>>>>>>>onResume");
		MobclickAgent.onPageStart("便民");
	}

	@Override
	public void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd("便民"); 
	}

	/**
	 * @Description 判断是否过了刷新时间
	 * @param lastTime
	 * @return boolean
	 */
	private boolean isOverFreshTime(long lastTime) {
		long currentTime = System.currentTimeMillis();
		// Whole minutes since lastTime, truncated. Example: 25 minutes ago is 1,500,000 ms, giving
		// 25 and true; 20 minutes 59 seconds ago gives 20, which is not above 20, so false.
		long betweenTime = (currentTime - lastTime) / 1000 / 60;
		if (betweenTime > 20) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// 热点搜索
		if (request.getRequestType() == 1003) {
			// Request type 1003 is the hot-business list. A null response or an empty company list
			// leaves any earlier adapter and its rows in place.
			PhoneNumberResp phoneNumberResp = (PhoneNumberResp) resultData
					.getSerializable("data");
			if (phoneNumberResp == null) {

				return;
			}
			List<PhoneNumberResp.CompanyInfo> companyInfoList = phoneNumberResp.getCompanyList();
			if (companyInfoList == null || companyInfoList.isEmpty()) {

				return;
			}
			// A new adapter replaces the old one on each reload, and onActivityResult reads its
			// list to apply count updates.
			adapter = new SearchBusinessAdapter(getActivity(), companyInfoList);
			hotListView.setAdapter(adapter);
		}

		// 商户详情
		if (request.getRequestType() == 1004) {
			// Request type 1004 is the business detail. A null result shows a no-data toast;
			// otherwise the detail page opens for result with code 20, so it can hand back one
			// updated business.
			BusinessDetailInfoResp businessDetailInfoResp = (BusinessDetailInfoResp) resultData
					.getSerializable("data");
			if (businessDetailInfoResp == null) {
				Toast.makeText(getActivity(), R.string.query_no_data, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ConvenientDetailInfoActivity.class);
				intent.putExtra("detailinfo", businessDetailInfoResp);
				startActivityForResult(intent, hot_convenience_RequestCode);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_img:
			// An empty keyword only shows a toast. Otherwise the list screen opens in keyword mode
			// through plain startActivity, so it returns no counts to onActivityResult.
			if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
				Toast.makeText(getActivity(), "信息不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ConvenienceListActivity.class);
				intent.putExtra("keyword", mSearchEdit.getText().toString());
				getActivity().startActivity(intent);
			}
			break;

		case R.id.clear_text:
			// Clearing the text reloads nothing; the hot list stays as it is.
			mSearchEdit.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// There is nothing to update until the hot list has an adapter with rows and the finished
		// screen has returned data.
		if (adapter == null || data == null) {

			return;
		}
		List<PhoneNumberResp.CompanyInfo> companyInfoList = adapter.getList();
		if (companyInfoList == null || companyInfoList.isEmpty()) {

			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == convenienceListRequestCode) {
				// The category list returns a HashSet of businesses. Each one is matched against
				// the hot list by equals, and only callSum and reviewCount are copied, so the
				// rows' other fields keep their old values.
				HashSet<PhoneNumberResp.CompanyInfo> set = (HashSet<PhoneNumberResp.CompanyInfo>) data.getSerializableExtra("data");
				if (set != null && !set.isEmpty()) {
					for (PhoneNumberResp.CompanyInfo cm : set) {
						for (PhoneNumberResp.CompanyInfo companyInfo : companyInfoList) {
							if (companyInfo.equals(cm)) {
								companyInfo.setCallSum(cm.getCallSum());
								companyInfo.setReviewCount(cm.getReviewCount());
							}
						}
					}
					// The list is refreshed only when the returned set had entries.
					adapter.notifyDataSetChanged();
				}
			}
			// 热点搜索
			else if (requestCode == hot_convenience_RequestCode) {

				// The detail page returns a single business, and the list is refreshed even when
				// that business is null or matches no row.
				PhoneNumberResp.CompanyInfo cInfo = (PhoneNumberResp.CompanyInfo) data.getSerializableExtra("data");
				if (cInfo != null) {
					for (PhoneNumberResp.CompanyInfo companyInfo : companyInfoList) {
						if (companyInfo.equals(cInfo)) {
							companyInfo.setCallSum(cInfo.getCallSum());
							companyInfo.setReviewCount(cInfo.getReviewCount());
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
