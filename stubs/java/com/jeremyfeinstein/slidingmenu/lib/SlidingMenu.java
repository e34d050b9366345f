/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library): holds the
 * activity's content above a menu ("behind") view; showMenu slides the content aside to uncover
 * the menu at the chosen side, showContent slides it back. A swipe from the edge (touch mode
 * margin) opens the menu, a tap on the uncovered strip of content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;

    private static final int DURATION = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mMode = LEFT;
    private int mTouchMode = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mFadeDegree;
    private Drawable mShadow;
    private int mShadowWidth;
    private boolean mMenuShowing;
    private final int mTouchSlop;
    private final int mMargin;
    private float mDownX;
    private boolean mTracking;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mBehind.setVisibility(View.GONE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /** Moves the activity's current content above the menu and puts this in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mAbove.removeAllViews();
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            mAbove.addView(child);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view);
    }

    public void setMode(int mode) {
        mMode = mode;
        applyBehindOffset();
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        applyBehindOffset();
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setTouchModeAbove(int mode) {
        mTouchMode = mode;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        mBehind.setAlpha(1 - mFadeDegree);
        mBehind.animate().alpha(1).setDuration(DURATION);
        int distance = getWidth() - mBehindOffset;
        mAbove.animate().translationX(mMode == RIGHT ? -distance : distance).setDuration(DURATION);
    }

    public void showContent() {
        mMenuShowing = false;
        mBehind.animate().alpha(1 - mFadeDegree).setDuration(DURATION);
        mAbove.animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mMenuShowing) {
                    mBehind.setVisibility(View.GONE);
                }
            }
        });
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void applyBehindOffset() {
        LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
        lp.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
        lp.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
        mBehind.setLayoutParams(lp);
    }

    /** The edge of the content that faces the menu. */
    private float contentEdge() {
        return (mMode == RIGHT ? mAbove.getRight() : mAbove.getLeft()) + mAbove.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mTracking = false;
            if (mMenuShowing) {
                // A touch on the content that is still visible closes the menu.
                mTracking = mMode == RIGHT ? mDownX < contentEdge() : mDownX > contentEdge();
            }
            return mTracking;
        case MotionEvent.ACTION_MOVE:
            if (!mMenuShowing && mTouchMode == TOUCHMODE_MARGIN) {
                boolean fromEdge = mMode == RIGHT ? mDownX > getWidth() - mMargin : mDownX < mMargin;
                float dx = ev.getX() - mDownX;
                if (fromEdge && (mMode == RIGHT ? -dx : dx) > mTouchSlop) {
                    mTracking = true;
                    return true;
                }
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTracking = false;
            if (action == MotionEvent.ACTION_UP) {
                toggle();
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mShadowWidth > 0 && mBehind.getVisibility() == View.VISIBLE) {
            int edge = (int) contentEdge();
            if (mMode == RIGHT) {
                mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            } else {
                mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            }
            mShadow.draw(canvas);
        }
    }
}
