package com.base.ib.webview.bridge;

public interface WebNavigator {
    void navigate(String url);

    boolean canGoBack();
}
