package com.jalnovia.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalnovia.business.R;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图选择商户地址：点击地图标注位置，填写详细地址后把地址和经纬度返回
 */
public class ChooseAddressFromMapActivity extends Activity implements View.OnClickListener,
        BaiduMap.OnMapClickListener {

    private MapView mMapView;//地图控件
    private BaiduMap mBaiduMap;
    private EditText et_address;//详细地址
    private LatLng point;//选中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        setContentView(R.layout.choose_address_from_map_activity);

        et_address = (EditText) findViewById(R.id.et_map_address);
        findViewById(R.id.btn_title_right).setOnClickListener(this);

        //从上个界面获取当前坐标
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        point = new LatLng(latitude, longitude);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
        mBaiduMap.setOnMapClickListener(this);
        onMapClick(point);
    }

    /**
     * 点击地图：标注移到点击的位置
     */
    @Override
    public void onMapClick(LatLng latLng) {
        point = latLng;
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_right:
            String address = et_address.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("longitude", point.longitude);
                intent.putExtra("latitude", point.latitude);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart("地图选择商户地址");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("地图选择商户地址");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
        mMapView.onDestroy();
    }
}
