package com.jalnovia.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.QueryFeeResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * 物业费缴费详情：显示已生成的缴费订单，在支付宝支付页付款，回来后向服务器确认缴费结果
 */
public class PropertyFeeDetailActivity extends RequestActivity {

    private static final int REQUEST_CODE_PAY = 1;

    private String orderId;
    private String totalFee;
    private String houseid;

    @Override
    public int getContentViewId() {
        return R.layout.property_fee_detail_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("物业费缴费详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("物业费缴费详情");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        statusEnum = StatusEnum.COMMIT_FORM_DATA;
        Bundle bundle = getIntent().getBundleExtra("PropertyFeeDetail");
        orderId = bundle.getString("orderId");
        totalFee = bundle.getString("totalFee");
        houseid = bundle.getString("houseid");

        ((TextView) findViewById(R.id.tv_fee_house)).setText(bundle.getString("housename"));
        SparseArray<QueryFeeResultData> listDataId = bundle.getSparseParcelableArray("listDataId");
        StringBuilder items = new StringBuilder();
        for (int i = 0; listDataId != null && i < listDataId.size(); i++) {
            QueryFeeResultData data = listDataId.valueAt(i);
            items.append(data.itemname).append("  ").append(data.startdate).append("~").append(data.enddate)
                    .append("  ").append(Utils.changePrice(data.fee)).append(" 元\n");
        }
        ((TextView) findViewById(R.id.tv_fee_items)).setText(items);
        ((TextView) findViewById(R.id.tv_fee_total)).setText("合计：" + Utils.changePrice(totalFee) + " 元");
        findViewById(R.id.btn_fee_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_fee_pay:
            // 支付宝物业费支付页
            Intent intent = new Intent(this, LoadingWebViewURLActivity.class);
            intent.putExtra("url", WSConfig.WYPayController + "?orderId=" + orderId + "&totalFee=" + totalFee);
            startActivityForResult(intent, REQUEST_CODE_PAY);
            break;
        default:
            break;
        }
    }

    /**
     * 从支付页回来：向服务器确认这笔订单是否已付款
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY) {
            launchRequest(MyRequestFactory.SendOrderPayFee(this, orderId, totalFee, Utils.getUniqueID(this),
                    Utils.getCurrentCommunityID(this), houseid, "2"));
        }
    }

    @Override
    public void onRequestSucess(Request request, Bundle response) {
        if (response.getInt("bundle_extra_orderPayFee", -1) == 0) {
            Toast.makeText(this, "缴费成功", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, response.getString("response_error_message"), Toast.LENGTH_LONG).show();
        }
    }
}
