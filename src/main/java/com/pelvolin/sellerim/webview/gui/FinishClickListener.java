/*
 * Dialog button handler that ends the whole WebViewActivity when clicked, rather than only closing
 * the dialog as DismissClickListener does.
 */
package com.pelvolin.sellerim.webview.gui;

import android.content.DialogInterface;

/*package*/ class FinishClickListener implements DialogInterface.OnClickListener {

    final WebViewActivity activity;

    /*package*/
    FinishClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.pageCount > 0) {
        }
        activity.finish();
    }

}
