/*
 * Builds a home-page block that shows up to three images from a ColumnList in a mirrored
 * arrangement: two stacked images in the left column and one tall image on the right, with 1-pixel
 * grey dividers and a light grey rule above. The constructor runs init, which creates the views,
 * attaches the click handlers and starts image loading, so the block is ready once constructed.
 * Entry 0 goes to the top-left image, entry 1 to the tall right image and entry 2 to the
 * bottom-left image. Tapping an image opens its entry through Utils.JumptoActivity and logs a
 * click event through AIClickAgent.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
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
 * 模版2.1
 * <br>
 */
public class MyView_2_1 extends LinearLayout {

    private Context mContext;

    private LayoutInflater inflater;

    private OnConfirmListener onConfirmListener;

    private String StrategyTitle;

    /**
     * The title is kept in a field. jsonObject must be a ColumnList, or the cast throws
     * ClassCastException before any view exists.
     */
    public MyView_2_1(Context context, Object jsonObject, String StrategyTitle) {
        super(context);

        this.mContext = context;
        this.StrategyTitle = StrategyTitle;
        inflater = LayoutInflater.from(this.mContext);

        init((ColumnList) jsonObject);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    private void init(final ColumnList item) {

        // 属性
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Row height is (screenWidth / 2 - 2) * 1.2, truncated. A 720 px screen gives 360 - 2 =
        // 358, and 358 times 1.2 is 429.6, so the row is 429 px.
        int one_with = (int) ((screenWidth / 2 - 2) * 1.2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, one_with);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setPadding(1, 0, 1, 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView rightImg = new ImageView(mContext);
        // Both halves use (screenWidth - 3) / 2 with integer division. At 720 px that is 358 px
        // each, plus the 1 px divider and 1 px of padding per side.
        rightImg.setLayoutParams(new LayoutParams((screenWidth - 3) / 2, LayoutParams.MATCH_PARENT));
        rightImg.setScaleType(ImageView.ScaleType.FIT_XY);

        View v1 = new View(mContext);
        v1.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        v1.setBackgroundColor(Color.parseColor("#558D8D8D"));

        // linearLayoutRight is added to the row first, so this column actually sits on the left.
        // Its two images share its height equally through zero height and weight 1.
        LinearLayout linearLayoutRight = new LinearLayout(mContext);
        linearLayoutRight.setOrientation(LinearLayout.VERTICAL);
        linearLayoutRight.setLayoutParams(new LayoutParams((screenWidth - 3) / 2, LayoutParams.MATCH_PARENT));

        ImageView rightTopImg = new ImageView(mContext);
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

        // the stacked pair goes first, the single tall image last
        linearLayout.addView(linearLayoutRight);
        linearLayout.addView(v1);
        linearLayout.addView(rightImg);

        View v0 = new View(mContext);
        v0.setBackgroundColor(Color.parseColor("#dbdbdb"));
        v0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(v0);
        addView(linearLayout);



        // Element ids follow the list index, not screen position: 1 is the top-left image, 2 the
        // tall right image and 3 the bottom-left image.
        rightTopImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler checks at tap time that the list is long enough for its index. A
                // missing entry leaves that image inert instead of throwing.
                if (item.getblockList().size() >= 1) {
                    Utils.JumptoActivity(mContext, (BlockList) item.getblockList().get(0));
                	
                	HashMap<String,String> umengMap = new HashMap<String,String>();
                    umengMap.put("频道ID",item.blockData.blockStyle+"");
                    umengMap.put("元素ID", "1");
                    umengMap.put("目标内容编号", item.blockList.get(0).paramData.scType+"");
                    AIClickAgent.onEvent(mContext,"首页 - 点击频道元素进入目标内容", "2", umengMap);
                }
            }
        });

        rightImg.setOnClickListener(new OnClickListener() {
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
        
        // Each of the first three entries is loaded into the view matching its index. Entries
        // beyond index 2 are ignored, and absent entries leave their view empty.
        for (int i = 0; i < item.blockList.size(); i++) {
            if (i == 0) {
                ImageUtils.loadImage(rightTopImg, item.blockList.get(0).paramData.scImg, true, true);
            }
            if (i == 1) {
                ImageUtils.loadImage(rightImg, item.blockList.get(1).paramData.scImg, true, true);
            }
            if (i == 2) {
                ImageUtils.loadImage(rightBottomImg, item.blockList.get(2).paramData.scImg, true, true);
            }
        }
    }

    /**
     * onMeasure, onLayout and onDraw only delegate to LinearLayout, so measuring, child placement
     * and drawing behave exactly as in the base class.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

}
