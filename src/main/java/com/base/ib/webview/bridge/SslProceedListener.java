/*
 * Dialog button listener that answers a pending SSL error by letting the load proceed through its
 * stored handler, then dismisses the dialog; BaseWebPresenter attaches it to the positive button.
 */
package com.base.ib.webview.bridge;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final BaseWebPresenter presenter;
    final SslErrorHandler handler;

    SslProceedListener(BaseWebPresenter presenter, SslErrorHandler handler) {
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
        dialog.dismiss();
    }
}
