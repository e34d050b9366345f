/*
 * Shows fee items in pinned-header sections, one per formatted end date, each row a checkbox with
 * the item name and its fee in yuan. setListData rebuilds everything: it sorts the given list,
 * groups items by the key from Utils.ChangeTime, and records keys in first-seen order in
 * mapkey_list. The section methods look up the key in mapkey_list by section and then the rows in
 * map by key, so the two must stay in step.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.QueryFeeResultData;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class QueryFeeListViewAdapter extends SectionedBaseAdapter {

    private List<QueryFeeResultData> queryFeeResultDatas;
    /**
     * Maps each section key to its items; the key is also the header text.
     */
    private Map<String, List<QueryFeeResultData>> map = new HashMap<String, List<QueryFeeResultData>>();
    /**
     * Section order: index i here is section i, and each key appears once.
     */
    private List<String> mapkey_list = new ArrayList<String>();

    public class ViewHolder {

        public CheckBox rbItem;
        public TextView etValue;
    }

    @Override
    public QueryFeeResultData getItem(int section, int position) {
        return map.get(mapkey_list.get(section)).get(position);
    }

    /**
     * Sums the sizes of all earlier sections, giving the flat index of this section's first item;
     * with sections of 2, 3 and 4 items, section 1 starts at 2 and section 2 at 5.
     */
    public int getSectionItmeCount(int section) {
        int count = 0;
        for (int i = 0; i < section; i++) {
            count += map.get(mapkey_list.get(i)).size();
        }
        return count;
    }

    @Override
    public long getItemId(int section, int position) {
        // Returns the position within the section, so the same id repeats across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mapkey_list.size();
    }

    @Override
    public int getCountForSection(int section) {
        return map.get(mapkey_list.get(section)).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        final QueryFeeResultData queryFeeResultData = map.get(mapkey_list.get(section)).get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.cpt_query_fee_item, null);

            holder.rbItem = (CheckBox) convertView.findViewById(R.id.rbItem);
            holder.etValue = (TextView) convertView.findViewById(R.id.etValue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An isChecked value of "0" means checked; every other value, including null, clears the
        // box, which also resets recycled rows.
        if ("0".equals(queryFeeResultData.isChecked)) {
            holder.rbItem.setChecked(true);
        } else {
            holder.rbItem.setChecked(false);
        }
        holder.rbItem.setText(queryFeeResultData.itemname);
        holder.etValue.setText(Utils.changePrice(queryFeeResultData.fee) + " 元");

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.groupheader_item, null);
        } else {
            // A recycled header is reused as-is and only its text is rewritten.
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(mapkey_list.get(section));
        return layout;
    }

    public void setListData(List<QueryFeeResultData> list) {
        map.clear();
        mapkey_list.clear();
        // The caller's list itself is stored and sorted in place, so its order changes too.
        this.queryFeeResultDatas = list;
        // newest end date first
        Collections.sort(queryFeeResultDatas, new Comparator<QueryFeeResultData>() {
            @Override
            public int compare(QueryFeeResultData s1, QueryFeeResultData s2) {
                // Equal dates return 0, and an earlier s1 returns 1, which places it after s2.
                Date str1 = TimeUtil.stringtoDate(s1.enddate);
                Date str2 = TimeUtil.stringtoDate(s2.enddate);
                if (str1.equals(str2)) {
                    return 0;
                }
                return str1.before(str2) ? 1 : -1;
            }
        });
        String map_key;
        List<QueryFeeResultData> list_item;
        int i = 0;
        int size = queryFeeResultDatas.size();
        // Example: sorted items x, y, z with keys K1, K1, K2 give mapkey_list [K1, K2], with K1
        // mapping to [x, y] and K2 to [z], so section 0 has two rows and section 1 has one.
        while (i < size) {
            map_key = Utils.ChangeTime(queryFeeResultDatas.get(i).enddate);
            if (map.containsKey(map_key)) {
                map.get(map_key).add(queryFeeResultDatas.get(i));
            } else {
                list_item = new ArrayList<QueryFeeResultData>();
                list_item.add(queryFeeResultDatas.get(i));
                map.put(map_key, list_item);
                mapkey_list.add(map_key);
            }
            i++;
        }
        // Notifies only after both structures are rebuilt, since the section counts read from
        // them.
        notifyDataSetChanged();
    }
}
