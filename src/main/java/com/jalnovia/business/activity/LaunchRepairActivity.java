/*
 * Runs the screen for filing a repair request: it loads the user's rooms on start, checks the
 * reporter, phone and address fields, and lets the user attach up to two photos from the camera or
 * the gallery. The two photo slots pick a source through showPicturePicker and store the chosen
 * file in a static map keyed by the slot view's id. onActivityResult fills that map and shows the
 * previews. Submitting compresses the mapped files and launches an upload request. onRequestSucess
 * handles the room list, repair result and upload replies by checking bundle keys and request
 * type.
 */
package com.jalnovia.business.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.RoomResultData;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.ui.model.ViewItem;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.jalnovia.business.utils.Constant;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发起报修
 **/
@SuppressLint("SimpleDateFormat")
public class LaunchRepairActivity extends RequestActivity {
    protected static final String TAG = "LoginOfRphoneActivity";
    private static final String SHAREDPREFERENCES_USERINFO = "userinfo";
    private static final int TAKE_PICTURE = 0;
    private static final int CHOSE_LOACL_PICTURE = 1;
    /**
     * Maps a photo slot's view id (imgBtn1 or imgBtn2) to its picture file, so each slot holds at
     * most one file. Being static, it is shared by every instance of this activity. It is cleared
     * in initAllMembers, and its files are deleted in onDestroy.
     */
    private static Map<Integer, File> mCheckFilemap = new HashMap<Integer, File>();
    private LoginResultData logindata;
    private Button btn_submit;
    /**
     * Records every camera or gallery file created here, including ones later replaced in
     * mCheckFilemap. Nothing in this class reads it back.
     */
    private List<File> mFiles = new ArrayList<File>();
    private View mImgViewBtn1;
    private View mImgViewBtn2;

