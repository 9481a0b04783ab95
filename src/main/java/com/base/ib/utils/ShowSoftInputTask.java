/*
 * Runnable that, when run, asks the input method service from the view's own context to show the
 * soft keyboard for that view with SHOW_FORCED. As a Runnable it can be posted to run later, for
 * example through a handler or the view itself.
 */
package com.base.ib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
    final View view;

    ShowSoftInputTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
                InputMethodManager.SHOW_FORCED);
    }
}
