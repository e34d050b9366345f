/*
 * Lets the user add, edit or delete a delivery address. initAllMembers reads the launch type from
 * the intent: 1 adds an address, and 2 edits a Parcelable AddressData and prefills the form from
 * it. Tapping the province, city or district row records a grade and launches an area-code list
 * request. onRequestSucess stores the reply's names and codes in that level's list and map, then
 * opens a picker dialog that writes the chosen name and code back into the form. Save validates
 * the form and sends an add ("1") or update ("2") request, while both delete buttons send
 * operation "3"; a successful address reply shows a toast and finishes the activity.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.AddressData;
import com.jalnovia.business.data.model.AreacodeResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.operation.NewOrderAddrOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className：NewOrderAddressActivity
 * @description：新增和编辑收货地址
 */
@SuppressLint("NewApi")
public class NewOrderAddressActivity extends RequestActivity {

    protected static final String TAG = "NewOrderAddressActivity";
    private Context context = this;
    TextView textView = null;

    private Boolean bRegist = false;
    /**
     * Launch mode, taken from the "type" extra in initAllMembers and defaulting to 1. It selects
     * the title, the analytics page names, whether the form is prefilled and which operation
     * deal_save sends.
     */
    private int type = 1;
    private EditText editphonenum;
    private EditText editname;
    private EditText editstreet;
    private TextView provinceName;
    private TextView cityName;
    private TextView regionName;

    /**
     * Codes chosen in the picker dialogs. They stay null until the user picks a level in this
     * session, which is why deal_save falls back to the edited address's codes in edit mode.
     */
    private String ProvinceCode;
    private String CityCode;
    private String RegionCode;

    /**
     * Default-address toggle. Its selected state is sent as "1" or "0" in every add, update and
     * delete request.
     */
    private TextView isUsed;


    /**
     * Address being edited, assigned only when type is 2. It supplies the prefill values, the id
     * for update and delete, and the fallback area codes.
     */
    private AddressData addressdata;
    /**
     * Latest area list for each level. Each successful area-code reply for that level replaces the
     * list, and the list feeds the picker dialog.
     */
    private List<AreacodeResultData> ProvinceResultDatas = new ArrayList<AreacodeResultData>();
    private List<AreacodeResultData> CityResultDatas = new ArrayList<AreacodeResultData>();
    private List<AreacodeResultData> RegionResultDatas = new ArrayList<AreacodeResultData>();
    /**
     * Name-to-code lookups for each level, used when a dialog item is tapped. Entries build up
     * across replies, and a name seen again overwrites its earlier code.
     */
    Map<String, String> ProvinceMap = new HashMap<String, String>();
    Map<String, String> CityMap = new HashMap<String, String>();
    Map<String, String> RegionMap = new HashMap<String, String>();

    private Button btn_save;
    private Button btn_del;

    private Button btn_title_right;
    private TextView title_text;
    private RelativeLayout rl_province;
    private RelativeLayout rl_city;
    private RelativeLayout rl_region;

    private TelephonyManager mTelephonyManager;

