/*
 * Loads a native library when the class is first used and exposes two strings that native code
 * computes from the application context. If normal loading fails, a library file is copied from
 * assets into a private directory and loaded by path. Each string is fetched once and cached in a
 * static field. An exception, or a debuggable build without BuildCons.DEBUG, caches "".
 */
package com.base.ib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.base.common.AppEngine;
import com.base.ib.build.BuildCons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * JNI帮助类
 */
public final class PelvolinJni {
    /**
     * null means not fetched yet; a cached "" is also final, so a failed fetch is not retried.
     */
    private static String cachedKeySign;
    private static String cachedStatisticalKey;

    static {
        try {
            System.loadLibrary("pelvolin_jni");
        } catch (Throwable t) {
            t.printStackTrace();
            loadNativeLibFromAssets(AppEngine.getApplication());
        }
    }

    /** 触发静态初始化，加载 so **/
    public static void init() {
    }

    public static String keySign() {
        try {
            if (cachedKeySign == null) {
                // The native call runs when BuildCons.DEBUG is true or the app is not debuggable,
                // so only a debuggable build without DEBUG gets "".
                if (BuildCons.DEBUG     // 测试版本
                        || (AppEngine.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {    // 非调试
                    cachedKeySign = getKeySign(AppEngine.getApplication());
                } else {    // 调试版本，直接返回空
                    cachedKeySign = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachedKeySign = "";
        }

        return cachedKeySign;
    }

    public static String statisticalKey() {
        try {
            if (cachedStatisticalKey == null) {
                // The same rule as keySign: only a debuggable build without DEBUG skips the native
                // call.
                if (BuildCons.DEBUG     // 测试版本
                        || (AppEngine.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {    // 非调试
                    cachedStatisticalKey = getStatisticalKey(AppEngine.getApplication());
                } else {    // 调试版本，直接返回空
                    cachedStatisticalKey = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachedStatisticalKey = "";
        }

        return cachedStatisticalKey;
    }

    private static native String getKeySign(Context ctx);

    private static native String getStatisticalKey(Context ctx);

    private static void loadNativeLibFromAssets(Context ctx) {
        try {
            String dir = ctx.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
            // An existing file at this path is reused; the copy runs only when it is absent.
            String libPath = dir + "/libjuanpi_jni.so";
            File libFile = new File(libPath);
            if (!libFile.exists()) {
                copyStream(ctx.getAssets().open("armeabi/libjuanpi_jni.so"), new FileOutputStream(libPath));
            }
            System.load(libPath);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Copies in 1444-byte chunks until read returns -1, printing the running byte total, then
     * flushes the output.
     */
    private static void copyStream(InputStream input, FileOutputStream output) throws IOException {
        byte[] buffer = new byte[1444];
        int count;
        int total = 0;
        while ((count = input.read(buffer)) != -1) {
            total += count;
            System.out.println(total);
            output.write(buffer, 0, count);
        }
        output.flush();
    }
}
