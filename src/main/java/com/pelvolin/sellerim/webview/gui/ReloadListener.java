/*
 * Retry handler that setErrorLayer puts on the content layout: it picks the layer from
 * showProgress, clears the error flag and reloads the WebView.
 */
package com.pelvolin.sellerim.webview.gui;

import android.view.View;

import com.base.ib.view.ContentLayout;

/*package*/ class ReloadListener implements ContentLayout.OnReloadListener {

    final WebViewFragment fragment;

    /*package*/
    ReloadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReload() {
        if (fragment.showProgress) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.contentLayout.setViewLayer(1);
        } else {
            fragment.contentLayout.setViewLayer(0);
        }
        // Clearing hasError first means that when progress next reaches 100, setErrorLayer picks
        // layer 1 and not an error layer.
        fragment.hasError = false;
        fragment.webView.reload();
    }

}
