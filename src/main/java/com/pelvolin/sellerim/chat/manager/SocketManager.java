/*
 * Singleton that owns the IM socket. connect asks MapBeanTaskStarter for the chat entry, and call
 * receives it, stores the kuid and starts a reader thread. That thread opens the socket, sends the
 * token as the first line, and reads JSON frames one per line, posting each to the main thread for
 * onFrame. Outgoing JSON is queued on one writer thread. A reply whose cmid has a registered
 * MessageCallback goes to that callback; other frames update the current ChatSession or go out on
 * EventBus. When reading stops, the socket fields are cleared and change_status -1 is posted.
 */
package com.pelvolin.sellerim.chat.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Callback;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.utils.UserPrefs;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.bean.SellGoodsBean;
import com.pelvolin.sellerim.notification.NotificationHelper;
import com.pelvolin.sellerim.start.action.MapBeanTaskStarter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IM 长连接：地址由 Chat/entry 给出，每行一个 JSON 帧；发出 MessageJsonBuilder 构建的消息，
 * 收到的帧分发给当前会话、回调与 EventBus
 */
public class SocketManager implements ConnectionHandler, Callback<MapBean> {

    private static final String TAG = "SocketManager";
    private static final SocketManager instance = new SocketManager();

    private final Timer timer = new Timer("MessageTimeout", true);
    /**
     * A single thread, so lines are written in the same order send was called.
     */
    private final ExecutorService writerThread = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending request callbacks keyed by cmid. onFrame removes an entry when any frame with that
     * cmid arrives, and disconnect drops them all.
     */
    private final Map<String, MessageCallback> callbacks = new HashMap<>();
    /**
     * Set only after the socket has opened; non-null means connected and makes connect return
     * early.
     */
    private volatile Socket socket;
    private volatile Writer writer;
    /**
     * True from connect until the socket opens or the attempt fails, so overlapping connect calls
     * do nothing.
     */
    private boolean connecting;
    private ChatSession chatSession;
    private String conversationId = "";
    /**
     * Counter behind getLocalSn; the first call returns 1.
     */
    private int localSn;

    public static SocketManager getInstance() {
        return instance;
    }

    /** 登录后请求会话入口，再建立连接 **/
    @Override
    public synchronized void connect() {
        // Returns early when a socket exists, when an attempt is already in flight, or when no
        // user is logged in.
        if (socket != null || connecting || !UserPrefs.getInstance(AppEngine.getApplication()).isLogin()) {
            return;
        }
        connecting = true;
        // Passes this object as the callback, so the entry result arrives in call.
        MapBeanTaskStarter.execute(this);
    }

