/*
 * Keeps a private reference to one BaseWebPresenter given at construction.
 */
package com.base.ib.webview.bridge;

public class PresenterHolder {
    private BaseWebPresenter presenter;

    public PresenterHolder(BaseWebPresenter presenter) {
        this.presenter = presenter;
    }
}
