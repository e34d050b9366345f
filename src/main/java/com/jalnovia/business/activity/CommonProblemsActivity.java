/*
 * Shows frequently asked questions from the server in an expandable list, grouped by each item's
 * sortCode. Three triggers send requests: pull-to-refresh asks for page 1 with no keyword,
 * load-more asks for pageNum with the current search text, and the search button asks for page 1
 * with the search text. Each trigger sets refreshFlag and loadFlag to record whether the next
 * response should replace or extend the list. onRequestSucess then resets or advances the page
 * counter, groups the new items and hands the list and map to the adapter.
 */
package com.jalnovia.business.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.CommonProblemAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.CommonProblemInfo;
import com.jalnovia.business.pulltorefresh.widget.XExpandListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题
 * 
 * 
 */
public class CommonProblemsActivity extends RequestActivity implements
		android.view.View.OnClickListener {

	private static final String TAG = "CommonProblemsActivity";

	private ImageView iv_search;
	private TextView title_text;

	private CommonProblemAdapter mAdapter;

	private XExpandListView mListView;
	/**
	 * Group keys in first-seen order; answerMap holds the items for each key, and every key in
	 * problems has an entry in answerMap.
	 */
	private List<String> problems = new ArrayList<String>();
	private Map<String, List<CommonProblemInfo>> answerMap = new HashMap<String, List<CommonProblemInfo>>();

	/**
	 * Next page to request. It starts at 2 because the first load always asks for page 1.
	 */
	private int pageNum = 2;
	/**
	 * Refresh-or-search sets true/false, which replaces the data; load-more sets false/true, which
	 * appends. The flags are not cleared after a response, so they reflect the last trigger.
	 */
	private boolean refreshFlag = true;
	private boolean loadFlag = false;

	private EditText search_edit;

	@Override
	public int getContentViewId() {
		return R.layout.activity_common_problems;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("常见问题");
		Button rightBtn = (Button) findViewById(R.id.btn_title_right);
		rightBtn.setVisibility(View.GONE);

		search_edit = (EditText) findViewById(R.id.common_title_search_tv);
		search_edit.setHint("请输入问题标题");
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);

		mListView = (XExpandListView) findViewById(R.id.common_problems_listview);
		mListView.setPullLoadEnable(true);
		mListView.setGroupIndicator(null);

		mAdapter = new CommonProblemAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(new XExpandListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshFlag = true;
				loadFlag = false;
				// Refresh ignores the search box and reloads page 1 unfiltered, even if the box
				// still holds text.
				launchRequest(MyRequestFactory.getCommonProblemRequest("1", ""));
			}

			@Override
			public void onLoadMore() {
				refreshFlag = false;
				loadFlag = true;
				// Load-more reads the box at the moment it fires, so changing the text without
				// searching mixes pages from different keywords.
				launchRequest(MyRequestFactory.getCommonProblemRequest(
						String.valueOf(pageNum), search_edit.getText()
								.toString()));
			}
		});
		// The initial load runs with the default flags, so its response replaces the empty data.
		launchRequest(MyRequestFactory.getCommonProblemRequest("1", ""));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_search:
			// 搜索
			refreshFlag = true;
			loadFlag = false;
			launchRequest(MyRequestFactory.getCommonProblemRequest(
					String.valueOf(1), search_edit.getText().toString()));
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestSucess(Request request, Bundle result) {
		super.onRequestSucess(request, result);

		// Both indicators are stopped whichever one was running.
		mListView.stopRefresh();
		mListView.stopLoadMore();

		if (result.containsKey("response_commonproblem_list")) {
			Log.v(TAG, "response_commonproblem_list_data");

			// Example: a refresh response sets pageNum to 2, the next load-more asks for page 2,
			// and its response moves pageNum to 3.
			if ((refreshFlag && !loadFlag)) {
				problems.clear();
				answerMap.clear();
				pageNum = 2;
			} else {
				pageNum++;
			}

			List<CommonProblemInfo> pros = new ArrayList<CommonProblemInfo>();
			pros = result
					.getParcelableArrayList("response_commonproblem_list_data");

			// A missing list adds no items, but on a load-more the page counter has already
			// advanced.
			if (pros != null) {
				for (CommonProblemInfo proInfo : pros) {
					String key = proInfo.sortCode;
					// Items merge across pages by key. Page 1 with A, A, B gives groups [A, B];
					// page 2 with A appends to A's list and adds no new group.
					if (answerMap.containsKey(key)) {
						answerMap.get(key).add(proInfo);
					} else {
						List<CommonProblemInfo> infos = new ArrayList<CommonProblemInfo>();
						infos.add(proInfo);
						answerMap.put(key, infos);
						problems.add(key);
					}
				}
			}

			// The same list and map instances are passed on every response.
			mAdapter.setData(problems, answerMap);
		}
	}
}
