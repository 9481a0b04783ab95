/*
 * Hides ChatActivity's voice prompt with an animated transition. beginDelayedTransition must run
 * before the visibility change so the starting state is captured.
 */
package com.pelvolin.sellerim.chat.gui;

import android.view.View;

import com.transitionseverywhere.TransitionManager;

class HideViewRunnable implements Runnable {
    final ChatActivity chatActivity;

    HideViewRunnable(ChatActivity activity) {
        this.chatActivity = activity;
    }


    @Override
    public void run() {
        TransitionManager.beginDelayedTransition(chatActivity.voicePromptLayout);
        chatActivity.voicePromptLayout.setVisibility(View.GONE);
    }

}
