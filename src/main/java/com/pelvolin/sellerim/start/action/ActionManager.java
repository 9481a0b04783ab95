/*
 * Eager singleton that registers with the default EventBus and handles tagged events. It routes
 * action URIs to the web settings bus, exits the app, and opens other apps by URI.
 * AppManager.onCreate calls init, and no handler here receives events until it has run.
 */
package com.pelvolin.sellerim.start.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.start.AppManager;
import com.base.ib.webview.bridge.WebSettingsHolder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 动作管理类:规划各个模块入口跳转事件的处理
 */
public class ActionManager {

   private static ActionManager instance = new ActionManager();
   private ActionManager() {}
   /**
    * Set in the constructor, which runs when the class loads, so the Application has to be
    * registered with AppEngine first.
    */
   private Context mContext = AppEngine.getApplication();

   public static ActionManager getInstance() {
      return instance;
   }

   public void init() {
      EventBus.getDefault().register(this);
   }

   /**
    * 需要分享时的入口处理
    */
   @Subscriber(tag = "ACTION_QM_TO_ALL")
   public void onReceiveQMAction(String data) {
      Uri uri = Uri.parse(data);
      String actType = uri.getHost();
      // Only URIs whose host equals "action", ignoring case, are handled, and only when the parsed
      // params hold a non-empty type; content_default falls back to an empty string.
      if ("action".equalsIgnoreCase(actType)) {
         MapBean params = Controller.parseParams(data);
         String type = params.getString("type");
         if (!TextUtils.isEmpty(type)) {
            WebSettingsHolder.getInstance().getEventBus().post(WebSettingsHolder.PageInfo.class, new WebSettingsHolder.PageInfo(type,
                  params.getString("content_default", "")));
         }
      }
   }

   /**
    * 强制升级的对话框要求退出应用
    */
   @Subscriber(tag = "event_exit_app")
   public void exitApp(String info) {
      // Any post under this tag exits the app, whatever the info string holds.
      AppManager.exit();
   }

   /**
    * 打开第三方应用
    */
   @Subscriber(tag = "open_third_app")
   public void openThirdAppAction(MapBean map) {
      Logger.logInfo("ActionManager", "openThirdAppAction# map=" + map.toString());
      String uri = map.getString("uri");
      try {
         Uri thirdUri = Uri.parse(uri);
         Intent intent = new Intent(Intent.ACTION_VIEW, thirdUri);
         // NEW_TASK is required because the activity is started from the Application context; a
         // bad URI or a missing handler app lands in the catch and shows a toast.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         AppEngine.getApplication().startActivity(intent);
      } catch (Exception e) {
         Logger.logError("ActionManager", "openThirdAppAction# failed", e);
         ToastUtils.showShortToast("跳转失败，请刷新后重试");
      }
   }


}
