/*
 * Builds one home-screen channel row from a ColumnList: a 1-pixel top divider above a horizontal
 * strip of three images, each sized from the screen width rather than from measurement. The
 * constructor casts the passed object and runs init once, so the view tree, click handlers and
 * image loads are all set up before the view is attached. Each image maps by position to the same
 * index of the item's block list, and a tap opens that entry and reports a click event. Display
 * metrics and measure specs are written to the debug log.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnovia.business.log.Log;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;

import java.util.HashMap;

/**
 * 首页自定义View 频道样式1.1_1
 */
public class MyView_1_1_1 extends LinearLayout {

	private Context mContext;
	private LayoutInflater inflater;
	private OnConfirmListener onConfirmListener;

	/**
	 * The object must be a ColumnList, since the cast throws ClassCastException for any other
	 * type.
	 */
	public MyView_1_1_1(Context context, Object object) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);

		init((ColumnList) object);
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	private void init(final ColumnList item) {

		// With a null item nothing is configured, and the result is an empty LinearLayout with
		// default settings.
		if (item != null) {
			// AbsListView.LayoutParams lets this view be used as a list item; it spans the full
			// width and its height wraps the divider plus the strip.
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			setBackgroundColor(Color.WHITE);
			setOrientation(LinearLayout.VERTICAL);

			LinearLayout layout = new LinearLayout(mContext);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			Log.d("density", dm.density + "");
			Log.d("densityDpi", dm.densityDpi + "");

			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			Log.d("widthPixels", widthPixels + "");
			Log.d("heightPixels", heightPixels + "");

			// Row height is 1.2 times a third of the width, less 2; at widthPixels 1080 that is
			// (360 - 2) * 1.2 = 429.6, truncated to 429.
			int height = (int) ((widthPixels / 3 - 2) * 1.2);
			Log.d("onMeasureHeight", height + "");

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					-1, height);
			layout.setLayoutParams(params);
			layout.setPadding(1, 0, 1, 0);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			final ImageView imageView1 = new ImageView(mContext);
			// Each image gets a third of the screen width (360 at 1080) and the strip's full
			// height, and FIT_XY stretches the bitmap to fill that box.
			imageView1.setLayoutParams(new LinearLayout.LayoutParams(
					widthPixels / 3, -1));
			imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

			final ImageView imageView2 = new ImageView(mContext);
			imageView2.setLayoutParams(new LinearLayout.LayoutParams(
					widthPixels / 3, -1));
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

			final ImageView imageView3 = new ImageView(mContext);
			imageView3.setLayoutParams(new LinearLayout.LayoutParams(
					widthPixels / 3, -1));
			imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

			layout.addView(imageView1);
			layout.addView(imageView2);
			layout.addView(imageView3);

			final View viewTemp = new View(mContext);
			viewTemp.setBackgroundColor(Color.parseColor("#dbdbdb"));
			viewTemp.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
			// The divider is added before the strip, so it sits above it in the vertical parent.
			addView(viewTemp);
			addView(layout);

			imageView1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The size check means a tap on an image with no matching block entry does
					// nothing instead of indexing past the list.
					if (item.getblockList().size() >= 1) {
						Utils.JumptoActivity(mContext, item.getblockList()
								.get(0));

						// The event map records the channel's block style, the 1-based element
						// number and the target entry's scType.
						HashMap<String, String> eventMap = new HashMap<String, String>();
						eventMap.put("频道ID", item.blockData.blockStyle + "");
						eventMap.put("元素ID", 1 + "");
						eventMap.put("目标内容编号",
								item.blockList.get(0).paramData.scType + "");
						AIClickAgent
								.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2",
										eventMap);
					}
				}
			});

			imageView2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.getblockList().size() >= 2) {
						Utils.JumptoActivity(mContext, item.getblockList()
								.get(1));

						HashMap<String, String> eventMap = new HashMap<String, String>();
						eventMap.put("频道ID", item.blockData.blockStyle + "");
						eventMap.put("元素ID", 2 + "");
						eventMap.put("目标内容编号",
								item.blockList.get(1).paramData.scType + "");
						AIClickAgent
								.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2",
										eventMap);
					}
				}
			});

			imageView3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.getblockList().size() >= 3) {
						Utils.JumptoActivity(mContext, item.getblockList()
								.get(2));

						HashMap<String, String> eventMap = new HashMap<String, String>();
						eventMap.put("频道ID", item.blockData.blockStyle + "");
						eventMap.put("元素ID", 3 + "");
						eventMap.put("目标内容编号",
								item.blockList.get(2).paramData.scType + "");
						AIClickAgent
								.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2",
										eventMap);
					}
				}
			});

			// Only indices 0 to 2 load an image, each into the view at its position; extra entries
			// are ignored and missing ones leave their images blank.
			for (int i = 0; i < item.blockList.size(); i++) {
				if (i == 0) {
					ImageUtils.loadImage(imageView1,
							item.blockList.get(0).paramData.scImg, true, true);
				}
				if (i == 1) {
					ImageUtils.loadImage(imageView2,
							item.blockList.get(1).paramData.scImg, true, true);
				}
				if (i == 2) {
					ImageUtils.loadImage(imageView3,
							item.blockList.get(2).paramData.scImg, true, true);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Logs the raw specs, then measures exactly as a plain LinearLayout.
		Log.d("widthMeasureSpec", widthMeasureSpec + "");
		Log.d("heightMeasureSpec", heightMeasureSpec + "");

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
