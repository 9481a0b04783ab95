/*
 * Mandatory install prompt that cannot be cancelled. Both installing and declining post
 * "event.finish" and then "event_exit_app", so the app exits either way.
 */
package com.base.ib.version.dialog;

import android.app.Activity;

import com.base.common.AppEngine;
import com.base.ib.version.manager.ApkInstaller;

import org.simple.eventbus.EventBus;

public class UpgradeDialog extends BaseUpgradeDialog {

    public UpgradeDialog(final String fileName, Activity context) {
        super(fileName, context);
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected void exitWithoutInstall(final String fileName) {
        EventBus.getDefault().post("", "event.finish");
        EventBus.getDefault().post("", "event_exit_app");
    }

    @Override
    protected void installApk(final String fileName) {
        // Makes the same install call as the base; the added "event_exit_app" event is the only
        // difference.
        ApkInstaller.install(AppEngine.getApplication(), fileName);
        EventBus.getDefault().post("", "event.finish");
        EventBus.getDefault().post("", "event_exit_app");
    }
}
