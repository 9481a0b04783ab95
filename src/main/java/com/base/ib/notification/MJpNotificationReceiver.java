/*
 * Unpacks a broadcast holding a view type and a wrapped target intent, copies the broadcast's
 * SHOW_TIME onto that target, then routes it by view type. Sign, clock and start types are posted
 * on the default EventBus; any other type becomes a system notification through
 * NotificationHelper.
 */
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
        Intent targetIntent = intent.getExtras().getParcelable("TARGET_INTENT");
        // Both values are required, since there is nothing to route without them, so the broadcast
        // is dropped after logging.
        if (targetIntent == null || TextUtils.isEmpty(viewType)) {
            Logger.logError("MJpNotifiationReceiver","mTargetIntent = null");
            return;
        }
        targetIntent.putExtra("SHOW_TIME",intent.getExtras().getLong("SHOW_TIME"));
        Logger.logInfo("MJpNotifiationReceiver","viewType =" + viewType);
        if (viewType.equals("TYPE_SIGN"))
        {
            EventBus.getDefault().post(targetIntent,"TYPE_SIGN");
        }else if(viewType.equals("TYPE_CLOCK") || viewType.startsWith("TYPE_START")){
            EventBus.getDefault().post(targetIntent,viewType);
        }else{
            NotificationHelper.showNotification(viewType,
                    targetIntent.getExtras().getString("title"),
                    targetIntent.getExtras().getString("contentInfo"), targetIntent);
        }
    }
}
