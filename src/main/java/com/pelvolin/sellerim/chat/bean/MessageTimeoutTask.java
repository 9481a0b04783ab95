package com.pelvolin.sellerim.chat.bean;

import java.util.TimerTask;

class MessageTimeoutTask extends TimerTask {
    final Message message;

    MessageTimeoutTask(Message message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (message.messageState == Message.State.DEFAULT) {
            message.messageState = Message.State.FAILURE;
        }
    }
}
