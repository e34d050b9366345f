/*
 * Lists favorited coupons, one row per CollectionForCouponsData, with a view holder stored in each
 * row's tag so recycled rows skip the findViewById calls. Items are appended one at a time with
 * setListDatas and emptied with clearDatas, and both refresh the list. Each row shows a logo, a
 * bracketed title with its description, and the expiry date, while two spare text views of the row
 * layout are hidden.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.CollectionForCouponsData;
import com.jalnovia.business.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券我的收藏，适配器
 */
public class CollectionForCouponsAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CollectionForCouponsData> mData;

	/**
	 * Removes by index without calling notifyDataSetChanged, so the caller must refresh the list
	 * afterward; an index outside 0..size-1 throws.
	 */
	public void DelCurrItem(int pos) {
		mData.remove(pos);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CollectionForCouponsAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = new ArrayList<CollectionForCouponsData>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CollectionForCouponsData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder;
		if (convertView == null) {
			// Uses the same row layout as the group-purchase list; the coupon row fills only some
			// of its views.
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

		// The image is loaded only when a logo URL is present; otherwise the image view is cleared.
		if (mData.get(position).getLogoImgUrl() != null) {
			ImageUtils.loadImage(holder.iv_show, mData.get(position)
					.getLogoImgUrl(), true, true);

		} else {
			holder.iv_show.setImageDrawable(null);
		}

		// The title is wrapped in brackets in black and the description follows in gray: title "A"
		// and description "B" render as "[A]B". A null field is concatenated as the text "null".
		holder.tv_top.setText(Html.fromHtml("<font color=black>["
				+ mData.get(position).getTitle() + "]</font>"
				+ "<font color=#909090>"
				+ mData.get(position).getDescription() + "</font>"));
		
		// Color and size are set on every bind, so a row shows the same style whatever it held
		// before.
		holder.tv_sj.setTextColor(Color.parseColor("#00B7D4"));
		holder.tv_sj.setTextSize(16);
		holder.tv_sj.setText("截止至"+mData.get(position).getExpirationDate());
		// INVISIBLE hides these two views but keeps their space in the layout.
		holder.tv_gq.setVisibility(View.INVISIBLE);
		holder.tv_yg.setVisibility(View.INVISIBLE);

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
	 * Appends one item and refreshes at once, so adding n items triggers n refreshes.
	 */
	public void setListDatas(CollectionForCouponsData data) {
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
