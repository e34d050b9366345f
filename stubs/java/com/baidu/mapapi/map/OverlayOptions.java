/*
 * Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK): something to draw on the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
