/*
 * Renders one row per topic entry from the inherited list: the author portrait, nickname, title,
 * and an optional type badge whose colour and style come from the entry's TypeInfo. Rows are
 * recycled through a ViewHolder kept in the view's tag. Each row's delete label stores its row
 * position in its tag. Tapping the label passes that position to the onDelClickListener set
 * through setDelClickListener, and taps do nothing while no listener is set.
 */
package com.jalnovia.business.adapter;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.TypeInfo;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;

import java.util.List;

/**
 * @ClassName: LinliquanLatestTopsListAdapter
 * @Description: 邻里圈话题listview适配器
 *
 */
public class LinliquanLatestTopsListAdapter extends BaseAdapter<LinlqDetailResp.DetailListInfo> {

    private Context context = null;
    /**
     * Optional callback; it may stay null, because the click handler checks for null at click
     * time.
     */
    private onDelClickListener delClickListener;

    public LinliquanLatestTopsListAdapter(Context context, List<LinlqDetailResp.DetailListInfo> data) {
        super(context, data);
        this.context = context;
    }


    public onDelClickListener getDelClickListener() {
        return delClickListener;
    }

    public void setDelClickListener(onDelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is only filled when a row is inflated; for a recycled row it is replaced
        // by the holder in the view's tag.
        ViewHolder topics_viewholder = new ViewHolder();
        LinlqDetailResp.DetailListInfo mDetailListInfo = getList().get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.linliquan_topics_list_item, null);
            topics_viewholder.iv_topics_portrait = (ImageView) convertView
                    .findViewById(R.id.iv_topics_portrait);
            topics_viewholder.tv_topics_nickname = (TextView) convertView
                    .findViewById(R.id.tv_topics_nickname);
            topics_viewholder.tv_topics_title = (TextView) convertView
                    .findViewById(R.id.tv_topics_title);
            topics_viewholder.tv_topics_type = (TextView) convertView
                    .findViewById(R.id.tv_topics_type);
            topics_viewholder.tv_topics_delete = (TextView) convertView.findViewById(R.id.tv_topics_delete);
            convertView.setTag(topics_viewholder);
        } else {
            topics_viewholder = (ViewHolder) convertView.getTag();
        }

        // The click handler reads the position from the label's tag at click time, so the tag set
        // just below must hold the current row; for row 4 the tag is 4 and delClick(4) is called.
        topics_viewholder.tv_topics_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delClickListener != null) {
                    delClickListener.delClick(Integer.valueOf(view.getTag().toString()));
                }

            }
        });
        topics_viewholder.tv_topics_delete.setTag(position);

        // The portrait is reset to the default head first, then loaded when a head image exists.
        topics_viewholder.iv_topics_portrait.setImageResource(R.drawable.icon_head);
        if (mDetailListInfo.getAuthor() != null) {
            if (StringUtil.isNotEmpty(mDetailListInfo.getAuthor().getHeadimg())) {
                ImageUtils.loadImage(topics_viewholder.iv_topics_portrait, WSConfig.IMAGE_MINIURL + mDetailListInfo.getAuthor().getHeadimg(),
                        R.drawable.icon_head, true, true);
            }
        }
        // A colon is appended, so the nickname "abc" shows as "abc:".
        topics_viewholder.tv_topics_nickname.setText(mDetailListInfo.getNickName() + ":");
        topics_viewholder.tv_topics_title.setText(mDetailListInfo.getTitle());
        TypeInfo typeInfo = mDetailListInfo.getTypeInfo();
        // Without a type, the badge is hidden and the nickname colour is left as it was.
        if (typeInfo == null) {
            topics_viewholder.tv_topics_type.setVisibility(View.GONE);
        } else {
            topics_viewholder.tv_topics_type.setVisibility(View.VISIBLE);

            // background colour is given as "r,g,b"
            String[] colorValues = typeInfo.getBackgroundColor().split(",");

            // Only the first three parts are read: "255,180,40" gives r=255, g=180, b=40. Fewer
            // than three parts, or a part that is not a number, makes this line throw.
            int r = Integer.parseInt(colorValues[0]);
            int g = Integer.parseInt(colorValues[1]);
            int b = Integer.parseInt(colorValues[2]);


            topics_viewholder.tv_topics_nickname.setTextColor(Color.rgb(r, g, b));
            // Concatenating with "" turns a null type name into the text "null" instead of passing
            // null.
            topics_viewholder.tv_topics_type.setText(typeInfo.getTypeName() + "");
            // The type id is mapped to a drawable resource, which becomes the badge background.
            int styleId = Utils.getTypeStyle(typeInfo.getTypeId());
            topics_viewholder.tv_topics_type.setBackgroundResource(styleId);

        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_topics_portrait;
        private TextView tv_topics_nickname;
        private TextView tv_topics_title;
        private TextView tv_topics_type;
        private TextView tv_topics_delete;
    }

    /**
     * The value passed is the row position of the tapped delete label, not an entry id.
     */
    public interface onDelClickListener {
        void delClick(int id);
    }
}
