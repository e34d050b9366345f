/*
 * Builds a home-screen channel row from a ColumnList: a top divider, then one large image on the
 * left and a column of two stacked images on the right, split by 1-pixel vertical and horizontal
 * lines. The constructor casts the object and runs init once, which sizes every child from the
 * screen width, wires the taps and starts the image loads. Block entries 0, 1 and 2 go to the left
 * image, the upper right image and the lower right image. A tap opens the matching entry and sends
 * a click event.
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

import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;

import java.util.HashMap;

/**
 * 首页自定义View 频道样式1.2
 */
public class MyView_1_2 extends LinearLayout {

	private Context mContext;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private String StrategyTitle;
	private OnConfirmListener onConfirmListener;

	public MyView_1_2(Context context, Object object) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);

		init((ColumnList) object);
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	private void init(final ColumnList item) {

		setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout layout = new LinearLayout(mContext);
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// 布局宽高
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Row height is 1.2 times half the width, less 2; at 1080 pixels that is 538 * 1.2 =
		// 645.6, truncated to 645.
		int height = (int) ((widthPixels / 2 - 2) * 1.2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				height);
		layout.setLayoutParams(params);
		layout.setPadding(1, 0, 1, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView imageView1 = new ImageView(mContext);
		imageView1.setLayoutParams(new LinearLayout.LayoutParams(
				(widthPixels - 3) / 2, -1));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

		// 竖线
		View view = new View(mContext);
		view.setLayoutParams(new LinearLayout.LayoutParams(1, -1));
		view.setBackgroundColor(Color.parseColor("#558D8D8D"));

		// 内部布局
		LinearLayout layout1 = new LinearLayout(mContext);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setLayoutParams(new LinearLayout.LayoutParams((widthPixels - 3) / 2,
				-1));

		// imageview2
		ImageView imageView2 = new ImageView(mContext);
		// Zero height with weight 1 makes the two right images share the column height equally
		// after the 1-pixel line, about 322 each in a 645 row.
		imageView2.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

		// imageview3
		ImageView imageView3 = new ImageView(mContext);
		imageView3.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

		// 横线
		View view1 = new View(mContext);
		view1.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		view1.setBackgroundColor(Color.parseColor("#558D8D8D"));
		layout1.addView(imageView2);
		layout1.addView(view1);
		layout1.addView(imageView3);

		layout.addView(imageView1);
		// Child order fixes the layout: the left image first, then the vertical line, then the
		// right column.
		layout.addView(view);
		layout.addView(layout1);

		View viewTemp = new View(mContext);
		viewTemp.setBackgroundColor(Color.parseColor("#dbdbdb"));
		viewTemp.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		addView(viewTemp);
		addView(layout);

		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because of the size check, a tap on an image with no matching block entry does
				// nothing.
				if (item.getblockList().size() >= 1) {
					Utils.JumptoActivity(mContext, item.getblockList().get(0));

					// The event map holds the channel's block style, the 1-based element number
					// and the target entry's scType.
					HashMap<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("频道ID", item.blockData.blockStyle+"");
					eventMap.put("元素ID", 1+"");
					eventMap.put("目标内容编号",
							item.blockList.get(0).paramData.scType + "");
					AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2",
							eventMap);
				}

			}
		});

		imageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getblockList().size() >= 2) {
					Utils.JumptoActivity(mContext, item.getblockList().get(1));

					HashMap<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("频道ID", item.blockData.blockStyle+"");
					eventMap.put("元素ID", 2+"");
					eventMap.put("目标内容编号",
							item.blockList.get(1).paramData.scType + "");
					AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2",
							eventMap);
				}

			}
		});

		imageView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.getblockList().size() >= 3) {
					Utils.JumptoActivity(mContext, item.getblockList().get(2));

					HashMap<String, String> eventMap = new HashMap<String, String>();
					eventMap.put("频道ID", item.blockData.blockStyle+"");
					eventMap.put("元素ID", 3+"");
					eventMap.put("目标内容编号",
							item.blockList.get(2).paramData.scType + "");
					AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容", "2",
							eventMap);
				}

			}
		});

		// At most three images are loaded, each by its position; missing entries leave their
		// images blank and extra entries are ignored.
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
