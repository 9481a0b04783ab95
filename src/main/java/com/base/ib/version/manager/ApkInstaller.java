/*
 * Hands the download directory's fileName.apk to the system with the package-archive MIME type, so
 * it opens in the installer.
 */
package com.base.ib.version.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开下载目录中的安装包进行安装
 */
public class ApkInstaller {

    public static void install(Context context, String fileName) {
        File apk = new File(UpdateVersionManager.getInstance().getDownloadPath(), fileName + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed when context is not an activity, since starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
