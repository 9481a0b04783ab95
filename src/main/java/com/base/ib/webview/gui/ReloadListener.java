/*
 * Retry action that WebFragment installs on its error layer; it restores the loading layer and
 * reloads the page.
 */
package com.base.ib.webview.gui;

import android.view.View;

import com.base.ib.view.ContentLayout;

class ReloadListener implements ContentLayout.OnReloadListener {

    final WebFragment fragment;

    ReloadListener(WebFragment fragment) {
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
        // Cleared first so that progress 100 switches back to layer 1 instead of an error layer.
        fragment.loadError = false;
        fragment.webView.reload();
    }
}
