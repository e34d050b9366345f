/*
 * Stand-in for com.baidu.navisdk.comapi.mapcontrol.BNMapObserver (Baidu navigation SDK): told of
 * the map's events (type 1: map events, type 2: touch events with the MotionEvent as arg).
 */
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;

public interface BNMapObserver {

    void update(BNSubject subject, int type, int event, Object arg);
}
