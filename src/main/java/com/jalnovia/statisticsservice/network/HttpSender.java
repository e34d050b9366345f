/*
 * Sends one HTTP POST with Apache HttpClient and returns the response body as a string. The
 * request body is the value of the first KeyValue in the list given at construction, encoded as
 * UTF-8. The call blocks, so it belongs on a background thread such as HttpTask's. Any failure or
 * non-200 status yields an empty string.
 */
package com.jalnovia.statisticsservice.network;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.jalnovia.statisticsservice.util.LogUtil2;

public final class HttpSender {

    private List params;
    private IdType idType;
    /**
     * Used for both the connect and the socket-read timeout, in ms.
     */
    private int timeout = 5000;
    private Object retobj = null;
    private String url = "";


    public HttpSender(List paramList, IdType t, String url) {
        this.params = paramList;
        this.idType = t;
        this.url = url;
    }

    /**
     * Returns the body on status 200. It returns an empty string for other statuses, for a 200
     * with no entity, and for any exception, which is only logged.
     */
    private Object sendPost(String paramList) {
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpResponse httpResponse;
        LogUtil2.logDebug("url:", url);
        LogUtil2.logDebug("paramlist:", paramList);
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setParams(httpParams);
            StringEntity entity = new StringEntity(paramList, "UTF-8");
            httpPost.setEntity(entity);
            httpResponse = client.execute(httpPost);
            httpPost.addHeader("Content-Type", "text/html");
            httpPost.addHeader("charset", HTTP.UTF_8);

            // Only 200 counts as success; other 2xx codes take the error branch.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                LogUtil2.logDebug("StatusCode:", "返回码正确状态码200==============");
                HttpEntity resultEntity = httpResponse.getEntity();
                if (null != resultEntity) {
                    String ret = EntityUtils.toString(resultEntity, HTTP.UTF_8);
                    LogUtil2.logDebug("HttpEntity:", "返回正确" + ret);
                    return ret;
                }
            } else {
                LogUtil2.logDebug("StatusCode:", "返回码错误码==============" + httpResponse.getStatusLine().getStatusCode());
                LogUtil2.logDebug("HttpEntity:", "返回错误" + EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8));
            }
        } catch (Exception e) {
            LogUtil2.logDebug("dev", "==" + e.getMessage());
        }
        return "";
    }


    public final Object execute() {
        // The list must hold at least one KeyValue; entries after the first are ignored.
        return sendPost(((KeyValue) params.get(0)).value);
    }
}
