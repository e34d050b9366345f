/*
 * Reuses the base JSON POST flow and changes only the parsing, so the reply becomes a
 * BusinessDetailInfoResp stored under data.
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.google.gson.Gson;

public class BusinessInfoOperation extends BaseJsonPostOperation
{

    @Override
    public Bundle parserResp(String jsonString)
    {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        BusinessDetailInfoResp data = gson.fromJson(jsonString, BusinessDetailInfoResp.class);
        bundle.putSerializable("data", data);
        return bundle;
    }

}
