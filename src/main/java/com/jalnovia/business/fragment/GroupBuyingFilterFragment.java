/*
 * Shows a grid of group-buying categories in a sliding menu and sends the chosen ones to the
 * content fragment when confirm is tapped. The category list is loaded once, either from a local
 * cache keyed by this class name or, when the cache is empty, from a network request whose JSON is
 * then cached. A synthetic first entry with an empty category code acts as an "all" choice and is
 * kept mutually exclusive with the specific entries. The item-click handler and the adapter share
 * the mSorts list, which holds each entry's selectedFlag.
 */
package com.jalnovia.business.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.GroupBuyingActivity;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.GroupBuyingSortInfo;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.FileLocalCache;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyingFilterFragment extends RequestFragment implements View.OnClickListener{

	private static final String TAG = "GroupBuyingFilterFragment";
	private GridView mGridView;
	private ImageView mEsc;

	private LayoutInflater mInflater;

	/**
	 * Backing list for the grid; index 0 is the synthetic "all" entry once initSortsData has run,
	 * which the click handler relies on.
	 */
	private List<GroupBuyingSortInfo> mSorts = new ArrayList<GroupBuyingSortInfo>();

	private MyAdapter mAdapter;
	private Button confirm;
	private TextView tv_title;
	private BackButton btn_back;
	
	@Override
	public int getContentViewId() {
		return R.layout.fragment_groupbuying_fliter;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		tv_title = (TextView) mRootView.findViewById(R.id.title_text);
		tv_title.setText(R.string.secondary_filter);
		btn_back = (BackButton) mRootView.findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.GONE);
		
		mInflater = LayoutInflater.from(getActivity());

		mAdapter = new MyAdapter();
		mGridView = (GridView) mRootView.findViewById(R.id.groupbuying_filterfragment_gridview);
		// A transparent selector hides the default press highlight, so the check icon drawn in
		// getView is the only selection cue.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupBuyingSortInfo sortinfo = (GroupBuyingSortInfo) mAdapter.getItem(position);
				// Tapping an unselected "all" clears every other entry; tapping an unselected
				// specific entry clears only "all".
				if(position==0 && !sortinfo.selectedFlag){
					clearSelectFlag(0);
				}else if(position!=0 && !sortinfo.selectedFlag){
					clearFirstSelectFlag();
				}
				// Specific entries toggle, but "all" can only be set; e.g. with [all, A, B] and
				// "all" selected, tapping A clears "all" and selects A, and tapping A again
				// deselects it.
				if(sortinfo.selectedFlag && position!=0){
					sortinfo.selectedFlag = false;
				}else{
					sortinfo.selectedFlag = true;
				}
				// When that deselection leaves nothing chosen, "all" is reselected so at least one
				// entry is always selected.
				if(isAllNoSelectFlag()){
					mSorts.get(0).selectedFlag = true;
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		
		mEsc = (ImageView) mRootView.findViewById(R.id.groupbuying_filterfragment_clear);
		confirm = (Button) mRootView.findViewById(R.id.groupbuying_filterfragment_confirm);
		mEsc.setOnClickListener(this);
		confirm.setOnClickListener(this);
		mGridView.setAdapter(mAdapter);
		
		getCacheContent();
	}
	
	/**
	 * Cached JSON is parsed straight into the list, so the network request and its cache write
	 * happen only when the cache is missing or empty; any parse or read exception is printed and
	 * the grid stays empty.
	 */
	private void getCacheContent(){
		String json;
		try {
			json = FileLocalCache.getCacheContent(GroupBuyingFilterFragment.class.getName());
			if(null != json && !json.equals("")){
				Gson gson = new Gson();
				List<GroupBuyingSortInfo> list = gson.fromJson(json, new TypeToken<List<GroupBuyingSortInfo>>() {}.getType());
				initSortsData( list);
				mAdapter.setData(mSorts);
			}else{
				launchRequest(MyRequestFactory.getGroupBuyingSort());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null list adds nothing, not even the "all" entry; otherwise "all" starts selected and the
	 * given entries follow in their original order.
	 */
	private void initSortsData(List<GroupBuyingSortInfo> list){
		if(list != null){
			GroupBuyingSortInfo sort = new GroupBuyingSortInfo();
			sort.categoryName = "全部";
			sort.categoryCode = "";
			sort.selectedFlag = true;
			mSorts.add(sort);
			for(GroupBuyingSortInfo info : list){
				mSorts.add(info);
			}
		}
	}
	
	/**
	 * Requires the host to be a GroupBuyingActivity and the group_buying_content container to hold
	 * a ShengqianFragment; the menu is closed first, then the selection is passed on.
	 */
	private void hideMenu(){
		GroupBuyingActivity activity = (GroupBuyingActivity) getActivity();
		activity.getSlidingMenu().showContent();
		
		
		ShengqianFragment shengqianFragment = (ShengqianFragment) getFragmentManager().findFragmentById(R.id.group_buying_content);
		shengqianFragment.groupScreening(getSelectedSorts());
	}
	
	/**
	 * When "all" is chosen, the result is that single entry with its empty category code.
	 */
	private List<GroupBuyingSortInfo> getSelectedSorts(){
		List<GroupBuyingSortInfo> sorts = new ArrayList<GroupBuyingSortInfo>();
		for(GroupBuyingSortInfo sort : mSorts){
			if(sort.selectedFlag){
				sorts.add(sort);
			}
		}
		return sorts;
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		super.onRequestSucess(request, resultData);
		if(resultData.containsKey("response_groupbuying_sort")){
			String jsonlist = resultData.getString("response_groupbuying_sort_json");
			// The raw JSON is stored under the same key that getCacheContent reads, so later
			// launches build the list from the cache.
			FileLocalCache.store(GroupBuyingFilterFragment.class.getName(), jsonlist);
			List<GroupBuyingSortInfo> list = resultData.getParcelableArrayList("response_groupbuying_sort_data");
			initSortsData(list);
			if(mSorts!=null){
				mAdapter.setData(mSorts);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.groupbuying_filterfragment_confirm:
			hideMenu();
			break;
		}
	}
	
	private void clearFirstSelectFlag(){
		mSorts.get(0).selectedFlag = false;
	}
	
	private void clearSelectFlag(int position){
		int i=0;
		for(GroupBuyingSortInfo sort : mSorts){
			if(i != position){
				sort.selectedFlag = false;
			}
			i++;
		}
	}
	
	private boolean isAllNoSelectFlag(){
		for(GroupBuyingSortInfo sort : mSorts){
			if(sort.selectedFlag){
				return false;
			}
		}
		return true;
	}
	

	public class GridViewHolder {
		TextView sortName;
		ImageView check;
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * Replaces mSorts with the given list and redraws; callers here pass mSorts itself, so
		 * only the redraw takes effect.
		 */
		public void setData(List<GroupBuyingSortInfo> sorts){
			mSorts = sorts;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mSorts.size();
		}

		@Override
		public Object getItem(int position) {
			return mSorts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.group_buying_sort_griditem, null);
				viewHolder = new GridViewHolder();
				viewHolder.sortName=(TextView) convertView.findViewById(R.id.groupbuying_sort_griditem_name);
				viewHolder.check=(ImageView) convertView.findViewById(R.id.groupbuying_sort_griditem_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridViewHolder) convertView.getTag();
			}
			GroupBuyingSortInfo sortInfo=mSorts.get(position);
			viewHolder.sortName.setText(sortInfo.categoryName);
			Utils.setTextSize(getActivity(), viewHolder.sortName, 15);
			if(sortInfo.selectedFlag){
				viewHolder.check.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the icon's space, so cell layouts do not shift
				// as selections change.
				viewHolder.check.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
	
}
