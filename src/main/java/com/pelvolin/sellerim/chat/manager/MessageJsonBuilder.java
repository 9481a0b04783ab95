/*
 * Builds the JSON envelopes sent over the socket. Each builder fills a top-level type and a
 * payload holding cmd and, for all but the pull command, a data object. It then adds the header
 * fields (sn, cmid, ver, confirm, time) through addHeader or addHeaderWithNewCmid, which also copy
 * the current conversation id from SocketManager into payload.data when that object exists. A
 * JSONException is only printed, so callers get whatever was filled in before it. The instance is
 * a lazily created singleton with no state of its own beyond the application context.
 */
package com.pelvolin.sellerim.chat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.chat.bean.SellGoodsBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收发消息json构造类
 * <p>
 * Function 根据请求参数构建对应的json
 */
public class MessageJsonBuilder {

    /**
     * Captured once when the class loads; only buildStatusMessage uses it, to read the uid.
     */
    private static Context mContext = AppEngine.getApplication();
    private static MessageJsonBuilder instance;

    public static MessageJsonBuilder getInstance() {
        if (instance == null) {
            instance = new MessageJsonBuilder();
        }
        return instance;
    }


    /**
     * 构建一个聊天消息
     */
    public JSONObject buildChatMessage(String msgContent,String cmid) {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.Conversation);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.chat);
            JSONObject payloadData = new JSONObject();
            payloadData.put("msgType", MessageField.MessageContentType.rich);
            payloadData.put("msgContent", msgContent);
            payload.put("data", payloadData);
            completeJson.put("payload", payload);
            // The caller's cmid is kept when non-empty, so the sent JSON and the local message can
            // share it; an empty or null cmid gets a random one.
            addHeader(completeJson,cmid);
            // Must follow addHeader, which writes confirm as "0"; putting "1" afterwards replaces
            // it, so the chat message goes out with confirm "1".
            completeJson.put("confirm", "1");
            Logger.logInfo("MessageManager", "chatMessageJson--->" + completeJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return completeJson;
    }


    /**
     * 构建一个订单消息
     */
    public JSONObject buildOrderMessage(SellGoodsBean sellGoodsBean,String cmid) {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.Conversation);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.chat);
            JSONObject payloadData = new JSONObject();
            payloadData.put("msgType", MessageField.MessageContentType.order);
            JSONObject orderData = new JSONObject();
            // Order fields are renamed for the wire format, for example order_no becomes orderId
            // and goods_id becomes merchId.
            orderData.put("orderId",sellGoodsBean.getOrder_no());
            orderData.put("merchId",sellGoodsBean.getGoods_id());
            orderData.put("merch",sellGoodsBean.getGoods_title());
            orderData.put("price", sellGoodsBean.getSku().getCprice());
            orderData.put("quantity",sellGoodsBean.getNum());
            orderData.put("timestamp",sellGoodsBean.getTime());
            orderData.put("sku1", sellGoodsBean.getAv_zvalue());
            orderData.put("sku2", sellGoodsBean.getAv_fvalue());
            orderData.put("merchImg",sellGoodsBean.getImages());
            orderData.put("skuId",sellGoodsBean.getSku_id());

            // The order object is embedded as a JSON string rather than a nested object, so the
            // receiver must parse msgContent a second time.
            payloadData.put("msgContent",orderData.toString());
            payload.put("data", payloadData);
            completeJson.put("payload", payload);
            // A fresh random cmid is generated here, and confirm is then raised to "1" as for chat
            // messages.
            addHeaderWithNewCmid(completeJson);
            completeJson.put("confirm", "1");
            Logger.logInfo("MessageManager", "orderMessageJson--->" + completeJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return completeJson;
    }


    /**
     * 构建一个消息漫游拉取消息
     */
    public JSONObject buildPullMessage() {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.Pull);
            JSONObject payload = new JSONObject();
            // No data object is added, so addConversationId finds nothing to fill and the pull
            // request carries no conversation id.
            payload.put("cmd", MessageField.Cmd.lost);
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return completeJson;
    }

    /**
     * 构建一个获取用户状态表的消息
     */
    public JSONObject buildWorldMessage() {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.UserStatus);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.world);
            // The empty data object gives addConversationId a place to write, so the request
            // carries data holding only conversationId.
            payload.put("data", new JSONObject());
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return completeJson;
    }

    /**
     * 变更用户状态的消息
     */
    public JSONObject buildStatusMessage(int status) {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.UserStatus);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.changeStatus);
            JSONObject payloadData = new JSONObject();
            // uid is read from UserPrefs through the stored context rather than passed in.
            payloadData.put("uid", UserPrefs.getInstance(mContext).getKUid());
            payloadData.put("status", status);
            payload.put("data", payloadData);
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return completeJson;
    }

    /**
     * 消息已读
     */
    public JSONObject buildReadSyncMessage(String value) {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.UserStatus);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.sync);
            JSONObject payloadData = new JSONObject();
            payloadData.put("value", value);
            // The type field is fixed to "read"; value is passed through as given.
            payloadData.put("type", "read");
            payload.put("data", payloadData);
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return completeJson;
    }

    /**
     * 发起会话
     */
    public JSONObject buildOpenMessage(String uid, JSONObject openResult) {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.Conversation);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.open);
            JSONObject payloadData = new JSONObject();
            payloadData.put("cuid", uid);
            // openResult is nested as a JSON object, unlike the order payload, which is flattened
            // into a string.
            payloadData.put("triggerMsg", openResult);
            payload.put("data", payloadData);
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return completeJson;
    }

    /**
     * 查询会话状态
     */
    public JSONObject buildStateMessage(String uid) {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.UserStatus);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.state);
            JSONObject payloadData = new JSONObject();
            payloadData.put("uid", uid);
            payload.put("data", payloadData);
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return completeJson;
    }

    /**
     * 查询平台客服分配
     */
    public JSONObject buildPlatformServiceMessage() {
        JSONObject completeJson = new JSONObject();
        try {
            completeJson.put("type", MessageField.MessageType.Conversation);
            JSONObject payload = new JSONObject();
            payload.put("cmd", MessageField.Cmd.platformService);
            // As in buildWorldMessage, the empty data object lets conversationId be attached.
            payload.put("data", new JSONObject());
            completeJson.put("payload", payload);
            addHeaderWithNewCmid(completeJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return completeJson;
    }

    /**
     * 消息头信息添加
     */
    private void addHeader(JSONObject json, String cmid) throws JSONException {
        json.put("sn",SocketManager.getInstance().getLocalSn());
        // Example: cmid "abc" is written as given, while null or "" becomes a new 32-character
        // random string.
        if(!TextUtils.isEmpty(cmid)){
            json.put("cmid",cmid);
        }else{
            json.put("cmid", CommonUtils.randomString(32));
        }
        // Both header methods write the same fixed ver and set confirm to "0"; builders that need
        // confirm "1" overwrite it afterwards.
        json.put("ver", "2.3.1");
        json.put("confirm", "0");
        // time comes from TimeUtils server time at build time, not from the caller.
        json.put("time", TimeUtils.getServerTimeString());
        JSONObject data = json.optJSONObject("data");
        // Must run after payload is in place, which holds because each builder calls a header
        // method only after putting payload.
        addConversationId(json);
    }

    /**
     * 消息头信息添加
     */
    private void addHeaderWithNewCmid(JSONObject json) throws JSONException {
        json.put("sn", SocketManager.getInstance().getLocalSn());
        // Unlike addHeader, this takes no cmid and writes a random 32-character one every time.
        json.put("cmid", CommonUtils.randomString(32));
        json.put("ver", "2.3.1");
        json.put("confirm", "0");
        json.put("time", TimeUtils.getServerTimeString());
        JSONObject data = json.optJSONObject("data");
        addConversationId(json);
    }

    /**
     * 增加会话ID
     */
    private void addConversationId(JSONObject json) throws JSONException {

        JSONObject payload = json.optJSONObject("payload");
        // Only payload.data is touched. The conversation id is read from SocketManager when the
        // message is built, so a message built before the id is known carries whatever
        // SocketManager holds at that time.
        if (payload != null) {
            JSONObject payloadData = payload.optJSONObject("data");
            if (payloadData != null) {
                payloadData.put("conversationId", SocketManager.getInstance().getConversationId());
            }
        }
    }

}
