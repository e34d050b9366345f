/*
 * Builds one home-page channel row that shows a single full-width picture taken from the first
 * block of a ColumnList. The view is a white vertical LinearLayout holding a one-pixel gray
 * divider and a fixed-height row with the image; tapping the image opens the first block's target
 * through Utils.JumptoActivity and reports the click to AIClickAgent.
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

public class MyView_1 extends LinearLayout {
	
	private LayoutInflater inflater;
	
	private final Context mContext;
	
	private final ColumnList item;
	
	private OnConfirmListener onConfirmListener;
	
	private String StrategyTitle;
	
	public MyView_1(Context _context, Object obj,String StrategyTitle) {
		super(_context);
		this.mContext = _context;
		// The cast is unchecked, so obj must be a ColumnList; anything else throws
		// ClassCastException here.
		this.item = (ColumnList) obj;
		this.StrategyTitle = StrategyTitle;
		this.inflater = LayoutInflater.from(_context);
		// Runs last, after item and the context are stored, because init reads both.
		this.init();
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	private void init(){
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(VERTICAL);
		
		LinearLayout layout = new LinearLayout(mContext);
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final int widthPixels = dm.widthPixels;// 屏幕宽
		final int heightPixels = dm.heightPixels;// 屏幕高
		// Row height is a third of the screen width, minus 2, times 1.2, truncated: at 1080 pixels
		// wide, (360 - 2) * 1.2 = 429.6 gives 429. MyView_1_1_1 uses the same formula, so rows of
		// both kinds get equal height.
		int onMeasureHeight = (int) (((widthPixels / 3 ) - 2)*1.2);// 这里1.2比例
		
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, onMeasureHeight);
		layout.setLayoutParams(params);
		layout.setPadding(1, 0, 1, 0);
		layout.setOrientation(HORIZONTAL);
		// 左模块
		final ImageView lifeservicesimg = new ImageView(mContext);
		// The image fills the whole row, and FIT_XY stretches the picture to that box without
		// keeping its aspect ratio.
		lifeservicesimg.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		lifeservicesimg.setScaleType(ImageView.ScaleType.FIT_XY);
		layout.addView(lifeservicesimg);
 
		View line = new View(mContext);
		line.setBackgroundColor(Color.parseColor("#dbdbdb"));
		LayoutParams line_params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		line.setLayoutParams(line_params);
		// The divider is added before the row, so it sits above the image.
		this.addView(line);
		this.addView(layout);
		
		
		// 添加图片
		if(item.blockList.size() >= 1) {
			// Only block 0 is used; any further blocks are ignored, and with an empty list the
			// image stays blank.
			ImageUtils.loadImage(lifeservicesimg,item.blockList.get(0).paramData.scImg, true, true);
		}
		
		// 第一个点击事件
		lifeservicesimg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The click path checks the size, like the image load above.
				if(item.getblockList().size() >= 1) {
					Utils.JumptoActivity(mContext,(BlockList) item.getblockList().get(0));
					// 点击事件统计
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("频道ID", item.blockData.blockStyle + "");
					map.put("元素ID", "1");
					map.put("目标内容编号", item.blockList.get(0).paramData.scType + "");
					AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2", map);
				}
			}
		});
	}
}
