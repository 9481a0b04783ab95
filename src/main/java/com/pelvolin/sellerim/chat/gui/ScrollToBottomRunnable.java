/*
 * Selects the final row of ChatActivity's messageList, scrolling the chat to its bottom.
 */
package com.pelvolin.sellerim.chat.gui;

class ScrollToBottomRunnable implements Runnable {

    final ChatActivity chatActivity;

    ScrollToBottomRunnable(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void run() {
        chatActivity.messageList.setSelection(chatActivity.messageList.getCount() - 1);
    }


}
