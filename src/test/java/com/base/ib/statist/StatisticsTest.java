package com.base.ib.statist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.base.common.AppEngine;
import com.base.ib.notification.MJpNotificationReceiver;
import com.base.ib.statist.db.StatDbManager;
import com.pelvolin.sellerim.mine.gui.MessageSettingActivity;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        Statist.disable();
        server.stop();
    }

    private static int storedRows() {
        return StatDbManager.getInstance().queryStatistics(StatDbManager.getInstance().buildStatus123Sql(1000)).size();
    }

    /** The upload address comes with the statistics policy; PolicyStore keeps the preferences it first opened. */
    private void policyUploadsTo(String url) throws Exception {
        Field f = PolicyStore.class.getDeclaredField("preferences");
        f.setAccessible(true);
        ((SharedPreferences) f.get(PolicyStore.getInstance(AppEngine.getApplication()))).edit().putString("statistical_url", url).commit();
    }

    @Test
    public void enabledStatisticsAndCrashLogsAreStoredSentAndDeletedDisabledOnesAreNotStored() throws Exception {
        // an uncaught exception: the crash log is written before the system's handler takes over
        final Throwable[] handedOn = new Throwable[1];
        Field system = CrashHandler.class.getDeclaredField("defaultHandler");
        system.setAccessible(true);
        system.set(CrashHandler.getInstance(), (Thread.UncaughtExceptionHandler) (t, e) -> handedOn[0] = e);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(handedOn[0] instanceof IllegalStateException);

        Statist.disable();
        Statist.logPage("2026-12-10 10:00:00", "2026-12-10 10:01:00");
        Statist.logEvent("click_menu", "消息提醒设置");
        Thread.sleep(300);
        assertEquals(0, storedRows());

        policyUploadsTo(server.url() + "/statistics");
        Statist.enable = true;
        Statist.logPage("2026-12-10 10:00:00", "2026-12-10 10:01:00");
        Statist.logEvent("click_menu", "消息提醒设置");
        Statist.startSession();
        // one block per record type, sent 2 s apart; the crash log is stored as an event and sent with the next load
        for (int i = 0; i < 1000 && !server.statisticsReceived().toString().contains("crash_exception_info"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertEquals(4, server.statisticsReceived().size());
        assertTrue(server.statisticsReceived().toString(), server.statisticsReceived().toString().contains("click_menu"));
        assertTrue(server.statisticsReceived().toString().contains("boom"));
        Wait.until("sent rows deleted", () -> storedRows() == 0);
    }

    @Test
    public void receiverShowsAPushedMessage() {
        Intent target = new Intent(AppEngine.getApplication(), MessageSettingActivity.class)
                .putExtra("title", "系统通知").putExtra("contentInfo", "今晚系统维护");
        Intent push = new Intent(AppEngine.getApplication(), MJpNotificationReceiver.class)
                .putExtra("VIEW_TYPE", "TYPE_NOTICE").putExtra("TARGET_INTENT", target).putExtra("SHOW_TIME", 1L);
        AppEngine.getApplication().sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) AppEngine.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            shown |= "系统通知".contentEquals(shadowOf(n).getContentTitle()) && "今晚系统维护".contentEquals(shadowOf(n).getContentText());
        }
        assertTrue(shown);
    }
}
