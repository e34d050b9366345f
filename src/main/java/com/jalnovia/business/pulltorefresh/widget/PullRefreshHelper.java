package com.jalnovia.business.pulltorefresh.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalnovia.business.R;

/**
 * The pull-to-refresh behaviour that XListView, XExpandListView, XPinnerdHeaderListView and
 * PullToRefreshView share: a header pulled down past its own height refreshes, a footer pulled
 * up, clicked, or scrolled to at the end of the list loads the next page. The owner feeds it its
 * touch events and computeScroll, and ends a run with stopRefresh / stopLoadMore.
 */
public class PullRefreshHelper implements AbsListView.OnScrollListener {

	/** What a pull asks for. */
	public interface Listener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int SCROLL_DURATION = 400;
	/** Pixels the footer must be pulled up before a release loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** The header follows the finger at this fraction of its way. */
	private static final float OFFSET_RADIO = 1.8f;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private final View mHost;
	private AbsListView mContent;
	private final Scroller mScroller;
	private boolean mScrollBackHeader;

	private final LinearLayout mHeaderView;
	private final View mHeaderContainer;
	private final View mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final ProgressBar mHeaderProgress;
	private final int mHeaderContentHeight;

	private final View mFooterView;
	private final View mFooterContent;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;
	private boolean mFooterAdded;

	private Listener mListener;
	private AbsListView.OnScrollListener mScrollListener;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private float mLastY = -1;

	/**
	 * @param host the view whose computeScroll calls {@link #computeScroll()}
	 */
	public PullRefreshHelper(View host) {
		mHost = host;
		Context context = host.getContext();
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		// The container's height is the pulled distance; the content sits at its bottom.
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView = new LinearLayout(context);
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderContentHeight = mHeaderContent.getLayoutParams().height;

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more stays hidden until the owner turns it on.
		mFooterContent.setVisibility(View.GONE);
	}

	/** The list whose top and end decide whether a move pulls the header or the footer. */
	public void setContent(AbsListView content) {
		mContent = content;
	}

	/** Makes list the content and puts the header above its first row. */
	public void attachTo(ListView list) {
		mContent = list;
		list.addHeaderView(mHeaderView, null, false);
	}

	/** Puts the footer below the last row of list, once; called before each setAdapter. */
	public void addFooterTo(ListView list) {
		if (!mFooterAdded) {
			mFooterAdded = true;
			list.addFooterView(mFooterView, null, false);
		}
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public View getFooterView() {
		return mFooterView;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * Follows a touch event of the content. The owner still passes the event on as usual.
	 */
	public void onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (isAtTop() && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				mContent.setSelection(0);
			} else if (isAtEnd() && (getFooterPull() > 0 || deltaY < 0)) {
				setFooterPull((int) (getFooterPull() - deltaY / OFFSET_RADIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
				mPullRefreshing = true;
				setHeaderState(STATE_LOADING);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			resetHeaderHeight();
			if (mEnablePullLoad && getFooterPull() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			resetFooterPull();
			break;
		default:
			break;
		}
	}

	/** Moves the header or footer back a step; the owner calls it from its computeScroll. */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBackHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterPull(mScroller.getCurrY());
			}
			mHost.postInvalidate();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A list scrolled down to its end loads the next page; a list shorter than the screen
		// never scrolls there and loads by a pull or a click on the footer.
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullRefreshing
				&& view.getFirstVisiblePosition() > 0 && isAtEnd()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	boolean isAtTop() {
		return mContent.getFirstVisiblePosition() == 0
				&& (mContent.getChildCount() == 0 || mContent.getChildAt(0).getTop() >= mContent.getPaddingTop());
	}

	boolean isAtEnd() {
		int count = mContent.getChildCount();
		return mContent.getLastVisiblePosition() == mContent.getCount() - 1
				&& (count == 0 || mContent.getChildAt(count - 1).getBottom() <= mContent.getHeight() - mContent.getPaddingBottom());
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(lp.height > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	/** Back to nothing, or to the full header while a refresh runs. */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		if (height == 0 || (mPullRefreshing && height <= mHeaderContentHeight)) {
			return;
		}
		mScrollBackHeader = true;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		mHost.invalidate();
	}

	private int getFooterPull() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterPull(int pull) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(pull, 0);
		mFooterContent.setLayoutParams(lp);
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(lp.bottomMargin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
	}

	private void resetFooterPull() {
		int pull = getFooterPull();
		if (pull > 0) {
			mScrollBackHeader = false;
			mScroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
			mHost.invalidate();
		}
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}
}
