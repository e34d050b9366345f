/*
 * Forwards map notifications to the owning pick-point view: a type 2 notification with event 514
 * goes to handleSingleClick, and a type 1 notification with event 263 goes to handlePickResult.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

class PickPointMapObserver implements BNMapObserver {

	final PickPointSubView outer;
	PickPointMapObserver(PickPointSubView outer) {
		this.outer = outer;
	}

	@Override
	public void update(BNSubject subject, int type, int event, Object arg) {
		if (2 == type) { // 触摸
			switch (event) {
			case 514:
				
				// For event 514, arg must be a MotionEvent, or this cast throws
				// ClassCastException.
				MotionEvent motionEvent = (MotionEvent) arg;
				outer.handleSingleClick(motionEvent);
				
				break;
			default:
				break;
			}
		}
		if (1 == type) {
			switch (event) {
			case 263:
				outer.handlePickResult();
				break;
			default:
				break;
			}
		}
	}
	
}
