/*
 * Fills a sectioned list of meter readings in which each section is a key from mapkey_list and its
 * rows are the map's list for that key. setAllList must supply both before data appears; until
 * then the adapter reports zero sections. Rows show the room name, current and previous readings,
 * and an icon chosen by check state.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.MeterReadDetailSubList;

import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class MeterReadDetailAdapter extends SectionedBaseAdapter {

	/**
	 * Sections are looked up by mapkey_list.get(section), so section order comes from the list
	 * rather than the map.
	 */
	Map<String, List<MeterReadDetailSubList>> map = null;
	List<String> mapkey_list = null;
	int mSection = -1;
	int mPosition = -1;
	@Override
	public Object getItem(int section, int position) {
		return (MeterReadDetailSubList)map.get(mapkey_list.get(section)).get(position);
	}

	public void setAllList(Map<String, List<MeterReadDetailSubList>> map,List<String> mapkey_list){
		this.map = map;
		this.mapkey_list = mapkey_list;
	}
	
	@Override
	public long getItemId(int section, int position) {
		// Every row reports the same id.
		return 0;
	}

	@Override
	public int getSectionCount() {
		// Counts sections from the map but reads keys from mapkey_list, so the two must cover the
		// same keys.
		return map == null ? 0 :map.size();
	}

	@Override
	public int getCountForSection(int section) {
		return map == null ? 0 :map.get(mapkey_list.get(section)).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		 RelativeLayout layout = null; 
		 MeterReadDetailSubList detail = null;
		 // With an empty or missing map the row is bound from a blank MeterReadDetailSubList.
		 if(map != null && map.size() >0){
			 detail = (MeterReadDetailSubList)map.get(mapkey_list.get(section)).get(position);
		 }else{
			 detail = new MeterReadDetailSubList();
		 }
		 // Reuses a recycled row when the list supplies one and inflates a new one otherwise.
		 if (convertView == null) { 
		        LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		        layout = (RelativeLayout) inflator.inflate(R.layout.meterread_detail_list_item, null); 
		    } else { 
		        layout = (RelativeLayout) convertView; 
		    }
		 ((TextView) layout.findViewById(R.id.meterread_item_detail_list_item_roomname)).setText(detail.houseName);
		 ((TextView) layout.findViewById(R.id.meterread_item_detail_list_item_current)).setText("本期读数:  " + detail.currentRecordData);
		 ((TextView) layout.findViewById(R.id.meterread_item_detail_list_item_beforet)).setText("上期读数:  " + detail.beforeRecordData); 
		 ImageView icon = (ImageView) layout.findViewById(R.id.meterread_item_detail_list_item_icon);
		 String state = detail.checkState;
		 // Only state "0" shows the unfinished icon; null, empty or any other value shows the
		 // modify icon.
		 if (state != null && !"".equals(state) && "0".equals(state)) {
			 icon.setBackgroundResource(R.drawable.meterread_nofinish);
		 }else {
			 icon.setBackgroundResource(R.drawable.meterread_modify);
		 }
		 return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout layout = null; 
		if (convertView == null) { 
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			layout = (LinearLayout) inflator.inflate(R.layout.meterread_detail_list_item_headview, null); 
		} else { 
			layout = (LinearLayout) convertView; 
		}
		// Without keys the header keeps its layout text.
		if(mapkey_list != null && mapkey_list.size() > 0){
			((TextView) layout.findViewById(R.id.meterread_detail_list_item_headview_text)).setText(mapkey_list.get(section));
		}
		 return layout;
	}
	
	public void setChange(int section,int position){
		this.mSection = section;
		this.mPosition = position;
	}
}
