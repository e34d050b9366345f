package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择城市，之后在该城市里选择小区（type、typexq 原样交给小区页面）
 */
public class QueryCitiesActivity extends RequestActivity implements AdapterView.OnItemClickListener {

    private ListView mCitiesListView;
    private ArrayList<HashMap<String, String>> cities;

    @Override
    public int getContentViewId() {
        return R.layout.query_cities_activity;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        mCitiesListView = (ListView) findViewById(R.id.lv_cities);
        mCitiesListView.setOnItemClickListener(this);
        statusEnum = StatusEnum.LOADING_DATA;
    }

    @Override
    public Request getInitialRequest() {
        return MyRequestFactory.getCitiesRequest();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        super.onRequestSucess(request, resultData);
        if (resultData.getInt("bundle_extra_query_cities") == 0) {
            cities = (ArrayList<HashMap<String, String>>) resultData
                    .getSerializable(MyRequestFactory.RESPONSE_CURRENT_CITIES);
            mCitiesListView.setAdapter(new SimpleAdapter(this, cities,
                    android.R.layout.simple_list_item_1, new String[] { "cityName" },
                    new int[] { android.R.id.text1 }));
        } else {
            Toast.makeText(this, resultData.getString("response_error_message"),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QueryCommunitiesByNameOrByCoordinateActivity.class);
        intent.putExtra(QueryCommunitiesByNameOrByCoordinateActivity.CITY_ID,
                cities.get(position).get("cityId"));
        intent.putExtra(QueryCommunitiesByNameOrByCoordinateActivity.CITY_NAME,
                cities.get(position).get("cityName"));
        intent.putExtra("type", getIntent().getIntExtra("type", 0));
        intent.putExtra("typexq", getIntent().getIntExtra("typexq", 0));
        startActivity(intent);
        finish();
    }
}
