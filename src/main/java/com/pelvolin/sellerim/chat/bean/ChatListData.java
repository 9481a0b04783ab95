/*
 * Carries one chat-list entry as strings and integer flags, such as the latest message, its times
 * and an unread count. The JSON constructor fills every field except draftContent from keys with
 * the same names. The rest of the class is plain getters and setters. Because it is Serializable,
 * a whole entry can be passed wherever Java serialization is used.
 */
package com.pelvolin.sellerim.chat.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatListData implements Serializable {

    private String uid;
    private String avatar;
    private String latestTime;
    /**
     * Taken as-is from the formatTime key; nothing here derives it from latestTime, so the two can
     * disagree if only one is set later.
     */
    private String formatTime;
    private String nickname;
    private String latestMsg;
    private int unread;
    private int status;
    private int type;
    private String cid;
    private int state;
    private int marked;
    private String msgType;

    /**
     * Not read from JSON; it stays null until setDraftContent is called, so readers of it must
     * allow for null.
     */
    private String draftContent;


    public ChatListData() {
    }

    /**
     * Expects a non-null object, since every line calls a method on it. A missing string key
     * becomes an empty string and a missing or non-numeric int key becomes 0, through optString
     * and optInt.
     */
    public ChatListData(JSONObject jsonObj) {
        uid = jsonObj.optString("uid");
        avatar = jsonObj.optString("avatar");
        latestTime = jsonObj.optString("latestTime");
        formatTime = jsonObj.optString("formatTime");
        nickname = jsonObj.optString("nickname");
        latestMsg = jsonObj.optString("latestMsg");
        unread = jsonObj.optInt("unread");
        status = jsonObj.optInt("status");
        type = jsonObj.optInt("type");
        cid = jsonObj.optString("cid");
        state = jsonObj.optInt("state");
        marked = jsonObj.optInt("marked");
        msgType = jsonObj.optString("msgType");
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMarked() {
        return marked;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }
}
