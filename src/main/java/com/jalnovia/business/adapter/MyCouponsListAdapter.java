/*
 * Binds the user's coupons to rows showing amount, name, an optional minimum-spend line, expiry
 * time and a publish-type label with a matching header background. Data accumulates in mData:
 * setListDatas appends and notifies, clearDatas empties and notifies, and DelCurrItem removes one
 * entry without notifying. To replace the whole list, call clearDatas before setListDatas. Rows
 * reuse their child views through the ViewHolder kept in the view tag.
 */
package com.jalnovia.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.MyCouponsListViewItemData;
import com.jalnovia.business.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsListAdapter extends  android.widget.BaseAdapter{
	
	/**
	 * Package-visible and changed only through the methods below; positions passed to getView and
	 * DelCurrItem index straight into it.
	 */
	List<MyCouponsListViewItemData> mData = new ArrayList<MyCouponsListViewItemData>();
	private LayoutInflater mInflater = null;
	
	public MyCouponsListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCouponsListViewItemData myCouponsListViewItemData = mData.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_mycoupon_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_coupon_listviewitem = (LinearLayout) convertView.findViewById(R.id.ll_coupon_listviewitem);
			viewHolder.tv_coupon_listview_item_money = (TextView) convertView.findViewById(R.id.tv_coupon_listview_item_money);
			viewHolder.tv_coupon_listview_item_subtitle = (TextView) convertView.findViewById(R.id.tv_coupon_listview_item_subtitle);
			viewHolder.tv_coupon_listview_item_requirements = (TextView) convertView.findViewById(R.id.tv_coupon_listview_item_requirements);
			viewHolder.tv_coupon_listview_item_deta = (TextView) convertView.findViewById(R.id.tv_coupon_listview_item_deta);
			viewHolder.tv_coupon_listview_item_state = (TextView) convertView.findViewById(R.id.tv_coupon_listview_item_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}		
		
		viewHolder.tv_coupon_listview_item_money.setText(Utils.changeCouponPrice(myCouponsListViewItemData.getCouponMoney()));
		viewHolder.tv_coupon_listview_item_subtitle.setText(myCouponsListViewItemData.getCouponName());
		// A null order limit means the coupon has no minimum spend, so the requirement line is
		// hidden; the other branch sets VISIBLE again because a recycled row may still be GONE
		// from an earlier coupon.
		if(myCouponsListViewItemData.getOrderLimit() == null)
		{
			viewHolder.tv_coupon_listview_item_requirements.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.tv_coupon_listview_item_requirements.setVisibility(View.VISIBLE);
			// The limit goes through the same Utils.changeCouponPrice formatting as the coupon
			// amount before it is placed into the requirement sentence.
			viewHolder.tv_coupon_listview_item_requirements.setText(String.format("使用要求：满%s元可以使用", Utils.changeCouponPrice(myCouponsListViewItemData.getOrderLimit())));	
		}
		viewHolder.tv_coupon_listview_item_deta.setText("过期时间："+myCouponsListViewItemData.getEndTime());
		viewHolder.tv_coupon_listview_item_state.setText(myCouponsListViewItemData.getPublishTypeName());
		
		// Publish type codes "1", "2" and "3" each pick one of three header backgrounds; a null
		// code skips the lookup entirely.
		String state = myCouponsListViewItemData.getPublishType();
		if(state!= null)
		{
			if(state.equals("1"))
			{
				viewHolder.ll_coupon_listviewitem.setBackgroundResource(R.drawable.coupon_top_bg_y);
			}
			else if(state.equals("2"))
			{
				viewHolder.ll_coupon_listviewitem.setBackgroundResource(R.drawable.coupon_top_bg_b);
			}
			else if(state.equals("3"))
			{
				viewHolder.ll_coupon_listviewitem.setBackgroundResource(R.drawable.coupon_top_bg_g);
			}
		}
		
		return convertView;
	}
	
	public void setListDatas(List<MyCouponsListViewItemData> obj) {
		mData.addAll(obj);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes by index and shifts later items down one place; the list view is not told, so the
	 * caller must call notifyDataSetChanged through another path afterwards.
	 */
	public void DelCurrItem(int pos) {
		mData.remove(pos);
	}
	
	public void clearDatas() {
		mData.clear();
		notifyDataSetChanged();
	}
	
	static  class ViewHolder{
		private TextView tv_coupon_listview_item_money = null;
		private TextView tv_coupon_listview_item_subtitle = null;
		private TextView tv_coupon_listview_item_requirements = null;
		private TextView tv_coupon_listview_item_deta = null;
		private TextView tv_coupon_listview_item_state = null;
		private LinearLayout ll_coupon_listviewitem = null;
	}

}
