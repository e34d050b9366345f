/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.model.RGCacheStatus (Baidu navigation SDK): what
 * the pick-point mode picks, 1 a via point, 2 the end point.
 */
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {

    public static int sPickPointType = 0;
}
