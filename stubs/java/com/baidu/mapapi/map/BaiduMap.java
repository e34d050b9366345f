/*
 * Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK). There are no map tiles here: the
 * map is its centre and the markers on it, which its MapView lists as text.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView view;
    MapStatusUpdate status;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    OnMapClickListener clickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
        view.refresh();
    }

    public void clear() {
        markers.clear();
        view.refresh();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** A tap on the map, at the point tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            markers.add((MarkerOptions) options);
        }
        view.refresh();
    }
}
