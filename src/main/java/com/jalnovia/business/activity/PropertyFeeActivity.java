/*
 * Lists the property fee items of the user's houses and lets the user choose items to pay. Each
 * onResume clears the selection and requests the house list. The house-list response fills the
 * name-to-id map, picks the first house, or the pushed house from the intent, and requests that
 * house's fee items. Tapping a fee row toggles it in listDataId. The pay button turns the chosen
 * bill ids into JSON and requests an order, and the order response opens the payment detail screen
 * with the selection. The title-right button switches houses through a dialog that requests the
 * chosen house's fees.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.QueryFeeListViewAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.QueryFeeResultData;
import com.jalnovia.business.data.model.RoomResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 我的物业费
 * 
 */
public class PropertyFeeActivity extends RequestActivity {
    private Context context = this;

    private TextView tvCommunityName;
    private TextView title_text;
    private float lastX, lastY;
    private TextView tvHistoryFeeBill;
    private Button btnPayment;

    private PinnedHeaderListView lvQueryItem;// 物业费项目列表

    private QueryFeeListViewAdapter queryFeeListViewAdapter;
    /**
     * Replaced by each successful house-list response; it is never null after one.
     */
    private List<RoomResultData> roomResultDatas = new ArrayList<RoomResultData>();

    /**
     * Maps house display text to house id, filled from every house-list response and read when a
     * house is picked in the dialog. Entries are only added, and repeated display texts keep the
     * last id.
     */
    Map<String, String> map = new HashMap<String, String>();

    /**
     * After a house-list response, true only if the last entry was non-null; it gates the
     * house-switch dialog.
     */
    private boolean ifRoom = false;
    /**
     * Currently chosen house id; null until the first house list arrives.
     */
    private String houseid;
    /**
     * House id from the launching intent's houseId extra; it is preferred over the first house
     * when the list contains it.
     */
    private String houseId_Jpush;
    private Map<String, List<QueryFeeResultData>> groud_map = new HashMap<String, List<QueryFeeResultData>>();
    private List<String> groud_mapkey_list = new ArrayList<String>();
    /**
     * Chosen fee items, keyed by the flat index computed in the row click listener; cleared on
     * resume and on every house switch.
     */
    private SparseArray<QueryFeeResultData> listDataId = new SparseArray<QueryFeeResultData>();

    private boolean isScoll = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的物业费"); // 统计页面
        MobclickAgent.onResume(this);

        // The selection is dropped on each resume because the house list and fee items are
        // requested again.
        listDataId.clear();

