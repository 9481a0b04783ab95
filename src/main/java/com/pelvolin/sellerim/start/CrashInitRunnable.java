/*
 * Initializes the crash reporting SDK on a worker thread started by AppManager.initCrashReport. It
 * passes the once-a-day user info flag, BuildCons.DEBUG as the debug switch, and the channel that
 * ChannelUtils.getChannel returns for DEFAULT_CHANNEL.
 */
package com.pelvolin.sellerim.start;

import com.base.ib.build.BuildCons;
import com.base.ib.utils.ChannelUtils;
import com.tencent.bugly.crashreport.CrashReport;

final class CrashInitRunnable implements Runnable {
    final boolean recordUserInfoOnceADay;

    CrashInitRunnable(boolean recordUserInfoOnceADay) {
        this.recordUserInfoOnceADay = recordUserInfoOnceADay;
    }

    @Override
    public void run() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(AppManager.application);
        userStrategy.setRecordUserInfoOnceADay(recordUserInfoOnceADay);
        CrashReport.initCrashReport(AppManager.application, "YOUR_BUGLY_APP_ID", BuildCons.DEBUG, userStrategy);
        CrashReport.setAppChannel(AppManager.application, ChannelUtils.getChannel(ChannelUtils.DEFAULT_CHANNEL));
    }
}
