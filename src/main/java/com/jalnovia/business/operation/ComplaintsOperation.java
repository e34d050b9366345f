/*
 * Submits a complaint. execute gathers a name, content, type code and type name from the Request,
 * adds the user id, login phone number and current community id from Utils, and posts a complaint
 * envelope to WSConfig.ROOT_URL. When the request carries a non-empty picture string,
 * generatorJsonStr turns its comma-separated URLs into extra members of data; otherwise no picture
 * fields are sent. The reply head is read as CommData: code 0 stores the string "1" under
 * response_complaints_info, and other codes put the server's error message under that same key.
 * The Bundle here is a local, not a static field.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsOperation implements RequestService.Operation {

	private static final String TAG = "ComplaintsOperation";
	public static final String SHOPPING_OPERATION_USERNAME = "shopping_operation_username";
	public static final String SHOPPING_OPERATION_CONTENT = "shopping_operation_content";
	public static final String COMPLAINTS_TYPECODE = "complaints_type_code";
	public static final String COMPLAINTS_TYPENAME = "complaints_type_name";
	public static final String COMPLAINTS_PIC = "complaints_pic";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {


		String username = request.getString(SHOPPING_OPERATION_USERNAME);
		String content = request.getString(SHOPPING_OPERATION_CONTENT);
		
		// Concatenating with "" converts whatever getUniqueID returns, such as a number, into a
		// String.
		String userId = Utils.getUniqueID(context) + "";
		// GetLoginData must return a non-null object here. Otherwise reading teleno throws before
		// any request is sent.
		String telno = Utils.GetLoginData(context).teleno;
		String cellid = Utils.getCurrentCommunityID(context);

		
		String complaintype = request.getString(COMPLAINTS_TYPECODE);
		String complaintypename = request.getString(COMPLAINTS_TYPENAME);

		String picStr = request.getString(COMPLAINTS_PIC);
		
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		StringBuilder bogusPostTextBuilder = new StringBuilder();
		String bodJ="";
		// Both checks send null or "" to the branch without pictures. A string such as "," still
		// takes this branch.
		if (!"".equals(picStr) && !TextUtils.isEmpty(picStr)) {
			bodJ = generatorJsonStr(picStr);
			// The free-text fields pass through Gson.toJson and are emitted as escaped JSON
			// strings. userId, tel and cellId sit between literal quotes. The picture fragment is
			// inserted after a comma, directly inside the data object.
			bogusPostTextBuilder
			.append("{\"head\":{\"action\":\"complaint\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},")
			.append("\"body\":{\"data\":{\"userId\":\"")
			.append(userId)
			.append("\" " + ",\"complaintName\":")
			.append(new Gson().toJson(username))
			.append(",\"complaintInner\":")
			.append(new Gson().toJson(content))
			.append(",\"tel\":\"")
			.append(telno)
			.append("\",\"cellId\":\"")
			.append(cellid)

			.append("\",\"complainTypeCode\":")
			.append(new Gson().toJson(complaintype))
			.append(",\"complainTypeName\":")
			.append(new Gson().toJson(complaintypename))
			.append(","+bodJ+"},")
			.append(Utils.getPhoneInfo(context))
			.append("}}");
			
			Log.v(TAG, "有图片----------------------->" + bogusPostTextBuilder.toString());
		
		} else {
			
			// This builds the same envelope as the branch above, but without the picture fragment.
			bogusPostTextBuilder
			.append("{\"head\":{\"action\":\"complaint\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},")
			.append("\"body\":{\"data\":{\"userId\":\"")
			.append(userId)
			.append("\" " + ",\"complaintName\":")
			.append(new Gson().toJson(username))
			.append(",\"complaintInner\":")
			.append(new Gson().toJson(content))
			.append(",\"tel\":\"")
			.append(telno)
			.append("\",\"cellId\":\"")
			.append(cellid)

			.append("\",\"complainTypeCode\":")
			.append(new Gson().toJson(complaintype))
			.append(",\"complainTypeName\":")
			.append(new Gson().toJson(complaintypename))
			.append("},")
			.append(Utils.getPhoneInfo(context))
			.append("}}");

			Log.v(TAG, "没有图片----------------------->" + bogusPostTextBuilder.toString());
		}

		networkConnection.setPostText(bogusPostTextBuilder.toString());

		NetworkConnection.ConnectionResult result = networkConnection.execute();

		String jsonString = result.body;
		Log.e(TAG, "complaints_result:" + jsonString);
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:" + head);
				Gson gson = new Gson();
				CommData commData = gson.fromJson(head, CommData.class);
				int resultCode = commData.getResultCode();
				// Success is marked by the literal "1" under the message key. The numeric code is
				// stored separately below.
				if (resultCode == 0)
					bundle.putString("response_complaints_info", "1");
				else {
					String errmessage = commData.getErrormsg();
					bundle.putString("response_complaints_info", errmessage);
				}
				bundle.putInt("response_complaints", resultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Converts a comma-separated URL string into JSON members keyed by position: index 0 becomes
	 * complainPic1 and index 1 becomes complainPic2. For example, "a.jpg,b.jpg" yields
	 * "complainPic1":"a.jpg","complainPic2":"b.jpg". Empty entries are skipped, and a comma
	 * follows every member except the one at the last index. Null input returns "".
	 */
	private String generatorJsonStr(String urlStrs) {
		if(urlStrs!=null){
			// String.split drops trailing empty strings. So "a.jpg," splits into one element, and
			// the result "complainPic1":"a.jpg" has no dangling comma.
			String[] url=urlStrs.split(",");
			StringBuffer sb=new StringBuffer();
			String urlIndex="";
			for(int i=0;i<url.length;i++){
				if(!TextUtils.isEmpty(url[i])){
					switch (i) {
					case 0:
						urlIndex="complainPic1";
						break;
					case 1:
						urlIndex="complainPic2";
						break;
					case 2:
						urlIndex="";
						break;
					case 3:
						urlIndex="";
						break;
					default:
						break;
					}
					sb.append("\""+urlIndex+"\":\""+url[i]+"\""+(url.length-1==i?"":","));
				}
			}
			return (sb.length()==0?"":sb.toString());
		}
		return "";
	}
}
