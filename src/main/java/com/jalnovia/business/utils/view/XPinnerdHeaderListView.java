package com.jalnovia.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.jalnovia.business.pulltorefresh.widget.PullRefreshHelper;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Sectioned list with pinned section headers and the pull-down refresh and load-more of
 * XListView.
 */
public class XPinnerdHeaderListView extends PinnedHeaderListView {

	private PullRefreshHelper mHelper;

	public XPinnerdHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHelper = new PullRefreshHelper(this);
		mHelper.attachTo(this);
		super.setOnScrollListener(mHelper);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHelper.addFooterTo(this);
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mHelper.setOnScrollListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mHelper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		mHelper.computeScroll();
		super.computeScroll();
	}

	public void setPullRefreshEnable(boolean enable) {
		mHelper.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mHelper.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mHelper.stopRefresh();
	}

	public void setRefreshTime(String time) {
		mHelper.setRefreshTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mHelper.setListener(l);
	}

	public interface IXListViewListener extends PullRefreshHelper.Listener {
	}
}
