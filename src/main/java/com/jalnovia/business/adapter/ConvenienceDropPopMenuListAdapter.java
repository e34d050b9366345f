/*
 * Shows a menu of first-level categories, where each row holds an icon, a title and a grid of that
 * category's second-level entries. Each row's grid gets a ConvenienceSubGridAdapter over the
 * category's second list, and the outer adapter registers itself as every grid's item click
 * listener. A tapped entry is read back from the tapped grid's own adapter and handed to the
 * OnChooseListener the caller set. It is also reported as a statistics event that carries the
 * entry's name. Without a listener, a tap only logs an error.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo.SecondTypeInfo;
import com.jalnovia.statisticsservice.AIClickAgent;

import java.util.HashMap;
import java.util.List;

public class ConvenienceDropPopMenuListAdapter 
	extends BaseAdapter<FirstTypeInfo>
	implements AdapterView.OnItemClickListener  {

	/**
	 * The log tag is taken from the runtime class name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	private Context context;
	private OnChooseListener onChooseListener;

	public ConvenienceDropPopMenuListAdapter(Context context,List<FirstTypeInfo> list) {
		super(context, list);
		this.context = context;
	}
	
	/**
	 * Receives the second-level entry picked from any row's grid.
	 */
	public interface OnChooseListener {
		void choose(SecondTypeInfo info);
	}
	
	/** 为外部提供设置选择事件监听器的方法 */
	public OnChooseListener getOnChooseListener() {
		return onChooseListener;
	}

	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		FirstTypeInfo item = getList().get(position);
		FirstMenuViewHolder holder = null;
		// always inflate a fresh row, recycled views are not reused
		if (true) {
			holder = new FirstMenuViewHolder();
			convertView = inflate(R.layout.list_item_convenience_pop_menu, null);
			holder.headicon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content =(GridView) convertView.findViewById(R.id.grid_item_distribution);
			convertView.setTag(holder);
		}else {
			holder = (FirstMenuViewHolder) convertView.getTag();
		}
		holder.headicon.setImageResource(item.getResId());
		holder.title.setText(item.getFirstLevelName());
		// Each bind creates a new grid adapter. The outer adapter is shared as the click listener
		// for all grids, so onItemClick must find the item through the clicked grid, not through
		// the outer list.
		holder.content.setAdapter(new ConvenienceSubGridAdapter(context, item.getSecondList()));
		holder.content.setOnItemClickListener(this);
		return convertView;
	}
	
	

	static class FirstMenuViewHolder {
		ImageView headicon;
		TextView title;
		GridView content;
	}
	
	/**
	 * This is a non-static inner class, so it can use the outer adapter's context field to create
	 * its text views.
	 */
	public class ConvenienceSubGridAdapter extends BaseAdapter<SecondTypeInfo> {

		public ConvenienceSubGridAdapter(Context context,
				List<SecondTypeInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parentView) {
			SecondTypeInfo item = getList().get(position);
			TextView textView = null;
			// Each grid cell is a bare TextView created in code, and it is reused when the grid
			// passes it back.
			if (convertView == null) {
				textView = new TextView(context);
				convertView = textView;
			} else {
				textView = (TextView) convertView;
			}
			// The background follows the entry's selected flag, so the selection drawn is whatever
			// the model holds at bind time.
			if(item.isSelected()){
				textView.setBackgroundResource(R.drawable.menu_selected_bg);
			}else{
				textView.setBackgroundResource(R.drawable.menu_bg);
			}
			textView.setText(item.getSecondLevelName());
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (onChooseListener == null) {
			Log.e(TAG, "onChooseListener is null");
		} else {
			// parent is the grid that was tapped, so its adapter returns the entry at that
			// position within that one category.
			SecondTypeInfo info=((SecondTypeInfo)((Adapter)parent.getAdapter()).getItem(position));
			onChooseListener.choose(((SecondTypeInfo)((Adapter)parent.getAdapter()).getItem(position)));
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("分类名称", info.getSecondLevelName());
			// The statistics agent receives the event name, the "2" argument and the map holding
			// the category name.
			AIClickAgent.onEvent(context,"便民-便民更多页-点击进入分类", "2",map);
		}
	}
}
