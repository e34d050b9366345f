/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView (Baidu navigation SDK):
 * base of the route guide's sub views, told when it is shown and hidden.
 */
package com.baidu.navisdk.ui.routeguide.subview;

public class RouteGuideSubView {

    protected PickPointListener listener;

    protected void onShow() {
    }

    protected void onHide() {
    }
}
