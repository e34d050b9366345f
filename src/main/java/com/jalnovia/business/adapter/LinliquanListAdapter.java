/*
 * Renders one feed row per entry of the inherited list. A row shows the author head image and
 * interest, a nickname coloured by the entry's type, a type badge, the title, the reply count, the
 * relative time, a variable set of key/value attribute lines and a grid of pictures. Rows are
 * recycled through a ViewHolder kept in the view's tag, so the fields that differ between entries
 * are set in both branches of each check. The picture grid gets a new ImageAdapter on every bind.
 * Touching the grid reports the row position to the listener set through
 * setOnGridViewClickListener.
 */
package com.jalnovia.business.adapter;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.TypeInfo;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: LinliquanListAdapter
 * @Description: 二级市场
 *
 */
public class LinliquanListAdapter extends BaseAdapter<LinlqDetailResp.DetailListInfo> {

    private static final String TAG = LinliquanListAdapter.class.getSimpleName();
    private onGridViewClickListener onGridViewClickListener;

    public LinliquanListAdapter(Context context, List<LinlqDetailResp.DetailListInfo> data) {
        super(context, data);
    }

    public onGridViewClickListener getOnGridViewClickListener() {
        return onGridViewClickListener;
    }

    public void setOnGridViewClickListener(onGridViewClickListener onGridViewClickListener) {
        this.onGridViewClickListener = onGridViewClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinlqDetailResp.DetailListInfo mDetailListInfo = getList().get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The context used for inflation here is the inherited field, since this class
            // declares none of its own.
            convertView = View.inflate(context, R.layout.secondary_market_item, null);
            holder.gv_img = (GridView) convertView.findViewById(R.id.gv_img);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_interest);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ll_attr = (LinearLayout) convertView.findViewById(R.id.ll_attr);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets a value, because a recycled row would otherwise keep the previous
        // entry's head image or interest text.
        if (mDetailListInfo.getAuthor() != null) {
            if (StringUtil.isNotEmpty(mDetailListInfo.getAuthor().getHeadimg())) {
                ImageUtils.loadImage(holder.iv_head, WSConfig.IMAGE_MINIURL + mDetailListInfo.getAuthor().getHeadimg(),
                        R.drawable.icon_head, true, true);
            } else {
                holder.iv_head.setImageResource(R.drawable.icon_head);
            }
            if (StringUtil.isNotEmpty(mDetailListInfo.getAuthor().getInterest())) {
				holder.tv_interest.setText(mDetailListInfo.getAuthor().getInterest());
			}else{
				holder.tv_interest.setText("");
			}
        } else {
            holder.iv_head.setImageResource(R.drawable.icon_head);
            holder.tv_interest.setText("");
        }
        holder.tv_nickname.setText(mDetailListInfo.getNickName());
        TypeInfo typeInfo = mDetailListInfo.getTypeInfo();
        // With no type, the badge is hidden and the nickname falls back to the fixed colour
        // #ffb428.
        if (typeInfo == null) {
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_nickname.setTextColor(Color.parseColor("#ffb428"));
        } else {
            holder.tv_type.setVisibility(View.VISIBLE);
            Log.v(TAG, "typeInfo.getBackgroundColor()---------->" + typeInfo.getBackgroundColor() + "------position--------->" + position);
            // background colour is given as "r,g,b"
            String[] colorValues = typeInfo.getBackgroundColor().split(",");

            // Only the first three comma-separated parts are read: "0,128,255" gives r=0, g=128,
            // b=255. A value with fewer parts, or with parts that are not numbers, throws here.
            int r = Integer.parseInt(colorValues[0]);
            int g = Integer.parseInt(colorValues[1]);
            int b = Integer.parseInt(colorValues[2]);
            holder.tv_nickname.setTextColor(Color.rgb(r, g, b));
            // Concatenating with "" shows a null type name as the text "null".
            holder.tv_type.setText(typeInfo.getTypeName() + "");
            int styleId = Utils.getTypeStyle(typeInfo.getTypeId());
            holder.tv_type.setBackgroundResource(styleId);
        }
        holder.tv_content.setText(mDetailListInfo.getTitle());
        holder.tv_reply.setText("回复" + mDetailListInfo.getReviewCount());
        // The attribute container is emptied before lines are added, otherwise a recycled row
        // would keep the previous entry's attributes and keep growing.
        holder.ll_attr.removeAllViews();
        holder.tv_time.setText(TimeUtil.distanceNow(mDetailListInfo.getCreateTime()));
        if (mDetailListInfo.getPropertyList() != null) {
            for (LinlqDetailResp.DetailListInfo.PropertyListInfo property : mDetailListInfo.getPropertyList()) {
                // One line is added per property, as the key, " : " and the value; key "size" with
                // value "90" gives "size : 90".
                TextView tv_attr = (TextView) View.inflate(context, R.layout.textview_linliquan_attr, null);
                tv_attr.setText(property.getPropertyKey() + " : " + property.getPropertyValue());
                tv_attr.setTextColor(Color.parseColor("#666666"));
                holder.ll_attr.addView(tv_attr);
            }

        }

        String bigUri = mDetailListInfo.getPicUrl();
        String reduceUrl = mDetailListInfo.getReduceUrl();
        // Both arrays start empty, so the length comparison below still works when either string
        // is missing.
        String[] urls = new String[0];
        String[] surls = new String[0];

        if (StringUtil.isNotEmpty(bigUri)) {
            urls = bigUri.split(";");

            if (StringUtil.isNotEmpty(reduceUrl)) {
                surls = reduceUrl.split(";");
            }
            holder.gv_img.setVisibility(View.VISIBLE);
            // use the reduced images only when there is one for every picture
            List<String> url2 = new ArrayList<String>();
            // Reduced images replace the full ones only when the counts match. "a;b;c" with
            // "a1;b1;c1" shows the three reduced images, but "a1;b1", or no reduced URLs at all,
            // shows the three full pictures.
            if (urls.length == surls.length) {
                url2 = Arrays.asList(surls);
            } else {
                url2 = Arrays.asList(urls);
            }
            // A new ImageAdapter is built on every bind, so the grid always shows the current
            // entry's pictures.
            ImageAdapter adapteromg = new ImageAdapter(context, url2);
            holder.gv_img.setAdapter(adapteromg);
            // The row position is stored on the grid so the touch handler can report which entry
            // was touched.
            holder.gv_img.setTag(position);


        } else {
            holder.gv_img.setVisibility(View.GONE);
        }

        holder.gv_img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only the finger-up event triggers the callback, and that event is consumed.
                // Returning true keeps the up event away from the grid's own handling, while down
                // and move events still pass through.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    if (null != onGridViewClickListener) {
                        onGridViewClickListener.onGridViewClick(Integer.valueOf(view.getTag().toString()));
                    }
                    return true;
                }

                return false;
            }
        });
        
        return convertView;
    }

    /**
     * The value passed is the row position of the touched grid, not an entry id.
     */
    public interface onGridViewClickListener {
        void onGridViewClick(int id);
    }

    class ViewHolder {
        public ImageView iv_head;
        public TextView tv_nickname;
        public TextView tv_interest;
        public TextView tv_type;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_reply;
        public GridView gv_img;
        public LinearLayout ll_attr;
    }


}
