/*
 * Vertical scroll view that takes over a touch gesture only while it moves more up and down than
 * sideways, leaving mostly horizontal drags to its children. YScrollDetector latches canScroll to
 * false on the first scroll step where horizontal distance wins. onInterceptTouchEvent resets it
 * on each down or up event.
 */
package com.jalnovia.business.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView  {    
  
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());    
    private boolean canScroll = true;    
  
    public CustomScrollView(Context context, AttributeSet attrs) {    
  
        super(context, attrs);    
  
    }    
  
    View.OnTouchListener mGestureListener;    
  
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {    
  
        @Override    
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {    
            if (canScroll) {    
                // Distances are deltas since the last scroll event; dx 10 and dy 4 turn canScroll
                // off, and it stays off until the next reset.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {    
                    canScroll = true;    
                } else {    
                    canScroll = false;    
                }    
            }    
  
            return canScroll;    
        }    
  
    }    
  
    @Override    
    public boolean onInterceptTouchEvent(MotionEvent ev) {    
  
        // A new touch or a finger lift starts over and allows vertical interception again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {    
            canScroll = true;    
        }    
  
        // Both must agree, and because && skips the second call, the detector only sees events
        // that ScrollView itself would intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);    
    }    
}
