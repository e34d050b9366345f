/*
 * Stand-in for com.baidu.navisdk.comapi.mapcontrol.BNMapController (Baidu navigation map engine).
 * There is no map engine here: the "map" is a flat projection with its centre in the middle of
 * the screen and a fixed scale, which turns screen positions into map points and back. Map and
 * touch events reach the observers through notifyObservers.
 */
package com.baidu.navisdk.comapi.mapcontrol;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class BNMapController extends BNSubject {

    private static final BNMapController INSTANCE = new BNMapController();

    /** Map centre (millionths of a degree) and scale (millionths of a degree per pixel). */
    private final GeoPoint center = new GeoPoint(116404000, 39915000);
    private final int unitsPerPixel = 10;

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    /** The engine handle widgets draw with; here the controller itself. */
    public Object getMapController() {
        return this;
    }

    public GeoPoint getGeoPosByScreenPos(int x, int y) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new GeoPoint(center.getLongitudeE6() + (x - dm.widthPixels / 2) * unitsPerPixel,
                center.getLatitudeE6() - (y - dm.heightPixels / 2) * unitsPerPixel);
    }

    public Point getScreenPosByGeoPos(GeoPoint point) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Point(dm.widthPixels / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) / unitsPerPixel,
                dm.heightPixels / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) / unitsPerPixel);
    }
}
