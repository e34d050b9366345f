/*
 * Feeds a category list that, after construction and after every clear, starts with a built-in
 * "全部分类" entry with code "000". Categories the caller appends follow it. The row at mClickPosition
 * gets its own background, and setting that position redraws the list.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.ClassifyData;
import com.jalnovia.business.data.model.GoodsClassfySubData;
import com.jalnovia.business.data.model.GoodsClassfySubList;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClassifyData> mData;
	/**
	 * Index of the highlighted row. It starts at 0, which is the built-in entry.
	 */
	private int mClickPosition=0;

	public DiscountAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<ClassifyData>();
		// initData adds to mData, so the list must be created before this call.
		initData();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	public int getmClickPosition() {
		return mClickPosition;
	}
	public void setmClickPosition(int mClickPosition) {
		this.mClickPosition = mClickPosition;
		notifyDataSetChanged();
	}
	/**
	 * The built-in entry gets an empty sub-list rather than null, so reading its sub-list yields
	 * an empty list.
	 */
	private void initData(){
		ClassifyData itemData=new ClassifyData();
		GoodsClassfySubData itemClassifyData=new GoodsClassfySubData();
		itemClassifyData.setFirstClassify("000");
		itemClassifyData.setFirstName("全部分类");

		
		itemData.setSubData(itemClassifyData);
		 List<GoodsClassfySubList> itemListData=new ArrayList<GoodsClassfySubList>();
		itemData.setSubList(itemListData);
		mData.add(itemData);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ClassifyData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discount_listview_item,
					null);
			mHolder = new ViewHolder();
			mHolder.textview = (TextView) convertView
					.findViewById(R.id.tv_discount_title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.textview.setText(mData.get(position).getSubData()
				.getFirstName());
		
		// For example, after setmClickPosition(2), only the third row takes the first color and
		// every other row takes the second.
		if(position==mClickPosition){
			convertView.setBackgroundColor(Color.parseColor("#fff7f7f7"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#e3e3e3"));
		}

		return convertView;
	}

	/**
	 * 设置数据
	 */
	public void setListdata(ClassifyData classifyData) {
		mData.add(classifyData);
		notifyDataSetChanged();
	}
	
	/**
	 * This does not notify the list, and pos 0 removes the built-in entry until the next
	 * clearDatas.
	 */
	public void DelCurrItem(int pos){
		mData.remove(pos);
	}
	public void clearDatas(){
		mData.clear();
		// Re-adding the built-in entry keeps it as row 0 after every clear, so a clear leaves the
		// count at one, not zero.
		initData();
		notifyDataSetChanged();
	}

	/**
	 * 申明控件
	 */
	public static class ViewHolder {
		private TextView textview = null;
	}

}
