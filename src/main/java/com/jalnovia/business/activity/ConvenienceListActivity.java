package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ConvenienceDropPopMenuListAdapter;
import com.jalnovia.business.adapter.SearchBusinessAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.MenuBean;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.response.TypesetResp;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 便民商户列表：某个二级分类（secondinfo）或关键字（keyword）下的商户，分页加载；
 * isShowMenu 时先显示分类菜单。返回时把拨打次数、评论数变化了的商户作为 "data" 带回。
 */
public class ConvenienceListActivity extends RequestActivity {

	public static String secondLevel;     // 当前列表的二级分类，新增商户时默认选中

	private static final int REQUEST_CODE_DETAIL = 1;

	private TextView mTitleText;
	private XListView mListView;
	private ListView mMenuList;
	private SearchBusinessAdapter adapter;
	private String keyword;
	private int currentPage = 1;

	private List<PhoneNumberResp.CompanyInfo> companyList = new ArrayList<PhoneNumberResp.CompanyInfo>();
	// 数据有变化的商户
	private HashSet<PhoneNumberResp.CompanyInfo> changedataCompanySet = new HashSet<PhoneNumberResp.CompanyInfo>();

	@Override
	public int getContentViewId() {
		return R.layout.convenience_list_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("便民-商户列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("便民-商户列表");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		statusEnum = StatusEnum.LOADING_DATA;

		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		TypesetResp.FirstTypeInfo.SecondTypeInfo secondInfo = (TypesetResp.FirstTypeInfo.SecondTypeInfo) intent
				.getSerializableExtra("secondinfo");
		secondLevel = secondInfo == null ? null : secondInfo.getSecondLevel();

		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(keyword != null ? keyword : secondInfo.getSecondLevelName());
		findViewById(R.id.btn_title_right).setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		adapter = new SearchBusinessAdapter(this, companyList);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mListView.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
				doConvenienceListReq(1);
			}

			@Override
			public void onLoadMore() {
				doConvenienceListReq(currentPage + 1);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0行是下拉刷新的表头
				if (position >= 1 && position <= companyList.size()) {
					doBusinessDetailInfoReq(companyList.get(position - 1).getbId());
				}
			}
		});

		// 分类菜单（"更多"进入时显示），选中分类后加载该分类的商户
		mMenuList = (ListView) findViewById(R.id.list_menu);
		ConvenienceDropPopMenuListAdapter menuAdapter = new ConvenienceDropPopMenuListAdapter(this,
				MenuBean.getBianMinMenu());
		menuAdapter.setOnChooseListener(new ConvenienceDropPopMenuListAdapter.OnChooseListener() {
			@Override
			public void choose(TypesetResp.FirstTypeInfo.SecondTypeInfo info) {
				secondLevel = info.getSecondLevel();
				mTitleText.setText(info.getSecondLevelName());
				mMenuList.setVisibility(View.GONE);
				doConvenienceListReq(1);
			}
		});
		mMenuList.setAdapter(menuAdapter);

		if (intent.getBooleanExtra("isShowMenu", false)) {
			mMenuList.setVisibility(View.VISIBLE);
		} else {
			doConvenienceListReq(1);
		}
	}

	/**
	 * 查询商户列表（关键字优先于分类）
	 */
	private void doConvenienceListReq(int page) {
		String uerID = Utils.getUserId(this);
		String udid = Utils.getIMEI(this);
		String communityID = Utils.getCurrentCommunityID(this);
		String cityId = Utils.getCityID(this);
		statusEnum = StatusEnum.LOADING_DATA;
		launchRequest(MyRequestFactory.getConvenienceListRequest(uerID, udid, secondLevel, keyword, communityID,
				page, cityId));
	}

	/**
	 * 查询商户的详情
	 */
	private void doBusinessDetailInfoReq(String bid) {
		String uerID = Utils.getUserId(this);
		String uuid = Utils.getIMEI(this);
		String communityID = Utils.getCurrentCommunityID(this);
		String cityId = Utils.getCityID(this);
		statusEnum = StatusEnum.LOADING_DATA;
		launchRequest(MyRequestFactory.getBusinessDetailInfoRequest(uerID, uuid, bid, communityID, cityId));
	}

	public HashSet<PhoneNumberResp.CompanyInfo> getChangedataCompanySet() {
		return changedataCompanySet;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			// 新增商户，分类默认为当前列表的分类
			if ("".equals(Utils.getUserId(this))) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, ConvenienceAddBusinessActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		statusEnum = null;
		mListView.stopRefresh();
		mListView.stopLoadMore();

		if (request.getRequestType() == 1003) {
			PhoneNumberResp resp = (PhoneNumberResp) resultData.getSerializable("data");
			List<PhoneNumberResp.CompanyInfo> list = resp == null ? null : resp.getCompanyList();
			int page = resp == null || resp.getPage() < 1 ? 1 : resp.getPage();
			if (page == 1) {
				companyList.clear();
			}
			if (list != null) {
				companyList.addAll(list);
			}
			adapter.notifyDataSetChanged();
			if (companyList.isEmpty()) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
			}
			currentPage = page;
			// 总页数大于当前页时可以上拉加载更多
			mListView.setPullLoadEnable(resp != null && resp.getTotal() > currentPage);
		} else if (request.getRequestType() == 1004) {
			BusinessDetailInfoResp businessDetailInfoResp = (BusinessDetailInfoResp) resultData
					.getSerializable("data");
			if (businessDetailInfoResp == null) {
				Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ConvenientDetailInfoActivity.class);
				intent.putExtra("detailinfo", businessDetailInfoResp);
				startActivityForResult(intent, REQUEST_CODE_DETAIL);
			}
		}
	}

	@Override
	public void onRequestError(int exceptionTypeCode) {
		statusEnum = null;
		mListView.stopRefresh();
		mListView.stopLoadMore();
		super.onRequestError(exceptionTypeCode);
	}

	/**
	 * 详情页带回的商户：更新列表里同一商户的拨打次数和评论数，并记为有变化
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK && data != null) {
			PhoneNumberResp.CompanyInfo cInfo = (PhoneNumberResp.CompanyInfo) data.getSerializableExtra("data");
			if (cInfo != null) {
				for (PhoneNumberResp.CompanyInfo companyInfo : companyList) {
					if (companyInfo.equals(cInfo)) {
						companyInfo.setCallSum(cInfo.getCallSum());
						companyInfo.setReviewCount(cInfo.getReviewCount());
						changedataCompanySet.add(companyInfo);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 无论从返回键还是标题栏返回，都把有变化的商户带回给上一页
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("data", changedataCompanySet);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
