/*
 * Lets the user pick a second-level category from the shared menu held by MenuBean, shown as an
 * expandable list with every group expanded. When the caller passes a "secondTypeInfo" extra,
 * entries with the same second-level code are marked as selected when the screen opens. Tapping a
 * child moves the selection mark to it and returns it to the caller as the "secondTypeInfo" result
 * with RESULT_OK, then closes the screen. The selection flags are stored on the shared MenuBean
 * objects, so they are reset with MenuBean.clearSelectedState on entry and cleared through
 * recordSelectedTypeInfo before each new pick.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.MenuBean;
import com.jalnovia.business.response.TypesetResp;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo.SecondTypeInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择种类
 */
public class ConvenienceSelectClassActivity extends RequestActivity {

	private TextView mTitleText; // 标题
	private TypesetResp.FirstTypeInfo.SecondTypeInfo secondTypeInfo;
	/**
	 * Points at the same object that sits in the MenuBean menu, so setting its flag changes what
	 * the adapter draws.
	 */
	private TypesetResp.FirstTypeInfo.SecondTypeInfo recordSelectedTypeInfo; // 用来记录被选中的次级目录项
	private ExpandableListView listView;
	private BianMinClassAdapter bianMinClassAdapter;

	@Override
	public int getContentViewId() {
		return R.layout.activity_bianmin_choose_class;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("便民-选择种类");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("便民-选择种类");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(getString(R.string.choose_classify));

		secondTypeInfo = (TypesetResp.FirstTypeInfo.SecondTypeInfo) getIntent()
				.getSerializableExtra("secondTypeInfo");

		// Clears flags left on the shared menu by an earlier visit before the adapter first draws
		// it.
		MenuBean.clearSelectedState();

		listView = (ExpandableListView) findViewById(R.id.expandlistview);
		bianMinClassAdapter = new BianMinClassAdapter(this, MenuBean.getBianMinMenu());
		listView.setAdapter(bianMinClassAdapter);

		// Every group is expanded once at start, so all categories are visible without taps.
		int length = bianMinClassAdapter.getGroupCount();
		for (int i = 0; i < length; i++) {
			listView.expandGroup(i);
		}

		// 列表栏目的点击事件
		listView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {

				// Only the single recorded entry is unflagged; any other entry still flagged stays
				// marked.
				clearSelectedFlag();

				recordSelectedTypeInfo = MenuBean.getBianMinMenu().get(groupPosition).getSecondList()
						.get(childPosition);
				recordSelectedTypeInfo.setSelected(true);

				bianMinClassAdapter.notifyDataSetChanged();

				// 返回
				Intent intent = new Intent();
				intent.putExtra("secondTypeInfo", recordSelectedTypeInfo);
				setResult(RESULT_OK, intent);
				finish();

				return false;
			}
		});
		
		// Compares second-level codes rather than object identity, because the extra arrives as a
		// separate serialized copy; if several entries match, each is flagged and the last one
		// becomes the recorded selection.
		if (secondTypeInfo != null) {
			for (FirstTypeInfo typeInfo : MenuBean.getBianMinMenu()) {
				for (SecondTypeInfo sInfo : typeInfo.getSecondList()) {
					if (sInfo.getSecondLevel().equals(secondTypeInfo.getSecondLevel())) {
						sInfo.setSelected(true);
						recordSelectedTypeInfo = sInfo;
					}
				}
			}
		}
	}
	/**
	 * Does nothing when no entry has been recorded yet, for example on the first tap with no
	 * incoming selection.
	 */
	private void clearSelectedFlag() {
		if (recordSelectedTypeInfo != null) {
			recordSelectedTypeInfo.setSelected(false);
		}
	}

	/* 种类列表适配器 */
	class BianMinClassAdapter extends BaseExpandableListAdapter {
		List<FirstTypeInfo> mList;
		private Context mcontext;

		public BianMinClassAdapter(Context context, List<FirstTypeInfo> list) {
			this.mcontext = context;
			this.mList = list;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mList.get(groupPosition).getSecondList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child and group ids are simply their positions, which hasStableIds declares stable.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			// A new child row is inflated on every call and convertView is not reused, unlike in
			// getGroupView.
			View view = inflate(R.layout.list_item_linli_sort);
			TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
			ImageView imageView = (ImageView) view.findViewById(R.id.img_select);
			SecondTypeInfo secondInfo = mList.get(groupPosition).getSecondList().get(childPosition);

			nameTextView.setText(secondInfo.getSecondLevelName());
			// 是否被选中
			if (secondInfo.isSelected()) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mList.get(groupPosition).getSecondList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflate(R.layout.list_group_item);
				// Marking the group row clickable makes it take its own touches, so tapping a
				// header does not reach the list's group click handling.
				convertView.setClickable(true);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.name);
			textView.setText(mList.get(groupPosition).getFirstLevelName());

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Inflates with no parent view, so the layout's own root layout parameters are not applied
		 * to the new row.
		 */
		private View inflate(int layout) {
			View view = ((LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(layout, null);
			return view;
		}
	}

}
