/*
 * Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK): the image of a marker,
 * which the text-only MapView stand-in does not draw.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
