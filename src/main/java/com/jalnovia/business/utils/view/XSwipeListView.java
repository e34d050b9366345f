package com.jalnovia.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.jalnovia.business.R;
import com.jalnovia.business.pulltorefresh.widget.XListView;

/**
 * XListView whose rows slide aside: a row holding a swipelist_frontview over a
 * swipelist_backview opens when its front is swiped left past half the width of what the back
 * holds (e.g. a delete button), and closes when swiped back, when the list scrolls, or by
 * closeOpenedItems. One row is open at a time. Taps on a row report onClickFrontView, or
 * onClickBackView on the part of the back an open row uncovers, with the list position (the
 * refresh header is position 0).
 */
public class XSwipeListView extends XListView {

	private BaseSwipeListViewListener mSwipeListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;
	private View mFrontView;
	private int mRevealWidth;
	private float mStartTranslation;
	private boolean mSwiping;
	private int mOpenedPosition = INVALID_POSITION;

	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mSwipeListener == null) {
				return;
			}
			int position = getPositionForView(v);
			if (v.getId() == R.id.swipelist_frontview) {
				mSwipeListener.onClickFrontView(position);
			} else {
				mSwipeListener.onClickBackView(position);
			}
		}
	};

	public XSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener l) {
		mSwipeListener = l;
	}

	/** Slides the open row shut. */
	public void closeOpenedItems() {
		if (mOpenedPosition == INVALID_POSITION) {
			return;
		}
		int position = mOpenedPosition;
		mOpenedPosition = INVALID_POSITION;
		View row = getChildAt(position - getFirstVisiblePosition());
		View front = row == null ? null : row.findViewById(R.id.swipelist_frontview);
		if (front != null) {
			front.animate().translationX(0);
		}
		if (mSwipeListener != null) {
			mSwipeListener.onClosed(position, false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mFrontView = null;
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			if (mDownPosition != INVALID_POSITION) {
				View row = getChildAt(mDownPosition - getFirstVisiblePosition());
				View back = row.findViewById(R.id.swipelist_backview);
				mFrontView = row.findViewById(R.id.swipelist_frontview);
				if (mFrontView != null && back != null) {
					// The front takes the taps on it, so they never reach the back beneath.
					mFrontView.setOnClickListener(mClickListener);
					back.setOnClickListener(mClickListener);
					mRevealWidth = getRevealWidth(back);
					mStartTranslation = mFrontView.getTranslationX();
				} else {
					mFrontView = null;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwiping && !(ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float x = mStartTranslation + ev.getX() - mDownX;
			mFrontView.setTranslationX(Math.max(-mRevealWidth, Math.min(0, x)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			if (mFrontView.getTranslationX() < -mRevealWidth / 2f) {
				mFrontView.animate().translationX(-mRevealWidth);
				if (mOpenedPosition != mDownPosition) {
					mOpenedPosition = mDownPosition;
					if (mSwipeListener != null) {
						mSwipeListener.onOpened(mDownPosition, false);
					}
				}
			} else {
				mFrontView.animate().translationX(0);
				if (mOpenedPosition == mDownPosition) {
					mOpenedPosition = INVALID_POSITION;
					if (mSwipeListener != null) {
						mSwipeListener.onClosed(mDownPosition, false);
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * A mostly sideways move past the touch slop on a swipeable row starts a swipe; a mostly
	 * upright one scrolls the list and shuts the open row.
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
			closeOpenedItems();
		} else if (mFrontView != null && Math.abs(dx) > mTouchSlop) {
			mSwiping = true;
			if (mOpenedPosition != mDownPosition) {
				closeOpenedItems();
			}
			// The list no longer takes this gesture for a tap, a scroll or a pull.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		return mSwiping;
	}

	/** The open row stays open when the list lays its rows out again; the others are shut. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			View front = row.findViewById(R.id.swipelist_frontview);
			View back = row.findViewById(R.id.swipelist_backview);
			if (front != null && back != null && !(mSwiping && front == mFrontView)) {
				front.setTranslationX(getFirstVisiblePosition() + i == mOpenedPosition ? -getRevealWidth(back) : 0);
			}
		}
	}

	/** How far the front slides: from the leftmost thing the back holds to its right edge. */
	private int getRevealWidth(View back) {
		int left = back.getWidth();
		if (back instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) back;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == VISIBLE) {
					left = Math.min(left, group.getChildAt(i).getLeft());
				}
			}
		}
		return left == back.getWidth() ? back.getWidth() : back.getWidth() - left;
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
