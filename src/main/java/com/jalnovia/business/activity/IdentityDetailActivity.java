/*
 * Shows one verification record, passed in through the Intent, as read-only text plus up to two
 * photo thumbnails. Thumbnails load from each picture's small URL. Tapping one opens a dialog
 * showing the full-size URL's image, and tapping the dialog image closes it. A thumbnail with no
 * picture behind it is disabled, so it opens nothing.
 */
package com.jalnovia.business.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.data.model.ApproveListInfo;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.imageloader.CommonUtils;
import com.jalnovia.business.utils.ActivityStackControlUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IdentityDetailActivity extends RequestActivity {

    protected static final String TAG = "LoginOfRphoneActivity";

    private Context context = this;

    private ApproveListInfo approveinfo;
    private ImageView img1;
    private ImageView img2;
    private RelativeLayout rl_zhaopian;

    RelativeLayout view = null;
    TextView textView = null;
    TextView textView_date = null;
    TextView textView_person = null;
    TextView textView_address = null;
    TextView textView_state = null;
    TextView textView_reason = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("认证记录详情"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("认证记录详情");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        super.initAllMembers(savedInstanceState);
        // The Intent must carry an ApproveListInfo under the key data; every text field below
        // reads from it.
        approveinfo = (ApproveListInfo) getIntent().getSerializableExtra("data");
        ActivityStackControlUtil.add(this);
        ((TextView) findViewById(R.id.title_text)).setText("认证记录详情");
        Button btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        btnTitleRight.setVisibility(View.INVISIBLE);
        rl_zhaopian = (RelativeLayout) findViewById(R.id.rl_zhaopian);
        img1 = (ImageView) findViewById(R.id.imageView1);
        img1.setOnClickListener(this);
        img2 = (ImageView) findViewById(R.id.imageView2);
        img2.setOnClickListener(this);
        textView_date = (TextView) findViewById(R.id.text_sqsj);
        textView_date.setText(approveinfo.indbTime);
        textView_person = (TextView) findViewById(R.id.text_sqxm);
        textView_person.setText(approveinfo.userName);
        textView_address = (TextView) findViewById(R.id.text_sqdz);
        textView_address.setText(approveinfo.addr);
        textView_state = (TextView) findViewById(R.id.text_sqzt);
        textView_state.setText(approveinfo.checkName);
        textView_reason = (TextView) findViewById(R.id.text_sbyy);
        textView_reason.setText(approveinfo.reason);

        // The first picture goes to img1 and the second to img2. The checks differ only in the
        // required list size, greater than 0 or greater than 1.
        if (approveinfo.pictureUrlList != null && approveinfo.pictureUrlList.size() > 0) {
            img1.setVisibility(View.VISIBLE);
            CommonUtils.getInstance().loadImage(rl_zhaopian, approveinfo.pictureUrlList.get(0).entireSmallUrl, img1, false);
        } else {
            // Disabling the thumbnail stops it from opening an empty dialog when there is no
            // picture for it.
            img1.setEnabled(false);
        }
        if (approveinfo.pictureUrlList != null && approveinfo.pictureUrlList.size() > 1) {

            img2.setVisibility(View.VISIBLE);
            CommonUtils.getInstance().loadImage(rl_zhaopian, approveinfo.pictureUrlList.get(1).entireSmallUrl, img2, false);
        } else {
            img2.setEnabled(false);
        }
    }

    /* 下载网络图片 */
    public static Drawable getHttpBitmap(String url) {
        // Downloads the URL and decodes it into a Bitmap wrapped in a Drawable. Any exception
        // leaves the bitmap null, and a Drawable is still returned.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            // Limits only the connection phase to 6000 ms; reading the stream has no timeout set
            // here.
            conn.setConnectTimeout(6000);// 设置超时时间为6000毫秒
            conn.setDoInput(true);
            conn.setUseCaches(false);// 不使用缓存
            // 连接设置获得数据流
            InputStream is = conn.getInputStream();
            // 解码获得图片
            bitmap = BitmapFactory.decodeStream(is);
            // 关闭数据流
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable d = new BitmapDrawable(bitmap);
        return d;
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back closes the screen before the key is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_identitydetail;
    }

    @Override
    public void onLoadingIndicatorShow(StatusEnum statusEnum) {
        // Ignores the status it is given and always shows the data-loading indicator.
        super.onLoadingIndicatorShow(StatusEnum.LOADING_DATA);
    }

    @Override
    public void onClick(View view) {
        // A new dialog view is inflated on each click; it is shown only for the two image ids.
        View imgEntryView = LayoutInflater.from(context).inflate(R.layout.dialog_photo_entry, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        ImageView img = (ImageView) imgEntryView.findViewById(R.id.large_image);

        switch (view.getId()) {
            case R.id.imageView2:
                // Loads the full-size second picture, not the small thumbnail URL, into the dialog
                // image.
                if (approveinfo.pictureUrlList != null && approveinfo.pictureUrlList.size() > 1) {
                    CommonUtils.getInstance().loadImage(rl_zhaopian, approveinfo.pictureUrlList.get(1).entireUrl, img, false);
                }
                break;
            case R.id.imageView1:
                if (approveinfo.pictureUrlList != null && approveinfo.pictureUrlList.size() > 0) {
                    CommonUtils.getInstance().loadImage(rl_zhaopian, approveinfo.pictureUrlList.get(0).entireUrl, img, false);
                }
                break;
        }

        // Clicks on any other view build the dialog but never show it.
        if (view.getId() == R.id.imageView1 || view.getId() == R.id.imageView2) {
            dialog.setView(imgEntryView);
            dialog.show();
            // Tapping the enlarged image cancels the dialog.
            imgEntryView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    dialog.cancel();
                }
            });
        }
    }
}
