/*
 * Timer task scheduled once a second by startCountdown: on the timer thread it decrements the
 * activity's countdown and sends message 1 for the handler to refresh the resend button.
 */
package com.pelvolin.sellerim.login.gui;

import android.os.Message;

import java.util.TimerTask;

class ResendCountdownTask extends TimerTask {
    final IMVerifyIdentidyActivity activity;

    ResendCountdownTask(IMVerifyIdentidyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        Message message = new Message();
        message.what = 1;
        activity.handler.sendMessage(message);
    }
}
