package com.pelvolin.sellerim.webview.gui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {

	final WebViewHelper helper;
	final SslErrorHandler sslHandler;

	SslProceedListener(WebViewHelper helper1, SslErrorHandler sslerrorhandler) {
		helper = helper1;
		sslHandler = sslerrorhandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		sslHandler.proceed();
		dialoginterface.dismiss();
	}
}
