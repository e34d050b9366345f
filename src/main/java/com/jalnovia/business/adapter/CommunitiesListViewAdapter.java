package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.CommunitiesData;

import java.util.List;

/**
 * 小区列表的适配器：每行显示小区名和地址
 */
public class CommunitiesListViewAdapter extends android.widget.BaseAdapter {

	private LayoutInflater mInflater;
	private List<CommunitiesData> communities;

	public CommunitiesListViewAdapter(Context context, List<CommunitiesData> communities) {
		mInflater = LayoutInflater.from(context);
		this.communities = communities;
	}

	@Override
	public int getCount() {
		return communities.size();
	}

	@Override
	public CommunitiesData getItem(int position) {
		return communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.communitieslistviewadapter_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.communities_item_name);
			holder.addr = (TextView) convertView.findViewById(R.id.communities_item_addr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunitiesData data = communities.get(position);
		holder.name.setText(data.cellname);
		holder.addr.setText(data.celladdr);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView addr;
	}
}
