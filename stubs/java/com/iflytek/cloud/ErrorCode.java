/*
 * Stand-in for com.iflytek.cloud.ErrorCode (iFlytek speech SDK): result codes.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int ERROR_NO_SPEECH = 10118;
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21002;
}
