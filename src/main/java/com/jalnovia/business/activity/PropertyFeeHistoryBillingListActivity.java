package com.jalnovia.business.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.QueryBillListViewAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.QueryBillResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业费历史账单：一套房产的全部账单（已缴和未缴），上拉加载下一页
 */
public class PropertyFeeHistoryBillingListActivity extends RequestActivity {

    private String houseid;
    private int pageNum = 1;
    private XListView lvBill;
    private QueryBillListViewAdapter adapter;
    private List<QueryBillResultData> billList = new ArrayList<QueryBillResultData>();

    @Override
    public int getContentViewId() {
        return R.layout.property_fee_history_billing_list_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("物业费历史账单");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("物业费历史账单");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        statusEnum = StatusEnum.LOADING_DATA;
        houseid = getIntent().getStringExtra("houseid");

        lvBill = (XListView) findViewById(R.id.list);
        lvBill.setPullRefreshEnable(false);
        lvBill.setPullLoadEnable(false);
        adapter = new QueryBillListViewAdapter(this, billList);
        lvBill.setAdapter(adapter);
        lvBill.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                launchRequest(MyRequestFactory.getQueryBill("", houseid, String.valueOf(pageNum + 1)));
            }
        });
    }

    /**
     * 日期条件为空：查询全部账单
     */
    @Override
    public Request getInitialRequest() {
        return MyRequestFactory.getQueryBill("", houseid, "1");
    }

    @Override
    public void onRequestSucess(Request request, Bundle response) {
        lvBill.stopLoadMore();
        if (response.getInt("bundle_extra_query_bill_list", -1) == 0) {
            List<QueryBillResultData> bills = response.getParcelableArrayList("response_query_bill");
            if (bills != null && !bills.isEmpty()) {
                pageNum = Integer.parseInt(request.getString("querybilloperation_pagenum"));
                billList.addAll(bills);
                adapter.notifyDataSetChanged();
            }
            // 一页没有数据就不再加载更多
            lvBill.setPullLoadEnable(bills != null && !bills.isEmpty());
            if (billList.isEmpty()) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, response.getString("response_error_message"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestError(int exceptionTypeCode) {
        lvBill.stopLoadMore();
        super.onRequestError(exceptionTypeCode);
    }
}
