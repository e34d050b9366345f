/*
 * Holds a list of SaveMoneyInfos replaced as a whole by setData. It also keeps the screen width
 * and density passed in and declares holders for a row with two NoScrollGridViews. getData1 and
 * getData2 split a shop list into the first three entries and the rest, and MyGridAdapter serves
 * such a shop list.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.data.model.SaveMoneyInfos;
import com.jalnovia.business.data.model.SaveMoneyShopInfo;
import com.jalnovia.business.utils.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SaveMoneyAdapter extends android.widget.BaseAdapter{

	private static final String TAG = "SaveMoneyAdapter";
	
	private List<SaveMoneyInfos> shops = new ArrayList<SaveMoneyInfos>();
	private Context context;
	private int  mLcdWidth;
	private float mDensity;
	private LayoutInflater inflater;
	
	/**
	 * Width and density are stored as given and not otherwise changed here.
	 */
	public SaveMoneyAdapter(Context _context,int width,float desity){
		context = _context;
		mLcdWidth = width;
		mDensity = desity;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Clears and refills the adapter's own list, then redraws; passing null throws from addAll
	 * after the old rows are already cleared.
	 */
	public void setData(List<SaveMoneyInfos> shops){
		this.shops.clear();
		this.shops.addAll(shops);
		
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
	public View getView(final int parentposition, View convertView, ViewGroup parent) {
		
		return convertView;
	}
	
	public class ViewHolder{
		TextView shopType;
		
		NoScrollGridView gridView1;
		NoScrollGridView gridView2;
	
	}
	
	public class GridViewHolder{
		ImageView shopImage;
		TextView shopname; 
	}
	
	
	private class MyGridAdapter extends android.widget.BaseAdapter{
		
		private List<SaveMoneyShopInfo> shops;
		
		/**
		 * Keeps the caller's list itself rather than a copy.
		 */
		public MyGridAdapter(List<SaveMoneyShopInfo> shops2) {
			shops = shops2;
		}

		@Override
		public int getCount() {
			return shops.size();
		}
		
		/**
		 * Works on the list received in the constructor, so clearing it also empties the caller's
		 * list. Passing that same list back clears it before addAll runs, which leaves it empty.
		 */
		public void setData(List<SaveMoneyShopInfo> shops){
			this.shops.clear();
			this.shops.addAll(shops);
			
			notifyDataSetChanged();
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
		public View getView(int position, View convertView, ViewGroup parent) {
		
			return convertView;
		}
	}
	
	/**
	 * With more than two shops, returns a new list of the first three. For 5 shops it holds
	 * entries 0, 1 and 2; with 2 or fewer it returns the argument itself, not a copy.
	 */
	public List<SaveMoneyShopInfo> getData1(List<SaveMoneyShopInfo> info) {
		List<SaveMoneyShopInfo> list;

		if (info.size() > 2) {
			list = new ArrayList<SaveMoneyShopInfo>();
			for (int i = 0; i < 3; i++) {
				list.add(info.get(i));
			}

		} else {
			list = info;
		}
		return list;
	}

	/**
	 * Pairs with getData1: for 5 shops it returns entries 3 and 4, and for exactly 3 an empty
	 * list. With 2 or fewer it returns the same list instance as getData1, so both halves hold the
	 * same shops.
	 */
	public List<SaveMoneyShopInfo> getData2(List<SaveMoneyShopInfo> info) {
		List<SaveMoneyShopInfo> list;

		if (info.size() > 2) {
			list = new ArrayList<SaveMoneyShopInfo>();
			for (int i = 3; i < info.size(); i++) {
				list.add(info.get(i));
			}

		} else {
			list = info;
		}
		return list;
	}
	
}
