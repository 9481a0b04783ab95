/*
 * Lets a host set the page title text and report whether it can go back.
 */
package com.base.ib.webview.bridge;

public interface WebNavigator {
    void setTitleText(String title);

    boolean canGoBack();
}
