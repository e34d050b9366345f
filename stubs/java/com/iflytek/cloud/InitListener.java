/*
 * Stand-in for com.iflytek.cloud.InitListener (iFlytek speech SDK): told when an engine is ready.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
