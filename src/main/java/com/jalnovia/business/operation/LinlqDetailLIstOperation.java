/*
 * Maps the whole reply JSON onto LinlqDetailResp with Gson, the same decoding as
 * LinLiDetailInfoOperation, and returns it as a Serializable under data.
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.LinlqDetailResp;
import com.google.gson.Gson;

public class LinlqDetailLIstOperation extends BaseJsonPostOperation{

    @Override
    public Bundle parserResp(String jsonString) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        LinlqDetailResp data = gson.fromJson(jsonString, LinlqDetailResp.class);
        bundle.putSerializable("data", data);
        return bundle;
    }

}
