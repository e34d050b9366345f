/*
 * Lists consultation messages, one row per ConsultingInfo, with a view holder kept in the row's
 * tag. setData copies a new list in and refreshes. Each row shows the content, a timestamp split
 * into a day line and an hour line, and an icon and text color chosen by the entry's flag.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.ConsultingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询列表, 适配器
 * 
 */
public class ConsultingAdapter extends android.widget.BaseAdapter {

	private static final String TAG = ConsultingAdapter.class.getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ConsultingInfo> consults = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ConsultingAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		consults = new ArrayList<ConsultingInfo>();
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(List<ConsultingInfo> list) {
		// Copies the given list rather than storing it; a null argument makes addAll throw.
		consults.clear();
		consults.addAll(list);
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return consults.size();
	}

	@Override
	public ConsultingInfo getItem(int position) {
		return consults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
	
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.consulting_listview_item, null);
			holder.consulting_listview_item_time_day = (TextView) convertView
					.findViewById(R.id.consulting_listview_item_time_day);
			holder.consulting_listview_item_time_hour = (TextView) convertView
					.findViewById(R.id.consulting_listview_item_time_hour);
			holder.consulting_listview_item_content = (TextView) convertView
					.findViewById(R.id.consulting_listview_item_content);
			holder.consulting_listview_item_image = (ImageView) convertView
					.findViewById(R.id.consulting_listview_item_image);
			holder.consulting_listview_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.consulting_listview_item_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ConsultingInfo consult = consults.get(position);

		holder.consulting_listview_item_content
				.setText(consult.content);
		// The timestamp is split on a newline: "X\nY" puts X in the day view and Y in the hour
		// view.
		String[] time = consult.indbTime_new.split("\n");
		// substring(0, length) keeps the whole first segment.
		holder.consulting_listview_item_time_day.setText(time[0].substring(0, time[0].length()));
		// With no newline only the day view is set, and the hour view keeps whatever text the
		// recycled row last had.
		if(time.length>1){
			holder.consulting_listview_item_time_hour.setText(time[1]);
		}
		
		// Flag "0" marks a question, shown with the question icon and its color resource; any
		// other value is treated as an answer and shown in gray. The flag must not be null, since
		// equals is called on it.
		if(consult.flag.equals("0")){
			holder.consulting_listview_item_image.setBackgroundResource(R.drawable.yzzx_q);
			holder.consulting_listview_item_content.setTextColor(mContext.getResources().getColor(R.color.consulting_listview_item_question));
		}else{
			holder.consulting_listview_item_image.setBackgroundResource(R.drawable.yzzx_a);
			holder.consulting_listview_item_content.setTextColor(Color.parseColor("#adadad"));
		}
		return convertView;
	}

	public static class ViewHolder {
		private TextView consulting_listview_item_time_day = null;
		private TextView consulting_listview_item_time_hour = null;
		private TextView consulting_listview_item_content = null;
		private ImageView consulting_listview_item_image = null;
		private RelativeLayout consulting_listview_item_layout = null;
	}

	

}
