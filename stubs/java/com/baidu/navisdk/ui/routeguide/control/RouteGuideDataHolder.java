/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.control.RouteGuideDataHolder (Baidu navigation
 * SDK): the route guide's state (PickPointSubView: 4 while picking, 3 after).
 */
package com.baidu.navisdk.ui.routeguide.control;

public class RouteGuideDataHolder {

    private static final RouteGuideDataHolder INSTANCE = new RouteGuideDataHolder();

    private int state;

    public static RouteGuideDataHolder getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
