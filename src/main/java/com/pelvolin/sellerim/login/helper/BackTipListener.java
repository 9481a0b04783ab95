/*
 * Forwards the positive button press as an empty message with what set to 2 on the handler
 * supplied by BackTipDialog; that handler decides what happens.
 */
package com.pelvolin.sellerim.login.helper;

import android.content.DialogInterface;
import android.os.Handler;

final class BackTipListener implements DialogInterface.OnClickListener {

    final Handler handler;

    BackTipListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.sendEmptyMessage(2);
    }
}
