/*
 * Shows the user's collected items in five tabbed XListViews (lvSH, lvLLQ, lvTG, lvYH, lvSP), each
 * with its own adapter, backing list and page counters, and only one list visible at a time. Tab
 * clicks, pull-to-refresh, load-more and onResume launch requests through MyRequestFactory. Every
 * reply arrives in onRequestSucess, which branches on the request type to fill the matching list,
 * advance or roll back its page counter and toggle its load indicators. Tapping an lvSH or lvLLQ
 * row first requests detail data, and that reply opens a detail screen for a result;
 * onActivityResult then removes the returned item from the list. The fields index, isRefresh,
 * userID and the page counters are shared by all these callbacks, so any change must keep them in
 * step with the order of requests and replies.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.CollectionForCouponsAdapter;
import com.jalnovia.business.adapter.CollectionForGroupAdapter;
import com.jalnovia.business.adapter.GoodsCollectAdapter;
import com.jalnovia.business.adapter.LinliquanListAdapter;
import com.jalnovia.business.adapter.SearchBusinessAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.CollectionForCouponsData;
import com.jalnovia.business.data.model.CollectionForGroupData;
import com.jalnovia.business.data.model.GoodsCollectData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 我的收藏控制器
 */
public class MyCollectionActivity extends RequestActivity implements XListView.IXListViewListener {
    // 请求码
    public static int collectionRequestCode = 0x0b;
    /**
     * The five tab buttons: the button of the visible list is disabled and the other four are
     * enabled, so the disabled state marks the selected tab. onClick and initAllMembers keep
     * exactly one of them disabled.
     */
    private Button frame_btn_collection_sh;
    private Button frame_btn_collection_llq;
    private Button frame_btn_collection_tg;
    private Button frame_btn_collection_yh;
    private Button frame_btn_collection_sp;
    /**
     * All five lists share one layout and only one is VISIBLE at a time. onRefresh and onLoadMore
     * find their target by testing visibility in the fixed order lvTG, lvYH, lvSH, lvLLQ, lvSP.
     */
    private XListView lvSH, lvTG, lvYH, lvSP;
    private XListView lvLLQ;
    /**
     * forGroupAdapter is created lazily by the type 1051 branch of onRequestSucess on the first
     * reply and only then attached to lvTG, so it is null until that reply arrives; every use
     * before then checks for null.
     */
    private CollectionForGroupAdapter forGroupAdapter;

    private CollectionForCouponsAdapter couponsAdapter;
    private SearchBusinessAdapter searchBusinessAdapter;
    /**
     * Created lazily by the type 2027 branch, like forGroupAdapter, so goodsCollectAdapter stays
     * null until the first goods reply. The clearDatas calls in onResume and onClick therefore
     * guard against null.
     */
    private GoodsCollectAdapter goodsCollectAdapter;
    private LinliquanListAdapter linliquanAdapter;
    /**
     * Backing list for lvSH. It is cleared when a reply reports page 1, and onActivityResult
     * removes single entries from it before notifying searchBusinessAdapter. The tab click reloads
     * only when this list is empty.
     */
    private List<PhoneNumberResp.CompanyInfo> mCompanyInfoList = new ArrayList<PhoneNumberResp.CompanyInfo>();
    /**
     * Backing list for lvLLQ. It follows the same rules as mCompanyInfoList: it is cleared on a
     * page-1 reply, trimmed by onActivityResult, and reloaded on tab click only when empty. Row
     * clicks index into it.
     */
    private List<LinlqDetailResp.DetailListInfo> mDetailInfoList = new ArrayList<LinlqDetailResp.DetailListInfo>();
    /**
     * Holds every goods page received so far and is handed whole to
     * goodsCollectAdapter.setListDatas. The 2027 branch clears it first when isRefresh is true, so
     * a refresh replaces the list and a load-more appends.
     */
    private List<GoodsCollectData> mGoodsCollectData = new ArrayList<>();
    private TextView title_text;
    /**
     * userID is assigned only in sendRequestGetCollection, yet the lvTG and lvYH requests read
     * this field directly. They rely on the call at the end of initAllMembers having filled it
     * before any tab, refresh or resume request for those lists.
     */
    private String userID;
    private String uuid;
    /**
     * Set to true by onRefresh, onLoadMore, the lvSP tab click and the index 1 branch of onResume;
     * only the lvSP branch of onLoadMore sets it back to false. The 1051, 1052 and 2027 reply
     * branches read it to stop indicators and stamp the refresh time, and the 2027 branch also
     * reads it to decide whether to clear mGoodsCollectData.
     */
    private boolean isRefresh = false; // 初始化刷新时间用

