/*
 * Collects local image file paths and uploads them for the merchant given by the "bid" extra.
 * Gallery and camera results arrive in onActivityResult, are resolved to file paths, appended to
 * imagePaths and shown through AddImageAdapter, which is built on that same list. The title bar's
 * right button sends every collected path in one upload request. A result code of "0000" shows
 * success and closes the screen; anything else shows a failure toast and keeps the screen open.
 */
package com.jalnovia.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.AddImageAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.BaseResponse;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:上传商户相关照片
 * ClassName: ConvenienceUploadPic
 *
 */
public class ConvenienceUploadPic extends RequestActivity {
    private TextView mTitleText;
    private ImageButton backBtn;
    private Button rightBtn;
    private GridView gv_image;
    private AddImageAdapter adapter;
    /**
     * Shared with the adapter; onActivityResult appends to it and onClick uploads it.
     */
    private List<String> imagePaths;
    /**
     * Read once from the intent and passed to the upload request as it is, even if null.
     */
    private String bid;

    @Override
    public int getContentViewId() {
        return R.layout.activity_convenience_upload_pic;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u4e0a\u4f20\u5546\u6237\u56fe\u7247");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u4e0a\u4f20\u5546\u6237\u56fe\u7247");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState); // must call super
        // Set after the base initialisation, so it takes effect only from here on.
        statusEnum = StatusEnum.COMMIT_FORM_DATA;
        mTitleText = (TextView) findViewById(R.id.title_text);
        backBtn = (ImageButton) findViewById(R.id.btn_title_left);
        mTitleText.setText(getString(R.string.upload_picture));
        rightBtn = (Button) findViewById(R.id.btn_title_right);
        // The right title button is resized to wrap its text, its background is cleared and it is
        // made visible so it serves as a plain text upload button.
        ViewGroup.LayoutParams params = rightBtn.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightBtn.setLayoutParams(params);
        rightBtn.setText("上传");
        // Clicks go to this activity's onClick, which handles only this button's id.
        rightBtn.setOnClickListener(this);
        rightBtn.setBackgroundDrawable(null);
        rightBtn.setVisibility(View.VISIBLE);
        imagePaths = new ArrayList<String>();
       
        adapter = new AddImageAdapter(this, imagePaths);
        gv_image = (GridView) findViewById(R.id.gv_image);
        gv_image.setAdapter(adapter);
        bid = this.getIntent().getStringExtra("bid");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_title_right:
            String userId = Utils.getUserId(this);
            String udid = Utils.getIMEI(this);
            // With no images chosen a toast asks for one and no request is launched.
            if (imagePaths == null || imagePaths.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            } else {
                launchRequest(MyRequestFactory.uploadBusinessPic(userId, udid, bid, imagePaths));
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        BaseResponse resp = (BaseResponse) resultData.get("data");
        // Only the result code "0000" counts as success; a null response is treated as a failure.
        if (resp == null || !resp.getResultCode().equals("0000")) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "上传成功", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result except a cancel is handled, and the request code selects the source.
        if (resultCode != Activity.RESULT_CANCELED) {
            Uri uri = null;
            // 1001: picked from the gallery, 1000: taken with the camera
            if (requestCode == 1001 && data != null) {
                uri = data.getData();
            } else if (requestCode == 1000) {
                // A camera photo is read from a fixed temporary file under the save path, named by
                // ImageUtils.tmpPhotoName.
                String filePath = WSConfig.getSavePicPath() + "/" + ImageUtils.tmpPhotoName + ".jpg";
                File f = new File(filePath);
                try {
                    // insertImage adds the photo to the media store and returns a content URI
                    // string; if any exception is thrown, uri stays null and nothing is added.
                    uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(),
                            f.getAbsolutePath(), null, null));
                } catch (Exception _e) {
                    Log.d(TAG, _e.toString());
                    Toast.makeText(this, "选择图片失败，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
            // Only a resolved URI adds a path; the list is handed to the adapter again and the
            // grid is refreshed to show the new image.
            if (uri != null) {
                String _path = ImageUtils.getFilePathByURI(this, uri);
                imagePaths.add(_path);
                adapter.setList(imagePaths);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
