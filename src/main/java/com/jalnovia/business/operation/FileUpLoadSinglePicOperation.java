/*
 * Uploads one local image file to the image-upload endpoint as a blocking multipart POST and
 * returns the URL the server reports for it. execute reads the path from the request, builds the
 * form parameters and posts them. The anonymous response handler parses the nested reply and fills
 * the instance field bundle, which execute checks once post returns. If the reply cannot be
 * parsed, or the post throws, bundle stays null and execute throws DataException.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.log.Log;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUpLoadSinglePicOperation implements RequestService.Operation {
	/** 上传文件的超时时长 -- 30s */
	public static final int FILE_UPLOAD_TIMEOUT = 30 * 1000;

	public static final String FILEUPLOADSINGLEPICOPERATION_FILEPATH = "fileuploadsinglepicoperation_filepath";

	private String responseSinglePicUrl;
	private Bundle bundle;
	/**
	 * httpclient
	 */
	private SyncHttpClient syncHttpClient = new SyncHttpClient();
	private static final String TAG = FileUpLoadSinglePicOperation.class.getSimpleName();

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		// The field outlives a call on the same instance, so it is reset first; otherwise a URL
		// from an earlier upload could be returned for a later, failed one.
		bundle = null;
		String filePath = request.getString(FILEUPLOADSINGLEPICOPERATION_FILEPATH);
		RequestParams params = new RequestParams();
		try {
			// The form part is named "file1". If the file is missing, the exception is only
			// printed and the post still goes out without that part.
			params.put("file1", new File(filePath));
			Log.v(TAG,"filePath:"+filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// 30 * 1000 ms, which is 30 seconds, for this client.
		syncHttpClient.setTimeout(FILE_UPLOAD_TIMEOUT);
		// 同步请求上传文件
		try {
			// The synchronous client runs the handler callback on this thread before post returns,
			// which is why bundle can be tested right after this call.
			syncHttpClient.post(WSConfig.IMAGE_UPLOAD, params,  new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					// 解析返回来的url对象
					try {
						// getString returns a nested object as its JSON text, so "body" and then
						// "data" are each parsed again as a new JSONObject.
						String body = new JSONObject(responseBody).getString("body");
						String data = new JSONObject(body).getString("data");
						JSONObject dataJsonObject = new JSONObject(data);
						responseSinglePicUrl = dataJsonObject.getString("url1");
						Log.d(TAG, "响应的单张图片的URL是：" + responseSinglePicUrl);
						// The bundle is created only after "url1" has been read, so a
						// JSONException on any level leaves it null and leads to DataException.
						bundle = new Bundle();
						bundle.putString("response_file_upload_single_pic", responseSinglePicUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bundle == null) {
			throw new DataException();
		}
		return bundle;
	}

}
