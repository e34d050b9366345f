/*
 * Stand-in for com.easemob.EMCallBack (Easemob chat SDK): answer of an asynchronous chat call.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
