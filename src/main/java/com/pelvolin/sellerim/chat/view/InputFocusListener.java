/*
 * When the message input gains focus, the input module's function panel and emoji keyboard are
 * hidden; losing focus changes nothing.
 */
package com.pelvolin.sellerim.chat.view;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {

    final Inputmodule inputModule;

    InputFocusListener(Inputmodule inputmodule) {
        inputModule = inputmodule;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            inputModule.functionView.setVisibility(View.GONE);
            inputModule.emojiKeyboard.setVisibility(View.GONE);
        }
    }

}
