/*
 * Runs the owner verification application form: the user enters a name and address, attaches up to
 * two photos, and submits. Each photo comes from the camera or the gallery and is recorded in the
 * static mCheckFilemap under the view id of the image button that was tapped. On submit without
 * photos, the apply request goes out at once. With photos, each file is compressed, the map is
 * uploaded, and the upload result (request type 6) triggers the apply request (type 2016). The
 * photo files are deleted when the activity is destroyed.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

@SuppressLint("SimpleDateFormat")
public class IdentityApplyActivity extends RequestActivity {

    protected static final String TAG = "IdentityApplyActivity";
    /**
     * Request code for the gallery result. onActivityResult tells it apart from
     * CAPTURE_CODE_TAKE_PIC.
     */
    private static final int CHOSE_LOACL_PICTURE = 1;
    private static final int TAKE_PICTURE = 0;
    private static final String SHAREDPREFERENCES_USERINFO = "userinfo";
    private Context context = this;
    private Button btn_Selhouse;
    private Button btn_submit;
    private View mImgViewBtn1;
    private View mImgViewBtn2;
    Map<String, String> map = new HashMap<String, String>();
    private EditText edittextperson;
    private EditText edittextaddress;
    /**
     * View id of the button that opened the gallery. The gallery result carries no view, so
     * onActivityResult uses this id as the map key.
     */
    private int buttonid;
    /**
     * Request code for the camera result. A camera result is matched against this value, not
     * against TAKE_PICTURE.
     */
    private final int CAPTURE_CODE_TAKE_PIC = 100;// 照相
    private String type = "其他";
    /**
     * Collects every photo file created by the camera or the gallery path. The shown code only
     * ever adds to it.
     */
    private List<File> mFiles = new ArrayList<File>();
    private String Userid;
    private File dir = new File(Constant.CAMERA_CACHE);
    private List<RoomResultData> roomResultDatas = new ArrayList<RoomResultData>();
    /**
     * Picture references returned by the upload request. They are passed as the last argument of
     * the apply request.
     */
    private ArrayList<CharSequence> mCharSequences;
    private LoginResultData logindata;
    /**
     * Maps an image button's view id to the photo file chosen for it, so there is at most one file
     * per button. Being static, it outlives the activity instance, which is why initAllMembers and
     * onDestroy both clear it.
     */
    private static Map<Integer, File> mCheckFilemap = new HashMap<Integer, File>();
    /**
     * Slot of the last tapped image button, 0 or 1. uri2File uses it to name the gallery copy
     * uploadimage0.jpg or uploadimage1.jpg, so the two slots do not overwrite each other.
     */
    int index;
    // 点击后弹出图片来源选择框
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPicturePicker(context, v);
        }
    };

    @Override
    public void onDestroy() {
        // Deletes every photo still recorded, including camera temp files and gallery copies,
        // before the static map is emptied.
        if (mCheckFilemap.size() > 0) {
            for (Integer viewId : mCheckFilemap.keySet()) {
                File file = mCheckFilemap.get(viewId);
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
        // The page name must match the one given to onPageEnd in onPause so the analytics service
        // can pair the two calls.
        MobclickAgent.onPageStart("业主认证申请"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业主认证申请");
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
        ActivityStackControlUtil.add(IdentityApplyActivity.this);
        // Starts each form with no photos, because the static map may still hold entries from an
        // earlier instance.
        mCheckFilemap.clear();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        formatter.format(curDate);

        mImgViewBtn1 = findViewById(R.id.imgBtn1);
        mImgViewBtn2 = findViewById(R.id.imgBtn2);
        mImgViewBtn1.setOnClickListener(this);
        mImgViewBtn2.setOnClickListener(this);

        ActivityStackControlUtil.add(IdentityApplyActivity.this);
        ((TextView) findViewById(R.id.title_text)).setText("认证申请");
        ((Button) findViewById(R.id.btn_title_right)).setVisibility(View.INVISIBLE);
        logindata = Utils.GetLoginData(IdentityApplyActivity.this);
        edittextperson = (EditText) findViewById(R.id.person);
        edittextaddress = (EditText) findViewById(R.id.Address);
        // Pre-fills the address with the current community; the user can still edit it.
        edittextaddress.setText(Utils.getCurrentCommunity(this));
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // File.mkdir creates only the last directory level, so the parent of Constant.CAMERA_CACHE
        // must already exist for photos to be written here.
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum) {
        // Ignores the status it is given and always shows the form-submit indicator.
        super.onLoadingIndicatorShow(StatusEnum.COMMIT_FORM_DATA);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtn1:
                // Records slot 0 before the picker opens; uri2File reads it later to name the
                // gallery copy.
                index = 0;
                showPicturePicker(context, view);
                break;
            case R.id.imgBtn2:
                index = 1;
                showPicturePicker(context, view);
                break;
            case R.id.btn_submit:
                // Nothing is sent unless both the name and the address are filled in.
                if (IsComplete()) {
                    Userid = Utils.getUniqueID(IdentityApplyActivity.this);
                    // With no photos, the apply request is sent directly with whatever
                    // mCharSequences currently holds.
                    if (mCheckFilemap.size() <= 0) {
                        launchRequest(MyRequestFactory.IdentityApplyRequest(Utils.getUniqueID(context), Utils.getCurrentCommunityID(context),
                                edittextperson.getText().toString(), edittextaddress.getText().toString(), mCharSequences));
                    } else {
                        int i = 0;
                        for (Integer viewId : mCheckFilemap.keySet()) {
                            File file = mCheckFilemap.get(viewId);
                            // Compresses each photo into the cache directory before the map is
                            // handed to the upload request.
                            Utils.compressPicture(file.getAbsolutePath(), dir);
                            i++;
                        }

                        // Only the upload is launched here. The apply request follows in
                        // onRequestSucess once the upload reports its picture list.
                        launchRequest(MyRequestFactory.getUpLoadRequest(mCheckFilemap));
                    }
                }
                break;
            case R.id.btn_selhouse:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.bx_ad_se_an);
                builder.setTitle("房产列表");
                // One list entry per RoomResultData; tapping an entry copies that string into the
                // address field.
                final String[] houses = Utils.GetStrFromList(roomResultDatas);
                builder.setItems(houses, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        edittextaddress.setText(houses[which]);
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Checks the name first and then the address. An empty field shows an alert and returns false,
     * so at most one alert appears per submit.
     */
    private Boolean IsComplete() {
        if (TextUtils.isEmpty(edittextperson.getText().toString())) {
            new AlertDialog.Builder(this).setTitle("提示框").setMessage("请输入姓名").setPositiveButton("确定", null).show();
            return false;
        } else if (TextUtils.isEmpty(edittextaddress.getText().toString())) {
            new AlertDialog.Builder(this).setTitle("提示框").setMessage("请输入详细地址").setPositiveButton("确定", null).show();
            return false;
        }
        return true;
    }

    /**
     * Inflates one labelled row: nickDes becomes the label text and nick the input hint.
     */
    private ViewItem inflaterView(LayoutInflater mInflater, String nickDes, String nick) {
        RelativeLayout view;

        view = (RelativeLayout) mInflater.inflate(R.layout.cpt_repair_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_item);
        textView.setText(nickDes);

        TextView textView1 = (TextView) view.findViewById(R.id.et_item);
        textView1.setHint(nick);

        ViewItem viewItem = new ViewItem(view);
        return viewItem;
    }

    /**
     * Shows a two-item chooser: item 0 opens the camera, item 1 opens the gallery. The tapped
     * view's id decides which slot in mCheckFilemap the resulting photo belongs to.
     */
    public void showPicturePicker(Context context, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;

            // which 点击的选项,从0开始
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Names the temp file after the current millisecond so repeated captures
                        // do not collide.
                        String localTempImgFileName = "temp" + System.currentTimeMillis() + ".jpg";
                        File f = new File(dir, localTempImgFileName);
                        mFiles.add(f);
                        // Any earlier file for this button is replaced. The entry is stored before
                        // the camera starts, which is why a cancelled capture must prune it in
                        // onActivityResult.
                        if (mCheckFilemap.get(view.getId()) != null) {
                            mCheckFilemap.remove(view.getId());
                        }
                        mCheckFilemap.put(view.getId(), f);
                        Uri u = Uri.fromFile(f);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("orientation", 0);
                        // The camera writes the full image into this file instead of returning a
                        // thumbnail.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent, CAPTURE_CODE_TAKE_PIC);
                        break;
                    case 1:
                        // Stored because the gallery result arrives without the view, unlike the
                        // camera branch that keys the map immediately.
                        buttonid = view.getId();
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        REQUEST_CODE = CHOSE_LOACL_PICTURE;
                        // Asks for any image type from external media.
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, REQUEST_CODE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Resolves the gallery Uri to a file path through the DATA column and copies that image into
     * the cache directory as uploadimage plus the slot index. For example, with index 1 the result
     * is dir/uploadimage1.jpg. The copy, not the user's original file, is what gets uploaded and
     * later deleted.
     */
    private File uri2File(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        String path = cursor.getString(column_index);
        // The same name pattern is built again on the next line, so both lines must change
        // together.
        Utils.savepicToName(path, dir, String.format("/uploadimage%d.jpg", index));
        return new File(dir.getAbsolutePath() + String.format("/uploadimage%d.jpg", index));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled camera or picker shows a toast. For the camera, the map entry was
            // already added before launch, so entries whose file was never written are dropped.
            if (resultCode != RESULT_OK) {
                if (requestCode == CAPTURE_CODE_TAKE_PIC) {
                    Iterator<File> it = mCheckFilemap.values().iterator();
                    while (it.hasNext()) {
                        File file = it.next();
                        if (!file.exists() || file.length() == 0) {
                            it.remove();
                        }
                    }
                }
                Toast.makeText(IdentityApplyActivity.this, getString(R.string.siteinpection_no_pic), Toast.LENGTH_SHORT).show();
            } else if (requestCode == CAPTURE_CODE_TAKE_PIC && resultCode == RESULT_OK) {
                // Refreshes one preview per map entry. Iteration i=0 shows the first button's
                // photo and reveals the second button; i=1 shows the second button's photo. With
                // two entries, both previews are redrawn.
                for (int i = 0; i < mCheckFilemap.size(); i++) {
                    switch (i) {
                        case 0:
                            Utils.displayImage("file:///" + mCheckFilemap.get(mImgViewBtn1.getId()).getAbsolutePath(),
                                    (ImageView) mImgViewBtn1.findViewById(R.id.mImage), new MyImageLoadLisenter());
                            // Makes the second slot visible only once the first has a picture.
                            mImgViewBtn2.setVisibility(View.VISIBLE);
                            mImgViewBtn1.invalidate();
                            break;
                        case 1:
                            Utils.displayImage("file:///" + mCheckFilemap.get(mImgViewBtn2.getId()).getAbsolutePath(),
                                    (ImageView) mImgViewBtn2.findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.invalidate();
                            break;
                    }
                }
            } else if (requestCode == CHOSE_LOACL_PICTURE) {
                // The picked image's Uri from the gallery result.
                Uri originalUri = data.getData();

                File f = uri2File(originalUri);
                mFiles.add(f);
                // Replaces any earlier photo for the button that opened the gallery, keeping one
                // file per button.
                if (mCheckFilemap.get(buttonid) != null) {
                    mCheckFilemap.remove(buttonid);
                }
                mCheckFilemap.put(buttonid, f);
                for (int i = 0; i < mCheckFilemap.size(); i++) {
                    switch (i) {
                        case 0:
                            Uri.fromFile(f);

                            Utils.displayImage("file:///" + mCheckFilemap.get(mImgViewBtn1.getId()).getAbsolutePath(),
                                    (ImageView) mImgViewBtn1.findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.setVisibility(View.VISIBLE);
                            mImgViewBtn1.invalidate();
                            break;
                        case 1:
                            Utils.displayImage("file:///" + mCheckFilemap.get(mImgViewBtn2.getId()).getAbsolutePath(),
                                    (ImageView) mImgViewBtn2.findViewById(R.id.mImage), new MyImageLoadLisenter());
                            mImgViewBtn2.invalidate();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while handling the result shows the same toast as a cancelled pick.
            e.printStackTrace();
            Toast.makeText(IdentityApplyActivity.this, getString(R.string.siteinpection_no_pic), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 自定义适配器
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<Type> mList;

        /**
         * Backs a list with Type items; each row shows a name and an icon.
         */
        public MyAdapter(Context pContext, List<Type> pList) {
            mContext = pContext;
            mList = pList;

        }

        @Override
        public int getCount() {
            return mList.size();

        }

        @Override
        public Type getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemText;
            ImageView itemImage;

            // Inflates a new row on every call instead of reusing convertView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinnerlist, null);

            if (convertView != null) {
                itemText = (TextView) convertView.findViewById(R.id.textView1);
                itemImage = (ImageView) convertView.findViewById(R.id.imageView1);
                itemText.setText(mList.get(position).getTypeName());
                itemImage.setImageResource(mList.get(position).getTypebmp());
            }
            return convertView;
        }
    }

    /**
     * Pairs a display name with a drawable resource id; getView passes the id to setImageResource.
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

        public void setTypebmp(int Typebmp) {
            this.Typebmp = Typebmp;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_identityapply;
    }

    @Override
    public void onRequestSucess(final Request request, final Bundle resultData) {
        super.onRequestSucess(request, resultData);
        // Type 2016 is the apply result and type 6 is the photo upload result. Other types are
        // ignored here.
        switch (request.getRequestType()) {
            case 2016:
                if (resultData.containsKey("bundle_extra_submit_Approve")) {
                    int code = resultData.getInt("bundle_extra_submit_Approve");
                    // A code of 0 means the application was accepted. The screen closes, and any
                    // other code shows the server's error message.
                    if (code == 0) {
                        Toast.makeText(IdentityApplyActivity.this, "申请成功， 您可以在“业主认证”中查看认证情况！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        String errmessage = resultData.getString("response_error_message");
                        Toast.makeText(context, "业主认证单提交失败,失败原因:" + errmessage, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 6:
                if (resultData.containsKey("response_file_upload")) {
                    Toast.makeText(IdentityApplyActivity.this, "恭喜您，图片上传成功！", Toast.LENGTH_SHORT).show();
                    // Stores the uploaded picture list, then sends the apply request with the
                    // form's current name and address.
                    mCharSequences = resultData.getCharSequenceArrayList("response_file_upload");
                    launchRequest(MyRequestFactory.IdentityApplyRequest(Utils.getUniqueID(context), Utils.getCurrentCommunityID(context),
                            edittextperson.getText().toString(), edittextaddress.getText().toString(), mCharSequences));
                }
                break;
        }
    }

    /**
     * Shows the sibling shadow view while a preview image is loading.
     */
    class MyImageLoadLisenter implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        /**
         * Hides the shadow once the image is in place. The shadow is looked up through the image's
         * parent.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ((View) view.getParent()).findViewById(R.id.shadow).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        /**
         * Shows the shadow over the image while loading. Failed or cancelled loads leave it
         * visible.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ((View) view.getParent()).findViewById(R.id.shadow).setVisibility(View.VISIBLE);
        }

    }
}
