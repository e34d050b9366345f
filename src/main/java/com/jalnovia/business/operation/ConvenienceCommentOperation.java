/*
 * Turns a comment reply into a Bundle: parserResp maps the whole response text with Gson to
 * BaseResponse and stores it under "data".
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.BaseResponse;
import com.google.gson.Gson;

public class ConvenienceCommentOperation extends BaseJsonPostOperation {

    @Override
    public Bundle parserResp(String resultBody) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        BaseResponse baseResponse = gson.fromJson(resultBody, BaseResponse.class);
        bundle.putSerializable("data", baseResponse);
        return bundle;
    }
}
