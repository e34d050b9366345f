/*
 * Lists favorited group-purchase deals, one row per CollectionForGroupData, with a view holder
 * kept in the row's tag to skip repeated lookups on recycled rows. Items are appended with
 * setListDatas and emptied with clearDatas, each followed by a refresh. DelCurrItem removes an
 * item without a refresh. Each row shows an image, a bracketed title with a gray description, the
 * current price, the struck-through list price and the purchase count.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.CollectionForGroupData;
import com.jalnovia.business.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏团购适配器
 */
public class CollectionForGroupAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CollectionForGroupData> mData;

	/**
	 * No notifyDataSetChanged here, so the caller must refresh after removing; the index must be
	 * within 0..size-1.
	 */
	public void DelCurrItem(int pos) {
		mData.remove(pos);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CollectionForGroupAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<CollectionForGroupData>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CollectionForGroupData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids are not stable across removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.collection_for_group_item, null);
			holder = new SearchViewHolder();
			holder.iv_show = (ImageView) convertView
					.findViewById(R.id.iv_show);
			holder.mianyuyue = (ImageView) convertView
					.findViewById(R.id.mianyuyue);
			holder.tv_top = (TextView) convertView
					.findViewById(R.id.tv_top);
			holder.tv_sj = (TextView) convertView
					.findViewById(R.id.tv_sj);
			holder.tv_gq = (TextView) convertView
					.findViewById(R.id.tv_gq);
			holder.tv_yg = (TextView) convertView
					.findViewById(R.id.tv_yg);

			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		// The image is loaded only when a URL is present; otherwise the recycled row's image is
		// cleared.
		if (mData.get(position).getsImageUrl() != null) {
			ImageUtils.loadImage(holder.iv_show, mData.get(position)
					.getsImageUrl(), true, true);

		} else {
			holder.iv_show.setImageDrawable(null);
		}

		// Title "A" and description "B" render as a black "[A]" followed by a gray "B"; null
		// fields appear as the text "null".
		holder.tv_top.setText(Html.fromHtml("<font color=black>["
				+ mData.get(position).getTitle() + "]</font>"
				+ "<font color=#909090>"
				+ mData.get(position).getDescription() + "</font>"));

		// Prices get a "￥" prefix and are shown as the model returns them, with no formatting
		// applied here.
		holder.tv_sj.setText("￥" + mData.get(position).getCurrentPrice());
		holder.tv_gq.setText("￥" + mData.get(position).getListPrice());
		// setFlags replaces the paint's whole flag set with strike-through alone; it is applied on
		// every bind, since every row shows a list price.
		holder.tv_gq.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// A purchase count of 12 reads "已有12人购买".
		holder.tv_yg.setText("已有" + mData.get(position).getPurchaseCount()
				+ "人购买");

		return convertView;
	}

	static class SearchViewHolder {
		private ImageView iv_show = null;
		private ImageView mianyuyue = null;
		private TextView tv_top = null;
		private TextView tv_sj = null;
		private TextView tv_gq = null;
		private TextView tv_yg = null;
	}

	/**
	 * Each appended item triggers its own refresh.
	 */
	public void setListDatas(CollectionForGroupData data) {
		this.mData.add(data);
		notifyDataSetChanged();
	}

	/**
	 * 清空适配器的内容
	 */
	public void clearDatas() {
		this.mData.clear();
		notifyDataSetChanged();
	}

}
