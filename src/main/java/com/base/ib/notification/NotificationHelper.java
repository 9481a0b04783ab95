/*
 * Builds and posts a system notification for a view type; tapping it opens the target intent as an
 * activity. The notification id is read from Preferences under the view type and is used both as
 * the PendingIntent request code and as the notify id.
 */
package com.base.ib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.common.Preferences;

public class NotificationHelper {
    /**
     * Application context captured once at class load; all service, resource and PendingIntent
     * calls go through it.
     */
    private static Context mContext = AppEngine.getApplication();

    public static void showNotification(final String viewType, final String title, String contentText, final Intent targetIntent) {
        if (targetIntent == null) {

            return;
        }
        // Needs the target intent to carry extras; the receiver ensures this by adding SHOW_TIME
        // first.
        Logger.logDebug("JpNotificationManager","SHOW_TIME = " + targetIntent.getExtras().getLong("SHOW_TIME"));
        NotificationManager nfm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_UPDATE_CURRENT gives a matching pending intent this target's extras instead of
        // keeping the old ones.
        PendingIntent pi = PendingIntent.getActivity(mContext, getNotificationId(viewType), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon =  BitmapFactory.decodeResource(mContext.getResources(), com.pelvolin.res.R.drawable.app_icon);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setAutoCancel(true).setContentText(contentText)
                .setTicker(title).setContentTitle(title)
                .setContentIntent(pi)
                .setLargeIcon(icon).setDefaults(Notification.DEFAULT_SOUND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mBuilder.setSmallIcon(com.pelvolin.res.R.drawable.app_icon_small_alpha);
        else {
            mBuilder.setSmallIcon(com.pelvolin.res.R.drawable.app_icon_small);
        }
        Notification n = mBuilder.build();
        // One id per view type means a new notification replaces an earlier one of the same type;
        // types with no stored id all share id 0 and replace each other.
        nfm.notify(getNotificationId(viewType), n);
    }

    private static int getNotificationId(final String viewType) {
        // 从Preferences读取该类型对应的通知id，缺省为0
        int id = Preferences.getInt(viewType, 0);
        Logger.logInfo("JpNotificationManager","id = " + id);
        return id;
    }
}
