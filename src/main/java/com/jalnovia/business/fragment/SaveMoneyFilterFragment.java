/*
 * Lets the user pick save-money categories in a grid and hands the picks to the save-money page.
 * Categories come from a local file cache when present. Otherwise they come from a network request
 * whose JSON is then cached under the same key. Either path calls initSortsData, which puts a
 * synthetic 全部 entry at index 0 ahead of the real categories. Grid taps keep 全部 and the specific
 * categories mutually exclusive, and the confirm button closes the sliding menu and passes the
 * selected entries on.
 */
package com.jalnovia.business.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalnovia.business.activity.MainActivity;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.SaveMoneySortInfo;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.FileLocalCache;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 省钱攻略 分类筛选
 */
public class SaveMoneyFilterFragment extends RequestFragment implements
		View.OnClickListener {
	private GridView mGridView;
	private ImageView mEsc;
	private Button confirm;
	private MyAdapter mAdapter;
	private List<SaveMoneySortInfo> mSorts = new ArrayList<SaveMoneySortInfo>();
	private LayoutInflater mInflater;
	private BackButton btn_back;
	private TextView tv_title;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_savemoney_fliter;
	}

	/**
	 * 初始化ui
	 */
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);

		// 设置标题，隐藏返回按钮
		tv_title = (TextView) mRootView.findViewById(R.id.title_text);
		tv_title.setText(R.string.secondary_filter);
		btn_back = (BackButton) mRootView.findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.GONE);
		mInflater = LayoutInflater.from(getActivity());
		mAdapter = new MyAdapter();
		mGridView = (GridView) mRootView
				.findViewById(R.id.savemoney_filterfragment_gridview);
		// A transparent selector hides the grid's press highlight, so the selection shows through
		// each cell's check icon.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				SaveMoneySortInfo sortinfo = (SaveMoneySortInfo) mAdapter
						.getItem(position);
				// Tap rules, traced on [全部, A, B] with 全部 selected. Tapping A clears 全部 and
				// selects A. Tapping A again deselects it, leaving nothing selected, so 全部 is
				// selected again. Tapping 全部 while it is selected keeps it selected. Tapping it
				// while it is unselected clears every other entry.
				if (position == 0 && !sortinfo.selectedFlag) {
					clearSelectFlag(0);
				} else if (position != 0 && !sortinfo.selectedFlag) {
					clearFirstSelectFlag();
				}

				if (sortinfo.selectedFlag && position != 0) {
					sortinfo.selectedFlag = false;
				} else {
					sortinfo.selectedFlag = true;
				}

				// Keeps at least one entry selected by falling back to 全部.
				if (isAllNoSelectFlag()) {
					mSorts.get(0).selectedFlag = true;
				}

				mAdapter.notifyDataSetChanged();

			}
		});
		mEsc = (ImageView) mRootView
				.findViewById(R.id.savemoney_filterfragment_clear);
		confirm = (Button) mRootView
				.findViewById(R.id.savemoney_filterfragment_confirm);
		mEsc.setOnClickListener(this);
		confirm.setOnClickListener(this);
		mGridView.setAdapter(mAdapter);

		Bundle bundle = getArguments();
		// Arguments must be set before this runs, since getArguments is dereferenced directly.
		fragment_type = bundle.getString("fragment_type");
		Log.v(TAG, "bundle----------->" + bundle.getString("fragment_type"));
		getCacheContent();

	}

	/**
	 * 获取缓存省钱攻略数据
	 */
	private void getCacheContent() {

		// While a cache entry exists no request is made, so categories are not refreshed from the
		// network. Parse exceptions from Gson are caught and printed, leaving the grid empty.
		try {
			String json = FileLocalCache
					.getCacheContent("com.jalnovia.business.fragment.SaveMoneyFilterFragment");
			if (json != null && !json.equals("")) {
				Gson gson = new Gson();
				List<SaveMoneySortInfo> list = gson
						.fromJson(json,
								new TypeToken<List<SaveMoneySortInfo>>() {
								}.getType());
				initSortsData(list);
				mAdapter.setData(mSorts);
			} else {
				launchRequest(MyRequestFactory.getSaveMoneySort());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 收菜单
	 */
	private void hideMenu() {
		// Assumes the host is MainActivity and that its fragment at index 2 is a
		// SaveMoneyFragment; both casts depend on this.
		MainActivity activity = (MainActivity) getActivity();
		activity.getSlidingMenu().showContent();
		Fragment fragment = activity.getFragment(2);
		((SaveMoneyFragment) fragment).saveMoneyScreening(getSelectedSorts());
	}

	/**
	 * 获取选中的分类
	 */
	private List<SaveMoneySortInfo> getSelectedSorts() {
		// Returns the selected entries in grid order, including the 全部 entry with its empty
		// categoryCode when that is the selection.
		List<SaveMoneySortInfo> sorts = new ArrayList<SaveMoneySortInfo>();
		for (SaveMoneySortInfo sort : mSorts) {
			if (sort.selectedFlag) {
				sorts.add(sort);
			}
		}
		return sorts;
	}

	@Override
	public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);

		if (bundle.containsKey("response_savemoney_sort")) {
			String jsonlist = bundle
					.getString("response_savemoney_sort_json");
			// Raw JSON is stored under the key getCacheContent reads, so later openings skip the
			// request.
			if (!TextUtils.isEmpty(jsonlist)) {
				FileLocalCache.store(
						"com.jalnovia.business.fragment.SaveMoneyFilterFragment",
						jsonlist);
			}
			// This time the parcelable list, not the cached JSON, fills the grid.
			List<SaveMoneySortInfo> list = bundle
					.getParcelableArrayList("response_savemoney_sort_data");
			initSortsData(list);
			if (mSorts != null) {
				mAdapter.setData(mSorts);
			}
		}
	}

	/**
	 * 初始化省钱攻略数据
	 */
	private void initSortsData(List<SaveMoneySortInfo> list) {
		// Appends to mSorts rather than replacing it: first the 全部 entry with an empty
		// categoryCode and the selected flag set, then each category in the given order. A null
		// list adds nothing.
		if (list != null) {
			SaveMoneySortInfo sort = new SaveMoneySortInfo();
			sort.categoryName = "全部";
			sort.categoryCode = "";
			sort.selectedFlag = true;
			mSorts.add(sort);
			for (SaveMoneySortInfo info : list) {
				mSorts.add(info);
			}
		} else {
			return;
		}

	}

	@Override
	public void onClick(View v) {
		// Only the confirm button acts here; other ids fall to default.
		switch (v.getId()) {
		case R.id.savemoney_filterfragment_confirm:
			hideMenu();
			break;

		default:
			break;
		}

	}

	/**
	 * 其他选项选中时，全部 设为未选中
	 */
	private void clearFirstSelectFlag() {

		mSorts.get(0).selectedFlag = false;
	}

	/**
	 * 全部选中时，其他选项均为未选中
	 */
	private void clearSelectFlag(int position) {
		// Clears every flag except the one at position, counting indexes alongside the for-each
		// loop.
		int idx = 0;
		for (SaveMoneySortInfo info : mSorts) {
			if (idx != position) {
				info.selectedFlag = false;
			}
			idx++;
		}
	}

	/**
	 * 是否全部选项都未选中
	 */
	private boolean isAllNoSelectFlag() {
		for (SaveMoneySortInfo info : mSorts) {
			if (info.selectedFlag) {
				return false;
			}
		}
		return true;
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * Assigns the fragment's own mSorts field, which the other adapter methods read, then
		 * redraws.
		 */
		public void setData(List<SaveMoneySortInfo> sorts) {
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
			GridViewHolder holder;
			// Inflates a cell and looks up its two child views only once; recycled cells reuse the
			// holder stored in their tag.
			if (null == convertView) {
				convertView = mInflater.inflate(
						R.layout.save_money_sort_griditem, null);
				holder = new GridViewHolder();
				holder.sortName = (TextView) convertView
						.findViewById(R.id.save_money_sort_griditem_name);
				holder.check = (ImageView) convertView
						.findViewById(R.id.save_money_sort_griditem_check);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			SaveMoneySortInfo sortInfo = (SaveMoneySortInfo) mSorts
					.get(position);

			holder.sortName.setText(sortInfo.categoryName);
			Utils.setTextSize(getActivity(), holder.sortName, 15);

			// 根据是否选择更新checkbox状态
			if (sortInfo.selectedFlag) {
				holder.check.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so the cell layout does not
				// shift when the selection toggles.
				holder.check.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Holds a cell's name text and check icon so getView avoids repeated findViewById calls.
	 */
	public class GridViewHolder {
		TextView sortName;
		ImageView check;
	}

	private static final String TAG = "GroupBuyingFilterFragment";
	private String fragment_type;

}
