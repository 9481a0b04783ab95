/*
 * Dialog button handler that closes the dialog that was clicked and leaves the host activity
 * running.
 */
package com.pelvolin.sellerim.webview.gui;

import android.content.DialogInterface;

/*package*/ class DismissClickListener implements DialogInterface.OnClickListener {

    final WebViewActivity activity;

    /*package*/
    DismissClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
