/*
 * Single-choice list of strings: each row shows one string and a check mark, visible only on the
 * row whose position equals mClickPosition. setmClickPosition moves the mark, setData adds rows,
 * and both redraw the list at once.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;

import java.util.ArrayList;
import java.util.List;

public class RenQAdapter extends android.widget.BaseAdapter {

    // 点击位置
    private int mClickPosition = 0;
    /**
     * Created empty in the constructor and only ever grown, so getCount is 0 until setData is
     * called.
     */
    private List<String> item = null;

    // 上下文
    private Context mContext;
    private LayoutInflater mInflater;

    public RenQAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        item = new ArrayList<String>();
    }

    public int getmClickPosition() {
        return mClickPosition;
    }

    /**
     * Redraws straight away so the check moves. The default 0 marks the first row, and a value
     * outside 0..count-1 leaves every row unchecked.
     */
    public void setmClickPosition(int mClickPosition) {
        this.mClickPosition = mClickPosition;
        notifyDataSetChanged();
    }

    public void setData(List<String> list) {

        // Appends rather than replaces, so calling it twice with the same list shows each string
        // twice.
        item.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return item.size();
    }

    public String getItem(int position) {
        return item.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // Inflates and caches the two child views in a ViewHolder tag only for a new row; recycled
        // rows reuse the cached views.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.type_product_sort_list_item_level, null);
            mHolder.type_product_sort_list_item_tv = (TextView) convertView.findViewById(R.id.type_product_sort_list_item_tv);
            mHolder.type_product_sort_list_item_checked = (ImageView) convertView.findViewById(R.id.type_product_sort_list_item_checked);
            // 把mHolder设置为tag
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();// 获取Holder
        }

        // 名称
        mHolder.type_product_sort_list_item_tv.setText(item.get(position));
        // 显示勾
        if (position == mClickPosition) {
            // Both branches set visibility, so a recycled row that was checked before does not
            // keep its mark.
            mHolder.type_product_sort_list_item_checked.setVisibility(View.VISIBLE);
        } else {
            mHolder.type_product_sort_list_item_checked.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 产品类型ViewHolder
    public static class ViewHolder {
        // 产品类型名称
        private TextView type_product_sort_list_item_tv = null;
        // 打钩图片
        private ImageView type_product_sort_list_item_checked = null;

    }
}
