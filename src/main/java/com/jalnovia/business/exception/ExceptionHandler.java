/*
 * Callback contract for error codes. handleException receives a code such as those listed, which
 * are spaced by ten from 0 for no error; EXCEPTION_TYPE_CUSTOM_BASE sits at 10000, above all of
 * them.
 */
package com.jalnovia.business.exception;

public interface ExceptionHandler {
    // 无异常
    public static final int EXCEPTION_NONE = 0;

    // 网络异常
    public static final int EXCEPTION_TYPE_NETWORK = 10;

    // 数据异常
    public static final int EXCEPTION_TYPE_DATA = 20;

    // 身份验证异常
    public static final int EXCEPTION_TYPE_AUTH = 30;

    // 服务器无回应异常
    public static final int EXCEPTION_TYPE_SERVER_NO_RESPONSE = 40;

    // 本地查询或者服务器查询结果为空
    public static final int EXCEPTION_TYPE_EMPTY_RESULT = 50;

    public static final int EXCEPTION_TYPE_CUSTOM_BASE = 10000;

    public void handleException(final int code);
}
