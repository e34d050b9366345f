/*
 * Builds one home-page channel row of three equal pictures, taken from the first three blocks of a
 * ColumnList. A white vertical LinearLayout holds a one-pixel gray divider and a fixed-height
 * horizontal row of three images. Each image loads and responds to taps only if its block exists.
 * A tap opens that block's target through Utils.JumptoActivity and reports the click to
 * AIClickAgent.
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
import com.jalnovia.business.log.Log;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;

import java.util.HashMap;

/**
 * 一行三个图片的模块
 * 
 */
public class MyView_1_1_1 extends LinearLayout {
	
	private LayoutInflater inflater;
	
	private Context mContext;
	
	private OnConfirmListener onConfirmListener;
	
	public MyView_1_1_1(Context _context, Object obj) {
		super(_context);
		mContext = _context;
		inflater = LayoutInflater.from(_context);
		// The cast is unchecked: a non-ColumnList throws ClassCastException, while null passes
		// through and init then builds nothing.
		ColumnList item = (ColumnList) obj;
		init(item);
	}
	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Logs the raw packed MeasureSpec ints, with mode and size combined, and then measures as
		// usual.
		Log.d("widthMeasureSpec", widthMeasureSpec + "");
		Log.d("heightMeasureSpec", heightMeasureSpec + "");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void init(final ColumnList item){
		// With a null item, nothing is added and no layout params are set, so the view stays
		// empty.
		if(item != null) {
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			this.setBackgroundColor(Color.WHITE);
			this.setOrientation(VERTICAL);
			LinearLayout layout = new LinearLayout(mContext);
			final DisplayMetrics dm = getResources().getDisplayMetrics();
			// The screen metrics are only logged; of them, only widthPixels feeds the layout.
			Log.d("density", dm.density + "");// 这个值反映了像素密度比
			Log.d("densityDpi", dm.densityDpi + "");// 每英寸有多少个像素
			final int widthPixels = dm.widthPixels;// 屏幕宽
			final int heightPixels = dm.heightPixels;// 屏幕高
			Log.d("widthPixels", widthPixels + "");
			Log.d("heightPixels", heightPixels + "");
			// Same height formula as MyView_1: a width of 1080 gives (360 - 2) * 1.2 = 429.6, kept
			// as 429.
			int onMeasureHeight = (int) (((widthPixels / 3 ) - 2)*1.2);// 这里1.2比例
			Log.d("onMeasureHeight", "" + onMeasureHeight);
			
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, onMeasureHeight);
			layout.setLayoutParams(params);
			layout.setPadding(1, 0, 1, 0);
			layout.setOrientation(HORIZONTAL);
			// 左模块
			ImageView lifeservicesimg_left = new ImageView(mContext);
			// Each image gets a fixed third of the screen width through integer division, e.g. 360
			// at 1080 wide, and FIT_XY stretches the picture to fill that box.
			lifeservicesimg_left.setLayoutParams(new LayoutParams(widthPixels / 3 ,LayoutParams.FILL_PARENT));
			lifeservicesimg_left.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// 中模块
			ImageView lifeservicesimg_center = new ImageView(mContext);
			lifeservicesimg_center.setLayoutParams(new LayoutParams(widthPixels / 3 ,LayoutParams.FILL_PARENT));
			lifeservicesimg_center.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// 右模块
			ImageView lifeservicesimg_right = new ImageView(mContext);
			lifeservicesimg_right.setLayoutParams(new LayoutParams(widthPixels / 3 ,LayoutParams.FILL_PARENT));
			lifeservicesimg_right.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// The order of addView fixes left, center and right, and block indexes 0, 1 and 2 map
			// to them in that order.
			layout.addView(lifeservicesimg_left);
			layout.addView(lifeservicesimg_center);
			layout.addView(lifeservicesimg_right);
			
			View line = new View(mContext);
			line.setBackgroundColor(Color.parseColor("#dbdbdb"));
			LayoutParams line_params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
			line.setLayoutParams(line_params);
			// The divider is added first and then the row, so the gray line sits above the images.
			this.addView(line);
			this.addView(layout);
			
			// 第一个点击事件
			lifeservicesimg_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Each listener checks the list size against its own index when tapped, so
					// with fewer than three blocks the missing images do nothing instead of
					// failing on get.
					if(item.getblockList().size() >= 1) {
						Utils.JumptoActivity(mContext,(BlockList) item.getblockList().get(0));
						// 点击事件统计
						HashMap<String, String> map = new HashMap<String, String>();
						// Statistics map: the channel style, the image position 1 to 3 as the
						// element id, and the target block's content type, all as strings.
						map.put("频道ID", item.blockData.blockStyle + "");
						map.put("元素ID", "1");
						map.put("目标内容编号", item.blockList.get(0).paramData.scType + "");
						AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2", map);
					}
				}
			});
			
			// 第二个点击事件
			lifeservicesimg_center.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(item.getblockList().size() >= 2) {
						Utils.JumptoActivity(mContext,(BlockList) item.getblockList().get(1));
						// 点击事件统计
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("频道ID", item.blockData.blockStyle + "");
						map.put("元素ID", "2");
						map.put("目标内容编号", item.blockList.get(1).paramData.scType + "");
						AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2", map);
					}
				}
			});
			
			// 第三个点击事件
			lifeservicesimg_right.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(item.getblockList().size() >= 3) {
						Utils.JumptoActivity(mContext,(BlockList) item.getblockList().get(2));
						// 点击事件统计
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("频道ID", item.blockData.blockStyle + "");
						map.put("元素ID", "3");
						map.put("目标内容编号", item.blockList.get(2).paramData.scType + "");
						AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2", map);
					}
				}
			});
	
			// 处理3个模块的图片加载
			for (int i = 0; i < item.blockList.size(); i++) {
				if(i == 0){// 左图加载图片
					ImageUtils.loadImage(lifeservicesimg_left,item.blockList.get(0).paramData.scImg, true, true);
				} 
				if(i == 1){// 中图加载图片
					ImageUtils.loadImage(lifeservicesimg_center,item.blockList.get(1).paramData.scImg, true, true);
				} 
				if(i == 2){// 右图加载图片
					ImageUtils.loadImage(lifeservicesimg_right,item.blockList.get(2).paramData.scImg, true, true);
				} 
			}
		}
	}
}
