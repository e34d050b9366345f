/*
 * Shows meter-reading tasks as list rows, each with a building name, a progress bar and a
 * percentage label. The adapter keeps its own list: setData replaces the contents and notifies the
 * list view, and getCount, getItem and getView all read from that same list by position. Row views
 * are recycled through a ViewHolder stored as the view tag, so the findViewById lookups run only
 * when a row is first inflated.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.MeterReadTaskItemInfo;
import com.jalnovia.business.utils.view.RectProgress;

import java.util.ArrayList;
import java.util.List;

public class MeterReadTaskAdapter extends android.widget.BaseAdapter {

    private static final String TAG = MeterReadTaskAdapter.class.getSimpleName();
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Created once in the constructor and never reassigned; callers' items are copied into it by
     * setData rather than the caller's list being kept.
     */
    private List<MeterReadTaskItemInfo> mTaskItems = null;

    public MeterReadTaskAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTaskItems = new ArrayList<MeterReadTaskItemInfo>();
    }

    /**
     * Clearing before adding makes each call replace the rows rather than append to them.
     */
    public void setData(List<MeterReadTaskItemInfo> taskitems) {
        mTaskItems.clear();
        mTaskItems.addAll(taskitems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTaskItems.size();
    }

    @Override
    public MeterReadTaskItemInfo getItem(int position) {
        return mTaskItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id refers to a different task after setData
        // reorders or changes the list.
        return position;
    }

    public static class ViewHolder {
        private TextView meterreadtask_list_item_number = null;
        private TextView meterreadtask_list_item_name = null;
        private RectProgress meterreadtask_list_item_progress = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.meterreadtask_list_item, null);

            holder.meterreadtask_list_item_number = (TextView) convertView.findViewById(R.id.meterreadtask_list_item_number);
            holder.meterreadtask_list_item_name = (TextView) convertView.findViewById(R.id.meterreadtask_list_item_name);
            holder.meterreadtask_list_item_progress = (RectProgress) convertView.findViewById(R.id.meterreadtask_list_item_progress);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MeterReadTaskItemInfo taskitem = mTaskItems.get(position);

        holder.meterreadtask_list_item_name.setText(taskitem.buildingName);
        // finishPercent is a percent string: "75" becomes 0.75f for the bar and "75%" for the
        // label, and text that does not parse as a float throws NumberFormatException.
        holder.meterreadtask_list_item_progress.setProgress(Float.parseFloat(taskitem.finishPercent)/100.0f);
        holder.meterreadtask_list_item_number.setText(taskitem.finishPercent+"%");

        return convertView;
    }
}
