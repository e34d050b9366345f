package com.jalnovia.business.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Vertical layout around one list or grid (its child in the layout XML) that adds the
 * pull-to-refresh header above it and the load-more footer below it.
 */
public class PullToRefreshView extends LinearLayout {

	private PullRefreshHelper mHelper;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private AbsListView mContent;
	private int mTouchSlop;
	private float mLastY;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHelper = new PullRefreshHelper(this);
		mHelper.setListener(new PullRefreshHelper.Listener() {
			@Override
			public void onRefresh() {
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
				}
			}

			@Override
			public void onLoadMore() {
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
				}
			}
		});
		mHelper.setPullLoadEnable(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				// The list takes the room the header and footer leave.
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				lp.height = 0;
				lp.weight = 1;
				mContent = (AbsListView) child;
				mHelper.setContent(mContent);
				mContent.setOnScrollListener(mHelper);
			}
		}
		addView(mHelper.getHeaderView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mHelper.getFooterView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Takes a drag from the list when it pulls the header down or the footer up. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mHelper.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			if (mContent != null && Math.abs(deltaY) > mTouchSlop) {
				return (deltaY > 0 && mHelper.isAtTop()) || (deltaY < 0 && mHelper.isAtEnd());
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContent == null) {
			return super.onTouchEvent(ev);
		}
		mHelper.onTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		mHelper.computeScroll();
		super.computeScroll();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	/** The refresh asked for by the header is done; time is shown as the last update. */
	public void onHeaderRefreshComplete(String time) {
		mHelper.setRefreshTime(time);
		mHelper.stopRefresh();
	}

	public void onFooterRefreshComplete() {
		mHelper.stopLoadMore();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
