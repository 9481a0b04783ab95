/*
 * Runnable for the input module that shows the function panel and hides the emoji keyboard, so
 * only the function panel is visible.
 */
package com.pelvolin.sellerim.chat.view;

import android.view.View;

class InputShowFirstRunnable implements Runnable {
    final Inputmodule inputModule;

    InputShowFirstRunnable(Inputmodule inputmodule) {
        inputModule = inputmodule;
    }

    @Override
    public void run() {
        inputModule.functionView.setVisibility(View.VISIBLE);
        inputModule.emojiKeyboard.setVisibility(View.GONE);
    }
}
