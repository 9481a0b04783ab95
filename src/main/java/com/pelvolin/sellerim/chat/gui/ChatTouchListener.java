/*
 * Touch listener that hides every ChatActivity input panel on each touch and returns false, so the
 * touched view still handles the event.
 */
package com.pelvolin.sellerim.chat.gui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity chatActivity;

    ChatTouchListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatActivity.inputModule.hideAllPanels();
        return false;
    }
}
