package com.jalnovia.statisticsservice.network;

/**
 * request() runs off the main thread, and onResult receives what it returned.
 */
public interface RequestCallback {
    /**
     * 在后台线程中执行，访问网络，耗时操作
     * @return 返回任意数据类型结果
     */
    public Object request() throws Exception;

    /**
     * 请求返回结果
     * @param o 返回request()函数返回的数据
     */
    public void onResult(Object o);
}
