/*
 * Asks whether to install an already downloaded APK, using a two-button CustomDialog. Installing
 * passes apkname to ApkInstaller, while declining only posts "event.finish". Subclasses adjust
 * cancelability and both button actions by overriding the protected hooks.
 */
package com.base.ib.version.dialog;

import android.app.Activity;

import com.base.common.AppEngine;
import com.base.ib.version.manager.ApkInstaller;
import com.base.ib.view.CustomDialog;

import org.simple.eventbus.EventBus;

public class BaseUpgradeDialog {

    protected CustomDialog dialog;

    public BaseUpgradeDialog(String apkname, Activity activity) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setTitle("升级提示")
                .setMessage("新版已下载，是否现在安装")
                .setPositiveButton("现在安装", new InstallClickListener(this, apkname));
        builder.setNegativeButton("暂不安装", new LaterClickListener(this, apkname));
        dialog = builder.create();
        // isCancelable is called from the constructor, so an override must not read subclass
        // fields.
        if (!isCancelable()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void show() {
        dialog.show();
    }


    protected void installApk(final String apkname) {
        ApkInstaller.install(AppEngine.getApplication(), apkname);
        EventBus.getDefault().post("", "event.finish");
    }

    protected void exitWithoutInstall(final String apkname) {
        EventBus.getDefault().post("", "event.finish");
    }

    protected boolean isCancelable() {
        return true;
    }

}
