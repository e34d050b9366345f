package com.jalnovia.business.dialog.chooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.jalnovia.business.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图，可按 ImageSettings 裁剪。调用方在 onActivityResult 里按请求码转回来：
 * 1 图片已在临时文件里 → uploadNewPhoto()；2 拍好的照片待裁剪 → startActionCrop(null)；
 * 3 相册选中的图片 → startActionCrop(data.getData())。结果经两个监听器给出：位图和文件路径。
 */
public class ImageChooser {

    private static final String TAG = "ImageChooser";

    public static final int REQUEST_PHOTO_READY = 1;
    public static final int REQUEST_CAMERA_CROP = 2;
    public static final int REQUEST_GALLERY = 3;

    public interface OnSelectImageListener {
        void onSelected(Bitmap bitmap);
    }

    public interface OnImagePathListener {
        void saveImagePath(String path);
    }

    private final Activity activity;
    private final ImageSettings imageSettings = new ImageSettings();
    private OnSelectImageListener onSelectImageListener;
    private OnImagePathListener onImagePathListener;
    /** 本次选图的临时文件：拍照输出、裁剪输出或相册图片的副本 */
    private File tempFile;

    public ImageChooser(Activity activity) {
        this.activity = activity;
    }

    public ImageSettings getImageSettings() {
        return imageSettings;
    }

    public void setOnSelectImageListener(OnSelectImageListener listener) {
        this.onSelectImageListener = listener;
    }

    public void setOnImagePathListener(OnImagePathListener listener) {
        this.onImagePathListener = listener;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity).setTitle("选择图片")
                .setItems(new String[] { "拍照", "从相册中选择" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tempFile = newTempFile();
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            activity.startActivityForResult(intent,
                                    imageSettings.isCrop() ? REQUEST_CAMERA_CROP : REQUEST_PHOTO_READY);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                }).show();
    }

    /**
     * uri 为 null 时指拍好的照片。要裁剪时启动系统裁剪（输出到临时文件，回来是请求码 1）；
     * 不裁剪时直接交出图片。
     */
    public void startActionCrop(Uri uri) {
        if (tempFile == null) {
            tempFile = newTempFile();
        }
        if (uri == null) {
            uri = Uri.fromFile(tempFile);
        }
        if (imageSettings.isCrop()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", imageSettings.getAspectX());
            intent.putExtra("aspectY", imageSettings.getAspectY());
            intent.putExtra("outputX", imageSettings.getOutputX());
            intent.putExtra("outputY", imageSettings.getOutputY());
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, REQUEST_PHOTO_READY);
        } else {
            if (!Uri.fromFile(tempFile).equals(uri)) {
                copy(uri, tempFile);
            }
            uploadNewPhoto();
        }
    }

    /**
     * 把临时文件里的图片交给监听器：裁剪过的按原样，否则缩到缩略图宽度。
     */
    public void uploadNewPhoto() {
        if (tempFile == null || !tempFile.exists()) {
            Log.e(TAG, "no picture in " + tempFile);
            return;
        }
        String path = tempFile.getAbsolutePath();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (!imageSettings.isCrop()) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inSampleSize = Math.max(1, opts.outWidth / imageSettings.getThumbWidth());
            opts.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        tempFile = null;
        if (bitmap == null) {
            Log.e(TAG, "not a picture: " + path);
            return;
        }
        if (onSelectImageListener != null) {
            onSelectImageListener.onSelected(bitmap);
        }
        if (onImagePathListener != null) {
            onImagePathListener.saveImagePath(path);
        }
    }

    private File newTempFile() {
        File dir = new File(Constant.CAMERA_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + uri + ": " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
