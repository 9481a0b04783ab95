/*
 * Process-wide singleton that coordinates APK updates. It asks DownloadService to fetch a version
 * into the directory given by a PathProvider, checks a downloaded archive against the running app,
 * deletes rejected files and opens the install dialog activity. setPathProvider should be called
 * first, because without a provider every path is the empty string. File names come from
 * buildApkName, and isApkValid and deleteApk append ".apk" themselves, so they must receive the
 * same name that was passed to the download.
 */
package com.base.ib.version.manager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.base.ib.version.download.DownloadService;
import com.base.ib.version.gui.JPVersionDialogActivity;

import java.io.File;

/**
 * 更新版本管理
 */
public class UpdateVersionManager {

    private PathProvider pathProvider;
    private static UpdateVersionManager instance = new UpdateVersionManager();

    private UpdateVersionManager() {
    }

    public static UpdateVersionManager getInstance() {
        return instance;
    }



    /**
     * 下载路径的获取
     */
    public interface PathProvider {
        String getDownloadPath();
    }

    public void setPathProvider(PathProvider pathProvider) {
        this.pathProvider = pathProvider;
    }

    public String getDownloadPath(){
         return pathProvider != null?pathProvider.getDownloadPath():"";
    }


    /**
     * Example with an installed version code of 20: an archive of this package whose versionName
     * equals version and whose code is 21 returns true. The same archive with code 20 is deleted
     * and returns false.
     */
    public boolean isApkValid(String version, String fileName) {
        boolean result = false;
        File file = new File(getDownloadPath(), fileName + ".apk");
        boolean updateInvalid = false;
        if (!(file.exists() && file.getName().endsWith(".apk"))) {
            return false;
        }
        String apkFilePath = file.getAbsolutePath();
        try {
            // Any exception while reading the archive, including a failed parse, is caught and
            // leaves the result false.
            PackageInfo info = AppEngine.getApplication().getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            String packagename = info.packageName;
            String vername = info.versionName;
            int vercode = info.versionCode;
            // A different package name or version name marks the update invalid but does not
            // delete the file.
            if (AppEngine.getApplication().getPackageName().equals(packagename) && version.equals(vername)) {
                int installVersionCode = CommonUtils.getVersionCode();
                // An installed code of -1, or an archive code not above the installed one, counts
                // as not newer: the file is deleted and rejected.
                if (installVersionCode != -1 && vercode > installVersionCode) {
                    // 新版本可安装
                    Logger.logDebug("JPUpdateVersionManager", "Version# INSTATLLED_UPDATE versionCode=" + vercode);
                } else {
                    Logger.logDebug("JPUpdateVersionManager", "Version# 版本低于当前版本不安装");
                    deleteApk(fileName);
                    updateInvalid = true;
                }
            } else {
                updateInvalid = true;
            }
            result = !updateInvalid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showInstallDialog(boolean shouldBlockBackKey, String fileName) {
        JPVersionDialogActivity.startVersionDialog(shouldBlockBackKey, fileName);
    }


    public void deleteApk(String fileName) {
        File file = new File(getDownloadPath(), fileName + ".apk");
        if (file.exists()) {
            file.delete();
        }
    }

    public void startDownload(String link, String version) {
        Intent intent = new Intent(AppEngine.getApplication(), DownloadService.class);
        intent.putExtra("filePath", getDownloadPath());
        intent.putExtra("fileName", buildApkName(version));
        intent.putExtra("link", link);
        intent.putExtra("version", version);
        AppEngine.getApplication().startService(intent);
    }

    public String buildApkName(String version) {
        // For example, app name "App" and version "2.1.0" give "App_2.1.0_", which isApkValid then
        // looks for as "App_2.1.0_.apk".
        return CommonUtils.getAppName() + "_" + version + "_";
    }


}
