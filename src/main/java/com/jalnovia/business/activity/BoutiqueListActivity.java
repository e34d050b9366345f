package com.jalnovia.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.ListviewAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.BoutiqueListInfo;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;

/**
 * 精品应用：顶部广告（type "ad"）和娱乐（type "game"）/生活（type "life"）应用列表，点行进 BoutiqueDetailActivity
 */
public class BoutiqueListActivity extends RequestActivity {

	private ListviewAdapter adapter;

	/** 1、2：切换到娱乐/生活标签，取该类列表；3：有下载失败。都重画列表 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 3) {
				launchRequest(MyRequestFactory.getBoutiqueList(msg.what == 1 ? "game" : "life"));
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public int getContentViewId() {
		return R.layout.boutique_list_activity;
	}

	@Override
	public void initAllMembers(Bundle savedInstanceState) {
		super.initAllMembers(savedInstanceState);
		adapter = new ListviewAdapter(this, new ArrayList<BoutiqueListInfo>(), handler);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		launchRequest(MyRequestFactory.getBoutiqueList("ad"));
		launchRequest(MyRequestFactory.getBoutiqueList("game"));
	}

	@Override
	public void onRequestSucess(Request request, Bundle data) {
		super.onRequestSucess(request, data);
		if (data.containsKey("boutiqueinfotop")) {
			adapter.setListTop(data.<BoutiqueListInfo> getParcelableArrayList("boutiqueinfotop"));
		} else if (data.containsKey("boutiqueinfo")) {
			adapter.setList(data.<BoutiqueListInfo> getParcelableArrayList("boutiqueinfo"), data.getString("boutiquetype"));
		}
		adapter.notifyDataSetChanged();
	}
}
