/*
 * Lists repair types, each with a name and a description and decorative label images that
 * alternate between two drawable sets by row parity. setDataList replaces the whole backing list
 * and redraws, and getView reuses rows through a ViewHolder.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.RepairTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class RepairTypeAdapter extends android.widget.BaseAdapter{

	private static final String TAG = RepairTypeAdapter.class.getSimpleName();
	
	/**
	 * Starts empty, so the list shows no rows until setDataList is called.
	 */
	private List<RepairTypeInfo> repairTypeList = new ArrayList<RepairTypeInfo>();
	private LayoutInflater inflater;
	
	public RepairTypeAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces rather than appends and copies the elements into the adapter's own list, so later
	 * changes to the caller's list do not show until the next call. A null argument throws
	 * NullPointerException from addAll.
	 */
	public void setDataList(List<RepairTypeInfo> list) {
		repairTypeList.clear();
		repairTypeList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return repairTypeList.size();
	}

	@Override
	public RepairTypeInfo getItem(int position) {
		return repairTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.repair_type_list_item_1, null);
			holder.name = (TextView)convertView.findViewById(R.id.repair_type_item_1_name);
			holder.description = (TextView)convertView.findViewById(R.id.repair_type_item_1_description);
			holder.imagehead = (ImageView)convertView.findViewById(R.id.repair_type_item_1_imagehead);
			holder.imageback = (ImageView)convertView.findViewById(R.id.repair_type_item_1_imageback);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions get the 01 label and arrow and odd positions the 02 set; for example row
		// 0 uses 01, row 1 uses 02 and row 2 uses 01 again.
		if(position % 2 == 0)
		{
			holder.imagehead.setBackgroundResource(R.drawable.repair_label01);
			holder.imageback.setBackgroundResource(R.drawable.repair_label_arrow01);
		}else
		{
			holder.imagehead.setBackgroundResource(R.drawable.repair_label02);
			holder.imageback.setBackgroundResource(R.drawable.repair_label_arrow02);
		}
		
		RepairTypeInfo info = repairTypeList.get(position);
		// A null or empty name hides the text view rather than showing a blank line. Visibility is
		// set in both branches because a recycled row may have been hidden for an earlier item.
		if(info.repairName==null||"".equals(info.repairName)){
			holder.name.setVisibility(View.GONE);
		}else{
			holder.name.setVisibility(View.VISIBLE);
			holder.name.setText(info.repairName);
		}
		// Same rule for the description, each field handled on its own, so a row can show a name
		// with no description.
		if(info.repairDescription==null||"".equals(info.repairDescription)){
			holder.description.setVisibility(View.GONE);
		}else{
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(info.repairDescription);
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		TextView name;
		TextView description;
		ImageView imagehead;
		ImageView imageback;
	}
}
