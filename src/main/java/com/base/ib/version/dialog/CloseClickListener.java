/*
 * Routes the update dialog's close button to closeDialog, so subclass overrides such as
 * ForceUpdateDialog's empty one decide what happens.
 */
package com.base.ib.version.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final BaseUpdateDialog dialog;

    CloseClickListener(BaseUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.closeDialog();
    }
}
