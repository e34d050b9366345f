/*
 * Turns a home-page reply into a Bundle: parserResp maps the whole response text with Gson to
 * TypesetResp and stores it under "data".
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.TypesetResp;
import com.google.gson.Gson;

public class ConvenienceHomeOperation extends BaseJsonPostOperation{
    @Override
    public Bundle parserResp(String resultBody) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        TypesetResp typsetResp = gson.fromJson(resultBody,TypesetResp.class);
        bundle.putSerializable("data", typsetResp);
        return bundle;
    }
}
