/*
 * Launches the system camera into a new MediaStore image entry, and maps a content Uri back to a
 * file path. takePhoto keeps the Uri it inserted and starts the camera with request code 1, so the
 * hosting Activity's result handler must recognise that code and hold on to the returned Uri.
 * getImagePathFromUri later resolves such a Uri to a path, but only if its extension is an
 * accepted image type. Failures show a toast instead of throwing.
 */
package com.base.ib.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Description: 调用相机帮助工具类
 */
public class CameraHelper {
    private Uri photoUri;
    private Activity mActivity;

    public CameraHelper(Activity activity) {
        mActivity = activity;
    }

    public Uri takePhoto() {
        // Reset first so a failed attempt returns null instead of the Uri from an earlier call.
        photoUri = null;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no app that handles the capture intent, this branch shows a toast and
                // returns null instead of starting the camera.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, TimeUtils.formatDateTime(System.currentTimeMillis()));
                    // The camera writes into this pre-created entry through EXTRA_OUTPUT; its
                    // title is the current time formatted as yyyy-MM-dd HH:mm:ss.
                    photoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    mActivity.startActivityForResult(intent, 1);
                } else {
                    ToastUtils.showLongToast("调用相机失败");
                }
            } else {
                ToastUtils.showLongToast("内存卡不存在");
            }
        } catch (Exception e) {
            ToastUtils.showLongToast("调用相机失败");
        }
        return photoUri;
    }

    public String getImagePathFromUri(Uri uri) {
        String filePath = "";
        Cursor cursor = null;
        try {
            if (uri != null) {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                    // Only fully lower-case or fully upper-case extensions pass, so a path ending
                    // in ".Jpg" or ".webp" gets a toast and an empty result.
                    if (filePath == null || !(filePath.endsWith(".png") || filePath.endsWith(".PNG") || filePath.endsWith(".jpg") || filePath.endsWith(".JPG") || filePath.endsWith(".jpeg") || filePath.endsWith(".JPEG") || filePath.endsWith(".gif") || filePath.endsWith(".GIF"))) {
                        ToastUtils.showLongToast("选择图片文件出错,格式不支持");
                        filePath = "";
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showLongToast("选择图片文件出错");
            filePath = "";
        } finally {
            // close runs in its own try so that a failure there cannot change the result.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return filePath;
    }

}
