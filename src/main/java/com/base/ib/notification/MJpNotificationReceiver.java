package com.base.ib.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.common.Logger;

import org.simple.eventbus.EventBus;

public class MJpNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String viewType = intent.getExtras().getString("VIEW_TYPE");
        Intent mTargetIntent = intent.getExtras().getParcelable("TARGET_INTENT");
        if (mTargetIntent == null || TextUtils.isEmpty(viewType)) {
            Logger.logError("MJpNotifiationReceiver","mTargetIntent = null");
            return;
        }
        mTargetIntent.putExtra("SHOW_TIME",intent.getExtras().getLong("SHOW_TIME"));
        Logger.logInfo("MJpNotifiationReceiver","viewType =" + viewType);
        if (viewType.equals("TYPE_SIGN"))
        {
            EventBus.getDefault().post(mTargetIntent,"TYPE_SIGN");
        }else if(viewType.equals("TYPE_CLOCK") || viewType.startsWith("TYPE_START")){
            EventBus.getDefault().post(mTargetIntent,viewType);
        }else{
            NotificationHelper.showNotification(viewType,
                    mTargetIntent.getExtras().getString("title"),
                    mTargetIntent.getExtras().getString("contentInfo"), mTargetIntent);
        }
    }
}
