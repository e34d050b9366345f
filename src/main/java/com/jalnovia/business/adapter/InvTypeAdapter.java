package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: InvTypeAdapter
 * @Description: 选择发票类型（个人/单位）的适配器
 * 
 */
public class InvTypeAdapter extends android.widget.BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> item = new ArrayList<String>();

	public InvTypeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<String> list) {
		item.clear();
		item.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public String getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invoice_listview_item, null);
		}
		((TextView) convertView.findViewById(R.id.invoice_listview_text)).setText(item.get(position));
		return convertView;
	}
}
