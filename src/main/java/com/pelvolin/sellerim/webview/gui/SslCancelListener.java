/*
 * Dialog button listener that cancels the pending SSL error handler, so the WebView stops loading
 * the page, and then closes the dialog.
 */
package com.pelvolin.sellerim.webview.gui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {

	final WebViewHelper helper;
	final SslErrorHandler sslHandler;

	SslCancelListener(WebViewHelper helper, SslErrorHandler sslHandler) {
		this.helper = helper;
		this.sslHandler = sslHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		sslHandler.cancel();
		dialog.dismiss();
	}
}
