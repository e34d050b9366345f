/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.subview.widget.PickPointMapWidget (Baidu
 * navigation SDK): the popup shown over the picked map point, with its text and, when the detail
 * is visible, the point's coordinates. It keeps the point after it is hidden.
 */
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class PickPointMapWidget {

    private final LinearLayout view;
    private final TextView titleView;
    private final TextView detailView;
    private BNMapController mapController;
    private GeoPoint geoPoint;

    public PickPointMapWidget(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(0xff333333);
        detailView = new TextView(context);
        detailView.setTextColor(0xff666666);
        view.addView(titleView);
        view.addView(detailView);
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void setMapController(Object controller) {
        mapController = (BNMapController) controller;
    }

    public void setDetailVisible(boolean visible) {
        detailView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showPopup(GeoPoint point, String text, Object icon, int offset, boolean animate,
            Object listener) {
        geoPoint = point;
        titleView.setText(text);
        detailView.setText(String.valueOf(point));
        if (mapController != null) {
            Point screen = mapController.getScreenPosByGeoPos(point);
            view.setX(screen.x);
            view.setY(screen.y);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }
}
