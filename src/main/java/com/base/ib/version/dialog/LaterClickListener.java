/*
 * Sends the negative button of BaseUpgradeDialog to exitWithoutInstall with the captured APK name,
 * which lets UpgradeDialog turn declining into an app exit.
 */
package com.base.ib.version.dialog;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {

    final BaseUpgradeDialog dialog;
    final String apkName;


    LaterClickListener(BaseUpgradeDialog dialog, String apkName) {
        this.dialog = dialog;
        this.apkName = apkName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.exitWithoutInstall(apkName);
    }
}