    @Override
    protected void onResume() {
        super.onResume();
        // 添加PageId埋点
        MobclickAgent.onPageStart("新增和编辑收货地址");
        MobclickAgent.onResume(this);
        // Page names depend on type, so the add and edit screens are tracked as separate pages.
        // The same names must be ended in onPause.
        if (type == 1) {
            AIClickAgent.onPageStart("O2O-新增收货地址页");
            AIClickAgent.onResume(this);
        } else {
            AIClickAgent.onPageStart("O2O-编辑收货地址页");
            AIClickAgent.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新增和编辑收货地址");
        MobclickAgent.onPause(this);
        // Mirrors onResume, so each page start is closed by an end with the same name and type.
        if (type == 1) {
            AIClickAgent.onPageEnd("O2O-新增收货地址页");
            AIClickAgent.onPause(this);
        } else {
            AIClickAgent.onPageEnd("O2O-编辑收货地址页");
            AIClickAgent.onPause(this);
        }
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        ActivityStackControlUtil.add(this);
        title_text = (TextView) findViewById(R.id.title_text);

        isUsed = (TextView) findViewById(R.id.switch1);
        isUsed.setOnClickListener(this);
        // The toggle starts unselected; in edit mode the prefill below may select it from the
        // saved address.
        isUsed.setSelected(false);
        btn_del = (Button) findViewById(R.id.btn_del);
        // Sends operation "3" with the edited address's id and the current form values. This is
        // the same request the title-bar delete sends from onClick.
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Used;
                if (isUsed.isSelected()) {
                    Used = "1";
                } else {
                    Used = "0";
                }
                launchRequest(MyRequestFactory.NewOrderAddrRequest("3",
                        addressdata.id, Utils.getUniqueID(context), editname.getText()
                                .toString(), ProvinceCode, CityCode,
                        RegionCode, editstreet.getText().toString(), editphonenum
                                .getText().toString(), Used));
            }
        });

        // The title-bar button is reused as a delete button labelled for deletion. The type check
        // below hides it in add mode.
        btn_title_right = (Button) findViewById(R.id.btn_title_right);
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right.setBackgroundResource(R.drawable.confirm_title_selector);
        btn_title_right.setText("删除");
        btn_title_right.setOnClickListener(this);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        // Edit mode expects a "Data" bundle that holds a Parcelable under "AddressData"; the
        // prefill further down reads every field from it.
        if (type == 2) {
            Bundle bundle = intent.getBundleExtra("Data");
            addressdata = (AddressData) bundle.getParcelable("AddressData");
        } else if (type == 1) {
            btn_title_right.setVisibility(View.GONE);
        }

        editphonenum = (EditText) findViewById(R.id.et_phone);
        editname = (EditText) findViewById(R.id.et_name);
        editstreet = (EditText) findViewById(R.id.et_street);
        provinceName = (TextView) findViewById(R.id.textViewProvince);
        cityName = (TextView) findViewById(R.id.textViewCity);
        regionName = (TextView) findViewById(R.id.textViewRegion);
        // Looks the toggle up again by the same id, so the prefill below works on the view already
        // wired to this activity's click handler.
        isUsed = (TextView) findViewById(R.id.switch1);
        if (type == 1) {
            title_text.setText("新增收货地址");
        } else {
            title_text.setText("编辑收货地址");
            provinceName.setText(addressdata.provinceName);
            cityName.setText(addressdata.cityName);
            regionName.setText(addressdata.regionName);
            editstreet.setText(addressdata.receiverStreet);
            editname.setText(addressdata.receiverName);
            editphonenum.setText(addressdata.receiverPhone);
            // invoiceFlag has to match the toggle, because the switch1 handler flips based on
            // invoiceFlag and not on isSelected. Without this, the first tap on a saved default
            // address would select it again instead of clearing it.
            if ("1".equals(addressdata.isUsed)) {
                isUsed.setSelected(true);
                invoiceFlag = true;
            } else {
                isUsed.setSelected(false);
            }
        }

        rl_province = (RelativeLayout) findViewById(R.id.rl_province);
        rl_province.setOnClickListener(this);
        rl_city = (RelativeLayout) findViewById(R.id.rl_city);
        rl_city.setOnClickListener(this);
        rl_region = (RelativeLayout) findViewById(R.id.rl_region);
        rl_region.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast, so the user
     * sees one message at a time. An area label still showing its placeholder text counts as no
     * selection. The phone must be non-empty and exactly 11 characters long; for example
     * "1380013800" has 10 characters and fails here.
     */
    private Boolean IsComplete() {

        if (TextUtils.isEmpty(editname.getText().toString())) {
            Toast.makeText(context, "请输入收货人姓名!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ("省份".equals(provinceName.getText().toString())
                || provinceName.getText().toString() == null) {
            Toast.makeText(context, "请选择省份!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ("城市".equals(cityName.getText().toString())
                || provinceName.getText().toString() == null) {
            Toast.makeText(context, "请选择城市!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if ("区县".equals(regionName.getText().toString())
                || provinceName.getText().toString() == null) {
            Toast.makeText(context, "请选择区县!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The street is compared with its placeholder text only; any other text passes this check.
        if (("详细地址".equals(editstreet.getText()
                .toString()))) {
            Toast.makeText(context, "请填写详细地址!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(editphonenum.getText().toString())) {
            Toast.makeText(context, "请填写联系电话!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Length alone is checked, so any 11 characters pass.
        if (editphonenum.getText().toString().length() != 11) {
            Toast.makeText(context, "联系电话格式不正确!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * dialog 对话框
     */
    private void AddressLogic(final int grade) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (grade == 1) {
            builder.setTitle("省份");
            final String[] areas = Utils
                    .GetProvinceFromList(ProvinceResultDatas);
            builder.setItems(areas, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    provinceName.setText(areas[which]);
                    ProvinceCode = ProvinceMap.get(areas[which]);
                }
            });
        } else if (grade == 2) {
            builder.setTitle("城市");
            final String[] areas = Utils.GetProvinceFromList(CityResultDatas);
            builder.setItems(areas, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cityName.setText(areas[which]);
                    CityCode = CityMap.get(areas[which]);
                }
            });
        } else if (grade == 3) {
            builder.setTitle("区县");
            final String[] areas = Utils.GetProvinceFromList(RegionResultDatas);
            builder.setItems(areas, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    regionName.setText(areas[which]);
                    RegionCode = RegionMap.get(areas[which]);
                }
            });
        }

        builder.show();
    }

    /**
     * Level of the most recent area request, set on each row tap before the request is launched.
     * onRequestSucess reads it to choose which list, map and dialog the reply fills.
     */
    private int grade;
    /**
     * Mirror of the toggle's selected state. The switch1 handler reads it to decide which way to
     * flip.
     */
    private boolean invoiceFlag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Save validates and submits through deal_save, and the click event is logged whether or
        // not validation passed.
        case R.id.btn_save:
            deal_save();
            AIClickAgent.onEvent(this, "省钱-编辑收货地址-点击下方保存", "2", null);
            break;
        // Title-bar delete sends operation "3" with the edited address's id. This button is
        // visible only in edit mode.
        case R.id.btn_title_right:
            String Used;
            if (isUsed.isSelected()) {
                Used = "1";
            } else {
                Used = "0";
            }
            launchRequest(MyRequestFactory.NewOrderAddrRequest("3",
                    addressdata.id, Utils.getUniqueID(context), editname.getText()
                            .toString(), ProvinceCode, CityCode,
                    RegionCode, editstreet.getText().toString(), editphonenum
                            .getText().toString(), Used));
            AIClickAgent.onEvent(this, "省钱-编辑收货地址-点击右上角删除", "2", null);
            break;
        // Choosing a province again resets the city and district labels to their placeholders.
        // IsComplete then requires those lower levels to be picked again.
        case R.id.rl_province:
            grade = 1;
            // Provinces are requested with an empty parent and level "1". The lower levels pass
            // the parent's displayed name, not its code.
            launchRequest(MyRequestFactory.getAreacodeListRequest("", "1"));
            cityName.setText("城市");
            regionName.setText("区县");
            break;
        case R.id.rl_city:
            grade = 2;
            // A city list needs a chosen province. The check reads the label, so the placeholder
            // text means no province has been picked yet.
            if ("省份".equals(provinceName.getText().toString())) {
                Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
            } else {
                launchRequest(MyRequestFactory.getAreacodeListRequest(provinceName
                        .getText().toString(), "2"));
                regionName.setText("区县");
            }
            break;
        case R.id.rl_region:
            grade = 3;
            // A district list likewise needs a city label that is no longer its placeholder.
            if ("城市".equals(cityName.getText().toString())) {
                Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
            } else {
                launchRequest(MyRequestFactory.getAreacodeListRequest(cityName.getText()
                        .toString(), "3"));
            }
            break;
        case R.id.switch1:
            // Flips both the view and the flag together so they stay in step; the event below
            // records the new state.
            if (invoiceFlag == false) {
                isUsed.setSelected(true);
                invoiceFlag = true;
            } else {
                isUsed.setSelected(false);
                invoiceFlag = false;
            }
            // added for ai track
            HashMap<String, String> pro_params = new HashMap<String, String>();
            pro_params.put("切换后", invoiceFlag == true ? "开" : "关");
            AIClickAgent.onEvent(this, "省钱-编辑收货地址-切换常用地址", "2",
                    pro_params);
            break;
        default:
            break;
        }
    }

    /**
     * Submits only after IsComplete passes. Add mode sends operation "1" with an empty id and the
     * codes picked in this session. Edit mode sends "2" with the address id and takes each code
     * from the picker when one was chosen, otherwise from the saved address. For example, picking
     * only a new district sends the stored province and city codes with the new district code.
     */
    private void deal_save() {

        if (IsComplete()) {
            if (type == 1) {
                String Used;
                if (isUsed.isSelected()) {
                    Used = "1";
                } else {
                    Used = "0";
                }
                launchRequest(MyRequestFactory.NewOrderAddrRequest("1", "", Utils
                        .getUniqueID(context), editname.getText().toString(),
                        ProvinceCode, CityCode, RegionCode, editstreet
                        .getText().toString(), editphonenum.getText()
                        .toString(), Used));
            } else if (type == 2) {
                String Used;
                if (isUsed.isSelected()) {
                    Used = "1";
                } else {
                    Used = "0";
                }
                String Province = (ProvinceCode != null) ? ProvinceCode
                        : addressdata.provinceCode;
                String City = (CityCode != null) ? CityCode
                        : addressdata.cityCode;
                String Region = (RegionCode != null) ? RegionCode
                        : addressdata.regionCode;
                launchRequest(MyRequestFactory.NewOrderAddrRequest("2",
                        addressdata.id, Utils.getUniqueID(context), editname.getText()
                                .toString(), Province, City, Region,
                        editstreet.getText().toString(), editphonenum.getText()
                                .toString(), Used));
            }
        }
    }

    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum) {
        // Ignores the status it is given and always shows the indicator for form submission,
        // including while area lists load.
        super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        // Layout that holds every view id looked up in initAllMembers.
        return R.layout.new_orderaddress;
    }

    /**
     * Dispatches on the key the reply bundle carries: an area-code list reply or an address add,
     * update or delete reply. A result code of zero means success; any other code shows the
     * server's error message as a toast.
     */
    @Override
    public void onRequestSucess(Request request, Bundle resultData) {

        super.onRequestSucess(request, resultData);

        if (resultData.containsKey("bundle_extra_areacode_list")) {
            final int rCode = resultData
                    .getInt("bundle_extra_areacode_list");
            if (rCode == 0) {
                // The stored grade chooses the level, so it must still hold the value set when
                // this request was launched.
                if (grade == 1) {
                    ProvinceResultDatas = resultData
                            .getParcelableArrayList("response_areacode_list");
                    // Null entries are skipped. Each remaining entry's subData provides the
                    // display name and the code stored in the map.
                    for (AreacodeResultData ResultData : ProvinceResultDatas) {
                        if (ResultData != null) {
                            ProvinceMap
                                    .put(ResultData.subData.areaName,
                                            ResultData.subData.areaCode);
                        }
                    }

                    // get(0) is skipped on an empty list, so an empty reply still reaches the
                    // dialog.
                    AreacodeResultData data = ProvinceResultDatas.isEmpty() ? null : ProvinceResultDatas.get(0);
                    AddressLogic(grade);

                } else if (grade == 2) {

                    // Same handling as the province branch, filling the city list and map before
                    // the city dialog opens.
                    CityResultDatas = resultData
                            .getParcelableArrayList("response_areacode_list");
                    for (AreacodeResultData ResultData : CityResultDatas) {
                        if (ResultData != null) {
                            CityMap.put(ResultData.subData.areaName,
                                    ResultData.subData.areaCode);
                        }
                    }

                    AreacodeResultData data = CityResultDatas.isEmpty() ? null : CityResultDatas.get(0);
                    AddressLogic(grade);

                } else if (grade == 3) {

                    // Same handling again for districts, after which the district dialog opens.
                    RegionResultDatas = resultData
                            .getParcelableArrayList("response_areacode_list");
                    for (AreacodeResultData ResultData : RegionResultDatas) {
                        if (ResultData != null) {
                            RegionMap.put(ResultData.subData.areaName,
                                    ResultData.subData.areaCode);
                        }
                    }

                    AreacodeResultData data = RegionResultDatas.isEmpty() ? null : RegionResultDatas.get(0);
                    AddressLogic(grade);

                }
            } else {
                String errmessage = resultData
                        .getString("response_error_message");
                Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
            }
        } else if (resultData.containsKey("bundle_extra_updateotoaddress")) {
            final int rCode = resultData
                    .getInt("bundle_extra_updateotoaddress");
            // The success message follows type, and a delete (operation "3") gets its own.
            if (rCode == 0) {
                // In add mode every success is reported as a new address. In edit mode the
                // operation type stored in the request tells an update from a delete. Each branch
                // closes this screen.
                if (type == 1) {
                    Toast.makeText(context, "新增地址成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (!"3".equals(request.getString(NewOrderAddrOperation.NEW_ADDR_OPTTYPE))) {
                    Toast.makeText(context, "修改地址成功", Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    Toast.makeText(context, "删除地址成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // A failed address request leaves the form open and unchanged, so the user can
                // correct it and retry.
                String errmessage = resultData
                        .getString("response_error_message");
                Toast.makeText(context, errmessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
