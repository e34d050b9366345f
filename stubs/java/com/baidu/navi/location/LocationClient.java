/*
 * Stand-in for com.baidu.navi.location.LocationClient (Baidu location SDK). The app only declares
 * a field of this type and never uses it; its location comes from the application.
 */
package com.baidu.navi.location;

public class LocationClient {
}
