/*
 * Runs app-wide startup and holds the storage paths. onCreate installs the request parameter
 * provider and initializes constants and managers. It hands path setup, SD card listening and the
 * image cache path to a background StartupRunnable, so dataDirPath stays null until that thread
 * has run initPaths. DetectSdcard recomputes the data directory whenever the mount state changes,
 * and exit clears per-session state before broadcasting the exit events.
 */
package com.pelvolin.sellerim.start;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.EventBusHelper;
import com.base.common.Logger;
import com.base.ib.network.NetEngine;
import com.base.ib.statist.Statist;
import com.base.ib.utils.ConfigHolder;
import com.base.ib.version.manager.UpdateVersionManager;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;
import com.pelvolin.sellerim.common.constant.SIUrl;
import com.pelvolin.sellerim.common.manager.IMRequestManager;
import com.pelvolin.sellerim.common.manager.SIC;
import com.pelvolin.sellerim.common.manager.SIParams;
import com.pelvolin.sellerim.start.action.ActionManager;

import java.io.File;

import org.simple.eventbus.EventBus;

public class AppManager {

   /**
    * Captured once when the class loads, so AppEngine must already hold the Application;
    * SellerIMApp.onCreate sets it before calling into this class.
    */
   static Application application = AppEngine.getApplication();
   static String dataDirPath;
   public static String appDirName;
   private static DetectSdcard sdcardReceiver;

   public static void onCreate() {
      // 设置rpc参数类
      NetEngine.setParamsProvider(new SIParams());

      SIC.init();
      SIUrl.init();
      // This work runs concurrently with the calls below, so nothing they trigger can rely on
      // dataDirPath being set yet.
      new Thread(new StartupRunnable()).start();
      ActionManager.getInstance().init();
      Statist.disable();
      IMRequestManager.getInstance().init();
   }

   static void initPaths() {
      UpdateVersionManager.getInstance().setPathProvider(new UpdateVersionManager.PathProvider() {
         @Override
         public String getDownloadPath() {
            return getApkLoadPath();
         }
      });
      // getAppDir must run before updateDataDir because the external path is built from
      // appDirName, which would otherwise be concatenated as "null".
      getAppDir();
      updateDataDir();
   }

   /**
    * 注册SD卡的插入拔出监听
    */
   static void registerSdcardReceiver() {
      sdcardReceiver = new DetectSdcard();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
      intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
      intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
      intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
      intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
      // Media mount broadcasts carry a file: data URI, so without this scheme the filter would
      // match none of them.
      intentFilter.addDataScheme("file");
      application.registerReceiver(sdcardReceiver, intentFilter);
   }

   /**
    * 退出操作
    */
   public static void exit() {
      // Clears unread counts, notifies "exit_im" subscribers and clears stored config, and only
      // then posts "exit_app"; the process is killed only if AppEngine.shouldExitProcess returns
      // true.
      UnreadCounter.getInstance().clear();
      EventBus.getDefault().post("", "exit_im");
      ConfigHolder.getInstance().clear();
      EventBusHelper.getInstance().post("exitApp", "exit_app");
      if (AppEngine.shouldExitProcess()) {
         System.exit(0);
      }
   }


   private static String refreshDataDir() {
      updateDataDir();
      return dataDirPath;
   }

   /**
    * 获取并创建SD卡下的存储目录
    */
   private static void updateDataDir() {
      try {
         //判断SD卡是否已插入,Environment.MEDIA_MOUNTED为"mounted",正在使用
         boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
         // Example: with storage mounted and appDirName "sellerIM", the path is the app's external
         // files directory plus "/sellerIM/". The internal files directory is used when mkdirs
         // fails or storage is not mounted. Every assigned path ends with a separator so callers
         // can append file names directly.
         if (sdCardExist) {//SD卡可用
            // SD卡目录下的应用程序专用的文件存储区域，名称为：/Android/data/包名/files
            File baseDir = new File(AppEngine.getApplication().getExternalFilesDir(null) + File.separator + appDirName + File.separator);
            if (!baseDir.exists()) {
               if (!baseDir.mkdirs()) {
                  Logger.logError("AppManager", "外置文件存储目录创建失败");
                  dataDirPath = application.getFilesDir().getAbsolutePath() + File.separator;
               } else {
                  dataDirPath = baseDir.getAbsolutePath() + File.separator;
               }
            } else {
               dataDirPath = baseDir.getAbsolutePath() + File.separator;
            }
         } else {
            //目录路径:/data/data/包名/files/
            dataDirPath = application.getFilesDir().getAbsolutePath() + File.separator;
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static String getApkLoadPath() {
      // The apk directory under the external cache dir is created on every call; initPaths
      // registers this method as the update download path.
      String loadApkPath = application.getExternalCacheDir() + "/sellerIm/app/apk/";
      new File(loadApkPath).mkdirs();
      Logger.logInfo("AppManager", "AppManager# loadApkPath=" + loadApkPath);
      return loadApkPath;
   }

   public static String getAppDir() {
      // Defaults to "sellerIM" only when no name has been set, so a name assigned earlier is kept.
      if (TextUtils.isEmpty(appDirName)) {
         appDirName = "sellerIM";
      }
      Logger.logInfo("AppManager", "AppManager# AppDir=" + appDirName);
      return appDirName;
   }

   public static void initCrashReport(final boolean recordUserInfoOnceADay) {
      new Thread(new CrashInitRunnable(recordUserInfoOnceADay)).start();
   }

   public static class DetectSdcard extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         // Each of the five registered media actions triggers the same recompute, so dataDirPath
         // follows the current storage availability.
         if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            AppManager.refreshDataDir();
         } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            AppManager.refreshDataDir();
         } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            AppManager.refreshDataDir();
         } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SHARED)) {
            AppManager.refreshDataDir();
         } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
            AppManager.refreshDataDir();
         }
      }

   }

}
