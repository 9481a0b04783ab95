/*
 * Builds a per-name cache directory path, preferring the app's external cache when storage is
 * mounted and falling back to the internal cache. The returned path ends with a separator, and the
 * directory itself is not created here.
 */
package com.base.ib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.base.common.AppEngine;

import java.io.File;

public class CacheDirUtils {

    private static Context mContext = AppEngine.getApplication();

    public static String getDiskCacheDir(String uniqueName) {
        String cachePath = "";
        // getExternalCacheDir can still be null while storage reports mounted, hence the second
        // check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && mContext.getExternalCacheDir() != null) {
            cachePath = mContext.getExternalCacheDir() + File.separator + uniqueName + File.separator;
        }

        if (TextUtils.isEmpty(cachePath)) {
            cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + uniqueName + File.separator;
        }
        return cachePath;
    }
}
