/*
 * Builds a home-page block that shows up to three images from a ColumnList: one tall image on the
 * left and two stacked images on the right, separated by 1-pixel grey lines and topped by a light
 * grey rule. The constructor runs init, which creates the views, wires the click handlers and
 * starts image loading, so the block is complete as soon as the object exists. Image i shows entry
 * i of the block list. Tapping an image opens that entry through Utils.JumptoActivity and logs a
 * click event through AIClickAgent.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.business.data.model.BlockList;
import com.jalnovia.business.data.model.ColumnList;
import com.jalnovia.business.impl.OnConfirmListener;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;

import java.util.HashMap;

/**
 * 模版1.2
 * <br>
 */
public class MyView_1_2 extends LinearLayout {

    private Context mContext;

    private LayoutInflater inflater;

    private OnConfirmListener onConfirmListener;

    private String StrategyTitle;

    /**
     * The jsonObject must be a ColumnList. Any other type fails the cast with a ClassCastException
     * before any view is built.
     */
    public MyView_1_2(Context context, Object jsonObject) {
        super(context);

        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);

        init((ColumnList) jsonObject);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * All child sizes come from the display width in pixels, not from the parent, so the block
     * assumes it spans the full screen width.
     */
    private void init(final ColumnList item) {

        // 属性
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Row height is 1.2 times a half-screen width minus 2 px, truncated. For a 1080 px screen:
        // 1080/2 = 540, minus 2 is 538, times 1.2 is 645.6, stored as 645.
        int one_with = (int) ((screenWidth / 2 - 2) * 1.2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, one_with);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(1, 0, 1, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView leftImg = new ImageView(mContext);
        // Each half is (screenWidth - 3) / 2 with integer division, which leaves room for the 1 px
        // divider and the 1 px padding on each side. At 1080 px each half is 538 px.
        leftImg.setLayoutParams(new LayoutParams((screenWidth - 3) / 2, LayoutParams.MATCH_PARENT));
        leftImg.setScaleType(ImageView.ScaleType.FIT_XY);

        View v1 = new View(mContext);
        v1.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        v1.setBackgroundColor(Color.parseColor("#558D8D8D"));

        LinearLayout linearLayoutRight = new LinearLayout(mContext);
        linearLayoutRight.setOrientation(LinearLayout.VERTICAL);
        linearLayoutRight.setLayoutParams(new LayoutParams((screenWidth - 3) / 2, LayoutParams.MATCH_PARENT));

        ImageView rightTopImg = new ImageView(mContext);
        // Zero height with weight 1 on both stacked images makes them split equally the column
        // height left after the 1 px divider.
        rightTopImg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                0, 1));
        rightTopImg.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView rightBottomImg = new ImageView(mContext);
        rightBottomImg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                0, 1));
        rightBottomImg.setScaleType(ImageView.ScaleType.FIT_XY);

        View v2 = new View(mContext);
        v2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        v2.setBackgroundColor(Color.parseColor("#558D8D8D"));

        linearLayoutRight.addView(rightTopImg);
        linearLayoutRight.addView(v2);
        linearLayoutRight.addView(rightBottomImg);

        linearLayout.addView(leftImg);
        linearLayout.addView(v1);
        linearLayout.addView(linearLayoutRight);

        View v0 = new View(mContext);
        v0.setBackgroundColor(Color.parseColor("#dbdbdb"));
        v0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // The grey rule is added before the row so it sits above the images as a separator from
        // whatever precedes this block.
        addView(v0);
        addView(linearLayout);

        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check guards index 0, so an empty list makes the tap do nothing. The
                // list is read at tap time, while the image was loaded only once in init.
                if (item.getblockList().size() >= 1) {
                    Utils.JumptoActivity(mContext, (BlockList) item.getblockList().get(0));
                	
                	HashMap<String,String> umengMap = new HashMap<String,String>();
                    // The event map records the block style as the channel id, the fixed position
                    // 1 to 3 as the element id, and the tapped entry's scType as the target
                    // content number.
                    umengMap.put("频道ID",item.blockData.blockStyle+"");
                    umengMap.put("元素ID", "1");
                    umengMap.put("目标内容编号", item.blockList.get(0).paramData.scType+"");
                    AIClickAgent.onEvent(mContext,"首页 - 点击频道元素进入目标内容", "2", umengMap);
                }
            }
        });

        rightTopImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getblockList().size() >= 2) {
                    Utils.JumptoActivity(mContext, (BlockList) item.getblockList().get(1));
                	
                	HashMap<String,String> umengMap = new HashMap<String,String>();
                    umengMap.put("频道ID",item.blockData.blockStyle+"");
                    umengMap.put("元素ID", "2");
                    umengMap.put("目标内容编号", item.blockList.get(1).paramData.scType+"");
                    AIClickAgent.onEvent(mContext,"首页 - 点击频道元素进入目标内容", "2", umengMap);
                }
            }
        });

        rightBottomImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getblockList().size() >= 3) {
                    Utils.JumptoActivity(mContext, (BlockList) item.getblockList().get(2));
                	
                	HashMap<String,String> umengMap = new HashMap<String,String>();
                    umengMap.put("频道ID",item.blockData.blockStyle+"");
                    umengMap.put("元素ID", "3");
                    umengMap.put("目标内容编号", item.blockList.get(2).paramData.scType+"");
                    AIClickAgent.onEvent(mContext,"首页 - 点击频道元素进入目标内容", "2", umengMap);
                }
            }
        });

        // Only the first three entries are shown and later ones are skipped. With fewer than three
        // entries, the remaining image views stay blank.
        for (int i = 0; i < item.blockList.size(); i++) {
            if (i == 0) {
                ImageUtils.loadImage(leftImg, item.blockList.get(0).paramData.scImg, true, true);
            }
            if (i == 1) {
                ImageUtils.loadImage(rightTopImg, item.blockList.get(1).paramData.scImg, true, true);
            }
            if (i == 2) {
                ImageUtils.loadImage(rightBottomImg, item.blockList.get(2).paramData.scImg, true, true);
            }
        }
    }

}