    // 团购默认的请求页数
    private int tCurrentPage = 1;
    /**
     * Shadow of tCurrentPage used for rollback. Both are incremented on every 1051 reply. On a
     * failed reply ttempPage is decremented unless it is 1, then copied back into tCurrentPage.
     * Example: both at 3, a failed reply makes them 4, then ttempPage 3 and tCurrentPage 3, so the
     * next load-more asks for page 3 again.
     */
    private int ttempPage = 1;
    // 优惠默认的请求页数
    private int yCurrentPage = 1;
    /**
     * Rollback shadow of yCurrentPage, following the same increment-then-restore rule in the type
     * 1052 branch as ttempPage does for lvTG.
     */
    private int ytempPage = 1;
    //商品默认的请求页数
    private int spCurrentPage = 1;
    // 那个界面，0（商户收藏）,1（商品收藏）,2（邻里圈）, 3（团购）,4（优惠）
    private int index = 0;
    //商户请求的页码
    private int shCurrentPage = 1;
    //邻里圈请求的页吗
    private int llqCurrentPage = 1;
    /**
     * Reassigned to a fresh map on every tab click and passed as the attribute map of that click's
     * analytics event.
     */
    private HashMap<String, String> map;

    @Override
    public int getContentViewId() {
        return R.layout.activity_mycollection;
    }

