/*
 * Shows one BoutiqueListInfo as a two-row list. Row 0 is a header with the icon, title, counts and
 * two tab buttons. Row 1 holds screenshots and an introduction when type is 0, or a ranking row
 * when type is 1. The isdetail flag is shared by getView and the button listeners and picks which
 * button is drawn as active. Tab taps do not rebuild rows here; they send message code 2 or 3 to
 * the Handler given to the constructor and leave the response to whoever handles those messages.
 */
package com.jalnovia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.BoutiqueListInfo;
import com.jalnovia.business.utils.AsyncImageLoader;

/**
 * 排行榜、详情页面的Adapter
 */
public class RankingListAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    Handler handler;
    /**
     * Starts true, so the detail button is drawn active on first display; only the detail button's
     * listener writes it.
     */
    boolean isdetail = true;
    /**
     * 0 selects the detail-content row and 1 the ranking row; any other value makes getView return
     * row 1's convertView as it was passed in.
     */
    int type = 0;
    BoutiqueListInfo blinfo;

    /**
     * Every row reads from blinfo, so it must be non-null before the list first calls getView.
     */
    public RankingListAdapter(Context context, Handler handler, BoutiqueListInfo blinfo) {
        this.mContext = context;
        this.handler = handler;
        this.blinfo = blinfo;
    }

    /**
     * Only stores the mode and does not call notifyDataSetChanged, so the caller must refresh the
     * list for the change to show.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // The branch is empty, so the count is 2 for every type: the header plus one content row.
        if (type == 0) {
        }
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated fresh with no parent and convertView is never reused, so nothing
        // carries over between rows or redraws.
        LayoutInflater linf = LayoutInflater.from(mContext);
        if (position == 0) {
            convertView = linf.inflate(R.layout.rankinglist_top, null);
            ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            downloadImageView(item_icon,blinfo.iconurl);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(blinfo.title);
            TextView text1 = (TextView) convertView.findViewById(R.id.text1);
            text1.setText("有"+blinfo.downloadcount+"人玩 | "+blinfo.packagesize+"M");
            TextView text2 = (TextView) convertView.findViewById(R.id.text2);
            text2.setText("下载奖励积分"+blinfo.integral);

            Button detail_button = (Button) convertView.findViewById(R.id.detail_button);
            Button ranking_button = (Button) convertView.findViewById(R.id.ranking_button);
            // The active button gets the _2 background with white text and the other gets the _2
            // background with the colour literal; the else branch swaps these to the _1
            // backgrounds.
            if(isdetail){
                detail_button.setBackgroundResource(R.drawable.yule_2);
                detail_button.setTextColor(Color.WHITE);
                ranking_button.setBackgroundResource(R.drawable.shenghuo_2);
                ranking_button.setTextColor(0xffffb428);
            } else {
                detail_button.setBackgroundResource(R.drawable.yule_1);
                detail_button.setTextColor(0xffffb428);
                ranking_button.setBackgroundResource(R.drawable.shenghuo_1);
                ranking_button.setTextColor(Color.WHITE);
            }

            detail_button.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Sends message 2 only when switching from ranking to detail, so repeated taps
                    // on an already active detail tab send nothing.
                    if(!isdetail){
                        isdetail = true;
                        handler.sendEmptyMessage(2);
                    }
                }

            });

            ranking_button.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Sends message 3 only while in detail mode and leaves isdetail unchanged, so
                    // any switch away from detail is left to the message handler.
                    if(isdetail){
                        handler.sendEmptyMessage(3);
                    }
                }

            });
        }else if(position == 1 && type == 0){
            // Detail mode: five screenshot slots, each filled through downloadImageView, plus the
            // introduction text.
            convertView = linf.inflate(R.layout.detail_content, null);
            ImageView img1 = (ImageView) convertView.findViewById(R.id.img1);
            downloadImageView(img1,blinfo.screeshoturl1);
            ImageView img2 = (ImageView) convertView.findViewById(R.id.img2);
            downloadImageView(img2,blinfo.screeshoturl2);
            ImageView img3 = (ImageView) convertView.findViewById(R.id.img3);
            downloadImageView(img3,blinfo.screeshoturl3);
            ImageView img4 = (ImageView) convertView.findViewById(R.id.img4);
            downloadImageView(img4,blinfo.screeshoturl4);
            ImageView img5 = (ImageView) convertView.findViewById(R.id.img5);
            downloadImageView(img5,blinfo.screeshoturl5);
            TextView content = (TextView)convertView.findViewById(R.id.content);
            content.setText(blinfo.introduce);
        }else if(type == 1){
            convertView = linf.inflate(R.layout.rankinglist_item, null);
            TextView num = (TextView) convertView.findViewById(R.id.num);
            // The row number is the adapter position as text, so the single ranking row shows 1;
            // name and score are fixed strings.
            num.setText(position+"");
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText("黄色龙");
            TextView rank = (TextView) convertView.findViewById(R.id.rank);
            rank.setText("3838");
        }

        return convertView;
    }

    /**
     * Creates a new AsyncImageLoader on each call and fills the view's background, not its image
     * source, either at once or later from the callback. Both paths skip a null drawable, so the
     * view keeps its previous background when nothing arrives.
     */
    public void downloadImageView(final ImageView image,String url){
        final AsyncImageLoader asyncImageLoader = new AsyncImageLoader();//图片异步下载实例化
        final Drawable cachedImage = asyncImageLoader.loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable,
                                            String imageUrl) {
                        if(imageDrawable!=null){
                            image.setBackgroundDrawable(imageDrawable);
                        }
                    }
                });
        // When loadDrawable returns a drawable straight away, it is applied here without waiting
        // for the callback.
        if(cachedImage!=null){
            image.setBackgroundDrawable(cachedImage);
        }
    }
}
