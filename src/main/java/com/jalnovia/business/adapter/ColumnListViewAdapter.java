/*
 * Feeds a pinned-header sectioned list for the home screen. setListData turns each StrategyData
 * into one section keyed by its sub-title, keeping the titles in insertion order in mapkey_list
 * and the items in map. Section headers show that title, and each item's row is produced by the
 * ViewFacory field, which picks a widget type from a column code. Every lookup goes through
 * mapkey_list and then map, so both must be rebuilt together, as setListData does.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.ColumnList;
import com.jalnovia.business.data.model.StrategyData;
import com.jalnovia.business.ui.widget.BaseView;
import com.jalnovia.business.ui.widget.Type_1;
import com.jalnovia.business.ui.widget.Type_1_1_1;
import com.jalnovia.business.ui.widget.Type_1_2;
import com.jalnovia.business.ui.widget.Type_2_1;
import com.jalnovia.business.utils.ViewFacory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 
 * 首页，列表适配器
 * 
 */
public class ColumnListViewAdapter extends SectionedBaseAdapter {

    /**
     * Keyed by section title; the values are copies of each section's item list.
     */
    private Map<String, List<ColumnList>> map = new HashMap<String, List<ColumnList>>();
    /**
     * Gives the section order: index i here is section i.
     */
    private List<String> mapkey_list = new ArrayList<String>();
    private Context mContext;

    public ColumnListViewAdapter(Context mcContext) {
        mContext = mcContext;

    }

    @Override
    public ColumnList getItem(int section, int position) {
        return map.get(mapkey_list.get(section)).get(position);
    }

    /**
     * Counts the items in all sections before the given one: with section sizes 2, 3 and 1,
     * section 2 gives 2+3=5, and section 0 gives 0.
     */
    public int getSectionItmeCount(int section) {
        int count = 0;
        for (int i = 0; i < section; i++) {
            count = count + ((List<ColumnList>) map.get(mapkey_list.get(i))).size();
        }
        return count;

    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within its section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mapkey_list.size();
    }

    @Override
    public int getCountForSection(int section) {
        return ((List<ColumnList>) map.get(mapkey_list.get(section))).size();
    }

    /**
     * Maps column codes "1", "1-2", "1-1-1" and "2-1" to their widget classes; an empty, null or
     * unknown code yields null. The widgets are built with the adapter's mContext, not the context
     * argument.
     */
    ViewFacory factory = new ViewFacory() {
        @Override
        public BaseView getBaseView(Context context, String columnCode) {
            BaseView base = null;
            if (!TextUtils.isEmpty(columnCode)) {
                if (columnCode.equals("1-1-1")) {
                    base = new Type_1_1_1(mContext);
                }
                if (columnCode.equals("1")) {
                    base = new Type_1(mContext);
                }
                if (columnCode.equals("1-2")) {
                    base = new Type_1_2(mContext);
                }
                if (columnCode.equals("2-1")) {
                    base = new Type_2_1(mContext);
                }
            }
            return base;
        }
    };

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // convertView is not reused; the factory builds a new view from the ColumnList for each
        // item.
        View v = factory.initView(mContext, map.get(mapkey_list.get(section)).get(position));
        return v;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // Header rows are recycled, and only the title text is rebound.
        if (convertView == null) {

            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.column_item, null);

        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(mapkey_list.get(section));
        return layout;
    }

    public class ViewHolder {
        public TextView etValue;
        public CheckBox rbItem;
    }

    /**
     * 设置数据
     * 
     * @param StrategyResultDatas
     */
    public void setListData(List<StrategyData> StrategyResultDatas) {
        // Both structures are cleared first so that sections from an earlier call do not linger.
        map.clear();
        mapkey_list.clear();
        for (int i = 0; i < StrategyResultDatas.size(); i++) {
            // Two entries with the same title add the key twice, but the later list overwrites the
            // earlier one in the map, so both sections show the later items.
            String map_key = StrategyResultDatas.get(i).subData.sTitle;
            mapkey_list.add(map_key);
            List<ColumnList> list_item = new ArrayList<ColumnList>();
            list_item.addAll(StrategyResultDatas.get(i).subList);
            map.put(map_key, list_item);
        }
        notifyDataSetChanged();

    }

}
