package com.jalnovia.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;

import java.io.File;

/**
 * 启动页：显示服务器给的启动图，之后进入首页；还没有选择小区时先选择城市和小区
 */
public class SplashActivity extends RequestActivity {

    /** 分享用的本地图片路径 */
    public static String TEST_IMAGE;
    private static final String FILE_NAME = "pic_2014sf";
    private static final int SPLASH_TIME = 2000;

    private ImageView iv_splash;
    private Handler mHandler = new Handler();

    private Runnable startNext = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            if ("".equals(Utils.getCurrentCommunityID(SplashActivity.this))) {
                intent = new Intent(SplashActivity.this, QueryCitiesActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        initImagePath();
    }

    @Override
    public Request getInitialRequest() {
        return MyRequestFactory.getStartApp();
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        super.onRequestSucess(request, resultData);
        if ("1".equals(resultData.getString("startFlag"))) {
            ImageUtils.loadImage(iv_splash, WSConfig.IMAGE_URL + resultData.getString("startImg"), true, true);
        }
        mHandler.postDelayed(startNext, SPLASH_TIME);
    }

    @Override
    public void onRequestError(int exceptionTypeCode) {
        super.onRequestError(exceptionTypeCode);
        mHandler.postDelayed(startNext, SPLASH_TIME);
    }

    /**
     * 把应用图标存成分享用的本地图片
     */
    private void initImagePath() {
        String path = getFilesDir().getAbsolutePath();
        TEST_IMAGE = path + "/" + FILE_NAME + ".png";
        if (!new File(TEST_IMAGE).exists()) {
            Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            Drawable icon = getResources().getDrawable(R.drawable.app_icon);
            icon.setBounds(0, 0, 96, 96);
            icon.draw(new Canvas(bitmap));
            ImageUtils.savePhotoToSDCard(bitmap, path, FILE_NAME);
        }
    }
}
