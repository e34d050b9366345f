/*
 * Lists the repair categories for the current community and opens the repair form for the one
 * tapped. When the file cache holds a list for the community's key, that list is used; otherwise
 * the list is requested from the server, and the reply is both cached under the same key and
 * shown. A cached list is therefore reused on later visits without a new request.
 */
package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.RepairTypeAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.RepairTypeInfo;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.FileLocalCache;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RepairTypeActivity extends RequestActivity {
	private static final String TAG = RepairTypeActivity.class.getSimpleName();
	
	private TextView		 			title_text;
	private List<RepairTypeInfo>		repairTypeList = new ArrayList<RepairTypeInfo>();
	private ListView					mListView;
	private RepairTypeAdapter			repairTypeAdapter;
	private BackButton 					back;
	
	@Override
	public int getContentViewId() {
		return R.layout.activity_repair_type;
	}
	
	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText("发起报修");
		mListView = (ListView) findViewById(R.id.repair_type_listview);
		repairTypeAdapter = new RepairTypeAdapter(this);
		
		mListView.setAdapter(repairTypeAdapter);
		
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The tapped category's code and name go to InitiateRepairActivity as the extras
				// "repairCode" and "repairName".
				RepairTypeInfo repairInfo =  repairTypeAdapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("repairCode",repairInfo.repairCode);
				intent.putExtra("repairName",repairInfo.repairName);				
				intent.setClass(RepairTypeActivity.this, InitiateRepairActivity.class);
				startActivity(intent);
				// Called right after startActivity so the custom enter and exit animations apply
				// to this transition.
				overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
			}
		});
		getCacheContent();
		Log.v("TT", "dimens----------->"
				+ getResources().getDimension(R.dimen.repair_type_title_text_size));
		
	}
	
	/**
	 * @Description 判断本地缓存是否有数据，若有使用本地缓存，若没有再服务器请求
	 */
	private void getCacheContent() {
		// If anything in this block throws, such as unparseable cached JSON, the stack trace is
		// printed and the adapter keeps whatever it already had.
		try{
		 // The key joins a fixed prefix with the community ID, e.g. community 12 gives
		 // "RepairActivity12", so each community caches its own list; onRequestSucess writes under
		 // the same key.
		 String cacheNameKey = "RepairActivity"+Utils.getCurrentCommunityID(RepairTypeActivity.this);
		 String json = FileLocalCache.getCacheContent(cacheNameKey);
		 // A null or empty result means there is no cache, and only then is the server asked.
		 if (json != null && !json.equals("")) {
			Gson gson = new Gson();
			List<RepairTypeInfo> list = gson.fromJson(json,
					new TypeToken<List<RepairTypeInfo>>() {
					}.getType());
				repairTypeAdapter.setDataList(list);
		 }else {
			 launchRequest(MyRequestFactory.getRepairTypeList("",Utils.getCurrentCommunityID(RepairTypeActivity.this)));}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports a page-view event for the repair-type selection page to the statistics agent.
		AIClickAgent.onEvent(this, "物业服务-发起报修-选择类型页", "2", null);
	}
	
	@Override
    public void onRequestSucess(Request request, Bundle bundle) {
		super.onRequestSucess(request, bundle);
		if (bundle
                .containsKey("response_get_repair_type")) {
	    	// The raw JSON is what gets cached, so a later getCacheContent can parse it back with
	    	// Gson into the same type.
	    	String jsonlist = bundle.getString("response_get_repair_type_json");
	    	com.jalnovia.business.log.Log.v(TAG, "resultList--------->"+jsonlist.toString());
	    	String cacheNameKey = "RepairActivity"+Utils.getCurrentCommunityID(RepairTypeActivity.this);
			FileLocalCache.store(cacheNameKey, jsonlist);
    	     // The displayed list comes from the already parsed parcelable copy rather than from
    	     // the JSON; a null list leaves the adapter unchanged.
    	     List<RepairTypeInfo> list=bundle.getParcelableArrayList("response_get_repair_type_data");
             if (list != null) {
            	 repairTypeAdapter.setDataList(list);
    		 }
			
        }
	}
}
