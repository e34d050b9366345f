/*
 * Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK's map view). There is no map engine
 * here: the view shows the map's centre and its markers' coordinates as text.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final TextView text;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    void refresh() {
        StringBuilder sb = new StringBuilder();
        if (map.status != null) {
            sb.append("地图中心 ").append(format(map.status.target))
                    .append("  缩放 ").append(map.status.zoom);
        }
        for (MarkerOptions marker : map.markers) {
            sb.append("\n标注 ").append(format(marker.position));
        }
        text.setText(sb);
    }

    /**
     * A tap becomes the point it falls on: its offset from the view's centre, at the map's zoom
     * (256 pixels span the world's 360 degrees at zoom 0).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null && map.status != null) {
            double degreesPerPixel = 360 / (256 * Math.pow(2, map.status.zoom));
            map.clickListener.onMapClick(new LatLng(
                    map.status.target.latitude - (event.getY() - getHeight() / 2f) * degreesPerPixel,
                    map.status.target.longitude + (event.getX() - getWidth() / 2f) * degreesPerPixel));
        }
        return true;
    }

    private static String format(LatLng p) {
        return p == null ? "" : p.latitude + ", " + p.longitude;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
