/*
 * Turns a picture-list reply into a Bundle: parserResp maps the whole response text with Gson to
 * CompanyPicturesResp and stores it under "data".
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.CompanyPicturesResp;
import com.google.gson.Gson;

public class ConvenienceGetPicsOperation extends BaseJsonPostOperation {
    @Override
    public Bundle parserResp(String resultBody) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        CompanyPicturesResp companyPicturesResp = gson.fromJson(resultBody,CompanyPicturesResp.class);
        bundle.putSerializable("data",  companyPicturesResp);
        return bundle;
    }
}