    /**
     * Restarts page statistics, paired with onPause. When lvTG, lvYH or lvSP is the current tab
     * (index 3, 4 or 1), it clears that adapter and refetches page 1, so items removed on a detail
     * screen started without a result disappear. While index is at its initial 0, and when it is
     * 2, onResume sends no request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的收藏页面"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        AIClickAgent.onResume(this);
        if (index == 3) {
            if (forGroupAdapter != null) {
                // 清空适配器数据源,防止重复收藏数据
                forGroupAdapter.clearDatas();
            }

            // Both counters must go back to 1 together; otherwise the rollback in the 1051 branch
            // could restore a stale page number.
            tCurrentPage = 1;
            ttempPage = 1;
            // Page and page size are sent as strings, and each request asks for 20 items. The
            // reply is handled by the type 1051 branch.
            launchRequest(MyRequestFactory.getTGListInfo(userID, "0", tCurrentPage + "", "20", this));
        } else if (index == 4) {
            if (couponsAdapter != null) {
                // 清空适配器数据源,防止重复收藏数据
                couponsAdapter.clearDatas();
            }
            yCurrentPage = 1;
            ytempPage = 1;
            launchRequest(MyRequestFactory.getYHListInfo(userID, "1", yCurrentPage + "", "20", this));
        } else if (index == 1) {
            if (goodsCollectAdapter != null) {
                goodsCollectAdapter.clearDatas();
            }
            // The goods request below always asks for page "1". The reply then increments
            // spCurrentPage to 2 and, because isRefresh is true, replaces the accumulated list.
            spCurrentPage = 1;
            isRefresh = true;
            launchRequest(MyRequestFactory.getGoodsCollectList(Utils.getUserId(this), "1", String.valueOf(20)));
        }
    }

    @Override
    protected void onPause() {
        // Closes the page and duration statistics opened in onResume; the same page name string
        // must be used in both.
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏页面"); // 统计页面
        MobclickAgent.onPause(this); // 统计时长
        AIClickAgent.onPause(this);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        statusEnum = StatusEnum.GET_FORM_DATA;

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("我的收藏");

        frame_btn_collection_sh = (Button) findViewById(R.id.frame_btn_collection_sh);
        frame_btn_collection_llq = (Button) findViewById(R.id.frame_btn_collection_llq);
        frame_btn_collection_tg = (Button) findViewById(R.id.frame_btn_collection_tg);
        frame_btn_collection_yh = (Button) findViewById(R.id.frame_btn_collection_yh);
        frame_btn_collection_sp = (Button) findViewById(R.id.frame_btn_collection_sp);
        frame_btn_collection_sh.setOnClickListener(this);
        frame_btn_collection_llq.setOnClickListener(this);
        frame_btn_collection_tg.setOnClickListener(this);
        frame_btn_collection_yh.setOnClickListener(this);
        frame_btn_collection_sp.setOnClickListener(this);
        // lvSH is the list shown on entry, so its button starts disabled, which matches the
        // request sent at the end of this method.
        frame_btn_collection_sh.setEnabled(false);
        frame_btn_collection_llq.setEnabled(true);
        frame_btn_collection_tg.setEnabled(true);
        frame_btn_collection_yh.setEnabled(true);
        frame_btn_collection_sp.setEnabled(true);

        // lvSH and lvLLQ start with load-more disabled. Only their reply branches enable it, when
        // the reported total exceeds the reported page.
        lvSH = (XListView) findViewById(R.id.SHListView);
        lvSH.setPullRefreshEnable(true);
        lvSH.setPullLoadEnable(false);
        lvSH.setXListViewListener(this);
        lvSH.setRefreshTime(getTime());
        searchBusinessAdapter = new SearchBusinessAdapter(this, mCompanyInfoList);
        lvSH.setAdapter(searchBusinessAdapter);

        lvLLQ = (XListView) findViewById(R.id.LLQListView);
        lvLLQ.setPullRefreshEnable(true);
        lvLLQ.setPullLoadEnable(false);
        lvLLQ.setXListViewListener(this);
        lvLLQ.setRefreshTime(getTime());
        linliquanAdapter = new LinliquanListAdapter(this, mDetailInfoList);
        lvLLQ.setAdapter(linliquanAdapter);

        // lvTG, lvYH and lvSP keep load-more enabled from the start, and no code turns it off.
        // They get no adapter here because their adapters are attached when the first reply
        // arrives.
        lvTG = (XListView) findViewById(R.id.TGListView);
        lvTG.setPullRefreshEnable(true);
        lvTG.setPullLoadEnable(true);
        lvTG.setXListViewListener(this);
        lvTG.setRefreshTime(getTime());
        lvYH = (XListView) findViewById(R.id.YHListView);
        lvYH.setPullRefreshEnable(true);
        lvYH.setPullLoadEnable(true);
        lvYH.setXListViewListener(this);
        lvYH.setRefreshTime(getTime());
        lvSP = (XListView) findViewById(R.id.SPListView);
        lvSP.setPullRefreshEnable(true);
        lvSP.setPullLoadEnable(true);
        lvSP.setXListViewListener(this);
        lvSP.setRefreshTime(getTime());

        // The row's view tag is a BusinessItemViewHolder whose bid identifies the business. The
        // detail request's reply is handled by the type 1004 branch, which opens the detail screen
        // for a result. The local uuid hides the field of the same name.
        lvSH.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchBusinessAdapter.BusinessItemViewHolder itemholder = (SearchBusinessAdapter.BusinessItemViewHolder) arg1.getTag();
                String uerID = Utils.getUserId(MyCollectionActivity.this);
                String uuid = Utils.getIMEI(MyCollectionActivity.this);
                String communityID = Utils.getCurrentCommunityID(MyCollectionActivity.this);
                String cityId = Utils.getCityID(MyCollectionActivity.this);
                launchRequest(MyRequestFactory.getBusinessDetailInfoRequest(uerID, uuid, itemholder.bid, communityID, cityId));
            }
        });

        // The row id arg3 is cast to int and used as the index into mDetailInfoList to find the
        // circle id. The reply goes to the type 1023 branch.
        lvLLQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                launchRequest(MyRequestFactory.getLinLiDetailInfo(Utils.getUserId(MyCollectionActivity.this), Utils
                        .getIMEI(MyCollectionActivity.this),  mDetailInfoList
                        .get((int) arg3).getCircleId()));
            }
        });

        // 团购列表点击事件
        lvTG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is fetched through the parent view rather than by index into the
                // adapter, then its businessId and dealId are forwarded as extras. The screen is
                // started without a result, so changes there reach this list only through the
                // reload in onResume.
                CollectionForGroupData collectionForGroupData = (CollectionForGroupData) parent.getItemAtPosition(position);
                Log.d("onItem", collectionForGroupData.getTitle());
                Log.d("dealId", collectionForGroupData.getDealId());
                Log.d("businessId", collectionForGroupData.getBusinessId());
                Intent intent = new Intent();
                intent.setClass(MyCollectionActivity.this, GroudDetailActivity.class);
                intent.putExtra("businessId", collectionForGroupData.getBusinessId());
                intent.putExtra("dealId", collectionForGroupData.getDealId());

                startActivity(intent);

            }
        });

        // 优惠列表点击事件
        lvYH.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Works like the lvTG click: the coupon item comes from the parent view, and its
                // businessId and couponId become extras. The lvYH reload in onResume refreshes the
                // list afterwards.
                CollectionForCouponsData couponsData = (CollectionForCouponsData) parent.getItemAtPosition(position);
                Log.d("onItem", couponsData.getTitle());
                Log.d("couponId", couponsData.getCouponId());
                Log.d("businessId", couponsData.getBusinessId());
                Intent intent = new Intent();
                intent.setClass(
                        MyCollectionActivity.this,
                        PreferentialDetailActivity.class);
                intent.putExtra("businessId", couponsData.getBusinessId());
                intent.putExtra("couponId", couponsData.getCouponId());
                startActivity(intent);

            }
        });

        // 商品列表点击事件
        lvSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the public fields of GoodsCollectData. The detail screen opens only when
                // goodsId is non-null, so a row without one ignores taps.
                GoodsCollectData gData = (GoodsCollectData) parent.getItemAtPosition(position);

                String goodsId = gData.goodsId;
                String publishId=gData.publishId;
                String goodsName = gData.subTitle;
                String imageUrl = gData.goodsSmallPic;

                if (goodsId != null) {
                    Intent intent = new Intent(MyCollectionActivity.this, GoodIntroduceActivity.class);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("publishId",publishId);
                    intent.putExtra("goodsName", goodsName);
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);

                    //统计
                    HashMap<String,String> map = new HashMap<>();
                    map.put("商品ID",publishId);
                }
            }
        });

        // 进入界面默认获取商户信息
        sendRequestGetCollection("1", shCurrentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Formats the current time as month-day hour:minute in the CHINA locale; the lists show it as
     * their last-refresh label.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Dispatches on request type using independent if blocks. A return inside any branch, such as
     * the no-data toasts, ends the whole method.
     */
    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // The 1041 branch feeds lvSH. Both indicators are stopped before the null and empty
        // checks, so they also stop when the reply carries no data.
        if (request.getRequestType() == 1041) {
            lvSH.stopLoadMore();
            lvSH.stopRefresh();

            PhoneNumberResp phoneNumberResp = (PhoneNumberResp) resultData.getSerializable("data");
            if (phoneNumberResp == null) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
                return;
            }
            List<PhoneNumberResp.CompanyInfo> companyInfoList = phoneNumberResp.getCompanyList();
            if (companyInfoList == null || companyInfoList.isEmpty()) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
                return;
            }

            // The page number comes from the reply and overwrites the local counter. Page 1 means
            // a fresh load, so the old rows are cleared before adding. getTotal is compared with
            // the page as a page count. Example: total 3 and page 2 keeps load-more on, while page
            // 3 turns it off.
            shCurrentPage = phoneNumberResp.getPage();
            if (shCurrentPage == 1) {
                mCompanyInfoList.clear();
                searchBusinessAdapter.addAll(companyInfoList);
            } else {
                searchBusinessAdapter.addAll(companyInfoList);
            }
            if (phoneNumberResp.getTotal() > shCurrentPage) {
                lvSH.setPullLoadEnable(true);
            } else {
                lvSH.setPullLoadEnable(false);
            }
        }

        // The 1042 branch handles lvLLQ with the same steps as 1041: stop indicators, reject null
        // or empty data, clear on page 1, append otherwise, and toggle load-more by total against
        // page.
        if (request.getRequestType() == 1042) {
            lvLLQ.stopLoadMore();
            lvLLQ.stopRefresh();

            LinlqDetailResp linlqDetailResp = (LinlqDetailResp) resultData.getSerializable("data");
            if (linlqDetailResp == null) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
                return;
            }
            List<LinlqDetailResp.DetailListInfo> detailListInfos = linlqDetailResp.getDetailList();
            if (detailListInfos == null || detailListInfos.isEmpty()) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
                return;
            }

            llqCurrentPage = linlqDetailResp.getPage();
            if (llqCurrentPage == 1) {
                mDetailInfoList.clear();
                linliquanAdapter.addAll(detailListInfos);
            } else {
                linliquanAdapter.addAll(detailListInfos);
            }
            if (linlqDetailResp.getTotal() > llqCurrentPage) {
                lvLLQ.setPullLoadEnable(true);
            } else {
                lvLLQ.setPullLoadEnable(false);
            }
        }

        // The reply carries the business detail, which is passed on to
        // ConvenientDetailInfoActivity with from_collection set. Starting it with
        // collectionRequestCode routes its result to onActivityResult.
        if (request.getRequestType() == 1004) {
            BusinessDetailInfoResp resp = (BusinessDetailInfoResp) resultData.getSerializable("data");
            if (resp == null) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, ConvenientDetailInfoActivity.class);
            intent.putExtra("detailinfo", resp);
            intent.putExtra("from_collection", true);
            startActivityForResult(intent, collectionRequestCode);

        }

        // Like the 1004 branch, but for a circle detail from lvLLQ, opening
        // LinliquanDetailActivity for a result with the same request code.
        if (request.getRequestType() == 1023) {
            LinlqDetailResp detailResp = (LinlqDetailResp) resultData.getSerializable("data");
            if (detailResp == null) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, LinliquanDetailActivity.class);
            intent.putExtra("detailinfo", detailResp);
            intent.putExtra("from_collection", true);
            startActivityForResult(intent, collectionRequestCode);

        }

        // The 1051 branch handles lvTG. Both counters are advanced before the outcome is known;
        // the failure path below rolls them back. The local index hides the tab field.
        if (request.getRequestType() == 1051) {
            tCurrentPage = tCurrentPage + 1;
            ttempPage++;
            if (isRefresh) {
                lvTG.stopRefresh();
                lvTG.stopLoadMore();
                lvTG.setRefreshTime(getTime());
            }
            // Bundle.getInt returns 0 when the key is absent, so a reply without this key takes
            // the success path.
            int index = resultData.getInt("bundle_extra_login");

            if (index == 0) {

                List<CollectionForGroupData> datas = (List<CollectionForGroupData>) resultData
                        .getSerializable("tuangoucollect");
                if (forGroupAdapter == null) {
                    forGroupAdapter = new CollectionForGroupAdapter(this);
                    lvTG.setAdapter(forGroupAdapter);
                }

                // Rows whose title is null are skipped. The others are handed to the adapter one
                // by one, appending to whatever the refresh or tab switch left in it.
                int sum = datas.size();
                for (int i = 0; i < sum; i++) {

                    if (datas.get(i).getTitle() != null) {
                        forGroupAdapter.setListDatas(datas.get(i));
                    }


                }
            } else {
                if (isRefresh) {
                    lvTG.stopRefresh();
                    lvTG.stopLoadMore();
                    lvTG.setRefreshTime(getTime());
                }
                // Rolls back the advance made at the top of this branch. Example: a failed first
                // page moves ttempPage from 1 to 2 and back to 1, and tCurrentPage is set to 1.
                if (ttempPage != 1) {
                    ttempPage--;
                }
                tCurrentPage = ttempPage;
                // A status of 1 ends silently, while every other non-zero status shows the
                // server's error message as a toast.
                if (index == 1) {
                    return;
                }
                // 解析错误
                String errmessage = resultData.getString("response_error_message");
                Toast.makeText(this, errmessage, Toast.LENGTH_SHORT).show();

            }
        }
        // The 1052 branch mirrors 1051 for lvYH, using yCurrentPage and ytempPage, the
        // couponscollect list and a lazily created couponsAdapter.
        if (request.getRequestType() == 1052) {
            yCurrentPage = yCurrentPage + 1;
            ytempPage++;
            if (isRefresh) {
                lvYH.stopRefresh();
                lvYH.stopLoadMore();
                lvYH.setRefreshTime(getTime());
            }
            int index = resultData.getInt("bundle_extra_login");
            if (index == 0) {

                List<CollectionForCouponsData> datas = (List<CollectionForCouponsData>) resultData
                        .getSerializable("couponscollect");
                if (couponsAdapter == null) {
                    couponsAdapter = new CollectionForCouponsAdapter(this);
                    lvYH.setAdapter(couponsAdapter);
                }

                int sum = datas.size();
                for (int i = 0; i < sum; i++) {
                    if (datas.get(i).getTitle() != null) {

                        couponsAdapter.setListDatas(datas.get(i));
                    }
                }

            } else {
                if (isRefresh) {
                    lvYH.stopRefresh();
                    lvYH.stopLoadMore();
                    lvYH.setRefreshTime(getTime());
                }
                if (ytempPage != 1) {
                    ytempPage--;
                }
                yCurrentPage = ytempPage;
                if (index == 1) {
                    return;
                }
                // 解析错误
                String errmessage = resultData.getString("response_error_message");
                Toast.makeText(this, errmessage, Toast.LENGTH_SHORT).show();

            }
        }

        // The 2027 branch handles lvSP. spCurrentPage counts replies: after page 1 arrives it is
        // 2, and onLoadMore then requests "2". Both indicators stop unconditionally, unlike in the
        // 1051 and 1052 branches.
        if (request.getRequestType() == 2027) {
            spCurrentPage = spCurrentPage + 1;
            lvSP.stopRefresh();
            lvSP.stopLoadMore();
            if (isRefresh) {
                mGoodsCollectData.clear();
                lvSP.setRefreshTime(getTime());
            }

            if (goodsCollectAdapter == null) {
                goodsCollectAdapter = new GoodsCollectAdapter(this);
                lvSP.setAdapter(goodsCollectAdapter);
            }
            // On a null or empty list only a toast is shown. A non-empty page is appended to
            // mGoodsCollectData, and the whole accumulated list is passed to the adapter again.
            List<GoodsCollectData> goodsCollectData = resultData.getParcelableArrayList("response_get_goods_collection_list");
            if (goodsCollectData == null || goodsCollectData.size() == 0) {
                Toast.makeText(this, R.string.query_no_data, Toast.LENGTH_SHORT).show();
            } else {
                mGoodsCollectData.addAll(goodsCollectData);
                goodsCollectAdapter.setListDatas(mGoodsCollectData);
            }

        }

    }


    /**
     * Each tab case records an analytics event, sets index, disables its own button, and makes
     * only its own list visible. The lvSH and lvLLQ cases fetch only when their backing list is
     * empty. The lvTG, lvYH and lvSP cases always clear and refetch page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_btn_collection_sh:
                map = new HashMap<>();
                map.put("类型", "商户");
                AIClickAgent.onEvent(this, "商品收藏 - 点击商户", "2", map);
                index = 0;
                frame_btn_collection_sh.setEnabled(false);
                frame_btn_collection_llq.setEnabled(true);
                frame_btn_collection_tg.setEnabled(true);
                frame_btn_collection_yh.setEnabled(true);
                frame_btn_collection_sp.setEnabled(true);
                lvSP.setVisibility(View.GONE);
                lvSH.setVisibility(View.VISIBLE);
                lvLLQ.setVisibility(View.GONE);
                lvTG.setVisibility(View.GONE);
                lvYH.setVisibility(View.GONE);
                // Keeping already loaded merchant rows avoids a refetch when switching back.
                // Removals made through onActivityResult are kept as well.
                if (mCompanyInfoList.isEmpty()) {
                    shCurrentPage = 1;
                    sendRequestGetCollection("1", shCurrentPage);
                }
                break;
            case R.id.frame_btn_collection_llq:
                map = new HashMap<>();
                map.put("类型", "邻里圈");
                AIClickAgent.onEvent(this, "商品收藏 - 点击邻里圈", "2", map);
                index = 2;
                frame_btn_collection_sh.setEnabled(true);
                frame_btn_collection_llq.setEnabled(false);
                frame_btn_collection_tg.setEnabled(true);
                frame_btn_collection_yh.setEnabled(true);
                frame_btn_collection_sp.setEnabled(true);
                lvSP.setVisibility(View.GONE);
                lvSH.setVisibility(View.GONE);
                lvLLQ.setVisibility(View.VISIBLE);
                lvTG.setVisibility(View.GONE);
                lvYH.setVisibility(View.GONE);
                if (mDetailInfoList.isEmpty()) {
                    llqCurrentPage = 1;
                    sendRequestGetCollection("2", llqCurrentPage);
                }
                break;
            case R.id.frame_btn_collection_tg:
                map = new HashMap<>();
                map.put("类型", "团购");
                AIClickAgent.onEvent(this, "商品收藏 - 点击团购", "2", map);
                index = 3;
                frame_btn_collection_llq.setEnabled(true);
                frame_btn_collection_sh.setEnabled(true);
                frame_btn_collection_tg.setEnabled(false);
                frame_btn_collection_yh.setEnabled(true);
                frame_btn_collection_sp.setEnabled(true);
                lvSP.setVisibility(View.GONE);
                lvSH.setVisibility(View.GONE);
                lvLLQ.setVisibility(View.GONE);
                lvTG.setVisibility(View.VISIBLE);
                lvYH.setVisibility(View.GONE);
                if (forGroupAdapter != null) {
                    // 清空适配器数据源,防止重复收藏数据
                    forGroupAdapter.clearDatas();
                }
                tCurrentPage = 1;
                ttempPage = 1;
                // Both page counters were reset just above, so this first-page reply restarts the
                // increment and rollback cycle of the 1051 branch from 1.
                launchRequest(MyRequestFactory.getTGListInfo(userID, "0", tCurrentPage + "", "20", this));

                break;
            case R.id.frame_btn_collection_yh:
                map = new HashMap<>();
                map.put("类型", "优惠");
                AIClickAgent.onEvent(this, "商品收藏 - 点击优惠", "2", map);
                index = 4;
                frame_btn_collection_llq.setEnabled(true);
                frame_btn_collection_sh.setEnabled(true);
                frame_btn_collection_tg.setEnabled(true);
                frame_btn_collection_yh.setEnabled(false);
                frame_btn_collection_sp.setEnabled(true);
                lvSP.setVisibility(View.GONE);
                lvSH.setVisibility(View.GONE);
                lvLLQ.setVisibility(View.GONE);
                lvTG.setVisibility(View.GONE);
                lvYH.setVisibility(View.VISIBLE);
                if (couponsAdapter != null) {
                    // 清空适配器数据源,防止重复收藏数据
                    couponsAdapter.clearDatas();
                }
                yCurrentPage = 1;
                ytempPage = 1;
                launchRequest(MyRequestFactory.getYHListInfo(userID, "1", yCurrentPage + "", "20", this));

                break;
            case R.id.frame_btn_collection_sp:
                map = new HashMap<>();
                map.put("类型", "商品");
                AIClickAgent.onEvent(this, "商品收藏 - 点击商品", "2", map);
                index = 1;
                frame_btn_collection_sh.setEnabled(true);
                frame_btn_collection_llq.setEnabled(true);
                frame_btn_collection_tg.setEnabled(true);
                frame_btn_collection_yh.setEnabled(true);
                frame_btn_collection_sp.setEnabled(false);
                lvSP.setVisibility(View.VISIBLE);
                lvSH.setVisibility(View.GONE);
                lvLLQ.setVisibility(View.GONE);
                lvTG.setVisibility(View.GONE);
                lvYH.setVisibility(View.GONE);
                if (goodsCollectAdapter != null) {
                    goodsCollectAdapter.clearDatas();
                }
                spCurrentPage = 1;
                isRefresh = true;
                launchRequest(MyRequestFactory.getGoodsCollectList(Utils.getUserId(this), "1", String.valueOf(20)));
                break;

            default:
                break;
        }

    }

    /**
     * Resets the first visible list in the checked order to page 1. lvTG and lvYH are cleared
     * right away, whereas lvSH and lvLLQ keep their rows until the page-1 reply clears them in
     * onRequestSucess.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        if (lvTG.getVisibility() == View.VISIBLE) {
            tCurrentPage = 1;
            ttempPage = 1;
            if (forGroupAdapter != null) {
                // 清空适配器数据源,防止重复收藏数据
                forGroupAdapter.clearDatas();
            }
            Log.d("团购list", lvTG.getVisibility() + "");
            Log.d("currentPage", tCurrentPage + "");
            launchRequest(MyRequestFactory.getTGListInfo(userID, "0", tCurrentPage + "", "20", this));
        } else if (lvYH.getVisibility() == View.VISIBLE) {
            yCurrentPage = 1;
            ytempPage = 1;
            if (couponsAdapter != null) {
                // 清空适配器数据源,防止重复收藏数据
                couponsAdapter.clearDatas();
            }
            Log.d("优惠list", lvTG.getVisibility() + "");
            Log.d("currentPage", yCurrentPage + "");
            launchRequest(MyRequestFactory.getYHListInfo(userID, "1", yCurrentPage + "", "20", this));

        } else if (lvSH.getVisibility() == View.VISIBLE) {
            shCurrentPage = 1;
            lvSH.setRefreshTime(getTime());
            sendRequestGetCollection("1", shCurrentPage);
        } else if (lvLLQ.getVisibility() == View.VISIBLE) {
            llqCurrentPage = 1;
            lvLLQ.setRefreshTime(getTime());
            sendRequestGetCollection("2", llqCurrentPage);
        } else if (lvSP.getVisibility() == View.VISIBLE) {
            spCurrentPage = 1;
            launchRequest(MyRequestFactory.getGoodsCollectList(Utils.getUserId(this), "1", String.valueOf(20)));
        }

    }

    /**
     * lvTG and lvYH send their counter as it stands, because each successful reply has already
     * advanced it. lvSH and lvLLQ pre-increment theirs, for example from page 1 to request page 2.
     * lvSP clears isRefresh so its reply appends rather than replaces.
     */
    @Override
    public void onLoadMore() {
        isRefresh = true;
        if (lvTG.getVisibility() == View.VISIBLE) {
            Log.d("团购list", lvTG.getVisibility() + "");
            Log.d("currentPage", tCurrentPage + "");
            launchRequest(MyRequestFactory.getTGListInfo(userID, "0", tCurrentPage + "", "20", this));
        } else if (lvYH.getVisibility() == View.VISIBLE) {
            Log.d("优惠list", lvTG.getVisibility() + "");
            Log.d("currentPage", yCurrentPage + "");
            launchRequest(MyRequestFactory.getYHListInfo(userID, "1", yCurrentPage + "", "20", this));

        } else if (lvSH.getVisibility() == View.VISIBLE) {
            sendRequestGetCollection("1", ++shCurrentPage);
        } else if (lvLLQ.getVisibility() == View.VISIBLE) {
            sendRequestGetCollection("2", ++llqCurrentPage);
        } else if (lvSP.getVisibility() == View.VISIBLE) {
            isRefresh = false;
            launchRequest(MyRequestFactory.getGoodsCollectList(Utils.getUserId(this), String.valueOf(spCurrentPage), String.valueOf(20)));
        }
    }

    /**
     * 请求商户（"1"）或邻里圈（"2"）收藏
     */
    private void sendRequestGetCollection(String collectType, int page) {

        userID = Utils.getUserId(this);
        uuid = Utils.getIMEI(this);
        String cityId = Utils.getCityID(this);
        if (collectType.equals("1")) {
            launchRequest(MyRequestFactory.getCollectListSHRequest(collectType, userID, uuid, page, cityId, Utils
                    .getCurrentCommunityID(this)));
        } else if (collectType.equals("2")) {
            launchRequest(MyRequestFactory.getCollectListLLQRequest(collectType, userID, uuid, page, cityId, Utils
                    .getCurrentCommunityID(this)));
        }
    }

    /**
     * Acts only on RESULT_OK replies to collectionRequestCode. The detail screen's "data" extra
     * holds the item to drop. It is matched by equals against the lvSH or lvLLQ backing list, and
     * the first match is removed before the matching adapter is notified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == collectionRequestCode) {
            Serializable obj = data.getSerializableExtra("data");
            if (obj == null) {
                return;
            }
            if (obj instanceof PhoneNumberResp.CompanyInfo) {
                PhoneNumberResp.CompanyInfo companyInfo = (PhoneNumberResp.CompanyInfo) obj;
                // Stays -1 when no entry matches, in which case the list and adapter are left
                // unchanged. The local index hides the tab field.
                int index = -1;
                for (int i = 0; i < mCompanyInfoList.size(); i++) {
                    if (companyInfo.equals(mCompanyInfoList.get(i))) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mCompanyInfoList.remove(index);
                    searchBusinessAdapter.notifyDataSetChanged();
                }
            } else if (obj instanceof LinlqDetailResp.DetailListInfo) {
                LinlqDetailResp.DetailListInfo dInfo = (LinlqDetailResp.DetailListInfo) obj;
                int index = -1;
                for (int i = 0; i < mDetailInfoList.size(); i++) {
                    if (dInfo.equals(mDetailInfoList.get(i))) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mDetailInfoList.remove(index);
                    linliquanAdapter.notifyDataSetChanged();
                }
            }
        }
        // The superclass runs after the local handling. A null "data" extra returns earlier and
        // does not reach this call.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
