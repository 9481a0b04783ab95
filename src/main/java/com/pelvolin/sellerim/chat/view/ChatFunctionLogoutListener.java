/*
 * Dialog button listener that asks the shared SocketManager to send an inspect request when
 * clicked; the dialog and button index are not used.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.DialogInterface;

import com.pelvolin.sellerim.chat.manager.SocketManager;

class ChatFunctionLogoutListener implements DialogInterface.OnClickListener {

    final ChatFunctionView functionView;

    ChatFunctionLogoutListener(ChatFunctionView chatFunctionView) {
        functionView = chatFunctionView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocketManager.getInstance().sendInspect();
    }
}
