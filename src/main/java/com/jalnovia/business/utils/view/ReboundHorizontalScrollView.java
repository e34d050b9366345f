/*
 * A HorizontalScrollView that lets its first child be dragged past the scroll edges and then
 * springs it back on release. onLayout records the child's laid-out bounds as its rest position.
 * While a move happens at an edge, the child is laid out again, shifted by half the finger's
 * travel since startX. On release it is animated back over 300 ms and returned to the recorded
 * bounds. Every event is still passed on to the normal scroll handling.
 */
package com.jalnovia.business.utils.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class ReboundHorizontalScrollView extends HorizontalScrollView { 
	
	private View contentView; 
	
	private Rect originalRect = new Rect(); 
	
	private boolean canPullDown = false; 
	
	private boolean canPullUp = false; 
	
	private boolean isMoved = false; 
	
	/**
	 * A drag is damped by this factor, so an 80 px finger move shifts the content 40 px.
	 */
	private static final float MOVE_FACTOR = 0.5f; 
	
	private static final int ANIM_TIME = 300; 
	
	private float startX; 
	
	public ReboundHorizontalScrollView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 
	
	@Override 
	protected void onFinishInflate() { 
		// Only the first child is tracked; with no child, touches go straight to the normal scroll
		// handling.
		if (getChildCount() > 0) { 
			contentView = getChildAt(0); 
		} 
	} 
	
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	} 
	
	@Override 
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 
		super.onLayout(changed, l, t, r, b);
		
		if (contentView != null) { 
			// These bounds, saved after each layout, are both the base for the drag offset and the
			// target of the spring-back.
			originalRect.set(contentView.getLeft(), contentView.getTop(), 
					contentView.getRight(), contentView.getBottom()); 
		} 
	}
	
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		if (contentView == null) { 
			return super.dispatchTouchEvent(ev);
		} 
		
		int action = ev.getAction(); 
		switch (action) { 
		case MotionEvent.ACTION_DOWN: 
			canPullDown = isCanPullLeft(); 
			canPullUp = isCanPullRight();
			
			// The touch-down x is the baseline the drag offset is measured from.
			startX = ev.getX();
			break; 
		case MotionEvent.ACTION_UP: 
			if (isMoved) { 
				// The animation runs from the child's current left to its rest left, while the
				// layout call below moves the child back to its rest bounds at once. The flags are
				// then reset for the next gesture.
				TranslateAnimation anim = new TranslateAnimation( 
						contentView.getLeft(), originalRect.left, 0, 0); 
				anim.setDuration(ANIM_TIME); 
				contentView.startAnimation(anim);
				contentView.layout(originalRect.left, originalRect.top, 
						originalRect.right, originalRect.bottom); 
				canPullDown = false; 
				canPullUp = false; 
				isMoved = false; 
			} 
			break; 
		case MotionEvent.ACTION_MOVE: 
			// Away from both edges, the baseline follows the finger, so an over-drag that begins
			// later is measured from where the edge was reached and not from the touch-down point.
			if(!isCanPullLeft() && !isCanPullRight()){
				startX = ev.getX();
				canPullDown = isCanPullLeft(); 
				canPullUp = isCanPullRight();
				return super.dispatchTouchEvent(ev);
			}
			
			float nowX = ev.getX();
			int deltaX = (int) (nowX - startX);
			
			// The content shifts when dragged right at the left edge or left at the right edge,
			// and either way when both hold, as when scrollX is 0 and the content is no wider than
			// the view.
			if(((isCanPullLeft() && deltaX > 0) || (isCanPullRight() && deltaX < 0) || (isCanPullRight() && isCanPullLeft()))) {
				int offset = (int) (deltaX * MOVE_FACTOR);
				contentView.layout(originalRect.left + offset,
						originalRect.top, originalRect.right + offset,
						originalRect.bottom); 
				isMoved = true; 
			} 
			break; 
		default: 
			break; 
		} 
		
		return super.dispatchTouchEvent(ev);
	} 
	
	/**
	 * True when scrollX is 0 or negative, or when the content is narrower than the view width plus
	 * scrollX.
	 */
	private boolean isCanPullLeft() { 
		return getScrollX() < 0 || (getScrollX() == 0 
				||(contentView.getWidth() < getWidth() + getScrollX())); 
	} 
	
	/**
	 * True when scrolled to the end: for content 1200 px wide in a 400 px view, scrollX 800 gives
	 * 1200 <= 1200.
	 */
	private boolean isCanPullRight() { 
		return (contentView.getWidth() <= getWidth() + getScrollX());
	} 
	
}
