/*
 * Uploads up to four local image files and returns the URLs the server assigns. execute reads four
 * paths from the request and calls onload for each one that is neither null nor empty. onload
 * posts the file as multipart part "file1" to WSConfig.IMAGE_UPLOAD. Because SyncHttpClient runs
 * each request on the calling thread, its callback has already appended url1 to responseUrl before
 * the next upload starts. The list ends up in the Bundle under response_file_upload.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUpLoadOperation implements RequestService.Operation {

    /**
     * SyncHttpClient blocks until the reply has been handled, so the uploads run one after another
     * in slot order.
     */
    private SyncHttpClient syncHttpClient = new SyncHttpClient();
    /**
     * Instance state shared between execute and the upload callbacks. It is null until execute
     * creates it, so onload must only be called after that point.
     */
    private ArrayList<CharSequence> responseUrl;
    public static final String FILE_UPLOAD_OPERATION_FILE1 = "file_upload_operation_file1";
    public static final String FILE_UPLOAD_OPERATION_FILE2 = "file_upload_operation_file2";
    public static final String FILE_UPLOAD_OPERATION_FILE3 = "file_upload_operation_file3";
    public static final String FILE_UPLOAD_OPERATION_FILE4 = "file_upload_operation_file4";
    public static final int FILE_UPLOAD_TIMEOUT = 30000;
    public static final String TAG = FileUpLoadOperation.class.getSimpleName();

    /**
     * Posts one file and appends the returned URL. No result is returned: a missing file throws in
     * params.put and is printed, and a failed request reaches the unoverridden onFailure, so
     * either way nothing is added.
     */
    private void onload(String path){
        RequestParams params = new RequestParams();
        try {
            Log.v(TAG, "path--------->" + path);
            params.put("file1", new File(path));
            syncHttpClient.post(WSConfig.IMAGE_UPLOAD, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    try {
                        Log.v(TAG, "responseBody--------->" + responseBody);
                        // The reply must hold body.data.url1, each level parsed again from its
                        // string form. A reply without url1 adds nothing, and malformed JSON is
                        // printed and skipped.
                        String body = new JSONObject(responseBody).getString("body");
                        String data = new JSONObject(body).getString("data");
                        JSONObject dataJsonObject = new JSONObject(data);
                        if (dataJsonObject.has("url1")){
                            responseUrl.add(dataJsonObject.getString("url1"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        //获取传入参数
        String file1 = request.getString(FILE_UPLOAD_OPERATION_FILE1);
        String file2 = request.getString(FILE_UPLOAD_OPERATION_FILE2);
        String file3 = request.getString(FILE_UPLOAD_OPERATION_FILE3);
        String file4 = request.getString(FILE_UPLOAD_OPERATION_FILE4);

        // A fresh list for each call, created before any onload call adds to it.
        responseUrl = new ArrayList<CharSequence>();
        // Putting equals on the literal first means a null path simply fails the check instead of
        // throwing.
        if (!("").equals(file1) && null != file1){
            onload(file1);
        }
        if (!("").equals(file2) && null != file2){
            onload(file2);
        }
        if (!("").equals(file3) && null != file3){
            onload(file3);
        }
        if (!("").equals(file4) && null != file4){
            onload(file4);
        }
        Bundle bundle = new Bundle();
        // The list only holds URLs from uploads that succeeded, so its positions need not match
        // the file slots. For example, if file1 and file3 are given and file3 fails, the list has
        // one entry, the URL for file1.
        bundle.putCharSequenceArrayList("response_file_upload",responseUrl);
        return bundle;
    }
}
