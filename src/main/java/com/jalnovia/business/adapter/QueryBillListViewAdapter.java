/*
 * Lists bill items with name, payment status, payment-method icon and formatted fee, using the
 * project's generic BaseAdapter for the data list and context. Pay tag "0" marks an unpaid item in
 * red with the icon hidden; any other tag marks it paid in gray and shows the icon. Rows reuse
 * their child views through a ViewHolder stored as the view tag.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.QueryBillResultData;
import com.jalnovia.business.utils.Utils;

import java.util.List;

public class QueryBillListViewAdapter extends BaseAdapter<QueryBillResultData> {

    /**
     * Holds only the label for the row being bound; getView writes it and reads it back within the
     * same call.
     */
    private String feeState;
    private ImageView imageView_paytype;

    public QueryBillListViewAdapter(Context context, List<QueryBillResultData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QueryBillResultData queryBillResultData = (QueryBillResultData) getList().get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cpt_query_bill_item, null);

            holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.tvPayTag = (TextView) convertView.findViewById(R.id.tvPayTag);
            holder.tvFee = (TextView) convertView.findViewById(R.id.tvFee);
            holder.imageView_paytype = (ImageView) convertView.findViewById(R.id.imageView_paytype);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvItemName.setText(queryBillResultData.itemname);

        if ("0".equals(queryBillResultData.paytag)) {
            feeState = "未支付";
            holder.tvPayTag.setTextColor(Color.rgb(255, 83, 83));
            holder.imageView_paytype.setVisibility(View.GONE);
        } else {
            feeState = "已支付";
            holder.tvPayTag.setTextColor(Color.rgb(164, 164, 164));
            // Tags "2" and "1" choose between two icon drawables; other paid tags set no new
            // background on the icon.
            if ("2".equals(queryBillResultData.paytag)) {
                holder.imageView_paytype.setBackgroundResource(R.drawable.ydpay);
            } else if ("1".equals(queryBillResultData.paytag)) {
                holder.imageView_paytype.setBackgroundResource(R.drawable.pcpay);
            }

            holder.imageView_paytype.setVisibility(View.VISIBLE);
        }
        holder.tvPayTag.setText(feeState);
        // The fee text is the raw fee string passed through Utils.changePrice.
        holder.tvFee.setText(Utils.changePrice(queryBillResultData.fee));

        return convertView;
    }

    class ViewHolder {

        public TextView tvItemName;
        public TextView tvPayTag;
        public TextView tvFee;
        public ImageView imageView_paytype;
    }
}
