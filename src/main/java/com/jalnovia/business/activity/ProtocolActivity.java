package com.jalnovia.business.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalnovia.business.R;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议
 */
public class ProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        setContentView(R.layout.protocol_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("用户协议");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户协议");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackControlUtil.remove(this);
        super.onDestroy();
    }
}
