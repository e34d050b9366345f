/*
 * Builds a list row from one ColumnList: a one-pixel grey divider above a full-width image whose
 * height follows the screen width. The image shows the first block's picture, and a tap opens that
 * block through Utils.JumptoActivity and logs a click event carrying the block style and target
 * content type. All of this runs once in init from the constructor, so the row reflects the item
 * as it was then.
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

public class MyView_1 extends LinearLayout {

	private final Context mContext;
	private final ColumnList item;
	private LayoutInflater inflater;
	private String StrategyTitle;
	private OnConfirmListener onConfirmListener;

	public MyView_1(Context context, Object object, String StrategyTitle) {
		super(context);
		mContext = context;
		// The object argument is cast to ColumnList unchecked; any other type throws
		// ClassCastException here.
		item = (ColumnList) object;
		this.StrategyTitle = StrategyTitle;
		this.inflater = LayoutInflater.from(context);
		this.init();
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	private void init() {
		// -1 and -2 mean MATCH_PARENT and WRAP_CONTENT, and the -1 colour on the next line is
		// opaque white.
		this.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
		this.setBackgroundColor(-1);
		this.setOrientation(LinearLayout.VERTICAL);

		// LinearLayout
		LinearLayout menu_tr = new LinearLayout(mContext);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int hight = dm.heightPixels;
		// A third of the screen width minus 2 px, times 1.2; on a 1080 px wide screen that is (360
		// - 2) * 1.2 = 429.6, cast down to 429.
		int heightOfTr = (int) ((screenWidth / 3 - 2) * 1.2);

		LayoutParams menu_tr_params = new LayoutParams(-1, heightOfTr);
		menu_tr.setLayoutParams(menu_tr_params);
		menu_tr.setPadding(1, 0, 1, 0);
		menu_tr.setOrientation(LinearLayout.HORIZONTAL);
		// ImageView
		ImageView img1 = new ImageView(mContext);
		img1.setLayoutParams(new LayoutParams(-1, -1));
		img1.setScaleType(ImageView.ScaleType.FIT_XY);
		menu_tr.addView(img1);

		View v = new View(mContext);
		v.setBackgroundColor(Color.parseColor("#dbdbdb"));
		v.setLayoutParams(new LayoutParams(-1, 1));
		this.addView(v);
		
		this.addView(menu_tr);

		img1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The size check keeps get(0) from running on an empty block list, so a tap then
				// does nothing.
				if (item.getblockList().size() >= 1) {
					Utils.JumptoActivity(mContext, (BlockList) item.getblockList().get(0));
					HashMap<String, String> map = new HashMap<String, String>();
					// Adding "" turns blockStyle and scType into strings for the event map.
					map.put("频道ID", item.blockData.blockStyle + "");
					map.put("元素ID", "1");
					map.put("目标内容编号", item.blockList.get(0).paramData.scType + "");
					AIClickAgent.onEvent(mContext, "首页 - 点击频道元素进入目标内容",
							"2", map);
				}
			}
		});

		// Loads the first block's image only when at least one block exists.
		if (item.getblockList().size() >= 1) {
			ImageUtils.loadImage(img1, item.blockList.get(0).paramData.scImg, true,
					true);
		}
	}
}
