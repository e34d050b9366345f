/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.control.PickPointHolder (Baidu navigation SDK):
 * takes the point picked on the map as the route's via point or end point. There is no
 * navigation engine to plan the route again; the points are kept.
 */
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class PickPointHolder {

    private static final PickPointHolder INSTANCE = new PickPointHolder();

    private GeoPoint viaPoint;
    private GeoPoint endPoint;

    public static PickPointHolder getInstance() {
        return INSTANCE;
    }

    public void pickViaPoint(GeoPoint point) {
        viaPoint = point;
    }

    public void pickEndPoint(GeoPoint point) {
        endPoint = point;
    }

    public GeoPoint getViaPoint() {
        return viaPoint;
    }

    public GeoPoint getEndPoint() {
        return endPoint;
    }
}
