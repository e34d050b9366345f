/*
 * Grid adapter over a list of shops that builds a fresh SaveMoneyItemView for each cell from the
 * shop at that position. setData swaps in the list and redraws; the context and pull-to-refresh
 * view are kept from the constructor.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.data.model.SaveMoneyItemView;
import com.jalnovia.business.data.model.SaveMoneyShopInfo;
import com.jalnovia.business.pulltorefresh.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SaveMoneyGridAdapter extends android.widget.BaseAdapter {

	private static final String TAG = SaveMoneyGridAdapter.class.getSimpleName();
	
	private Context context;
	private PullToRefreshView pullToRefreshView;
	private int mCount;
	private LayoutInflater inflater;
	private List<SaveMoneyShopInfo> shops = new ArrayList<SaveMoneyShopInfo>();
	
	public SaveMoneyGridAdapter(Context context1,PullToRefreshView pullToRefresh){
		inflater = LayoutInflater.from(context1);
		this.context = context1;
		this.pullToRefreshView = pullToRefresh;
	}
	
	/**
	 * Stores the caller's list by reference, so later changes to it change what the grid shows; a
	 * null list makes getCount throw. mCount is reset to 0 on every call.
	 */
	public void setData(List<SaveMoneyShopInfo> shops){
		mCount=0;
		this.shops = shops;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SaveMoneyShopInfo shop = shops.get(position);
				
		// A new item view is built on every call and the recycled convertView is discarded, so no
		// state from a previous shop can leak into the cell.
		convertView = new SaveMoneyItemView(context, shop);
		
		return convertView;
	}

	public class GridViewHolder{
		ImageView shopImage;
		TextView shopname;
		ImageView shopLogo;
		TextView shopadvertise;
	}

	
}
