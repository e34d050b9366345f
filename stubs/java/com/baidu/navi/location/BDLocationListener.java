/*
 * Stand-in for the Baidu location SDK's listener: receives a fix from LocationClient.
 */
package com.baidu.navi.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
