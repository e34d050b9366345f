/*
 * Builds a home-screen channel row from a ColumnList: a top divider, then a column of two stacked
 * images on the left and one large image on the right, split by 1-pixel lines. The constructor
 * keeps the given title, casts the object and runs init once, which sizes every child from the
 * screen width, wires the taps and starts the image loads. Entry 0 goes to the top-left image,
 * entry 1 to the large right image and entry 2 to the bottom-left image. A tap opens the matching
 * entry and sends a click event. The measure, layout and draw overrides only delegate to
 * LinearLayout.
 */
package com.jalnovia.business.data.model;

import android.content.Context;
import android.graphics.Canvas;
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
 * 首页自定义View 频道样式2.1
 */
public class MyView_2_1 extends LinearLayout {

	private LayoutInflater inflater;
	private Context mContext;
	private String StrategyTitle;
	private OnConfirmListener onConfirmListener;

	public MyView_2_1(Context context, Object object, String StrategyTitle) {
		super(context);
		mContext = context;
		this.StrategyTitle = StrategyTitle;
		inflater = LayoutInflater.from(context);

		init((ColumnList) object);
	}

	/**
	 * Delegates unchanged, so sizes come from the fixed layout params set in init.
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
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// Row height is 1.2 times half the width, less 2; at 720 pixels that is (360 - 2) * 1.2 =
		// 429.6, truncated to 429.
		int height = (int) ((widthPixels / 2 - 2) * 1.2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				height);
		layout.setLayoutParams(params);
		layout.setPadding(1, 0, 1, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView imageView2 = new ImageView(mContext);
		imageView2.setLayoutParams(new LinearLayout.LayoutParams(
				(widthPixels - 3) / 2, -1));
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);

		// 竖线
		View view = new View(mContext);
		view.setLayoutParams(new LinearLayout.LayoutParams(1, -1));
		view.setBackgroundColor(Color.parseColor("#558D8D8D"));

		// 内部布局
		LinearLayout layout1 = new LinearLayout(mContext);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.setLayoutParams(new LinearLayout.LayoutParams(
				(widthPixels - 3) / 2, -1));

		// imageview1
		ImageView imageView1 = new ImageView(mContext);
		// Zero height with weight 1 splits the left column's height equally between the two
		// stacked images after the 1-pixel line.
		imageView1.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

		// imageview3
		ImageView imageView3 = new ImageView(mContext);
		imageView3.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);

		// 横线
		View view1 = new View(mContext);
		view1.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		view1.setBackgroundColor(Color.parseColor("#558D8D8D"));
		layout1.addView(imageView1);
		layout1.addView(view1);
		layout1.addView(imageView3);

		// The column is added before the line and the large image, which places it on the left.
		layout.addView(layout1);
		layout.addView(view);
		layout.addView(imageView2);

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
					Utils.JumptoActivity(mContext, item.getblockList().get(1));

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
					Utils.JumptoActivity(mContext, item.getblockList().get(2));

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

		// At most three images are loaded, each by index; missing entries leave their images blank
		// and extra entries are ignored.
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
