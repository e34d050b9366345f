/*
 * Lists second-level goods categories by name and marks the row at mClickPosition with a check
 * image. setListData appends data and clearDatas empties it, and both refresh the list. The
 * checked row changes only through setmClickPosition, which also refreshes.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.GoodsClassfySubList;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类二级界面
 */
public class SecondaryAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<GoodsClassfySubList> mData;
	/**
	 * Index of the checked row. It starts at 0, so the first row shows the check before any tap,
	 * and it is not range-checked against mData.
	 */
	private int mClickPosition = 0;
	
	public int getmClickPosition() {
		return mClickPosition;
	}

	public void setmClickPosition(int mClickPosition) {
		this.mClickPosition = mClickPosition;
		// Redraws the visible rows so the old check hides and the new one shows.
		notifyDataSetChanged();
	}
	
	public SecondaryAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mData = new ArrayList<GoodsClassfySubList>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GoodsClassfySubList getItem(int position) {
		GoodsClassfySubList goodsClassfySubList = mData.get(position);
		return goodsClassfySubList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// 重用convertView
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.secondary_listview_item,
					null);
			holder = new ViewHolder();
			holder.product_sort_cate_list_item_tv = (TextView) convertView
					.findViewById(R.id.product_sort_cate_list_item_tv);
			holder.product_sort_cate_list_item_checked = (ImageView) convertView
					.findViewById(R.id.product_sort_cate_list_item_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.product_sort_cate_list_item_tv.setText(mData.get(position).getSecondName());
		// Visibility is set both ways on every call, because a recycled row may still show the
		// check from another position.
		if (position == mClickPosition) {
			holder.product_sort_cate_list_item_checked.setVisibility(View.VISIBLE);
		} else {
			holder.product_sort_cate_list_item_checked.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void setListData(List<GoodsClassfySubList> data) {
		// Appends rather than replaces; call clearDatas first to swap the whole list.
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	public void DelCurrItem(int pos){
		// Does not call notifyDataSetChanged, so the caller must refresh. mClickPosition is left
		// unchanged, and a pos outside the list throws IndexOutOfBoundsException.
		mData.remove(pos);
	}

	/**
	 * 清空数据
	 */
	public void clearDatas() {
		mData.clear();
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		private TextView 	product_sort_cate_list_item_tv = null;
		private ImageView	product_sort_cate_list_item_checked = null;
	}

}
