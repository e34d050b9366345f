/*
 * Binds neighbor entries to rows showing an avatar, user name and interests, building on the
 * project's generic BaseAdapter, whose getList and inflate supply the data and the row views.
 * Recycled rows keep their child views in a NeighborViewHolder stored as the view tag.
 */
package com.jalnovia.business.adapter;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.response.NeighborListResp;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.view.CircularImage;

import java.util.List;

public class NeighborListAdapter extends BaseAdapter<NeighborListResp.Neighbor> {

    public NeighborListAdapter(Context context, List<NeighborListResp.Neighbor> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NeighborListResp.Neighbor neighbor = (NeighborListResp.Neighbor) getList().get(position);
        NeighborViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new NeighborViewHolder();
            convertView = inflate(R.layout.list_item_neighbor);
            viewHolder.headIcon = (CircularImage) convertView.findViewById(R.id.headicon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.interest = (TextView) convertView.findViewById(R.id.tv_interest);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NeighborViewHolder) convertView.getTag();
        }
        viewHolder.interest.setText(neighbor.getInterest());
        viewHolder.name.setText(neighbor.getUserName());
        // The avatar URL is the WSConfig.IMAGE_MINIURL prefix followed by the neighbor's head
        // image path; loading is started on every bind so a recycled row gets the current
        // neighbor's picture.
        ImageUtils.loadImage(viewHolder.headIcon,
                WSConfig.IMAGE_MINIURL + neighbor.getHeadimg(),
                true, true);

        return convertView;
    }

    static class NeighborViewHolder {

        CircularImage headIcon;
        TextView name;
        TextView interest;
    }
}
