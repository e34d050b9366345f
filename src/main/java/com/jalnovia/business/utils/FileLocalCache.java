package com.jalnovia.business.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存：每个 key 一个文件，放在 Constant.CACHE_DIR 下，内容是服务器返回的 JSON 文本。
 */
public final class FileLocalCache {

    private static final String TAG = "FileLocalCache";

    private FileLocalCache() {
    }

    /**
     * 建好缓存、图片缓存和拍照目录。
     */
    public static void checkDir() {
        String[] dirs = { Constant.CACHE_DIR, Constant.IMAGE_CACHE, Constant.CAMERA_CACHE,
                Constant.CAMERA_CACHE_PROTRAIT };
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                Log.e(TAG, "mkdirs failed: " + dir);
            }
        }
    }

    /**
     * 没有缓存或读失败时返回 null。
     */
    public static String getCacheContent(String key) {
        File file = new File(Constant.CACHE_DIR, key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "read " + key + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    public static void store(String key, String content) {
        checkDir();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(Constant.CACHE_DIR, key));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "store " + key + ": " + e);
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
