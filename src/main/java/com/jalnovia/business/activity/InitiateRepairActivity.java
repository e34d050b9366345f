/*
 * Runs the screen for filing a repair request. It fills the contact fields from stored login data,
 * loads the user's property list and lets the user add up to two cropped photos, dictate text
 * through a voice dialog and scan a device QR code. Submitting takes one of two paths: with no
 * photos it sends the repair request at once; with photos it first uploads imagePathMap, and when
 * the upload result arrives in onRequestSucess (type 6) it sends the repair request with the
 * returned list. imageIndex, bitmapMap and imagePathMap are shared between the click handlers and
 * the ImageChooser callbacks, and together they decide which of the two photo slots the next image
 * fills. The commit button is disabled on submit and enabled again on a connection error, on a
 * repair result, or on an empty upload result.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.RoomResultData;
import com.jalnovia.business.dialog.chooser.ImageChooser;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.business.utils.view.EditTextWithDelete;
import com.jalnovia.business.utils.view.VoiceRecognitionDialog;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.foxykeep.datadroid.requestmanager.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zbar.lib.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class InitiateRepairActivity extends RequestActivity implements
        View.OnClickListener
{
    private final static String TAG = InitiateRepairActivity.class
            .getSimpleName();

    private TextView title_text;

    /**
     * 二维码扫描请求code
     */
    public final int CAPTURE_CODE_QR_BAR = 200;

    private TextView mRepairType;// 报修类型
    private EditTextWithDelete mRepairContent;// 报修内容
    private EditTextWithDelete mRepairPersonName;// 联系人
    private EditTextWithDelete mRepairPhoneNumber;// 联系电话号码
    private EditTextWithDelete mRepairAddress;// 报修地址
    private LinearLayout mEditLayout;// 报修编辑框的布局，为了弹出软键盘
    private RelativeLayout mRepairCameraLayout;// 拍照图片布局
    private RelativeLayout mRepairScanLayout;// 设备信息布局
    private ImageView mRepairChangeRoom;// 报修房产列表
    private ImageView mRepairImage1, mRepairImage2;// 图片
    private ImageView mRepairCamera;// 照相机,图片
    private ImageView mRepairVoice;// 语音输入
    private ImageView mRepairScanning;// 扫码
    private LinearLayout mRepairCommit;// 提交按钮
    private InputMethodManager manager;
    private VoiceRecognitionDialog mVoiceDialog;
    private ImageChooser instance;

    private LoginResultData logindata;
    private String role;
    private StringBuilder voiceText = new StringBuilder();

    private ArrayList<CharSequence> mCharSequences; // 图片上传结果
    private List<RoomResultData> roomResultDatas = new ArrayList<RoomResultData>();
    /**
     * Maps each property's houseinfo text to its houseid and is filled when the room list arrives;
     * an entry whose text repeats an earlier one overwrites it.
     */
    Map<String, String> map = new HashMap<String, String>();

    private String repairName;// 报修分类类型
    private String repairCode;// 报修分类代码
    private String Userid;// 用户账号
    /**
     * Photo slot that the next chosen image fills, either 0 or 1. Tapping a thumbnail sets it
     * directly, and saveImagePath flips it after each image. For example, the first photo goes to
     * slot 0 and the index becomes 1; the second goes to slot 1 and the index becomes 0.
     */
    private int imageIndex = 0;// 图片索引
    /**
     * Holds the bitmaps on screen, keyed by slot. Its size enforces the two-photo limit and
     * decides whether commit uploads images first; its entries are recycled on replacement and in
     * onDestroy.
     */
    private Map<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();
    /**
     * Image file paths keyed by slot; this whole map is handed to the upload request on commit.
     */
    private Map<Integer, String> imagePathMap = new HashMap<Integer, String>(); // 图片路径
    private TextView mRepairEquipmentName;// 设备名称
    private TextView mRepairEquipmentAddress;// 设备地址
    private String equipmentId;

    @Override
    public int getContentViewId()
    {
        return R.layout.activity_initiate_repair;
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState)
    {
        super.initAllMembers(savedInstanceState);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("发起报修");

        mRepairType = (TextView) findViewById(R.id.initiate_repair_type);

        mEditLayout = (LinearLayout) findViewById(R.id.initiate_repair_edit_layout);
        mEditLayout.setOnClickListener(this);

        mRepairCameraLayout = (RelativeLayout) this
                .findViewById(R.id.initiate_repair_camera_layout);

        mRepairScanLayout = (RelativeLayout) this
                .findViewById(R.id.initiate_repair_scan_layout);

        mRepairContent = (EditTextWithDelete) findViewById(R.id.initiate_repair_edit);
        mRepairContent.setContsSize(150);

        // 设备信息
        mRepairEquipmentName = (TextView) this
                .findViewById(R.id.initiate_repair_equipment_name);

        mRepairEquipmentAddress = (TextView) this
                .findViewById(R.id.initiate_repair_equipment_address);

        mRepairImage1 = (ImageView) findViewById(R.id.initiate_repair_image_1);

        mRepairImage2 = (ImageView) findViewById(R.id.initiate_repair_image_2);

        mRepairCamera = (ImageView) findViewById(R.id.initiate_repair_camera_btn);

        mRepairVoice = (ImageView) findViewById(R.id.initiate_repair_voice_btn);

        mRepairScanning = (ImageView) findViewById(R.id.initiate_repair_scanning_btn);

        mRepairPersonName = (EditTextWithDelete) findViewById(R.id.initiate_repair_person_name);

        mRepairPhoneNumber = (EditTextWithDelete) findViewById(R.id.initiate_repair_phone_number);

        mRepairAddress = (EditTextWithDelete) findViewById(R.id.initiate_repair_address);

        mRepairChangeRoom = (ImageView) findViewById(R.id.initiate_repair_change_room);

        mRepairCommit = (LinearLayout) findViewById(R.id.initiate_repair_commit_btn);

        mRepairImage1.setOnClickListener(this);
        mRepairImage2.setOnClickListener(this);
        mRepairCamera.setOnClickListener(this);
        mRepairVoice.setOnClickListener(this);
        mRepairScanning.setOnClickListener(this);
        mRepairChangeRoom.setOnClickListener(this);
        mRepairCommit.setOnClickListener(this);

        role = Utils.GetUserRole(this);

        logindata = Utils.GetLoginData(this);
        // The commit handler compares these prefilled values with the fields' contents to record
        // whether the user edited them.
        mRepairPersonName.setText(logindata.username);
        mRepairPhoneNumber.setText(logindata.teleno);

        Intent intent = getIntent();
        // repairCode is parsed with Integer.parseInt on submit, so a missing or non-numeric extra
        // throws NumberFormatException at that point rather than here.
        repairCode = intent.getStringExtra("repairCode");
        repairName = intent.getStringExtra("repairName");

        mRepairType.setText(repairName);

        // 语音识别
        if (mVoiceDialog == null)
        {
            mVoiceDialog = new VoiceRecognitionDialog(
                    InitiateRepairActivity.this,
                    R.style.FullScreenDialog);
            // mHander is initialized at declaration, before this method runs, so the dialog always
            // gets a non-null handler.
            mVoiceDialog.setHander(mHander);
        }
        // 为dialog设置进出的动画效果
        mVoiceDialog.getWindow().setWindowAnimations(
                R.style.dialog_show_style);

        instance = new ImageChooser(this);
        // 注册监听获取Bitmap和ImagePath
        instance.setOnSelectImageListener(new ImageChooser.OnSelectImageListener()
        {

            // Reads imageIndex before saveImagePath flips it, so the bitmap and path for one image
            // land in the same slot only if this callback runs first.
            @Override
            public void onSelected(Bitmap bitmap)
            {
                // Recycles the bitmap already in this slot before storing the new one, so
                // replacing a photo does not keep both in memory.
                if (bitmapMap.containsKey(imageIndex))
                {
                    Bitmap bit = bitmapMap.get(imageIndex);
                    if (!bit.isRecycled())
                    {
                        bit.recycle();
                        System.gc();
                    }
                    bitmapMap.remove(imageIndex);
                }
                // 回显的bitmap
                mRepairCameraLayout.setVisibility(View.VISIBLE);
                // imageIndex only ever holds 0 or 1, so the default branch is never taken.
                switch (imageIndex)
                {
                case 0:
                    mRepairImage1.setImageBitmap(bitmap);
                    break;
                case 1:
                    mRepairImage2.setImageBitmap(bitmap);
                    break;

                default:
                    break;
                }
                bitmapMap.put(imageIndex, bitmap);
            }
        });

        instance.setOnImagePathListener(new ImageChooser.OnImagePathListener()
        {

            @Override
            public void saveImagePath(String path)
            {
                if (imagePathMap.containsKey(imageIndex))
                {
                    imagePathMap.remove(imageIndex);
                }
                imagePathMap.put(imageIndex, path); // 得到图片的路径
                // Moves to the other slot. When the camera button is pressed with one photo in
                // slot 0, the next photo therefore goes to slot 1 instead of overwriting the
                // first.
                imageIndex = imageIndex == 0 ? 1 : 0;
            }
        });

        // 根据接口获取房产信息
        launchRequest(MyRequestFactory.getRoomRequest(
                Utils.getUniqueID(this),
                Utils.getCurrentCommunityID(this)));
    }

    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum)
    {
        // Ignores the status it is given and always shows the COMMIT_FORM_DATA indicator,
        // including while the room list loads.
        super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AIClickAgent.onEvent(this, "物业服务-发起报修-报修页", "2", null);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.initiate_repair_edit_layout:// 弹出软件盘
            mRepairContent.requestFocus();
            if (manager == null)
            {
                manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // toggleSoftInput toggles the keyboard, so a second tap on the layout hides it again.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        case R.id.initiate_repair_image_1:
            // Tapping a thumbnail picks the slot to replace, so no limit check is needed here,
            // unlike the camera button.
            imageIndex = 0;
            takePicture(); // 获取照相
            break;
        case R.id.initiate_repair_image_2:
            imageIndex = 1;
            takePicture(); // 获取照相
            break;
        case R.id.initiate_repair_camera_btn:
            AIClickAgent.onEvent(this, "物业服务-发起报修-点击照相", "2", null);
            // 最多两张照片
            if (bitmapMap.size() < 2)
            {
                takePicture(); // 获取照相
            } else
            {
                Toast.makeText(InitiateRepairActivity.this, "最多可拍两张照片", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.initiate_repair_voice_btn:
            AIClickAgent.onEvent(this, "物业服务-发起报修-点击语音", "2", null);
            // 语音输入，识别结果通过mHander填充到报修内容
            mVoiceDialog.show();
            break;
        case R.id.initiate_repair_scanning_btn:
            // 扫码 扫描设备上的二维码，获取设备的地址，名字，ID等信息
            AIClickAgent.onEvent(this, "物业服务-发起报修-点击二维码扫描", "2", null);
            Intent intent = new Intent(this,
                    CaptureActivity.class);
            // The scan result comes back through onActivityResult as JSON and is parsed into
            // ScanInfo.
            intent.putExtra("type", "repair");
            startActivityForResult(intent, CAPTURE_CODE_QR_BAR);
            break;
        case R.id.initiate_repair_change_room:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.bx_ad_se_an);
            builder.setTitle("房产列表");
            // Built from roomResultDatas at click time, so the list reflects whatever the room
            // request has returned so far.
            final String[] houses = Utils
                    .GetStrFromList(roomResultDatas);
            builder.setItems(houses, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Only the displayed text is copied into the address field; the matching
                    // houseid is not stored here.
                    mRepairAddress.setText(houses[which]);
                }
            });
            builder.show();
            break;
        case R.id.initiate_repair_commit_btn:
            Userid = Utils.getUniqueID(this);

            // 没有图片时的提交
            if (bitmapMap.size() <= 0)
            {
                Log.d("btn_submit", "无图片提交......");
                launchRequest(MyRequestFactory.getRepairDataRequest(
                        Utils.getUniqueID(this),
                        mRepairPersonName.getText().toString(),
                        Integer.parseInt(repairCode),
                        mRepairPhoneNumber.getText().toString(),
                        mRepairAddress.getText().toString(),
                        mRepairContent.getText().toString(),
                        mRepairContent.getText().toString(),
                        Utils.getCurrentCommunityID(this),
                        mCharSequences,
                        equipmentId,
                        getRepairStatus()));
            } else
            {
                // 有图片时的提交，得到返回的图片路径，然后调用报修提交接口
                launchRequest(MyRequestFactory.getUpLoadImageRequest(imagePathMap));
            }

            // 用户报修后检查姓名和手机号码是否发生更改并统计
            if (!mRepairPersonName.getText().toString()
                    .equals(logindata.username))
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("修改前", logindata.username);
                map.put("修改后", mRepairPersonName.getText().toString());
                AIClickAgent.onEvent(this, "物业服务-发起报修-修改联系人", "2", map);
            }
            // 手机号码
            if (!mRepairPhoneNumber.getText().toString()
                    .equals(logindata.teleno))
            {
                HashMap<String, String> telNumMap = new HashMap<String, String>();
                telNumMap.put("修改前", logindata.teleno);
                telNumMap.put("修改后", mRepairPhoneNumber.getText().toString());
                AIClickAgent.onEvent(this, "物业服务-发起报修-修改联系电话", "2", telNumMap);
            }

            // Blocks repeat taps while a request is in flight; only the callbacks below re-enable
            // the button.
            mRepairCommit.setEnabled(false);
            break;
        default:
            break;
        }
    }

    /**
     * 选择或拍摄图片，裁剪为500x500
     **/
    private void takePicture()
    {
        // Requests a square 1:1 crop scaled to 500 by 500 pixels before the chooser dialog opens.
        instance.getImageSettings().setCrop(true);
        instance.getImageSettings().setAspectX(1);
        instance.getImageSettings().setAspectY(1);
        instance.getImageSettings().setOutputX(500);
        instance.getImageSettings().setOutputY(500);
        instance.showDialog();
    }

    private String getRepairStatus()
    {
        // 根据不同的角色报修状态不同
        String status = "";
        // Role 5 is checked first and reads the role afresh, while the other checks use the cached
        // role field. A user matching 5 gets "0", one matching 0, 1 or 2 gets "1", and any other
        // user gets an empty string.
        if (Utils.IsRoles(Utils.GetUserRole(this), 5))
        {
            status = String.valueOf(0);
        } else if (Utils.IsRoles(role, 0)
                || Utils.IsRoles(role, 2)
                || Utils.IsRoles(role, 1))
        {
            status = String.valueOf(1);
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // The scan branch runs before, and apart from, the RESULT_OK check below, because it is
        // selected by the result code alone.
        if (CAPTURE_CODE_QR_BAR == resultCode && intent.hasExtra("result"))
        {
            String result = intent.getStringExtra("result");
            Log.v(TAG, "result---->" + result);
            Gson gson = new Gson();
            if (result != null)
            {
                try
                {
                    // Gson maps the JSON keys address, name and id onto ScanInfo. Malformed JSON
                    // lands in the catch block, and equipmentId then stays null, the same as when
                    // nothing was scanned.
                    ScanInfo scaninfo = gson.fromJson(result, ScanInfo.class);
                    mRepairScanLayout.setVisibility(View.VISIBLE);
                    mRepairEquipmentName.setText(scaninfo.name);
                    mRepairEquipmentAddress.setText(scaninfo.address);
                    equipmentId = scaninfo.id;
                } catch (JsonSyntaxException e)
                {
                    e.printStackTrace();
                    Toast.makeText(InitiateRepairActivity.this, "没有设备信息",
                            Toast.LENGTH_SHORT).show();
                }
            } else
            {
                Toast.makeText(InitiateRepairActivity.this, "没有设备信息",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // The cases below run only for RESULT_OK. Request codes 1, 2 and 3 are passed to the
        // ImageChooser, and code 3 passes along the returned data URI.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
        case 1:
            instance.uploadNewPhoto();
            break;
        case 2:
            instance.startActionCrop(null);
            break;
        case 3:
            instance.startActionCrop(intent.getData());
            break;
        default:
            break;
        }
    }

    /**
     * 获取语音识别的结果
     */
    private Handler mHander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                String voice = (String) msg.obj;
                if (voice != null
                        && !"".equals(voice))
                {
                    voiceText.delete(
                            0,
                            voiceText.toString()
                                    .length());
                    voiceText.append(
                            mRepairContent.getText()
                                    .toString());
                    voiceText.append(voice);
                    mRepairContent.setText(
                            voiceText.toString());
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onRequestConnectionError(Request arg0, int arg1) {
    	super.onRequestConnectionError(arg0, arg1);
    	mRepairCommit.setEnabled(true);
        Log.v(TAG, "服务器连接失败................");
    }

    @Override
    public void onRequestSucess(Request request, Bundle bundle) {
        super.onRequestSucess(request, bundle);

        //获取房产信息
        if (bundle.containsKey("bundle_extra_room_list")){
            int rCode = bundle.getInt("bundle_extra_room_list");
            if (rCode == 0) {
                roomResultDatas = bundle.getParcelableArrayList("response_room_list");
                for (RoomResultData roomResultData : roomResultDatas) {
                    if (null != roomResultData) {
                        map.put(roomResultData.houseinfo, roomResultData.houseid);
                    }
                }

                if (!roomResultDatas.isEmpty()) {
                    RoomResultData roomResultData = roomResultDatas.get(0);
                    mRepairAddress.setText(roomResultData.houseinfo);
                }
            } else {
                String errmessage = bundle.getString("response_error_message");
                Toast.makeText(InitiateRepairActivity.this, errmessage, Toast.LENGTH_LONG).show();
            }
        }
        // Type 5 is the repair submission result and type 6 the image upload result.
        switch (request.getRequestType()) {
        case 5:
            // 报修提交结果
            if (bundle.containsKey("bundle_extra_lauunch_repair")){
                // Re-enabled before the code check so the user can resubmit after a rejection; on
                // success the activity finishes anyway.
                mRepairCommit.setEnabled(true);
                int code = bundle.getInt("bundle_extra_lauunch_repair");
                if (code == 0){
                    Toast.makeText(InitiateRepairActivity.this, "报修成功， 您可以在“我的报修记录”中查看维修情况！"
                            , Toast.LENGTH_SHORT).show();

                    // On success, opens the repair record list with type "1" and closes this
                    // screen so it is not submitted twice.
                    Intent intent = new Intent(InitiateRepairActivity.this, XListViewActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
                } else {
                    String errmessage = bundle.getString("response_error_message");
                    Toast.makeText(InitiateRepairActivity.this, "报修单提交失败,失败原因:" + errmessage, Toast.LENGTH_LONG).show();
                }
            }
            break;
        case 6:
            // 图片上传结果
            if (bundle.containsKey("response_file_upload")){
                mCharSequences = bundle.getCharSequenceArrayList("response_file_upload");
                // A non-empty list means the upload worked and its entries are sent with the
                // repair. An empty list re-enables commit, so the button stays disabled only while
                // the repair request is pending.
                if (mCharSequences.size() > 0) {
                    Toast.makeText(InitiateRepairActivity.this, "恭喜您，图片上传成功！", Toast.LENGTH_SHORT).show();
                    launchRequest(MyRequestFactory.getRepairDataRequest(
                            Utils.getUniqueID(this),
                            mRepairPersonName.getText().toString(),
                            Integer.parseInt(repairCode),
                            mRepairPhoneNumber.getText().toString(),
                            mRepairAddress.getText().toString(),
                            mRepairContent.getText().toString(),
                            mRepairContent.getText().toString(),
                            Utils.getCurrentCommunityID(this),
                            mCharSequences,
                            equipmentId,
                            getRepairStatus()));
                } else {
                    Toast.makeText(InitiateRepairActivity.this, "图片上传失败！", Toast.LENGTH_SHORT).show();
                    mRepairCommit.setEnabled(true);
                }
            }
            break;
        }
    }

    /**
     * Gson target for the scanned JSON; each field name must match a JSON key exactly.
     */
    private class ScanInfo implements Serializable
    {
        public String address;
        public String name;
        public String id;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Recycles every bitmap still held so that photo memory is released when the screen
        // closes.
        for (Integer key : bitmapMap.keySet())
        {
            Bitmap bit = bitmapMap.get(key);
            if (!bit.isRecycled())
            {
                bit.recycle();
                System.gc();
            }
        }
        bitmapMap.clear();
    }
}
