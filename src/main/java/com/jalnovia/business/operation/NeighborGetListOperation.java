/*
 * Implements BaseJsonPostOperation's parserResp for the neighbor list: Gson maps the whole reply
 * JSON onto NeighborListResp, with no head or result-code check, and stores it as a Serializable
 * under "data".
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

import com.jalnovia.business.response.NeighborListResp;
import com.google.gson.Gson;

public class NeighborGetListOperation extends BaseJsonPostOperation {
	@Override
	public Bundle parserResp(String json) {
		Bundle bundle = new Bundle();
		Gson gson = new Gson();
		NeighborListResp data = gson.fromJson(json, NeighborListResp.class);
		bundle.putSerializable("data", data);
		return bundle;
	}
}
