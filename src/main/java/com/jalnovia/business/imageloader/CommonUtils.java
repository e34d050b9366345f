package com.jalnovia.business.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnovia.business.utils.ImageUtils;
import com.jalnovia.business.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 带进度提示的网络图片加载：加载期间显示 parent 里的 ProgressBar，加载完隐藏。
 */
public final class CommonUtils {

    private static CommonUtils instance;

    private CommonUtils() {
    }

    public static synchronized CommonUtils getInstance() {
        if (instance == null) {
            instance = new CommonUtils();
        }
        return instance;
    }

    /**
     * @param parent 包着进度条的布局，没有进度条时只加载图片
     * @param isRound true 时显示为圆形（头像）
     */
    public void loadImage(View parent, String url, ImageView imageView, final boolean isRound) {
        final ProgressBar progress = findProgressBar(parent);
        ImageUtils.loadImage(imageView, url, 0, true, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                setVisible(progress, true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setVisible(progress, false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setVisible(progress, false);
                if (isRound && loadedImage != null) {
                    ((ImageView) view).setImageBitmap(Utils.toRoundBitmap2(loadedImage));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setVisible(progress, false);
            }
        });
    }

    private static void setVisible(ProgressBar progress, boolean visible) {
        if (progress != null) {
            progress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static ProgressBar findProgressBar(View view) {
        if (view instanceof ProgressBar) {
            return (ProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ProgressBar found = findProgressBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
