/*
 * Builds Message objects for the local user, each carrying the avatar from UserPrefs. Photo and
 * local text messages get a fresh random 32-character cmid, while text and order messages copy
 * time and cmid from a JSON object supplied by the caller.
 */
package com.pelvolin.sellerim.chat.manager;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.bean.SellGoodsBean;

import org.json.JSONObject;

/**
 * 本地消息构造类
 */
public class MessageFactory {


    /**
     * 构造一个图片消息
     */
    public static Message createPhotoMessage(String url) {
        Message message = new Message();
        message.setIconUrl(UserPrefs.getInstance(AppEngine.getApplication()).getAvatar());
        // The photo string holds the path passed in; the uploaded address travels separately
        // through sendEvaluate in ImageUploadCallback.
        message.setMsgType("6");
        message.setPhotoStr(url);
        String cmid = CommonUtils.randomString(32);
        Logger.logInfo("SocketManager","aa"+cmid);
        // cmid is the key ChatSession uses for duplicate checks and for markSuccess or
        // markFailure.
        message.setCmid(cmid);
        message.setTime(TimeUtils.getServerTimeString());
        return message;
    }

    /**
     * 构造一个文本消息
     */
    public static Message createTextMessage(JSONObject json, String uid,String content) {
        Message message = new Message();
        message.setMsgContent(content);
        message.setUid(uid);
        message.setIconUrl(UserPrefs.getInstance(AppEngine.getApplication()).getAvatar());
        message.setCmd(MessageField.Cmd.chat.toString());
        // optString returns an empty string for a missing key. A JSON without cmid therefore gives
        // an empty one, and since no mid is set here, addSentMessage will never treat this message
        // as a duplicate.
        message.setTime(json.optString("time"));
        message.setCmid(json.optString("cmid"));
        message.setMsgType(MessageField.MessageContentType.text.toString());
        message.setCountDown();
        return message;
    }

    /**
     * 构造一个订单消息
     */
    public static Message createOrderMessage(JSONObject json,SellGoodsBean sellGoodsBean) {
        Message message = new Message();
        message.setSellGoodsBean(sellGoodsBean);
        message.setIconUrl(UserPrefs.getInstance(AppEngine.getApplication()).getAvatar());
        message.setMsgType(MessageField.MessageContentType.order.toString());
        message.setCmd(MessageField.Cmd.chat.toString());
        message.setTime(json.optString("time"));
        message.setCmid(json.optString("cmid"));
        message.setCountDown();
        return message;
    }

    public static Message createLocalMessage(String uid,String rawText){
        Message message = new Message();
        UserPrefs userPreferences = UserPrefs.getInstance(AppEngine.getApplication());
        message.setMsgType(MessageField.MessageContentType.text.toString());
        message.setUid(uid);
        message.setIconUrl(UserPrefs.getInstance(AppEngine.getApplication()).getAvatar());
        // Created already in the success state; mid is the current time in milliseconds and cmid a
        // fresh random value, so either can identify it.
        message.setMessageState(Message.State.SUCCESS);
        message.setIconUrl(userPreferences.getAvatar());
        message.setClientName(userPreferences.getUserName());
        message.setCmid(CommonUtils.randomString(32));
        message.setMid(String.valueOf(System.currentTimeMillis()));
        message.setMsgContent(rawText);
        return message;
    }


}
