package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnovia.business.ui.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped table: rows are collected with addViewItem and shown one under the other on commit.
 */
public class UITableView extends LinearLayout {

	private List<ViewItem> mItemList = new ArrayList<ViewItem>();

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addViewItem(ViewItem itemView) {
		mItemList.add(itemView);
	}

	/** Shows the rows added so far, in the order they were added. */
	public void commit() {
		removeAllViews();
		for (ViewItem item : mItemList) {
			addView(item.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
