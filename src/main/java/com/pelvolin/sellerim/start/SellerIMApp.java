/*
 * Sets up the shared engine, fixed build constants and file logging for every process, then runs
 * app initialization only for certain process types.
 */
package com.pelvolin.sellerim.start;

import android.app.Application;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.build.BuildCons;
import com.base.ib.statist.CrashHandler;
import com.base.ib.utils.CacheDirUtils;
import com.base.ib.utils.LogFileNameGenerator;
import com.base.ib.utils.LogFormatter;
import com.base.ib.utils.ProcessUtils;

public class SellerIMApp extends Application {

   @Override
   public void onCreate() {
      super.onCreate();

      //设置 AppEngine 上下文
      AppEngine.setApplication(this);
      //设置 BuildCons 构建特性
      initBuildConfig();
      //设置日志功能
      Logger.debugEnabled = false;
      Logger.init(Logger.debugEnabled, new LogFileNameGenerator(), new LogFormatter(),
            CacheDirUtils.getDiskCacheDir("xlog"));

      // Process types 0 and 1 both install the crash handler and run AppManager.onCreate, and
      // differ only in whether crash reporting records user info once a day. Any other type skips
      // initialization, though the patch-cleaned flag below is still set.
      int loadPart = ProcessUtils.getProcessType(this);
      Logger.logInfo("SellerIMApp", "onCreate# curProcess=" + loadPart);
      switch (loadPart) {
         case 0:
            init();
            AppManager.onCreate();
            AppManager.initCrashReport(false);
            break;
         case 1:
            init();
            AppManager.onCreate();
            AppManager.initCrashReport(true);
            break;
         default:
            break;
      }
      CrashHandler.getInstance().setPatchCleaned(true);

   }

   private void init() {
      CrashHandler.getInstance().init(this);
   }

   private void initBuildConfig() {
      // Build constants are hard-coded here and set before any process-specific setup, such as the
      // crash reporter that reads DEBUG.
      BuildCons.DEBUG = false;
      BuildCons.VERSION_CODE = 1001;
      BuildCons.VERSION_NAME = "1.0.1";
      BuildCons.FLAVOR = "sellerImDefult000000";
      BuildCons.APPLICATION_ID = "com.pelvolin.sellerim";
      Logger.logInfo("SellerIMApp", "onCreate# initBuildCons=" + BuildCons.describe());
   }

}
