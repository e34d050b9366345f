package com.jalnovia.business.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the pull-down refresh and load-more of XListView.
 */
public class XExpandListView extends ExpandableListView {

	private PullRefreshHelper mHelper;

	public XExpandListView(Context context) {
		super(context);
		init();
	}

	public XExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mHelper = new PullRefreshHelper(this);
		mHelper.attachTo(this);
		super.setOnScrollListener(mHelper);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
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

	public void setXListViewListener(IXListViewListener l) {
		mHelper.setListener(l);
	}

	public interface IXListViewListener extends PullRefreshHelper.Listener {
	}
}
