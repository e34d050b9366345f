/*
 * Shows a merchant's location as a marker on an embedded Baidu map and hands navigation to an
 * installed map app. onCreate reads the coordinates, name and address from the intent, checks once
 * which of the Baidu and Gaode apps are installed, and centres the map on the point. The title
 * button then opens the Baidu app directly, the Gaode app directly, or a chooser dialog built
 * lazily when both are present. The Gaode path first converts the Baidu BD-09 coordinates to
 * GCJ-02 through bd_decrypt, which writes them into fields that intoGaodeMap then reads.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;

/**
 * 展示商家位置信息界面
 */
public class ShowAddressMapActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ShowAddressMapActivity.class.getSimpleName();
    private TextView mTitleText;//标题
    private MapView mMapView;//地图控件
    /**
     * Shared by both navigation paths; each one overwrites it just before startActivity.
     */
    private Intent intent;//意图对象
    private Button btn_title_right;//右上角按钮
    private String bname;//商家名称
    private String address;//商家地址
    private double longitude;//经度
    private double latitude; //纬度

    private boolean isInstallBaidu;//是否安装百度地图
    private boolean isInstallGaode;//是否安装高德地图

    private Dialog mDialog;//对话选择框
    private LinearLayout mBaidubtn;//百度按钮
    private LinearLayout mGaodebtn;//高德按钮
    private TextView mCancle;//取消按钮

    /**
     * Written only by bd_decrypt; they hold the converted point used in the Gaode URI.
     */
    private double GCJ_latitude;//高德地图纬度
    private double GCJ_longitude;//高德地图经度
    /**
     * π·3000/180, about 52.36; it multiplies the coordinates inside the small sine and cosine
     * corrections in bd_decrypt.
     */
    private double x_pi = 3.14159265358979324 * 3000.0 / 180.0;//百度坐标系需要的值

    private ImageButton backBtn;//返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);//把实例加入堆栈
        setContentView(R.layout.activity_address_map);

        //初始化标题
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText("商户位置");

        //初始化地图控件
        mMapView = (MapView) findViewById(R.id.bmapView);

        //初始化按钮
        btn_title_right = (Button) findViewById(R.id.btn_title_right);
        // The right title button is resized to wrap its text and has its background removed, so it
        // shows as plain orange text.
        RelativeLayout.LayoutParams lyParam = (RelativeLayout.LayoutParams) btn_title_right
                .getLayoutParams();
        lyParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lyParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        btn_title_right.setLayoutParams(lyParam);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setTextColor(Color.parseColor("#ffb428"));
        btn_title_right.setText("导航");
        btn_title_right.setBackgroundDrawable(null);
        btn_title_right.setOnClickListener(this);

        //初始化是否安装了百度和高德地图
        isInstallBaidu = isInstallByread("com.baidu.BaiduMap");
        isInstallGaode = isInstallByread("com.autonavi.minimap");

        //从上个界面获取商家坐标，名称，地址
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        bname = getIntent().getStringExtra("bname");
        address = getIntent().getStringExtra("address");

        //配置百度地图，加载商家位置
        BaiduMap bm = mMapView.getMap();
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_location);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // Centres the camera on the merchant at zoom level 15, then adds the marker with the
        // location icon.
        bm.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 15));
        bm.addOverlay(option);
    }

    /**
     * 销毁时执行
     */
    @Override
    protected void onDestroy() {
        // Removes itself from the shared activity stack before the framework teardown, then
        // releases the map view.
        ActivityStackControlUtil.remove(this);//销毁实例，移除堆栈
        super.onDestroy();
        mMapView.onDestroy();//百度地图销毁
    }

    /**
     * 页面显示时执行
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart("展示商户坐标在地图的位置");
        MobclickAgent.onResume(this);
    }

    /**
     * 往后台返回时执行
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("展示商户坐标在地图的位置");
        MobclickAgent.onPause(this);
        // Closing the chooser on pause means it is no longer open when the user returns from the
        // launched map app.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();//地图选择框消失
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_right:
                // The dialog is built on the first tap and reused afterwards; initDialog has to
                // run before show.
                if (mDialog == null) {
                    initDialog();//初始化地图选择
                }
                // Both apps installed shows the chooser; only one installed opens that app
                // directly; neither installed shows a toast and no navigation.
                if (isInstallBaidu && isInstallGaode) {
                    mDialog.show();//判断两个软件是否都安装了，有时显示选择框
                } else if (isInstallBaidu) {
                    intoBaiduMap();//如果只安装了百度，则进入百度导航
                } else if (isInstallGaode) {
                    intoGaodeMap();//如果只安装了高德，则进入高德导航
                } else {
                    Toast.makeText(this, "请先安装地图软件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dialog_choose_map_cancle:
                // This case fires only from the dialog's own cancel view, so mDialog has already
                // been built.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();//取消按钮，选择框消失
                }
                break;
            case R.id.dialog_map_baidu:
                intoBaiduMap();//进入百度地图按钮
                break;
            case R.id.dialog_map_gaode:
                intoGaodeMap();//进入高德地图按钮
                break;
            default:
                break;
        }
    }

    /**
     * 进入百度地图，进入百度app里面的地图
     */
    private void intoBaiduMap() {
        try {
            // Builds a bdapp intent URI for the geocoder page. location is "latitude,longitude",
            // address is the merchant address, and src is the merchant name and app name joined by
            // "|". The package part pins the intent to the Baidu app.
            intent = Intent.getIntent("intent://map/geocoder?location="
                    + latitude + "," + longitude + "&address="
                    + address + "&src="
                    + bname
                    + "|"
                    + getResources()
                    .getString(R.string.app_name)
                    + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * 进入高德地图，要先把百度坐标系转换成高德坐标系
     */
    private void intoGaodeMap() {
        // Must run first, because it fills GCJ_latitude and GCJ_longitude, which the URI below
        // reads.
        bd_decrypt(latitude, longitude);
        // Opens a route in the Gaode app with the converted point as destination and the merchant
        // name as dname. setPackage restricts the intent to that app.
        intent = new Intent(
                "android.intent.action.VIEW",
                Uri
                        .parse("androidamap://route?sourceApplication=softname&dlat="
                                + GCJ_latitude
                                + "&dlon="
                                + GCJ_longitude
                                + "&dname="
                                + bname
                                + "&dev=0&m=0&t=1&showType=1"));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * 百度坐标系 (BD-09) 转换为 高德坐标系（火星坐标系） (GCJ-02)
     */
    private void bd_decrypt(double bd_lat, double bd_lon) {
        // Removes the fixed BD-09 offset, then moves to polar form: z is the distance and theta
        // the angle, each nudged by a tiny correction. The last two lines turn them back into
        // longitude and latitude. For example, lat 0.006 and lon 0.0065 give x = y = 0, so z = 0
        // and the result is 0, 0.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);

        GCJ_longitude = z * Math.cos(theta);
        GCJ_latitude = z * Math.sin(theta);
    }

    /**
     * 根据包名判断是否安装的布尔值
     *
     */
    private boolean isInstallByread(String packageName) {
        // Treats an app as installed when the package manager knows the package.
        return Utils.isAppInstalled(this, packageName);
    }

    /**
     * 初始化地图选择的Dialog对话框
     */
    private void initDialog() {
        // A full-screen style dialog whose buttons all route back to this activity's onClick.
        mDialog = new Dialog(this, R.style.FullScreenDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_map, null);

        mBaidubtn = (LinearLayout) view.findViewById(R.id.dialog_map_baidu);
        mBaidubtn.setOnClickListener(this);
        // Each app button is made visible only when that app is installed; otherwise it keeps the
        // visibility set in the layout.
        if (isInstallBaidu) {
            mBaidubtn.setVisibility(View.VISIBLE);
        }

        mGaodebtn = (LinearLayout) view.findViewById(R.id.dialog_map_gaode);
        mGaodebtn.setOnClickListener(this);
        if (isInstallGaode) {
            mGaodebtn.setVisibility(View.VISIBLE);
        }

        mCancle = (TextView) view.findViewById(R.id.dialog_choose_map_cancle);
        mCancle.setOnClickListener(this);
        mDialog.setContentView(view);

        mDialog.getWindow().setWindowAnimations(R.style.dialog_show_style);// 添加动画
    }
}
