/*
 * Lets the user choose a type and, when offered, a classification in two grids inside a sliding
 * menu, then passes the choices to the list fragment. On setup, it requests the filter options
 * using the user id, the device IMEI and the "secondLevel" argument. The response fills the two
 * lists and builds one adapter per non-empty list. Both grids keep selection state inside their
 * adapters, and the OK button reads it from there.
 */
package com.jalnovia.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.LinliquanListActivity;
import com.jalnovia.business.adapter.SecondMarketTypeAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.LinlqFilterResp;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;

import java.util.List;

public class LinliquanFilterFragment extends RequestFragment {
	
	private TextView tv_title;
	private BackButton btn_back;
	
	private List<LinlqFilterResp.TypeListInfo> classifyList;
	private List<LinlqFilterResp.TypeListInfo> typeList;
	private SecondMarketTypeAdapter typeAdapter;
	private SecondMarketTypeAdapter classifyAdapter;
	private String uerID;
	private String uuid;
	private String secondLevel;
	private GridView gv_first_type;
	private GridView gv_second_Classify;
	private Button btn_ok;
	
	@Override
	public int getContentViewId() {
		return R.layout.fragment_fliter;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		tv_title = (TextView) mRootView.findViewById(R.id.title_text);
		tv_title.setText(R.string.secondary_filter);
		btn_back = (BackButton) mRootView.findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.GONE);
		gv_first_type = (GridView) mRootView.findViewById(R.id.gv_first_type);
		gv_second_Classify = (GridView) mRootView.findViewById(R.id.gv_second_type);
		
		gv_first_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,  int position, long id) {
				// The adapter holds the selection state and updates the tapped cell's view
				// directly; no click can reach here before the response sets the adapter.
				typeAdapter.changeState(position,view);
			}
		});
		gv_second_Classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				classifyAdapter.changeState(position,view);
			}
		});
		
		btn_ok = (Button) mRootView.findViewById(R.id.btn_secondary_filter_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                LinliquanListActivity activity = (LinliquanListActivity) getActivity();
                activity.getSlidingMenu().showContent();
                // Nothing is passed on until the type options have loaded; with no classification
                // adapter an empty string goes in its place.
                if (typeAdapter != null) {
                    // Requires the host to be a LinliquanListActivity with a LinliquanListFragment
                    // in fl_sliding_content.
                    LinliquanListFragment linliquanListFragment = (LinliquanListFragment) getFragmentManager().findFragmentById(R.id.fl_sliding_content);
                    linliquanListFragment.initData(typeAdapter.getSelectedType(),classifyAdapter==null?"":classifyAdapter.getSelectedType());
                }
			}
		});
		
		initData();
	}

	/**
	 * Requires the fragment to have been created with arguments, since getArguments() is used
	 * without a null check.
	 */
	private void initData() {
		// statusEnum is an inherited field set to the loading state before the request starts.
		statusEnum = StatusEnum.LOADING_DATA;
		uerID = Utils.getUserId(getActivity());
		uuid = Utils.getIMEI(getActivity());
		secondLevel = getArguments().getString("secondLevel");
		launchRequest(MyRequestFactory.getCircleFilter(uerID, uuid, secondLevel));
	}
	
	@Override
	public void onRequestSucess(Request request, Bundle resultData) {
		// Only responses of request type 1024 are handled here; the superclass callback runs
		// afterwards for every request.
		if (request.getRequestType() == 1024) {
			String jsonStr = resultData.getString("data");
			Gson gson = new Gson();
			LinlqFilterResp filterResp = gson.fromJson(jsonStr, LinlqFilterResp.class);

			// The lists are replaced only when the result code is "0000"; with any other code they
			// keep their earlier values, null on the first response.
			if ("0000".equals(filterResp.getResultCode())) {
				typeList = filterResp.getTypeList();
				classifyList = filterResp.getClassifyList();
			}
			if(typeList != null && !typeList.isEmpty()){
				typeAdapter = new SecondMarketTypeAdapter(getActivity(), typeList, false);
				gv_first_type.setAdapter(typeAdapter);
			}
			if(classifyList != null && !classifyList.isEmpty()){
				classifyAdapter = new SecondMarketTypeAdapter(getActivity(), classifyList, true);
				gv_second_Classify.setAdapter(classifyAdapter);
			}else{
				LinearLayout ll_secondary_filter_classify = (LinearLayout) mRootView.findViewById(R.id.ll_secondary_filter_classify);
				ll_secondary_filter_classify.setVisibility(View.GONE);
			}
		}
		super.onRequestSucess(request, resultData);
	}
}
