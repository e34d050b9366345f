/*
 * Turns a my-business reply into a Bundle: parserResp maps the whole response text with Gson to
 * MyBusinessResp and stores it under "data".
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.MyBusinessResp;
import com.google.gson.Gson;

public class ConvenienceMyBusinessOperation extends BaseJsonPostOperation {
    @Override
    public Bundle parserResp(String resultBody) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        MyBusinessResp myBusinessResp = gson.fromJson(resultBody,MyBusinessResp.class);
        bundle.putSerializable("data", myBusinessResp);
        return bundle;
    }
}
