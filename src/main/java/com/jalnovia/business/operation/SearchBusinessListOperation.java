/*
 * Overrides parserResp of BaseJsonPostOperation: Gson maps the reply text onto PhoneNumberResp,
 * which is returned under "data" as a Serializable.
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.PhoneNumberResp;
import com.google.gson.Gson;

public class SearchBusinessListOperation extends BaseJsonPostOperation {

    @Override
    public Bundle parserResp(String resultJson) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        PhoneNumberResp resp = gson.fromJson(resultJson, PhoneNumberResp.class);
        bundle.putSerializable("data", resp);
        return bundle;
    }
}