    /** Chat/entry 的结果 **/
    @Override
    public void call(final MapBean entry) {
        // Without a successful entry that has a host, the attempt ends here and connecting is
        // reset, so a later connect can try again.
        if (entry == null || !entry.isCodeSuccess() || TextUtils.isEmpty(entry.getString("host"))) {
            Logger.logError(TAG, "connect# no chat entry: " + entry);
            connecting = false;
            return;
        }
        UserPrefs.getInstance(AppEngine.getApplication()).setKUid(entry.getString("kuid", ""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Socket I/O blocks, so it runs on its own thread. port is cast to Integer, so the
                // entry must store it as an integer.
                read(entry.getString("host"), (Integer) entry.get("port"), entry.getString("token", ""));
            }
        }, "SocketReader").start();
    }

    private void read(String host, int port, String token) {
        Socket s = null;
        try {
            s = new Socket(host, port);
            // writer is assigned before socket, so by the time isConnected turns true a writer
            // exists for send.
            writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
            socket = s;
            connecting = false;
            // The token has to be the first line on the new connection, sent before any frame is
            // read.
            writeLine(token);
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            // readLine blocks until a full line arrives and returns null when the server closes
            // the stream, which ends the loop.
            for (String line; (line = reader.readLine()) != null; ) {
                if (!TextUtils.isEmpty(line.trim())) {
                    final JSONObject frame = new JSONObject(line);
                    // Frames are parsed here but handled on the main thread, so onFrame and the
                    // session state it changes always run on that one thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFrame(frame);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "read# connection closed: " + e);
        } finally {
            synchronized (this) {
                connecting = false;
                // The fields are cleared only if they still belong to this socket, so a newer
                // connection opened after disconnect is left alone.
                if (socket == s) {
                    socket = null;
                    writer = null;
                }
            }
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    Logger.logError(TAG, "read# close: " + e);
                }
            }
            // Posted on every exit, whether the connection failed to open, was closed by the
            // server, or was closed through disconnect.
            EventBus.getDefault().post(-1, "change_status");
        }
    }

    @Override
    public synchronized void disconnect() {
        // Closing the socket makes the reader's readLine throw; its finally block then posts
        // change_status and leaves the fields alone, since they no longer match.
        connecting = false;
        Socket s = socket;
        socket = null;
        writer = null;
        callbacks.clear();
        if (s != null) {
            try {
                s.close();
            } catch (Exception e) {
                Logger.logError(TAG, "disconnect# " + e);
            }
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * Synchronized on this instance, as connect and disconnect are. Newlines become spaces because
     * each frame must fit on one line.
     */
    private synchronized void writeLine(String line) throws Exception {
        writer.write(line.replace('\n', ' ') + "\n");
        writer.flush();
    }

    private void send(final JSONObject json) {
        writerThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is only logged, and the message is not retried.
                    writeLine(json.toString());
                } catch (Exception e) {
                    Logger.logError(TAG, "send# not sent: " + e);
                }
            }
        });
    }

    /** 收到一帧（主线程） **/
    void onFrame(JSONObject frame) {
        Message message = new Message(frame);
        String cmd = message.getCmd();
        String type = message.getType();
        // The callback is removed before the type checks, so a Confirm or illegal frame carrying a
        // pending cmid removes it without calling it.
        MessageCallback callback = callbacks.remove(frame.optString("cmid"));
        // Checked in order: confirms and illegal frames update the session, then a waiting
        // callback is called, then routing by cmd; cmds not listed are ignored.
        if (MessageField.MessageType.Confirm.toString().equals(type)) {
            if (chatSession != null) chatSession.markSuccess(message.getCmid());
        } else if (MessageField.Cmd.illegal.toString().equals(cmd)) {
            if (chatSession != null) chatSession.markFailure(message.getCmid());
        } else if (callback != null) {
            callback.onMessage(message);
        } else if (MessageField.Cmd.changeStatus.toString().equals(cmd)) {
            EventBus.getDefault().post(message.getStatus(), "change_status");
        } else if (MessageField.Cmd.state.toString().equals(cmd)) {
            EventBus.getDefault().post(message, "user_state");
        } else if (MessageField.Cmd.open.toString().equals(cmd)) {
            EventBus.getDefault().post(message, "assign_conversation");
        } else if (MessageField.Cmd.lost.toString().equals(cmd)) {
            // A lost frame carries missed frames under payload.data.msg; each one goes back
            // through onFrame as if it had arrived alone.
            JSONArray lost = frame.optJSONObject("payload").optJSONObject("data").optJSONArray("msg");
            for (int i = 0; lost != null && i < lost.length(); i++) {
                onFrame(lost.optJSONObject(i));
            }
        } else if (MessageField.Cmd.chat.toString().equals(cmd)) {
            onChatMessage(message);
        }
    }

    private void onChatMessage(Message message) {
        EventBus.getDefault().post(message, "update_msg_count");
        // Only messages from the uid of the open session are added to it and followed by a read
        // sync.
        if (chatSession != null && message.getUid().equals(chatSession.getUid())) {
            List<Message> list = new ArrayList<>();
            list.add(message);
            chatSession.addMessages(list);
            sendQueueQuery(message.getUid());
        }
        // A notification is raised for every chat message, whether or not its conversation is
        // open.
        NotificationHelper.notifyMessage(message.getUid(), message.getClientName(), getMessageDigest(message));
    }

    public ChatSession getChatSession() {
        return chatSession;
    }

    public void setChatSession(ChatSession session) {
        chatSession = session;
        // conversationId follows the session and stays empty while no session is set.
        conversationId = session == null ? "" : session.getConversationId();
    }

    public String getConversationId() {
        return conversationId;
    }

    public synchronized int getLocalSn() {
        // Synchronized so callers on different threads get distinct numbers that keep increasing.
        return ++localSn;
    }

    public Timer getTimer() {
        return timer;
    }

    private String ownUid() {
        return UserPrefs.getInstance(AppEngine.getApplication()).getKUid();
    }

    /** 查询买家的会话状态，回复交给 callback **/
    public void sendWithCallback(String uid, MessageCallback callback) {
        JSONObject json = MessageJsonBuilder.getInstance().buildStateMessage(uid);
        // The callback is registered before sending, so even a quick reply finds it.
        callbacks.put(json.optString("cmid"), callback);
        send(json);
    }

    /** 打开会话或在打开的会话中收到消息时同步已读 **/
    public void sendQueueQuery(String uid) {
        send(MessageJsonBuilder.getInstance().buildReadSyncMessage(uid));
    }

    public void sendTextMessage(String uid, String text) {
        JSONObject json = MessageJsonBuilder.getInstance().buildChatMessage(text, null);
        // The local copy goes into the session before sending so it appears at once; a later
        // Confirm or illegal frame marks it by cmid.
        addSent(MessageFactory.createTextMessage(json, ownUid(), text));
        send(json);
    }

    /** 会话已离开时发消息：重新发起会话，并带上这条消息 **/
    public void sendRichText(String uid, String text) {
        JSONObject json = MessageJsonBuilder.getInstance().buildChatMessage(text, null);
        addSent(MessageFactory.createTextMessage(json, ownUid(), text));
        // The chat message travels inside an open message instead of being sent on its own.
        send(MessageJsonBuilder.getInstance().buildOpenMessage(uid, json));
    }

    public void sendCustom(String uid, JSONObject trigger) {
        send(MessageJsonBuilder.getInstance().buildOpenMessage(uid, trigger));
    }

    /** 上传完的图片以富文本发出，沿用占位消息的 cmid **/
    public void sendEvaluate(Message placeholder, String html) {
        placeholder.setCountDown();
        // Reuses the placeholder's cmid, so the server's confirm marks the message the user
        // already sees.
        send(MessageJsonBuilder.getInstance().buildChatMessage(html, placeholder.getCmid()));
    }

    public void sendGoods(SellGoodsBean bean) {
        JSONObject json = MessageJsonBuilder.getInstance().buildOrderMessage(bean, null);
        Message message = MessageFactory.createOrderMessage(json, bean);
        // The owner uid is set on the order message, so it shows as sent by the current user.
        message.setUid(ownUid());
        addSent(message);
        send(json);
    }

    public void sendInspect() {
        send(MessageJsonBuilder.getInstance().buildPlatformServiceMessage());
    }

    public void sendQueryBySn(int status) {
        send(MessageJsonBuilder.getInstance().buildStatusMessage(status));
    }

    public void sendPull() {
        send(MessageJsonBuilder.getInstance().buildPullMessage());
    }

    private void addSent(Message message) {
        if (chatSession != null) {
            chatSession.addSentMessage(message);
        }
    }

    /** 会话列表中最新消息的摘要 **/
    public String getMessageDigest(Message message) {
        String type = message.getMsgType();
        // Type "6", audio and order get fixed labels before the content is looked at.
        if ("6".equals(type)) {
            return "[图片]";
        } else if (MessageField.MessageContentType.audio.toString().equals(type)) {
            return "[语音]";
        } else if (MessageField.MessageContentType.order.toString().equals(type)) {
            return "[订单]";
        }
        String content = message.getMsgContent();
        // Any other content with an img tag also counts as an image. Otherwise the HTML is reduced
        // to plain text, so "<b>hi</b>" gives "hi".
        if (content != null && content.contains("<img")) {
            return "[图片]";
        }
        return content == null ? "" : Html.fromHtml(content).toString();
    }
}
