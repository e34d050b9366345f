package com.jalnovia.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.requst.ConvenienceInfoErrorReq;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * 商户信息纠错：把用户填写的错误描述提交给服务器
 */
public class ConvenienceCommitError extends RequestActivity {

    private EditText et_content;
    private String bid;

    @Override
    public int getContentViewId() {
        return R.layout.convenience_commit_error_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("便民-商户纠错");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("便民-商户纠错");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        statusEnum = StatusEnum.COMMIT_FORM_DATA;
        bid = getIntent().getStringExtra("bid");
        et_content = (EditText) findViewById(R.id.et_error_content);
        findViewById(R.id.btn_title_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_title_right:
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请填写纠错内容", Toast.LENGTH_SHORT).show();
            } else {
                ConvenienceInfoErrorReq infoErrorReq = new ConvenienceInfoErrorReq();
                infoErrorReq.setUserId(Utils.getUserId(this));
                infoErrorReq.setUdid(Utils.getIMEI(this));
                infoErrorReq.setCityId(Utils.getCityID(this));
                infoErrorReq.setbId(bid);
                infoErrorReq.setContent(content);
                launchRequest(MyRequestFactory.addCorrectionInfo(infoErrorReq));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        BaseResponse resp = (BaseResponse) resultData.getSerializable("data");
        if (resp == null || !"0000".equals(resp.getResultCode())) {
            Toast.makeText(this, resp == null ? getString(R.string.failure) : resp.getResultDesc(),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.commit_success, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
