/*
 * Lets the user pick a second-hand goods category and returns it to the caller. initData launches
 * a filter request for the "secondLevel" extra. onRequestSucess parses the JSON reply with Gson,
 * turns each classification into a SortModel, marks the one whose name equals the "name" extra,
 * and shows them in listView. Tapping a row clears every selection, marks that row and finishes
 * with RESULT_OK, passing the chosen name and id as the "name" and "classify" extras.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.BaseAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.LinlqFilterResp;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description:主要用来实现邻里圈选择二手商品类别
 * 
 * @Title: LinLiChooseSortActivity.java
 * 
 */
public class LinLiChooseSortActivity extends RequestActivity {
	private ListView listView;
	private SortAdapter adapter;
	private SortModel sortModel;
	// 二级分类ID
    private String secondLevel;
    private String uerID;
    private String uuid;
    /**
     * One SortModel per classification, in classifyList order; the adapter and the click handler
     * share this list.
     */
    List<SortModel> sortList = new ArrayList<SortModel>();
    private String name;
    /**
     * Starts empty and is replaced only when a response carries the success code.
     */
    List<LinlqFilterResp.TypeListInfo> classifyList = new ArrayList<LinlqFilterResp.TypeListInfo>();
    private TextView tv_title_text;
    
    

	@Override
	public int getContentViewId() {
		return R.layout.activity_linli_choose_sort;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("邻里圈选择二手商品类别");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("邻里圈选择二手商品类别");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		listView = (ListView) findViewById(R.id.list_sort);
		tv_title_text = (TextView) findViewById(R.id.title_text);
		tv_title_text.setText(R.string.secondary_filter_classify);
		
		// The preselected category name, compared against each classification's name when rows are
		// built.
		name = getIntent().getStringExtra("name");
		initData();

	}
	
	private void initData() {
		statusEnum = StatusEnum.LOADING_DATA;
		uerID = Utils.getUserId(this);
		uuid = Utils.getIMEI(this);
		secondLevel = getIntent().getStringExtra("secondLevel");
		this.launchRequest(MyRequestFactory.getCircleFilter(uerID, uuid, secondLevel));
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		// Only request type 1024 is parsed here, but every type still reaches
		// super.onRequestSucess at the end.
		if (request.getRequestType() == 1024) {
			String response = data.getString("data");
			Gson gson = new Gson();
			LinlqFilterResp linlqFilterResp = gson.fromJson(response, LinlqFilterResp.class);
			String resultCode = linlqFilterResp.getResultCode();
			// Any other result code leaves classifyList as it was, so rows are built from earlier
			// data, which is empty the first time.
			if ("0000".equals(resultCode)) {
				classifyList = linlqFilterResp.getClassifyList();
			}
			if (!classifyList.isEmpty()) {
				for (int i = 0; i < classifyList.size(); i++) {
					sortModel = new SortModel();
					sortModel.name = classifyList.get(i).getTypeName();
					sortModel.id = classifyList.get(i).getTypeId();
					if (StringUtil.isNotEmpty(name) && name.equals(sortModel.name)) {
						sortModel.isSelected = true;
					}
					// add(i, ...) inserts at index i, which keeps classifyList order while
					// sortList starts empty.
					sortList.add(i, sortModel);
				}
				adapter = new SortAdapter(this, sortList);
				listView.setAdapter(adapter);
				// arg2 is the tapped row's position in sortList.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						Iterator<SortModel> iterator = sortList.iterator();
						while (iterator.hasNext()) {
							// Clearing every flag first keeps at most one row selected.
							iterator.next().isSelected = false;
						}
						sortList.get(arg2).isSelected = true;
						adapter.notifyDataSetChanged();
						Intent intent = new Intent();
						intent.putExtra("name", sortList.get(arg2).name);
						intent.putExtra("classify", sortList.get(arg2).id);
						// The caller receives the display name and its type id, and finish()
						// closes the picker right after.
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
			
		}
		super.onRequestSucess(request, data);
	}

	class SortAdapter extends BaseAdapter<SortModel> {

		public SortAdapter(Context context, List<SortModel> list) {
			super(context, list);

		}

		@Override
		public View getView(final int position, View contentView, ViewGroup arg2) {
			View view = inflate(R.layout.list_item_linli_sort);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			ImageView select = (ImageView) view.findViewById(R.id.img_select);
			final SortModel model = (SortModel) this.getList().get(position);
			tv_name.setText(model.name);
			if (model.isSelected) {
				select.setVisibility(View.VISIBLE);
			} else {
				select.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * name is the shown label, id is the type id returned as "classify", and isSelected drives the
	 * check image.
	 */
	class SortModel {
		public String name;
		public boolean isSelected;
		public String id; 
	}


}
