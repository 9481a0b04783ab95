/*
 * Stand-in for SellerIM's IM service, part of the stand-in server (see StandInServer).
 * It keeps each seller's conversations and messages, answers the conversation endpoints
 * (Chat/entry, Conversations/getLatest, mark, remove, hisMsgs, chat/getShortCuts) and runs the
 * IM connection: a plain socket on 127.0.0.1, one JSON frame a line, the first line being the
 * token that Chat/entry gave. It tells a connecting seller the status the seller chose, confirms what the seller
 * sends and delivers buyers' messages, keeping those that come while the seller has no connection for the next
 * Pull/lost; a buyer who is not on the seller's list gets a conversation, announced by Conversation/open.
 * Buyers are the stand-in's too (buyerSays, buyerOnline, buyerEnds).
 */
package com.pelvolin.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class StandInIm {

    /** One buyer's conversation with a seller. */
    static final class Conversation {
        final String id = "c" + UUID.randomUUID().toString().substring(0, 8);
        final JSONObject buyer;
        final List<JSONObject> messages = new ArrayList<>();
        int unread;
        int marked;
        boolean removed;
        boolean talking = true;

        Conversation(JSONObject buyer) {
            this.buyer = buyer;
            marked = buyer.getIntValue("marked");
        }

        long latestTime() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getLongValue("time");
        }
    }

    private final AtomicLong mids = new AtomicLong(1);
    /** seller uid -> buyer uid -> conversation */
    private final Map<String, Map<String, Conversation>> conversations = new ConcurrentHashMap<>();
    /** token -> seller */
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** seller uid -> open connections */
    private final Map<String, List<Writer>> connections = new ConcurrentHashMap<>();
    /** seller uid -> buyers' messages that came while the seller had no connection */
    private final Map<String, List<JSONObject>> missed = new ConcurrentHashMap<>();
    private final ServerSocket socket;

    StandInIm(JSONArray sellers) throws IOException {
        long now = System.currentTimeMillis();
        for (int i = 0; i < sellers.size(); i++) {
            JSONObject seller = sellers.getJSONObject(i);
            Map<String, Conversation> mine = new ConcurrentHashMap<>();
            JSONArray buyers = seller.getJSONArray("buyers");
            for (int b = 0; buyers != null && b < buyers.size(); b++) {
                JSONObject buyer = buyers.getJSONObject(b);
                Conversation c = new Conversation(buyer);
                JSONArray history = buyer.getJSONArray("messages");
                for (int m = 0; m < history.size(); m++) {
                    JSONObject h = history.getJSONObject(m);
                    boolean fromBuyer = "buyer".equals(h.getString("from"));
                    JSONObject said = message(fromBuyer ? buyer.getString("uid") : seller.getString("kuid"),
                            fromBuyer ? buyer : seller, h.getString("text"), now - h.getLongValue("minutesAgo") * 60000);
                    said.put("msgType", h.getOrDefault("msgType", "rich"));
                    c.messages.add(said);
                }
                mine.put(buyer.getString("uid"), c);
            }
            conversations.put(seller.getString("uid"), mine);
        }
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stand-in-im");
        accept.setDaemon(true);
        accept.start();
    }

    void stop() throws IOException {
        socket.close();
    }

    private JSONObject message(String senderUid, JSONObject sender, String text, long time) {
        JSONObject m = new JSONObject(true);
        m.put("mid", String.valueOf(mids.getAndIncrement()));
        m.put("uid", senderUid);
        m.put("uname", sender.containsKey("nickname") ? sender.getString("nickname") : sender.getString("nickName"));
        m.put("avatar", sender.getString("avatar"));
        m.put("cmd", "chat");
        m.put("msgType", "rich");
        m.put("msgContent", text);
        m.put("time", String.valueOf(time));
        return m;
    }

    private Conversation conversation(JSONObject seller, String buyerUid) {
        return conversations.get(seller.getString("uid")).get(buyerUid);
    }

    private Conversation byId(JSONObject seller, String id) {
        for (Conversation c : conversations.get(seller.getString("uid")).values()) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    // ---- HTTP, for a signed-in seller ----

    /** @return false when the path is not the IM's */
    boolean handle(HttpExchange ex, JSONObject seller, String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/Chat/entry":
                String token = UUID.randomUUID().toString();
                tokens.put(token, seller);
                JSONObject entry = new JSONObject();
                entry.put("host", "127.0.0.1");
                entry.put("port", socket.getLocalPort());
                entry.put("token", token);
                entry.put("kuid", seller.getString("kuid"));
                StandInServer.reply(ex, 1000, "ok", entry);
                return true;
            case "/Conversations/getLatest":
                JSONObject latest = latest(seller);
                StandInServer.reply(ex, 1000, latest.containsKey("lists") ? "ok" : "暂无会话", latest);
                return true;
            case "/Conversations/mark": {
                Conversation c = conversation(seller, p.getOrDefault("uid", ""));
                if (c == null) {
                    StandInServer.reply(ex, 2004, "会话不存在", null);
                } else {
                    c.marked = "1".equals(p.get("action")) ? 1 : 0;
                    StandInServer.reply(ex, 1000, c.marked == 1 ? "已置顶" : "已取消置顶", null);
                }
                return true;
            }
            case "/Conversations/remove": {
                Conversation c = conversation(seller, p.getOrDefault("uid", ""));
                if (c == null) {
                    StandInServer.reply(ex, 2004, "会话不存在", null);
                } else {
                    c.removed = true;
                    StandInServer.reply(ex, 1000, "已删除", null);
                }
                return true;
            }
            case "/Conversations/hisMsgs":
                StandInServer.reply(ex, 1000, "ok", history(seller, p));
                return true;
            case "/chat/getShortCuts":
                StandInServer.reply(ex, 1000, "ok", shortCuts(seller));
                return true;
            default:
                return false;
        }
    }

    private JSONObject latest(JSONObject seller) {
        List<Conversation> shown = new ArrayList<>();
        int unread = 0;
        for (Conversation c : conversations.get(seller.getString("uid")).values()) {
            if (!c.removed) {
                shown.add(c);
                unread += c.unread;
            }
        }
        shown.sort((a, b) -> a.marked != b.marked ? b.marked - a.marked : Long.compare(b.latestTime(), a.latestTime()));
        JSONArray lists = new JSONArray();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        for (Conversation c : shown) {
            JSONObject row = new JSONObject(true);
            JSONObject last = c.messages.isEmpty() ? new JSONObject() : c.messages.get(c.messages.size() - 1);
            row.put("uid", c.buyer.getString("uid"));
            row.put("nickname", c.buyer.getString("nickname"));
            row.put("avatar", c.buyer.getString("avatar"));
            row.put("latestTime", String.valueOf(c.latestTime()));
            row.put("formatTime", c.latestTime() == 0 ? "" : hm.format(new Date(c.latestTime())));
            row.put("latestMsg", last.getString("msgContent"));
            row.put("msgType", last.getString("msgType"));
            row.put("unread", c.unread);
            row.put("status", 1);
            row.put("type", 1);
            row.put("cid", c.id);
            row.put("state", c.buyer.getBooleanValue("online") ? 1 : 0);
            row.put("marked", c.marked);
            lists.add(row);
        }
        // the list has counted what was missed so far: Pull/lost hands it over without another unread mark
        for (JSONObject f : missed.getOrDefault(seller.getString("uid"), new ArrayList<>())) f.getJSONObject("payload").getJSONObject("data").put("unread", 0);
        JSONObject data = new JSONObject();
        // an empty list is sent without "lists", as the app expects
        if (!lists.isEmpty()) data.put("lists", lists);
        data.put("unreadCounter", unread);
        return data;
    }

    private JSONArray history(JSONObject seller, Map<String, String> p) {
        Conversation c = conversation(seller, p.getOrDefault("uid", ""));
        JSONArray page = new JSONArray();
        if (c == null) return page;
        int count = Integer.parseInt(p.getOrDefault("count", "10"));
        String prevId = p.getOrDefault("prevId", "");
        int end = c.messages.size();
        for (int i = 0; i < c.messages.size() && !prevId.isEmpty(); i++) {
            if (c.messages.get(i).getString("mid").equals(prevId)) end = i;
        }
        for (int i = Math.max(0, end - count); i < end; i++) page.add(c.messages.get(i));
        return page;
    }

    private JSONObject shortCuts(JSONObject seller) {
        JSONObject replies = seller.getJSONObject("replies");
        JSONObject data = new JSONObject();
        for (String side : new String[]{"personal", "common"}) {
            JSONArray groups = new JSONArray();
            JSONArray mine = replies.getJSONArray(side);
            for (int i = 0; i < mine.size(); i++) {
                JSONObject g = mine.getJSONObject(i);
                JSONObject group = new JSONObject();
                group.put("object", g.getString("id"));
                group.put("title", g.getString("title"));
                group.put("nodes", g.getJSONArray("nodes"));
                groups.add(group);
            }
            data.put(side, groups);
        }
        return data;
    }

    // ---- the IM connection ----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stand-in-im-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        JSONObject seller = null;
        Writer out = null;
        try (Socket conn = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8);
            seller = tokens.remove(String.valueOf(in.readLine()).trim());
            if (seller == null) return;
            connections.computeIfAbsent(seller.getString("uid"), k -> new CopyOnWriteArrayList<>()).add(out);
            send(out, statusOf(seller));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) onFrame(seller, out, JSONObject.parseObject(line));
            }
        } catch (IOException e) {
            // the connection ended
        } finally {
            if (seller != null) connections.get(seller.getString("uid")).remove(out);
        }
    }

    /** Closes the seller's IM connections (closing a socket's stream closes the socket). */
    void disconnect(JSONObject seller) {
        for (Writer w : connections.getOrDefault(seller.getString("uid"), new ArrayList<>())) {
            try {
                w.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Number of IM connections the seller has open. */
    int connectionsOf(String sellerUid) {
        List<Writer> open = connections.get(sellerUid);
        return open == null ? 0 : open.size();
    }

    private static void send(Writer out, JSONObject frame) {
        try {
            synchronized (out) {
                out.write(frame.toJSONString() + "\n");
                out.flush();
            }
        } catch (IOException e) {
            // the seller is gone
        }
    }

    private static JSONObject frame(String type, String cmd, JSONObject data) {
        JSONObject payload = new JSONObject(true);
        payload.put("cmd", cmd);
        payload.put("data", data);
        JSONObject f = new JSONObject(true);
        f.put("type", type);
        f.put("time", String.valueOf(System.currentTimeMillis()));
        f.put("payload", payload);
        return f;
    }

    /** The status the seller chose (online until changed), as the connection tells it. */
    private static JSONObject statusOf(JSONObject seller) {
        JSONObject status = new JSONObject();
        status.put("status", seller.getIntValue("imStatus") == 0 ? 1 : seller.getIntValue("imStatus"));
        return frame("UserStatus", "changeStatus", status);
    }

    private JSONObject stateOf(Conversation c) {
        JSONObject user = new JSONObject();
        user.put("uid", c.buyer.getString("uid"));
        user.put("nickname", c.buyer.getString("nickname"));
        user.put("avatar", c.buyer.getString("avatar"));
        user.put("state", c.buyer.getBooleanValue("online") ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("uid", c.buyer.getString("uid"));
        data.put("conversationId", c.id);
        data.put("conversationState", c.talking ? 1 : 0);
        data.put("userData", user);
        return data;
    }

    private void onFrame(JSONObject seller, Writer out, JSONObject f) {
        String cmd = f.getJSONObject("payload").getString("cmd");
        JSONObject data = f.getJSONObject("payload").getJSONObject("data");
        String cmid = f.getString("cmid");
        switch (cmd) {
            case "state": {
                Conversation c = conversation(seller, data.getString("uid"));
                if (c == null) return;
                JSONObject reply = frame("UserStatus", "state", stateOf(c));
                reply.put("cmid", cmid);
                send(out, reply);
                break;
            }
            case "sync": {
                Conversation c = conversation(seller, data.getString("value"));
                if (c != null) c.unread = 0;
                break;
            }
            case "chat": {
                Conversation c = byId(seller, data.getString("conversationId"));
                if (c == null || !c.talking) {
                    JSONObject refused = new JSONObject();
                    refused.put("msgId", cmid);
                    refused.put("reason", c == null ? "会话不存在" : "会话已结束");
                    send(out, frame("Conversation", "illegal", refused));
                    return;
                }
                c.messages.add(message(seller.getString("kuid"), seller, data.getString("msgContent"), System.currentTimeMillis()));
                JSONObject confirmed = new JSONObject();
                confirmed.put("cmid", cmid);
                send(out, frame("Confirm", "chat", confirmed));
                break;
            }
            case "open": {
                Conversation c = conversation(seller, data.getString("cuid"));
                if (c == null) return;
                c.talking = true;
                c.removed = false;
                JSONObject trigger = data.getJSONObject("triggerMsg");
                if (trigger != null && trigger.getJSONObject("payload") != null) {
                    JSONObject td = trigger.getJSONObject("payload").getJSONObject("data");
                    c.messages.add(message(seller.getString("kuid"), seller, td.getString("msgContent"), System.currentTimeMillis()));
                    JSONObject confirmed = new JSONObject();
                    confirmed.put("cmid", trigger.getString("cmid"));
                    send(out, frame("Confirm", "chat", confirmed));
                }
                JSONObject opened = stateOf(c);
                opened.put("msgContent", "");
                send(out, frame("Conversation", "open", opened));
                break;
            }
            case "lost": {
                List<JSONObject> kept = missed.remove(seller.getString("uid"));
                JSONObject lost = new JSONObject();
                lost.put("msg", kept == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(kept)));
                send(out, frame("Pull", "lost", lost));
                break;
            }
            case "changeStatus":
                seller.put("imStatus", data.getIntValue("status"));
                send(out, statusOf(seller));
                break;
            case "platformService": {
                JSONObject done = new JSONObject();
                done.put("code", 1000);
                done.put("comment", "已向买家推送云杉客服入口");
                send(out, frame("Conversation", "platformService", done));
                break;
            }
            default:
                break;
        }
    }

    /** The seller's messages of a conversation, oldest first (what the buyer side sees). */
    List<String> messagesBetween(JSONObject seller, String buyerUid) {
        List<String> texts = new ArrayList<>();
        for (JSONObject m : conversation(seller, buyerUid).messages) texts.add(m.getString("msgContent"));
        return texts;
    }

    // ---- the buyers ----

    void buyerSays(JSONObject seller, String buyerUid, String text) {
        Conversation c = conversation(seller, buyerUid);
        boolean assigned = c == null || c.removed || !c.talking;
        if (c == null) {
            JSONObject buyer = new JSONObject();
            buyer.put("uid", buyerUid);
            buyer.put("nickname", buyerUid);
            buyer.put("avatar", "");
            buyer.put("online", true);
            c = new Conversation(buyer);
            conversations.get(seller.getString("uid")).put(buyerUid, c);
        }
        JSONObject m = message(buyerUid, c.buyer, text, System.currentTimeMillis());
        c.messages.add(m);
        c.unread++;
        c.removed = false;
        c.talking = true;
        if (assigned) {
            JSONObject opened = stateOf(c);
            opened.put("msgContent", text);
            push(seller, frame("Conversation", "open", opened));
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", buyerUid);
        data.put("targetId", seller.getString("kuid"));
        data.put("conversationId", c.id);
        data.put("msgType", "rich");
        data.put("msgContent", text);
        data.put("unread", 1);
        data.put("fromName", c.buyer.getString("nickname"));
        data.put("fromAvatar", c.buyer.getString("avatar"));
        JSONObject f = frame("Conversation", "chat", data);
        f.put("mid", m.getString("mid"));
        if (!push(seller, f)) {
            missed.computeIfAbsent(seller.getString("uid"), k -> new CopyOnWriteArrayList<>()).add(f);
        }
    }

    void buyerEnds(JSONObject seller, String buyerUid) {
        conversation(seller, buyerUid).talking = false;
    }

    void buyerOnline(JSONObject seller, String buyerUid, boolean online) {
        Conversation c = conversation(seller, buyerUid);
        c.buyer.put("online", online);
        push(seller, frame("UserStatus", "state", stateOf(c)));
    }

    /** @return false when the seller has no connection to push to */
    private boolean push(JSONObject seller, JSONObject f) {
        List<Writer> open = connections.getOrDefault(seller.getString("uid"), new ArrayList<>());
        for (Writer w : open) send(w, f);
        return !open.isEmpty();
    }
}
