/*
 * Runnable for the input module that shows the emoji keyboard and hides the function panel, the
 * reverse of InputShowFirstRunnable.
 */
package com.pelvolin.sellerim.chat.view;

import android.view.View;

class InputShowSecondRunnable implements Runnable {
    final Inputmodule inputModule;

    InputShowSecondRunnable(Inputmodule inputmodule) {
        inputModule = inputmodule;
    }

    @Override
    public void run() {
        inputModule.emojiKeyboard.setVisibility(View.VISIBLE);
        inputModule.functionView.setVisibility(View.GONE);
    }

}
