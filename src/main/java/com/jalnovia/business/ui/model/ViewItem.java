package com.jalnovia.business.ui.model;

import android.view.View;

/**
 * A row of a UITableView that shows a view the caller built.
 */
public class ViewItem {

	private View mView;

	public ViewItem(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}
}
