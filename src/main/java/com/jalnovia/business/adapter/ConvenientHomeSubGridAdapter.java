/*
 * Feeds a grid of second-level category entries, each cell showing the entry's icon resource and
 * name. Found views are cached in a holder kept as the cell's tag.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo.SecondTypeInfo;

import java.util.List;

public class ConvenientHomeSubGridAdapter extends BaseAdapter<SecondTypeInfo> {
	/**
	 * Set and returned only through its accessors; binding does not read it.
	 */
	private String firstLevel;

	public ConvenientHomeSubGridAdapter(Context context,
			List<SecondTypeInfo> list) {
		super(context, list);
	}

	public String getFirstLevel() {
		return firstLevel;
	}

	public void setFirstLevel(String firstLevel) {
		this.firstLevel = firstLevel;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		MenuViewHolder holder = null;
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = inflate(R.layout.grid_item_convenience_home);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_icon);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		SecondTypeInfo item = getList().get(position);
		holder.icon.setImageResource(item.getResId());
		holder.name.setText(item.getSecondLevelName());
		// The holder, and so the cell's tag, also keeps the bound entry, so code holding the cell
		// view can reach its SecondTypeInfo.
		holder.typeInfo=item;
		return convertView;
	}

	static class MenuViewHolder {
		ImageView icon;
		TextView name;
		SecondTypeInfo typeInfo;
	}
}
