package com.jalnovia.business.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：内存里按地址软引用缓存 Drawable，部分方法另把图片存到 imgpath 目录下。
 * 缓存命中时直接返回 Drawable，否则返回 null，在后台下载后在主线程回调 imageLoaded。
 */
public class AsyncImageLoader {

    private static final String TAG = "AsyncImageLoader";

    /** 图片磁盘缓存目录，以 "/" 结尾 */
    public static String imgpath = Constant.IMAGE_CACHE;

    private static final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * 只用内存缓存。
     */
    public Drawable loadDrawable(String imageUrl, ImageCallback imageCallback) {
        return load(imageUrl, null, imageCallback);
    }

    /**
     * 内存缓存之外，图片以地址最后一个 "/" 后的部分为文件名存到 imgpath。
     */
    public Drawable loadDrawableSlash(String imageUrl, ImageCallback imageCallback) {
        return load(imageUrl, new File(imgpath, imageUrl.substring(imageUrl.lastIndexOf('/') + 1)),
                imageCallback);
    }

    /**
     * 内存缓存之外，图片以地址的哈希值为文件名存到 imgpath。
     */
    public Drawable loadingDrawable(String imageUrl, ImageCallback imageCallback) {
        return load(imageUrl, new File(imgpath, String.valueOf(imageUrl.hashCode())), imageCallback);
    }

    /**
     * 图片存为 imgpath + name（可用 Utils.getDiskBitmap 读回），结果一律经回调给出。
     */
    public void loadingDrawable(final String imageUrl, String name, final ImageCallback imageCallback) {
        final Drawable cached = load(imageUrl, new File(imgpath + name), imageCallback);
        if (cached != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageCallback.imageLoaded(cached, imageUrl);
                }
            });
        }
    }

    private Drawable load(final String imageUrl, final File file, final ImageCallback imageCallback) {
        synchronized (imageCache) {
            SoftReference<Drawable> ref = imageCache.get(imageUrl);
            if (ref != null && ref.get() != null && (file == null || file.exists())) {
                return ref.get();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = fetch(imageUrl, file);
                if (drawable != null) {
                    synchronized (imageCache) {
                        imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageCallback.imageLoaded(drawable, imageUrl);
                    }
                });
            }
        });
        return null;
    }

    /**
     * 有磁盘文件时从文件读，否则下载（要存盘时先写文件再读）；失败返回 null。
     */
    private static Drawable fetch(String imageUrl, File file) {
        try {
            if (file != null && !file.exists()) {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                InputStream in = open(imageUrl);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            if (file != null) {
                return Drawable.createFromPath(file.getAbsolutePath());
            }
            InputStream in = open(imageUrl);
            try {
                return Drawable.createFromStream(in, "src");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "load " + imageUrl + ": " + e);
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    private static InputStream open(String imageUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        return conn.getInputStream();
    }
}
