/*
 * Shows a merchant's pictures in a grid. On start it requests the picture list for the "bid"
 * intent extra, and on success it stores the list in picList and binds it to the grid through
 * ImageAdapter. Each cell loads the small picture when one is given, otherwise the full picture,
 * and a relative path gets the WSConfig image base put in front. If a small picture fails,
 * MyImageLoadingListener loads the full picture into the same cell. Tapping a cell opens
 * ShowBigPicActivity with that cell's current bitmap and the full picture URL, looked up in
 * picList by the tapped position.
 */
package com.jalnovia.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.BaseAdapter;
import com.jalnovia.business.base.RequestActivity;
import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.entity.StatusEnum;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.response.CompanyPicturesResp;
import com.jalnovia.business.response.CompanyPicturesResp.PictureProperty;
import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.StringUtil;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description:展示商户相关图片
 * ClassName: ConvenienceShowPicListActivity
 * 
 */
public class ConvenienceShowPicListActivity extends RequestActivity {
    private TextView mTitleText;
    private GridView gv;
    /**
     * Set only in onRequestSucess; the same list backs the adapter, so a grid position indexes
     * both.
     */
    private List<PictureProperty> picList;
    private ImageAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_convenience_list_pic;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so the analytics start and end
        // calls pair up.
        MobclickAgent.onPageStart("\u5c55\u793a\u5546\u6237\u76f8\u518c\u96c6");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u5c55\u793a\u5546\u6237\u76f8\u518c\u96c6");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initAllMembers(Bundle savedInstanceState) {
        // The loading status is assigned before the base initialisation runs, unlike
        // ConvenienceUploadPic, which assigns its status after.
        statusEnum = StatusEnum.LOADING_DATA;
        super.initAllMembers(savedInstanceState); // must call super
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText(getString(R.string.business_photos));
        gv = (GridView) findViewById(R.id.gird_pic);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv = (ImageView) view.findViewById(R.id.iv_item);
                Intent i = new Intent(ConvenienceShowPicListActivity.this, ShowBigPicActivity.class);
                // The cast requires the cell's drawable to be a BitmapDrawable; whatever the cell
                // shows at that moment, the thumbnail or the placeholder, is passed as the
                // preview.
                BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
                Bundle _data = new Bundle();
                _data.putParcelable("image", bd.getBitmap());
                String url = picList.get(position).getPictureUrl();
                // Any URL containing "http" is sent unchanged; any other, e.g. "/a.jpg", is sent
                // as WSConfig.getImageUrl() + "/a.jpg".
                if (url.contains("http")) {
                    _data.putString("url", url);
                } else {
                    _data.putString("url", WSConfig.getImageUrl() + url);
                }
                i.putExtra("bundle", _data);
                startActivity(i);
            }
        });
    }

    @Override
    public Request getInitialRequest() {
        String userId = Utils.getUserId(this);
        String udid = Utils.getIMEI(this);
        String bid = this.getIntent().getStringExtra("bid");
        Request request = null;
        // With a null or empty bid no request is built and null is returned.
        if (StringUtil.isNotEmpty(bid)) {
            request = MyRequestFactory.getBusinessPics(userId, udid, bid);
        }
        return request;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestSucess(Request request, Bundle resultData) {
        CompanyPicturesResp resp = (CompanyPicturesResp) resultData.get("data");
        // A null response, a null list or an empty list all give a no-data toast, and the grid
        // keeps no adapter.
        if (resp == null || resp.getPictureList() == null || resp.getPictureList().isEmpty()) {
            Toast.makeText(this, getString(R.string.query_no_data), Toast.LENGTH_SHORT).show();
        } else {
            picList = resp.getPictureList();
            adapter = new ImageAdapter(this, picList);
            gv.setAdapter(adapter);
        }
    }

    /**
     * Grid adapter over the picture list that reuses recycled cell views.
     */
    class ImageAdapter extends BaseAdapter<PictureProperty> {

        public ImageAdapter(Context context, List<PictureProperty> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View _v, ViewGroup parent) {
            // Inflates a cell only when the grid offers no recycled view to reuse.
            if (_v == null) {
                _v = inflate(R.layout.grid_item_image);
            }
            ImageView iv = (ImageView) _v.findViewById(R.id.iv_item);
            PictureProperty item = getList().get(position);
            // A null item skips loading, so a recycled cell keeps its earlier image.
            if (item != null) {
                String url_small = item.getPictureSmallUrl();
                String url = item.getPictureUrl();
                // The small picture is preferred; its listener carries the full picture URL as the
                // fallback to load on failure.
                if (StringUtil.isNotEmpty(url_small)) {
                    if (url_small.contains("http")) {
                        ImageUtils.loadImage(iv, url_small, R.drawable.pic, true, true, new MyImageLoadingListener(
                                WSConfig.getImageUrl() + item.getPictureUrl()));
                    } else {
                        ImageUtils.loadImage(iv, WSConfig.getImageUrl() + url_small, R.drawable.pic, true, true,
                                new MyImageLoadingListener(WSConfig.getImageUrl() + item.getPictureUrl()));
                    }
                } else {
                    // With no small URL the full picture is loaded directly, with no fallback
                    // listener.
                    if (url.contains("http")) {
                        ImageUtils.loadImage(iv, url, R.drawable.pic, true, true);
                    } else {
                        ImageUtils.loadImage(iv, WSConfig.getImageUrl() + url, R.drawable.pic, true, true);
                    }
                }
            }
            return _v;
        }
    }

    /**
     * Description:异步加载图片逻辑
     * ClassName: MyImageLoadingListener
     *
     */
    class MyImageLoadingListener implements ImageLoadingListener {
        /**
         * Empty means no fallback, and onLoadingFailed then does nothing.
         */
        String _nextUrl = "";

        public MyImageLoadingListener(String nextUrl) {
            this._nextUrl = nextUrl;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (StringUtil.isNotEmpty(_nextUrl)) {
                // The fallback load has no listener, so a second failure stops here instead of
                // retrying again.
                ImageUtils.loadImage((ImageView) view, _nextUrl, true, true);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
    }
}
