/*
 * Handles the verify screen's messages on the looper of the thread that built the activity.
 * Message 1 comes from timer ticks and updates the resend button; message 2 leaves the screen. It
 * shares countdownSeconds, canSkip and countdownTask with the activity.
 */
package com.pelvolin.sellerim.login.gui;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final IMVerifyIdentidyActivity activity;

    CountdownHandler(IMVerifyIdentidyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.canSkip = true;
                activity.getCodeButton.setText(activity.countdownSeconds + "s后重新获取");
                activity.getCodeButton.setEnabled(false);

                // When the 60th tick after a reset brings the count to 0, the timer task is
                // cancelled and the button is re-enabled. The clamp keeps the count from staying
                // negative.
                if (activity.countdownSeconds <= 0) {
                    activity.countdownSeconds = 0;
                    activity.countdownTask.cancel();
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText("重新获取");
                }
                break;
            case 2:
                // canSkip is cleared first so the activity's onBackPressed takes the normal exit
                // path instead of showing the tip dialog again.
                activity.canSkip = false;
                activity.onBackPressed();
                break;
        }
    }
}
