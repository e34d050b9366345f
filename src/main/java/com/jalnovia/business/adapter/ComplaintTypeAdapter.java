/*
 * Shows complaint types as a plain list of their names, one text row per ComplaintTypeData,
 * reusing rows through a view holder kept in the tag. setData copies the given list into the
 * adapter's own list and refreshes.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.ComplaintTypeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉类型列表, 适配器
 * 
 */
public class ComplaintTypeAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ComplaintTypeData> item = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ComplaintTypeAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		item = new ArrayList<ComplaintTypeData>();
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<ComplaintTypeData> list) {
		// Clearing and then copying gives the adapter its own list, so later changes to the
		// caller's list do not reach it until setData is called again. A null argument makes
		// addAll throw.
		item.clear();
		item.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public ComplaintTypeData getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.complaint_type_listview_item, null);
			holder.complaint_listview_text = (TextView) convertView
					.findViewById(R.id.complaint_listview_type_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only complainTypeName is shown.
		holder.complaint_listview_text.setText(item.get(position).complainTypeName);
		return convertView;
	}

	public static class ViewHolder {
		/** 内容 */
		private TextView complaint_listview_text = null;
	}

}
