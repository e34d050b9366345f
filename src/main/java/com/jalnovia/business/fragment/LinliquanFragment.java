/*
 * Shows a pull-to-refresh list of neighbourhood topics, with a grid menu and a "热门话题" section
 * above the rows, and routes taps to list, chat or detail screens. onViewCreated fills the grid
 * from MenuBean.getLinliQMenu() and asks for the list. onResume asks again only when the stored
 * refresh time is more than 20 minutes old. onRequestSucess handles two request types: 1021 parses
 * a JSON topic list into mlist, and 1023 opens LinliquanDetailActivity with the typeId and
 * backgroundColor saved at the last tap. Child screens send back changed review counts, which
 * onActivityResult copies onto matching entries in the adapter's list.
 */
package com.jalnovia.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.activity.ChatListActivity;
import com.jalnovia.business.activity.LinliquanDetailActivity;
import com.jalnovia.business.activity.LinliquanListActivity;
import com.jalnovia.business.adapter.ConvenientHomeSubGridAdapter;
import com.jalnovia.business.adapter.LinliquanListAdapter;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.MenuBean;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.pulltorefresh.widget.XListView;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.LinlqDetailResp.DetailListInfo;
import com.jalnovia.business.response.TypeInfo;
import com.jalnovia.business.response.TypesetResp.FirstTypeInfo.SecondTypeInfo;
import com.jalnovia.business.utils.TimeUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.BackButton;
import com.jalnovia.business.utils.view.NoScrollGridView;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LinliquanFragment extends RequestFragment {

    /**
     * Request code used when a grid menu tap opens either LinliquanListActivity or
     * ChatListActivity; onActivityResult expects a HashSet of DetailListInfo under "data" for it.
     */
    public static final int linLiListRequestCode = 21;
    /**
     * Request code for LinliquanDetailActivity; its result is read as a single DetailListInfo
     * under "data".
     */
    public static final int hot_LinLi_RequestCode = 22;
    private XListView latest_topics_list = null;
    private LinliquanListAdapter latest_topics_adapter = null;
    /**
     * Entries shown by the list adapter; each successful list response replaces it with a new
     * list, and both tap handlers read this field when they run, so they index into the newest
     * list.
     */
    private List<LinlqDetailResp.DetailListInfo> mlist;
    /**
     * Raw list from the latest list response; it is null when the result code is not "0000" or the
     * response carries no list.
     */
    private List<LinlqDetailResp.DetailListInfo> linliquanList;
    /**
     * Built in code as the second list header; it is hidden when a list response yields no list.
     */
    private LinearLayout lin;

    private NoScrollGridView gv_linliquan;
    private ConvenientHomeSubGridAdapter adapter;
    private TextView title_text;

    /**
     * typeInfo, typeId and backgroundColor are taken from the tapped entry before the detail
     * request and read again when the detail response arrives; if an entry has no TypeInfo, the
     * values from an earlier tap, or "" and null, are passed on.
     */
    private TypeInfo typeInfo;
    private String typeId = "";
    private String backgroundColor;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_linliquan;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        title_text = (TextView) mRootView.findViewById(R.id.title_text);
        title_text.setText("邻里圈");
        ((BackButton) mRootView.findViewById(R.id.btn_title_left)).setVisibility(View.VISIBLE);
        ((Button) mRootView.findViewById(R.id.btn_title_right)).setVisibility(View.GONE);
        latest_topics_list = (XListView) mRootView.findViewById(R.id.linliquan_home_list);
        // Pull-down refresh is on and load-more is off, which matches the empty onLoadMore below.
        latest_topics_list.setPullRefreshEnable(true);
        latest_topics_list.setPullLoadEnable(false);

        // Inflated without a parent and added as the first header, so the menu grid scrolls with
        // the list.
        View menuHeadView = View.inflate(getActivity(), R.layout.layout_linli_menu, null);
        gv_linliquan = (NoScrollGridView) menuHeadView.findViewById(R.id.gv_linliquan);
        gv_linliquan.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's second-level name chooses both the analytics events and which screen
                // opens.
                String name = ((SecondTypeInfo) adapter.getItem(position)).getSecondLevelName();
                // Each matched name sends the Umeng event "click_neighbour" with its name as
                // "type", plus an AIClickAgent event with the same name; a name matching no
                // branch, such as "租房", sends no event.
                if ("二手闲置".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "二手闲置");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);

                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "二手闲置");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入二手闲置", "2", map);
                } else if ("宠物".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "宠物");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);
                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "宠物");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入宠物", "2", map);
                } else if ("家政".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "家政");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);

                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "家政");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入家政", "2", map);
                } else if ("家教".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "家教");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);
                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "家教");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入家教", "2", map);
                } else if ("拼车".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "拼车");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);
                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "拼车");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入拼车", "2", map);
                } else if ("辣妈".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "辣妈");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);
                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "辣妈");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入辣妈", "2", map);
                } else if ("活动".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "活动");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);
                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "活动");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入活动", "2", map);
                } else if ("闲聊".equals(name)) {
                    Map<String, String> shouye = new HashMap<>();
                    shouye.put("type", "闲聊");
                    MobclickAgent.onEvent(getActivity(), "click_neighbour", shouye);
                    Map<String, String> map = new HashMap<>();
                    map.put("圈子名称", "闲聊");
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入闲聊", "2", map);
                }
                // Names in this set open LinliquanListActivity, and every other name, including
                // "辣妈", "活动" and "闲聊", opens ChatListActivity; both screens get secondLevel and
                // titleName and use linLiListRequestCode, so their results go through the same
                // path.
                if ("二手闲置".equals(name) || "宠物".equals(name) || "家政".equals(name) || "家教".equals(name) || "拼车".equals(name) || "租房".equals(name)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LinliquanListActivity.class);
                    intent.putExtra("secondLevel", ((SecondTypeInfo) adapter.getItem(position)).getSecondLevel());
                    intent.putExtra("titleName", ((SecondTypeInfo) adapter.getItem(position)).getSecondLevelName());
                    startActivityForResult(intent, linLiListRequestCode);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ChatListActivity.class);
                    intent.putExtra("secondLevel", ((SecondTypeInfo) adapter.getItem(position)).getSecondLevel());
                    intent.putExtra("titleName", ((SecondTypeInfo) adapter.getItem(position)).getSecondLevelName());
                    startActivityForResult(intent, linLiListRequestCode);
                }

            }
        });
        // Header order is the menu grid, then lin, so the first adapter row sits at list position
        // 2.
        latest_topics_list.addHeaderView(menuHeadView);

        // The section header is a 15dp grey spacer, the title text and a 1px divider, stacked
        // vertically on white.
        lin = new LinearLayout(getActivity());
        lin.setBackgroundColor(Color.parseColor("#ffffff"));
        lin.setOrientation(LinearLayout.VERTICAL);
        View view = new View(getActivity());
        view.setBackgroundColor(Color.parseColor("#f4f4f0"));
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getActivity(), 15));
        lin.addView(view, viewLp);
        TextView textView = new TextView(getActivity());
        textView.setText("热门话题");
        textView.setTextSize(13f);
        textView.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, unlike the spacer and footer heights that go
        // through Utils.dip2px.
        lp.setMargins(30, 20, 20, 20);
        lin.addView(textView, lp);
        View line = new View(getActivity());
        line.setBackgroundColor(Color.parseColor("#dbdbdb"));
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lin.addView(line, lineLp);

        latest_topics_list.addHeaderView(lin);

        // Adds 60dp of blank space after the last topic row.
        View v = new View(getActivity());
        AbsListView.LayoutParams lps = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                Utils.dip2px(getActivity(), 60));
        v.setLayoutParams(lps);
        latest_topics_list.addFooterView(v);

        latest_topics_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The handler uses id, not position, as the index into mlist, because position
                // also counts the two headers; Android's header wrapper reports -1 for header and
                // footer rows, so those taps are ignored.
                if (id != -1) {
                    // statusEnum comes from the base class and is set before the detail request is
                    // launched.
                    statusEnum = StatusEnum.LOADING_DATA;
                    typeInfo = mlist.get((int) id).getTypeInfo();
                    if (typeInfo != null) {
                        typeId = typeInfo.getTypeId();
                        backgroundColor = typeInfo.getBackgroundColor();
                    }
                    Map<String, String> map = new HashMap<>();
                    AIClickAgent.onEvent(getActivity(), "邻里圈-主页-点击进入" + mlist.get((int) id).getNickName(), "2",
                            null);

                    // The detail request is keyed by the entry's circleId, and its result is
                    // handled as type 1023 in onRequestSucess.
                    launchRequest(MyRequestFactory.getLinLiDetailInfo(Utils.getUserId(getActivity()),
                            Utils.getIMEI(getActivity()), mlist.get((int) id).getCircleId()));
                }

            }
        });
        // An empty list lets the adapter be attached before the first response arrives.
        mlist = new ArrayList<LinlqDetailResp.DetailListInfo>();
        latest_topics_adapter = new LinliquanListAdapter(getActivity(), mlist);
        latest_topics_list.setAdapter(latest_topics_adapter);
        // A pull-down reruns doHotRequest, which also resets the stored refresh time.
        latest_topics_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                doHotRequest();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onResume() {

        // Reads the millisecond timestamp, stored as a string, that doHotRequest saves before each
        // list request.
        String time = Utils.getUpdateLinLiTime(getActivity());
        long lastTime = Long.valueOf(time);
        // For example, with a stored value of 1,000,000 and a current time of 2,260,000, the gap
        // is 1,260,000 ms, or 21 minutes, so the list refreshes. Because onViewCreated has just
        // saved a time, the first onResume usually skips the request.
        if ("".equals(time) || isOverFreshTime(lastTime)) {
            doHotRequest();
        }
        super.onResume();
        Log.d("linliquan", ">>>>>>>>>>>>>>>>>>>onResume");
        MobclickAgent.onPageStart("邻里圈");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邻里圈");
    }

    /**
     * Integer division truncates, so a gap of 20 minutes 59 seconds counts as 20 and returns
     * false; only 21 minutes or more passes.
     */
    private boolean isOverFreshTime(long lastTime) {
        long currentTime = System.currentTimeMillis();
        long overTime = (currentTime - lastTime) / 1000 / 60;
        if (overTime > 20) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The time is saved before the request starts, so it records the attempt even if the request
     * later fails.
     */
    private void doHotRequest() {

        // 保存上次刷新的时间
        Utils.saveUpdateLinLiTime(getActivity(), System.currentTimeMillis() + "");
        String uerID = Utils.getUserId(getActivity());
        String uuid = Utils.getIMEI(getActivity());
        String communityCode = Utils.getCurrentCommunityID(getActivity());
        // Asks for page 1 with null or empty filters, scoped to the current community.
        launchRequest(MyRequestFactory.getLinliquanList(null, "", "", uerID, uuid, 1, communityCode));
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        // The refresh indicator stops for every successful response, whatever its type.
        latest_topics_list.stopRefresh();

        if (request.getRequestType() == 1021) {
            String jsonStr = resultData.getString("data");
            Gson gson = new Gson();
            // The list result arrives as a JSON string under "data" and is parsed with Gson. The
            // detail result, by contrast, arrives as a Serializable.
            LinlqDetailResp resp = gson.fromJson(jsonStr, LinlqDetailResp.class);
            // When the result code is not "0000", linliquanList is cleared, so the branch below
            // hides the header.
            if ("0000".equals(resp.getResultCode())) {
                linliquanList = resp.getDetailList();
            } else {
                linliquanList = null;
            }
            if (linliquanList != null) {
                latest_topics_list.setRefreshTime(TimeUtil.getNowTime(TimeUtil.sdf4));
                latest_topics_list.setHeaderDividersEnabled(true);
                // mlist is swapped for a new list rather than cleared, and the adapter gets the
                // same list through setList before being set on the list view again.
                mlist = new ArrayList<LinlqDetailResp.DetailListInfo>();
                mlist.addAll(linliquanList);
                latest_topics_adapter.setList(mlist);
                // A tap on the grid inside a row passes i, which this handler uses directly as the
                // index into mlist. It then follows the same detail flow as a row tap, without
                // analytics.
                latest_topics_adapter.setOnGridViewClickListener(new LinliquanListAdapter.onGridViewClickListener() {
                    @Override
                    public void onGridViewClick(int i) {
                        statusEnum = StatusEnum.LOADING_DATA;
                        typeInfo = mlist.get(i).getTypeInfo();
                        if (typeInfo != null) {
                            typeId = typeInfo.getTypeId();
                            backgroundColor = typeInfo.getBackgroundColor();
                        }
                        launchRequest(MyRequestFactory.getLinLiDetailInfo(Utils.getUserId(getActivity()),
                                Utils.getIMEI(getActivity()), mlist.get(i).getCircleId()));
                    }
                });
                latest_topics_list.setAdapter(latest_topics_adapter);
            } else {
                lin.setVisibility(View.GONE);
            }
        } else if (request.getRequestType() == 1023) {
            // A null detail result shows a toast and opens nothing.
            LinlqDetailResp linlqDetailResp = (LinlqDetailResp) resultData.getSerializable("data");
            if (linlqDetailResp == null) {
                Toast.makeText(getActivity(), R.string.query_no_data, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LinliquanDetailActivity.class);
                intent.putExtra("detailinfo", linlqDetailResp);
                // typeId and backgroundColor are those saved by whichever tap handler ran last
                // before this response.
                intent.putExtra("typeId", typeId);
                intent.putExtra("backgroundColor", backgroundColor);
                startActivityForResult(intent, hot_LinLi_RequestCode);
            }
        }
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onRequestError(int exceptionType) {
        // Stops both the refresh and load-more indicators before the base class handles the error.
        latest_topics_list.stopRefresh();
        latest_topics_list.stopLoadMore();
        super.onRequestError(exceptionType);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This uses gv_linliquan, so initAllMembers must already have run. The grid tap handler
        // reads adapter, so menu taps need this line to have run.
        adapter = new ConvenientHomeSubGridAdapter(getActivity(), MenuBean.getLinliQMenu());
        gv_linliquan.setAdapter(adapter);
        doHotRequest();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early without calling super when there is no adapter or no returned intent.
        if(latest_topics_adapter == null || data == null) {
            return;
        }
        
        // Review counts are written into the adapter's own entries, so the list shows them after
        // notifyDataSetChanged.
        List<LinlqDetailResp.DetailListInfo> detailListInfos = latest_topics_adapter.getList();

        // With nothing shown there is nothing to update, so this also returns before super.
        if(detailListInfos == null || detailListInfos.isEmpty()) {
            return;
        }

        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == linLiListRequestCode) {

                // The list or chat screen returns a HashSet of changed entries. Each one is
                // matched by equals against every shown entry, and only reviewCount is copied
                // across.
                HashSet<DetailListInfo> dListInfos = (HashSet<DetailListInfo>) data.getSerializableExtra("data");

                if(dListInfos != null && !dListInfos.isEmpty()) {
                    for(DetailListInfo dListInfo : dListInfos) {
                        for(DetailListInfo dInfo : detailListInfos) {
                            if(dInfo.equals(dListInfo)) {
                                dInfo.setReviewCount(dListInfo.getReviewCount());
                            }
                        }
                    }

                    // The adapter is redrawn only when the returned set held at least one entry.
                    latest_topics_adapter.notifyDataSetChanged();
                }

            } else if(requestCode == hot_LinLi_RequestCode) {

                // The detail screen returns one entry; a matching shown entry takes its
                // reviewCount.
                DetailListInfo dListInfo = (DetailListInfo) data.getSerializableExtra("data");
                if(dListInfo != null) {
                    for(DetailListInfo dInfo : detailListInfos) {
                        if(dInfo.equals(dListInfo)) {
                            dInfo.setReviewCount(dListInfo.getReviewCount());
                        }
                    }
                }
                // This redraw runs even when no entry came back.
                latest_topics_adapter.notifyDataSetChanged();
            }
        }
        // Reached only when the adapter's list is non-empty and an intent was returned.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
