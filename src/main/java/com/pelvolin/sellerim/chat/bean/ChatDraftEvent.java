package com.pelvolin.sellerim.chat.bean;

public class ChatDraftEvent {
    public String uid;
    public String content;

    public ChatDraftEvent(String uid, String content) {
        this.uid = uid;
        this.content = content;
    }
}
