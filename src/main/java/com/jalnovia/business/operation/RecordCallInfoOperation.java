/*
 * Decodes the whole reply string with Gson into a BaseResponse and stores it as a Serializable
 * under "data". No result-code check is made here.
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.BaseResponse;
import com.google.gson.Gson;

public class RecordCallInfoOperation extends BaseJsonPostOperation{

	@Override
	public Bundle parserResp(String jsonString) {
		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		BaseResponse data = gson.fromJson(jsonString, BaseResponse.class);
		bundle.putSerializable("data", data);
		return bundle;
	}

}
