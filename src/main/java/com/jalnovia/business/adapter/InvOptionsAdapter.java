/*
 * Shows invoice option names in a list, one TextView row per InvoiceOptionsData entry. It uses the
 * view-holder pattern, so recycled rows skip inflation and view lookups. Data arrives only through
 * setData, which replaces the whole list and refreshes the view.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.InvoiceOptionsData;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: InvOptionsAdapter
 * @Description: 选择发票类型的适配器
 * 
 */
public class InvOptionsAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The adapter's own copy of the rows; it starts empty, so getCount returns 0 until setData is
	 * called.
	 */
	private List<InvoiceOptionsData> item = null;

	public InvOptionsAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		item = new ArrayList<InvoiceOptionsData>();
	}

	/**
	 * The adapter clears its list first and then copies the given elements, so the caller's list
	 * object is not kept; a null list throws from addAll after the old rows have already been
	 * cleared.
	 */
	public void setData(List<InvoiceOptionsData> list) {
		item.clear();
		item.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public InvoiceOptionsData getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.invoice_listview_item, null);
			holder.invoice_listview_text = (TextView) convertView.findViewById(R.id.invoice_listview_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.invoice_listview_text.setText(item.get(position).invItemName);
		return convertView;
	}

	public static class ViewHolder {
		private TextView invoice_listview_text = null;
	}
}
