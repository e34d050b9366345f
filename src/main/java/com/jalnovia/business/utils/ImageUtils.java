package com.jalnovia.business.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.jalnovia.business.config.WSConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具类：网络图片显示（universal-image-loader）、拍照/相册取图、位图缩放与保存。
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    /** 上传前小图的最长边 */
    private static final int SMALL_MAX_SIDE = 800;

    /** 最近一次拍照的文件名（不含 .jpg），照片在 WSConfig.getSavePicPath() 下 */
    public static String tmpPhotoName;

    private ImageUtils() {
    }

    public static void loadImage(ImageView imageView, String url, boolean cacheInMemory,
            boolean cacheOnDisc) {
        loadImage(imageView, url, 0, cacheInMemory, cacheOnDisc, null);
    }

    public static void loadImage(ImageView imageView, String url, int defaultResId,
            boolean cacheInMemory, boolean cacheOnDisc) {
        loadImage(imageView, url, defaultResId, cacheInMemory, cacheOnDisc, null);
    }

    /**
     * defaultResId 为 0 时不设占位图；listener 可为 null。
     */
    public static void loadImage(ImageView imageView, String url, int defaultResId,
            boolean cacheInMemory, boolean cacheOnDisc, ImageLoadingListener listener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisc);
        if (defaultResId != 0) {
            builder.showStubImage(defaultResId).showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId);
        }
        getImageLoader(imageView.getContext()).displayImage(url, imageView, builder.build(), listener);
    }

    /**
     * 取得图片加载器；Application 还没初始化它时用默认配置初始化。
     */
    static ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * name 不为 null 时拍照，照片存为 WSConfig.getSavePicPath()/name.jpg 并记在 tmpPhotoName；
     * name 为 null 时从相册选图。结果回到 activity 的 onActivityResult(requestCode)。
     */
    public static void getBitmapFromSystem(Activity activity, int requestCode, String name) {
        Intent intent;
        if (name != null) {
            tmpPhotoName = name;
            File dir = new File(WSConfig.getSavePicPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, name + ".jpg")));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 把图片的 Uri（file:// 或媒体库 content://）换成文件路径；查不到时返回 null。
     */
    public static String getFilePathByURI(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 把位图以 PNG 存为 path/name.png。
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path, String name) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        saveBitmap(bitmap, new File(dir, name + ".png"), Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * 把 realPath 的图片缩到最长边不超过 800 像素，以 JPEG 存到 smallFile。
     */
    public static void saveSmallBitmap(String realPath, File smallFile) {
        Bitmap bitmap = decodeSampled(realPath, SMALL_MAX_SIDE);
        if (bitmap != null) {
            saveBitmap(bitmap, smallFile, Bitmap.CompressFormat.JPEG, 80);
            bitmap.recycle();
        }
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 位图压成 PNG 后的 Base64 文本。
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 按 2 的幂缩小解码，使最长边不超过 maxSide；文件不是图片时返回 null。
     */
    static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "save " + file + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
