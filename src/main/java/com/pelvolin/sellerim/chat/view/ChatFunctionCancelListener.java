/*
 * Dialog button listener for the chat function view whose click handler takes no action, so
 * choosing that button sends nothing to the server.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.DialogInterface;

class ChatFunctionCancelListener implements DialogInterface.OnClickListener {

    final ChatFunctionView functionView;

    ChatFunctionCancelListener(ChatFunctionView chatFunctionView) {
        functionView = chatFunctionView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }


}