    /**
     * Cache directory for camera shots and gallery copies. initAllMembers creates it with a single
     * mkdir, so its parent must already exist.
     */
    private File dir = new File(Constant.CAMERA_CACHE);
    private String Userid;
    /**
     * View id of the slot that opened the picker. It is read in onActivityResult to choose the map
     * key, so it must be set before the camera or gallery activity starts.
     */
    private int buttonid;
    private File mCameraFile;
    /**
     * Slot number, 0 or 1, set only by onClick. uri2File uses it to name the gallery copy, so
     * picking again for the same slot overwrites the same file.
     */
    int index;
    private EditText edittextrepairtel, edittextrepairaddress;
    private Button btn_Selhouse;
    /**
     * Rooms returned by the room request. They feed the house-selection dialog and the default
     * address.
     */
    private List<RoomResultData> mdata = new ArrayList<RoomResultData>();
    /**
     * Maps each room's houseinfo text to its houseid and is filled in onRequestSucess. Rooms with
     * duplicate houseinfo keep only the last houseid.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Upload reply list, stored when a type 6 request succeeds.
     */
    private ArrayList<CharSequence> mCharSequences;
    /**
     * Request code for the camera. It differs from the gallery code 1, so onActivityResult can
     * tell the two results apart.
     */
    private final int CAPTURE_CODE_TAKE_PIC = 100;
    EditText edittextrepairperson = null, textView2 = null,
            edittextrepairreason = null, edittextremark = null;
    Spinner spinner1 = null;
    /**
     * Matches the first spinner entry and is replaced whenever the spinner reports a selection.
     */
    private String repairtype = "其他";
    private Context context = this;
    /**
     * Opens the picker without changing index, unlike the slot cases in onClick.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPicturePicker(context, v);
        }
    };

    /**
     * Deletes every file still held in the shared map before clearing it, so temporary pictures do
     * not pile up in the cache directory.
     */
    @Override
    public void onDestroy() {
        if (mCheckFilemap.size() > 0) {
            Iterator it = mCheckFilemap.keySet().iterator();
            while (it.hasNext()) {
                int v_id = (int) it.next();
                File file = mCheckFilemap.get(v_id);
                if (file.exists()) {
                    file.delete();
                }
            }
            mCheckFilemap.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same page name, so the two names
        // must stay equal.
        MobclickAgent.onPageStart("发起报修");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发起报修");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        ActivityStackControlUtil.add(this);
        // Drops entries left by an earlier instance, because the map is static and would otherwise
        // carry old slot files into this form.
        mCheckFilemap.clear();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        mImgViewBtn1 = findViewById(R.id.imgBtn1);
        mImgViewBtn2 = findViewById(R.id.imgBtn2);
        mImgViewBtn1.setOnClickListener(this);
        mImgViewBtn2.setOnClickListener(this);

        ActivityStackControlUtil.add(this);
        TextView titletext = (TextView) findViewById(R.id.title_text);
        titletext.setText("发起报修");
        ((Button) findViewById(R.id.btn_title_right))
                .setVisibility(View.INVISIBLE);
        // Prefills the reporter and phone fields from the stored login data. logindata must not be
        // null here.
        logindata = Utils.GetLoginData(this);
        edittextrepairperson = (EditText) this
                .findViewById(R.id.launchrepair_editrepairperson);
        edittextrepairperson.setText(logindata.username);
        // 获取手机号
        edittextrepairtel = (EditText) findViewById(R.id.launchrepair_repairtel);
        edittextrepairtel.setText(logindata.teleno);
        edittextrepairaddress = (EditText) findViewById(R.id.launchrepair_repairaddress);
        edittextrepairreason = (EditText) findViewById(R.id.launchrepair_repairreason);
        edittextremark = (EditText) findViewById(R.id.launchrepair_repairshuoming);
        // The formatted time is passed in, but createList does not use it.
        createList(time);
        btn_submit = (Button) findViewById(R.id.launchrepair_btn_submit);
        btn_submit.setOnClickListener(this);
        btn_Selhouse = (Button) findViewById(R.id.btn_selhouse);
        btn_Selhouse.setOnClickListener(this);
        // Created here, before any picture can be taken, because the camera and gallery paths
        // write into this directory.
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum) {
        // Ignores the status it is given and always shows the form-commit indicator.
        super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
    }

    @Override
    public void onClick(View v) {
        // The two photo slots record their slot number before opening the picker. The house button
        // lists the loaded rooms, and the submit button validates the form and then uploads.
        switch (v.getId()) {
            case R.id.imgBtn1:
                index = 0;
                showPicturePicker(context, v);
                // 点击选择图片
                break;
            case R.id.imgBtn2:
                index = 1;
                // 点击选择图片
                showPicturePicker(context,v);
                break;
            case R.id.btn_selhouse:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.bx_ad_se_an);
                builder.setTitle("房产列表");
                // The array is final so the item callback can read houses[which]. Choosing an
                // entry copies its text into the address field.
                final String houses[] = Utils.GetStrFromList(mdata);
                builder.setItems(houses, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edittextrepairaddress.setText(houses[which]);
                    }
                });
                builder.show();
                break;
            case R.id.launchrepair_btn_submit:
                Log.d("onclick", "submit...");
                if (IsComplete()) {
                    Userid = Utils.getUniqueID(LaunchRepairActivity.this);
                    // Only the picture upload is launched here. With an empty map no request is
                    // sent, and only a log line is written.
                    if (mCheckFilemap.size() > 0) {
                        Iterator it = mCheckFilemap.keySet().iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            int v_id = (int) it.next();
                            File file = mCheckFilemap.get(v_id);
                            // Each file is compressed before the map is handed to the upload
                            // request, so the request sees the compressed pictures.
                            Utils.compressPicture(file.getAbsolutePath(),dir);
                            i++;
                        }
                        launchRequest(MyRequestFactory.getUpLoadRequest(mCheckFilemap));
                    }else {
                        Log.d("btn_submit", "无图片提交......");
                    }
                }
                break;
        }

    }

    @Override
    public Request getInitialRequest() {
        Request request = null;
        // Users without role 5 see a toast asking them to get owner certification, and the screen
        // finishes. In that case this method returns null, so no initial request is made.
        if (!Utils.IsRoles(Utils.GetUserRole(this), 5)) {
            Toast.makeText(this, "请联系物业管理处进行业主认证",
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            request = MyRequestFactory.getRoomRequest(Utils.getUniqueID(this),
                    Utils.getCurrentCommunityID(this));
        }
        return request;
    }

    /**
     * Checks the reporter, the phone and the address in that order. It shows a dialog for the
     * first empty one and returns false. The reason and remark fields are not checked.
     */
    private Boolean IsComplete() {
        Boolean iscomplete = false;
        if (TextUtils.isEmpty(edittextrepairperson.getText().toString())) {
            new AlertDialog.Builder(this).setTitle("提示框")
                    .setMessage("请输入报修人").setPositiveButton("确定", null).show();
            Log.d("iscomplete", "请输入报修人");
        } else if (TextUtils.isEmpty(edittextrepairtel.getText().toString())) {
            new AlertDialog.Builder(this).setTitle("提示框")
                    .setMessage("请输入联系电话").setPositiveButton("确定", null).show();
            Log.d("iscomplete", "请输入联系电话");
        } else if (TextUtils.isEmpty(edittextrepairaddress.getText()
                .toString())) {
            new AlertDialog.Builder(this).setTitle("提示框")
                    .setMessage("请输入详细地址").setPositiveButton("确定", null).show();
            Log.d("iscomplete", "请输入详细地址");
        } else {
            iscomplete = true;
        }
        return iscomplete;
    }

    /**
     * Fills the repair-type spinner with five entries, each a name and an icon. A selection stores
     * the entry's name in repairtype and shows imageView3.
     */
    private void createList(final String time) {
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        spinner1 = (Spinner) findViewById(R.id.launchrepair_spinner1);

        List<Type> list = new ArrayList<Type>();

        list.add(new Type("其他", R.drawable.other_icon));
        list.add(new Type("水管", R.drawable.shui));
        list.add(new Type("电线", R.drawable.dian));
        list.add(new Type("煤气", R.drawable.meiqi));
        list.add(new Type("电话", R.drawable.dianhua));
        spinner1.setSelection(4);
        spinner1.setSelection(4, true);
        MyAdapter _MyAdapter = new MyAdapter(this, list);

        spinner1.setAdapter(_MyAdapter);

        // 添加Spinner 事件监听
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // getItemAtPosition returns the adapter's Type for that row, so the cast holds for
                // this adapter.
                repairtype = ((Type) arg0.getItemAtPosition(arg2))
                        .getTypeName();

                Log.d("type", repairtype);
                ((ImageView) findViewById(R.id.imageView3)).setVisibility(View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * 创建view item
     *
     * @param mInflater
     */
    private ViewItem inflaterView(LayoutInflater mInflater, String nickDes,
                                  String nick) {
        // Inflates one repair item row, sets its label text and the field's hint, and wraps the
        // row in a ViewItem.
        RelativeLayout view = (RelativeLayout) mInflater.inflate(
                R.layout.cpt_repair_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_item);
        textView.setText(nickDes);
        TextView textView1 = (TextView) view.findViewById(R.id.et_item);
        textView1.setHint(nick);

        ViewItem viewItem = new ViewItem(view);

        return viewItem;
    }

    /**
     * Offers two sources. Camera starts a capture into a new file with request code 100. Album
     * starts ACTION_GET_CONTENT with request code 1. Both record the calling view's id in buttonid
     * first.
     */
    public void showPicturePicker(Context context, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context); // 先得到构造器
        builder.setTitle("图片来源"); // 设置标题
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() { // 设置列表显示，注意设置了列表显示就不要设置builder.setMessage()了，否则列表不起作用。
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int REQUEST_CODE = 1;
                        switch (which) {
                            case 0:
                                // Naming the file by the current milliseconds gives each shot its
                                // own file in the cache directory, for example
                                // temp1700000000000.jpg.
                                String localTempImgFileName = "temp"
                                        + System.currentTimeMillis() + ".jpg";
                                File f = new File(dir, localTempImgFileName);

                                mFiles.add(f);
                                // One file per slot: a new shot replaces the old map entry once the
                                // camera returns it, but the old file stays in mFiles and on disk.
                                buttonid = view.getId();
                                mCameraFile = f;

                                Uri u = Uri.fromFile(f);
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra("orientation", 0);
                                // EXTRA_OUTPUT tells the camera app to write the full picture to
                                // this file URI, so the result intent does not need to carry the
                                // image. mCameraFile keeps the path for onActivityResult.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                startActivityForResult(intent,
                                        CAPTURE_CODE_TAKE_PIC);

                                break;
                            case 1:
                                buttonid = view.getId();
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                // Must equal CHOSE_LOACL_PICTURE, because onActivityResult only
                                // takes this branch for that code.
                                REQUEST_CODE = 1; // 表示去向activity一个标记。
                                openAlbumIntent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*"); // 此处限制里类型

                                startActivityForResult(openAlbumIntent,
                                        REQUEST_CODE);
                                break;
                        }
                    }
                });
        builder.create().show(); // 通用设置对话框的显示方法。
    }

    // 将相册中选中的图片保存到缓存目录，并返回该文件
    private File uri2File(Uri uri) {

        // Resolves the picked URI to a file path through the MediaStore DATA column, and then
        // copies the image into the cache directory as uploadimage<index>.jpg. For example, index
        // 1 gives uploadimage1.jpg. The result can be used as a slot file there, and onDestroy can
        // later delete it.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor
                .getString(actual_image_column_index);

        Utils.savepicToName(img_path, dir,
                String.format("/uploadimage%d.jpg", index));

        File file = new File(dir.getAbsolutePath()
                + String.format("/uploadimage%d.jpg", index));
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // A cancelled or failed pick, from either source, only shows the no-picture toast and
            // leaves the map unchanged.
            if (resultCode != RESULT_OK) { // 检查是否点击了返回按钮
                Toast.makeText(this, getString(R.string.siteinpection_no_pic),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (requestCode == CAPTURE_CODE_TAKE_PIC
                    && resultCode == RESULT_OK && mCameraFile != null) {// 如果拍照成功了
                // put replaces any earlier file for the same slot.
                mCheckFilemap.put(buttonid, mCameraFile);
                // 显示拍照的图片
                for (int i = 0; i < mCheckFilemap.size(); i++) {
                    // The map size decides which previews are drawn. With one entry, i is only 0,
                    // so slot 1's file is shown and slot 2 becomes visible. With two entries, both
                    // slots are redrawn. Each case looks up its file by the slot's own view id.
                    switch (i) {
                        case 0:
                            Utils.displayImage(
                                    "file:///"
                                            + mCheckFilemap
                                            .get(mImgViewBtn1.getId())
                                            .getAbsolutePath(), (ImageView) mImgViewBtn1
                                            .findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.setVisibility(View.VISIBLE);
                            mImgViewBtn1.invalidate();
                            break;
                        case 1:
                            Utils.displayImage(
                                    "file:///"
                                            + mCheckFilemap
                                            .get(mImgViewBtn2.getId())
                                            .getAbsolutePath(), (ImageView) mImgViewBtn2
                                            .findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.invalidate();
                            break;
                    }
                }
            } else if (requestCode == CHOSE_LOACL_PICTURE) {
                // Gallery result: the picked image is copied into the cache and stored under the
                // slot that opened the picker. The preview loop below is the same as in the camera
                // branch.
                Uri originalUri = data.getData(); // 获得图片的uri
                // 获取文件对象
                File f = uri2File(originalUri);

                mFiles.add(f);
                // The earlier file for this slot is removed from the map before the new one is
                // put.
                if (mCheckFilemap.get(buttonid) != null) {
                    mCheckFilemap.remove(buttonid);
                }
                mCheckFilemap.put(buttonid, f);

                for (int i = 0; i < mCheckFilemap.size(); i++) {
                    switch (i) {
                        case 0:
                            Utils.displayImage(
                                    "file:///"
                                            + mCheckFilemap
                                            .get(mImgViewBtn1.getId())
                                            .getAbsolutePath(), (ImageView) mImgViewBtn1
                                            .findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.setVisibility(View.VISIBLE);
                            mImgViewBtn1.invalidate();
                            break;
                        case 1:
                            Utils.displayImage(
                                    "file:///"
                                            + mCheckFilemap
                                            .get(mImgViewBtn2.getId())
                                            .getAbsolutePath(), (ImageView) mImgViewBtn2
                                            .findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.invalidate();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in either branch is printed and reported with the same toast as a
            // cancelled pick.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.siteinpection_no_pic),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_launchrepair;
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        super.onRequestSucess(request, resultData);

        // Checked before the request-type switch, on any reply bundle. A code of 0 means the room
        // list was returned. Any other code shows the server's error message.
        if (resultData.containsKey("bundle_extra_room_list")) {
            int rCode = resultData
                    .getInt("bundle_extra_room_list");

            if (rCode == 0) {
                mdata = resultData
                        .getParcelableArrayList("response_room_list");// RoomResultData
                // Null rooms are skipped when the houseinfo-to-houseid map is built.
                for (RoomResultData roomResultData : mdata) {
                    if (roomResultData != null) {
                        map.put(roomResultData.houseinfo,
                                roomResultData.houseid);
                    }
                }
                // The first room's houseinfo prefills the address. The user can change it through
                // the house dialog.
                if (!mdata.isEmpty()) {
                    RoomResultData room = mdata.get(0);
                    edittextrepairaddress.setText(room.houseinfo);
                }
            } else {
                String errmessage = (String) resultData
                        .getString("response_error_message");
                Toast.makeText(context, errmessage, Toast.LENGTH_LONG).show();
            }
        }

        // Type 5 carries the repair submission result. Type 6 carries the picture upload result.
        // Other types need nothing more here.
        switch (request.getRequestType()) {
            case 5:
                if (resultData
                        .containsKey("bundle_extra_lauunch_repair")) {
                    int code = resultData
                            .getInt("bundle_extra_lauunch_repair");
                    // On code 0 the screen opens the record list with type "1" and finishes, so
                    // the back key does not return to the submitted form.
                    if (code == 0) {
                        Toast.makeText(this, "报修成功， 您可以在“我的报修记录”中查看维修情况！",
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, XListViewActivity.class);
                        intent.putExtra("type", "1");// fragment报修记录界面的标识
                        startActivity(intent);
                        finish();
                    } else {
                        String errmessage = (String) resultData
                                .getString("response_error_message");
                        Toast.makeText(context, "报修单提交失败," + "失败原因:" + errmessage,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 6:
                // Only the presence of the key is checked before reporting success and keeping the
                // returned list.
                if (resultData.containsKey("response_file_upload")) {
                    Toast.makeText(this, "恭喜您，图片上传成功！", Toast.LENGTH_SHORT)
                            .show();
                    mCharSequences = resultData
                            .getCharSequenceArrayList("response_file_upload");

                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves the Type list to the repair-type spinner. Item ids are simply the row positions.
     */
    public class MyAdapter extends BaseAdapter {
        private List<Type> mList;
        private Context mContext;

        public MyAdapter(Context pContext, List<Type> pList) {
            mContext = pContext;
            mList = pList;
        }

        public int getCount() {
            return mList.size();
        }

        public Type getItem(int arg0) {
            return (Type) mList.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Inflates a new row on each call instead of reusing arg1, and then sets the row's type
         * name and icon.
         */
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            LayoutInflater _LayoutInflater = LayoutInflater.from(mContext);
            arg1 = _LayoutInflater.inflate(R.layout.spinnerlist, null);
            if (arg1 != null) {
                TextView _TextView1 = (TextView) arg1
                        .findViewById(R.id.textView1);
                ImageView _imageView1 = (ImageView) arg1
                        .findViewById(R.id.imageView1);
                _TextView1.setText(((Type) mList.get(arg0)).getTypeName());
                _imageView1.setImageResource(((Type) mList.get(arg0))
                        .getTypebmp());
            }
            return arg1;
        }

    }

    /**
     * Holds a spinner entry: its display name and the drawable resource id of its icon.
     */
    public class Type {
        private String TypeName;
        private int Typebmp;

        public Type(String TypeName, int Typebmp) {
            this.TypeName = TypeName;
            this.Typebmp = Typebmp;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String typeName) {
            TypeName = typeName;
        }

        public int getTypebmp() {
            return Typebmp;
        }

        public void setTypebmp(int typebmp) {
            Typebmp = typebmp;
        }
    }

    /**
     * Toggles the shadow view that sits next to the preview image in the same parent. It is shown
     * when loading starts and hidden when loading completes. On failure or cancel the shadow stays
     * as it was.
     */
    class MyImageLoadLisenter implements ImageLoadingListener {
        public MyImageLoadLisenter() {

        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }

        @Override
        public void onLoadingComplete(String arg0, View img, Bitmap arg2) {
            ((View) img.getParent()).findViewById(R.id.shadow).setVisibility(
                    View.INVISIBLE);
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

        }

        @Override
        public void onLoadingStarted(String arg0, View img) {
            ((View) img.getParent()).findViewById(R.id.shadow).setVisibility(
                    View.VISIBLE);
        }
    }
}