        launchRequest(MyRequestFactory.getRoomRequest(Utils.getUniqueID(context),
                Utils.getCurrentCommunityID(context)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的物业费"); // 统计页面
        MobclickAgent.onPause(this);

    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        Intent i = getIntent();
        if (i.hasExtra("houseId"))
            houseId_Jpush = i.getStringExtra("houseId");
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.my_property_fee);
        Button button1 = (Button) findViewById(R.id.btn_title_right);

        button1.setVisibility(View.VISIBLE);
        button1.setText(R.string.other_fangchan);
        button1.setOnClickListener(this);
        tvHistoryFeeBill = (TextView) findViewById(R.id.tvHistoryFeeBill);
        tvHistoryFeeBill.setOnClickListener(this);
        lvQueryItem = (PinnedHeaderListView) findViewById(R.id.lvQueryItem);
        lvQueryItem.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tvCommunityName = (TextView) findViewById(R.id.tvCommunityName);
        btnPayment = (Button) findViewById(R.id.btnPayment);
        btnPayment.setOnClickListener(this);

        queryFeeListViewAdapter = new QueryFeeListViewAdapter();
        lvQueryItem.setAdapter(queryFeeListViewAdapter);
        lvQueryItem.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section,
                    int position, long id) {
                // 物业费列表
                QueryFeeResultData data = queryFeeListViewAdapter.getItem(section, position);
                // Key is getSectionItmeCount(section) plus position; for example, 3 and 2 give 5.
                int p = queryFeeListViewAdapter.getSectionItmeCount(section) + position;
                QueryFeeListViewAdapter.ViewHolder vHollder = (QueryFeeListViewAdapter.ViewHolder) view
                        .getTag();
                // The row's check box is toggled first, then listDataId and the item's isChecked
                // follow its new state: "0" when checked, "1" when unchecked.
                vHollder.rbItem.toggle();

                if (vHollder.rbItem.isChecked()) {
                    listDataId.put(p, data);
                    data.isChecked = "0";
                } else {
                    listDataId.remove(p);
                    data.isChecked = "1";
                }
                queryFeeListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSectionClick(AdapterView<?> view, View scopeView, int section, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tvHistoryFeeBill:
            Intent intent = new Intent(context, PropertyFeeHistoryBillingListActivity.class);
            // Without a chosen house, falls back to the first house in the list; with no houses, a
            // toast is shown instead of opening the history.
            if ("".equals(houseid) || houseid == null) {
                if (roomResultDatas.size() > 0) {
                    RoomResultData roomResultData = roomResultDatas.get(0);
                    String strHouseid = roomResultData.houseid;
                    intent.putExtra("houseid", strHouseid);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "该用户没有房产！", Toast.LENGTH_SHORT).show();
                }
            } else {
                intent.putExtra("houseid", houseid);
                startActivity(intent);
            }

            break;
        case R.id.btnPayment:

            if (listDataId.size() == 0) {
                Toast.makeText(this, "请选择要缴费项", 500).show();
            } else {

                // Each chosen bill becomes an object holding only its billid under "id", so two
                // chosen bills give a JSON array of two such objects.
                List<HashMap<String, String>> bil = new ArrayList<HashMap<String, String>>();
                // 选中的物业费
                for (int i = 0; i < listDataId.size(); i++) {
                    int key = listDataId.keyAt(i);
                    QueryFeeResultData obj = listDataId.get(key);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", obj.billid);
                    bil.add(map);
                }

                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                String json = gson.toJson(bil);
                // Sends the JSON, the literal "3000", the user id, the community id and the
                // current houseid; the response is matched below by its request type.
                launchRequest(MyRequestFactory.getFeeOrderId(this, json, "3000",
                        Utils.getUniqueID(context), Utils.getCurrentCommunityID(context), houseid));

            }
            break;
        case R.id.btn_title_right:
            if (!ifRoom) {
                Toast.makeText(this, "该用户暂无房产信息", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.house2);
                builder.setTitle("房产列表");
                // The chosen text is looked up in map, so each dialog entry must equal a houseinfo
                // key for houseid to resolve.
                final String[] houses = Utils.GetStrFromList(roomResultDatas);
                builder.setItems(houses, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tvCommunityName.setText(houses[which]);
                        // Switching houses clears the selection before requesting that house's fee
                        // items.
                        listDataId.clear();
                        houseid = map.get(houses[which]);
                        launchRequest(MyRequestFactory.getPropertyFeeInfo(houseid));
                    }
                });
                builder.show();
            }
            break;
        }

    }

    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum) {
        super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
    }

    @Override
    public void onRequestSucess(Request request, Bundle response) {
        super.onRequestSucess(request, response);
        // House-list and fee-list responses are told apart by marker keys; the order response is
        // matched by request type.
        if (response.containsKey("bundle_extra_room_list")) {
            int rCode = response.getInt("bundle_extra_room_list");
            if (rCode == 0) {
                roomResultDatas = response.getParcelableArrayList("response_room_list");
                if (roomResultDatas == null) {
                    roomResultDatas = new ArrayList<RoomResultData>();
                }
                // ifRoom is reset, then each entry sets it, false for null and true for non-null,
                // so it ends up reflecting only the last entry.
                ifRoom = false;

                for (RoomResultData roomResultData : roomResultDatas) {
                    if (roomResultData == null) {
                        ifRoom = false;
                        continue;
                    } else {
                        ifRoom = true;
                    }
                    map.put(roomResultData.houseinfo, roomResultData.houseid);
                }

                // Nothing more is shown if the list is empty or its first entry is null.
                if (roomResultDatas.isEmpty() || roomResultDatas.get(0) == null) {
                    return;
                }
                RoomResultData roomResultData = roomResultDatas.get(0);
                tvCommunityName.setText(roomResultData.houseinfo);
                houseid = roomResultData.houseid;

                // 是否收到推送物业费的通知
                if (houseId_Jpush != null && map.containsValue(houseId_Jpush)) {
                    houseid = houseId_Jpush;
                    // A pushed id found among the known houses takes the place of the first house;
                    // its display text is found by a linear scan of the map.
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    Iterator<Map.Entry<String, String>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = it.next();
                        if (entry.getValue().equals(houseId_Jpush)) {
                            tvCommunityName.setText((String) entry.getKey());
                            break;
                        }
                    }
                    launchRequest(MyRequestFactory.getPropertyFeeInfo(houseId_Jpush));
                } else
                    launchRequest(MyRequestFactory.getPropertyFeeInfo(roomResultData.houseid));
            } else {
                ifRoom = false;
                String errmessage = response.getString("response_error_message");
                Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
            }

        } else if (response.containsKey("bundle_extra_query_fee_list")) {
            int rCode = response.getInt("bundle_extra_query_fee_list");
            if (rCode == 0) {

                List<QueryFeeResultData> listData = new ArrayList<QueryFeeResultData>();
                List<QueryFeeResultData> queryFeeResultDatas = response
                        .getParcelableArrayList("response_query_fee");
                // A null list leaves the adapter's previous items in place, while a nonzero code
                // clears them.
                if (queryFeeResultDatas != null) {
                    queryFeeListViewAdapter.setListData(queryFeeResultDatas);
                }
            } else {
                queryFeeListViewAdapter.setListData(new ArrayList<QueryFeeResultData>());
                String errmessage = response.getString("response_error_message");
                Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
            }
        } else if (request.getRequestType() == 65321) {
            if (response.getInt("bundle_extra_submitOrder") == 0) {// 此处请求正常
                // On success, the selection, order id, total fee, house id and displayed house
                // name go to the detail screen together in one bundle under "PropertyFeeDetail".
                String orderId = response.getString("response_orderid_message");
                String totalFee = response.getString("response_totalFee_message");
                Intent intent = new Intent(this, PropertyFeeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSparseParcelableArray("listDataId", listDataId);
                bundle.putString("orderId", orderId);
                bundle.putString("totalFee", totalFee);
                bundle.putString("houseid", houseid);
                bundle.putString("housename", tvCommunityName.getText().toString());
                intent.putExtra("PropertyFeeDetail", bundle);
                startActivity(intent);

            } else {
                String errmessage = response.getString("response_error_message");
                Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
            }

        }

    }

}
