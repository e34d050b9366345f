package com.jalnovia.business.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull-down refresh and load-more; the list's first row (position 0) is the
 * refresh header, so the adapter's rows start at position 1.
 */
public class XListView extends ListView {

	private PullRefreshHelper mHelper;

	public XListView(Context context) {
		super(context);
		init();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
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

	public void stopLoadMore() {
		mHelper.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mHelper.setRefreshTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mHelper.setListener(l);
	}

	/**
	 * onRefresh: the header was pulled down and let go; onLoadMore: the footer was pulled up,
	 * clicked or scrolled to.
	 */
	public interface IXListViewListener extends PullRefreshHelper.Listener {
	}
}
