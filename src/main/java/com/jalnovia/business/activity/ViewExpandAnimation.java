package com.jalnovia.business.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view in a LinearLayout open or shut by animating its bottom margin: a view whose
 * bottom margin is 0 collapses to minus its height, any other one expands back to 0.
 */
public class ViewExpandAnimation extends Animation {

	private View mAnimationView;
	private LinearLayout.LayoutParams mViewLayoutParams;
	private int mMarginStart;
	private int mMarginEnd;

	public ViewExpandAnimation(View view) {
		setDuration(300);
		mAnimationView = view;
		mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		mMarginStart = mViewLayoutParams.bottomMargin;
		mMarginEnd = (mMarginStart == 0 ? (0 - view.getHeight()) : 0);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			mViewLayoutParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
		} else {
			mViewLayoutParams.bottomMargin = mMarginEnd;
		}
		mAnimationView.requestLayout();
	}
}
