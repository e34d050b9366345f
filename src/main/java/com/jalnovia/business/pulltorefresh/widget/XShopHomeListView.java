package com.jalnovia.business.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The shop home page's XListView: it also reports each finger move (toScrollY) and the end of
 * each drag (overLastY) so the page can slide its shop header with the list.
 */
public class XShopHomeListView extends XListView {

	private IXListViewListener mListViewListener;
	private ToScrollYListener mToScrollYListener;
	private float mLastY = -1;
	private float mTotalDistanceY;
	private float mSingleDistanceY;

	public XShopHomeListView(Context context) {
		super(context);
	}

	public XShopHomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
		super.setXListViewListener(l);
	}

	public void setToScrollYListener(ToScrollYListener l) {
		mToScrollYListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mTotalDistanceY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			mSingleDistanceY = ev.getRawY() - mLastY;
			mTotalDistanceY += mSingleDistanceY;
			mLastY = ev.getRawY();
			// true: the page takes this move itself and the list stays where it is.
			if (mToScrollYListener != null && mToScrollYListener.toScrollY(mSingleDistanceY)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			View first = getChildAt(0);
			int scrollY = first == null ? 0 : -first.getTop();
			if (mListViewListener != null
					&& mListViewListener.overLastY(scrollY, (int) mTotalDistanceY, (int) mSingleDistanceY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener extends XListView.IXListViewListener {
		/**
		 * A drag ended, the list's first row scrolled up by scrollY; true keeps the list from
		 * handling the release.
		 */
		boolean overLastY(int scrollY, int totalDistanceY, int singleDistanceY);
	}

	public interface ToScrollYListener {
		/** The finger moved by scrollY; true keeps the list from scrolling by it. */
		boolean toScrollY(float scrollY);
	}
}
