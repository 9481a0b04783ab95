/*
 * Shows a system notification for an incoming chat message, subject to the user's settings and a
 * five-second throttle. notifyMessage wraps the chat screen's intent inside a main-screen intent
 * and hands it to showNotification, which checks canNotify, reads the sound and vibration
 * settings, and posts the notification under the conversation id as its tag. Other code sets
 * chatForeground to suppress notifications while the chat screen is showing. The throttle
 * timestamp is static state shared by all callers.
 */
package com.pelvolin.sellerim.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.ib.gui.BaseFragmentActivity;
import com.base.common.Logger;
import com.base.common.Preferences;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.common.manager.SIC;

public class NotificationHelper {
    /**
     * Overwritten from preferences on each shown notification, so they hold only the most recent
     * reading.
     */
    private static boolean soundEnabled = true;
    private static boolean vibrationEnabled = true;
    /**
     * Starts at 0, so a call within the first five seconds of device uptime is refused, since
     * elapsedRealtime counts from boot.
     */
    private static long lastNotifyTime;
    private static Context mContext = AppEngine.getApplication();
    public static boolean chatForeground = false;

    public static void notifyMessage(String id, String title, String msg) {
        // Title and message are each wrapped in '#' marks before being shown.
        showNotification(id, "来自示例买家的消息", "#" + title + "#：#" + msg + "#",
                buildChatIntent(id, title));
    }

    private static Intent buildChatIntent(String id, String title) {
        Intent intent = Controller.createIntent(SIC.ChatActivity, "uid", id, "title", title);
        Intent mainIntent = Controller.createIntentByName(SIC.MainActivity);
        // The chat intent travels as the "target_intent" extra, so tapping the notification
        // launches the main screen, carrying the chat target.
        mainIntent.putExtra("target_intent", intent);
        return mainIntent;
    }

    // Only when enabled in settings, the chat screen is not in front, and at most once every 5 seconds.
    private static boolean canNotify()
    {
        // The middle test reduces to: no activity resumed, or the chat screen not in front. The
        // gap must exceed 5000 ms: after a notification at 10000 ms, a call at 14000 is refused
        // and one at 15001 passes.
        if ((Preferences.getBoolean("settingMessage", true)) && ((!BaseFragmentActivity.resumed) || ((BaseFragmentActivity.resumed) && (!chatForeground))) && (SystemClock.elapsedRealtime() - lastNotifyTime > 5000L))
        {
            // The time is recorded only when a notification is allowed, so refused calls do not
            // push the window forward.
            lastNotifyTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    public static void showNotification(String tag, String title, String msg, Intent intent) {
        if(intent == null) {
            Logger.logInfo("NotificationManager", "showNotification# intent is null");
            return;
        }

        if(!canNotify()) {
            Logger.logInfo("NotificationManager", "showNotification# not meet the conditions");
            return;
        }

        soundEnabled = Preferences.getBoolean("settingSound", true);
        vibrationEnabled = Preferences.getBoolean("settingVibration", true);
        Logger.logDebug("NotificationManager", "showMessageNotification# tag= " + tag + ",allowRing=" + soundEnabled + ",allowVibrator=" + vibrationEnabled);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the tag's hash as request code gives each conversation its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when the same conversation notifies again.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setAutoCancel(true).setContentText(msg).setTicker(title).setContentTitle(title).setContentIntent(pendingIntent).setLargeIcon(largeIcon);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.app_icon);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }

        Notification notification = builder.build();
        // The flags are applied to the built Notification, after the builder has run; turning a
        // setting off clears the field instead.
        if (soundEnabled) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            notification.sound = null;
        }

        if (vibrationEnabled) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notification.vibrate = null;
        }

        // Tag plus fixed id 0 means a new message from the same conversation replaces its earlier
        // notification rather than adding another.
        notificationManager.notify(tag, 0, notification);
    }


}
