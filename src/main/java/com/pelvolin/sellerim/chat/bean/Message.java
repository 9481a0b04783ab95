/*
 * Models one chat message and builds it from JSON in one of two shapes. The first is a socket
 * packet, whose top-level fields (mid, cmid, type, time, sn, rebase) wrap a payload holding cmd
 * and a data object. The second is a flat offline record. Both parsing constructors set the shared
 * header fields and then call parseContent, which picks at most one content branch from type, cmd
 * and msgType and fills the matching field or nested bean. Identity rests on cmid through equals,
 * hashCode and sameCmid, and setCountDown hands the message to a timeout task on the socket
 * manager's timer.
 */
package com.pelvolin.sellerim.chat.bean;

import android.text.TextUtils;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.chat.manager.MessageField;
import com.pelvolin.sellerim.chat.manager.SocketManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息对象
 */
public class Message implements Serializable {

    /**
     * 消息状态
     */
    public enum State {DEFAULT, SUCCESS, FAILURE}

    //成员
    private String mid;//消息流水号
    /**
     * Content kind read from data.msgType; parseContent compares it with
     * MessageField.MessageContentType names to choose how the content is decoded.
     */
    private String msgType;//消息类型
    /**
     * Set only by the socket constructor from the packet's top level; parseContent checks it for
     * Input and Confirm before any cmd or msgType check.
     */
    private String type;//消息类型 如(Input)
    private String time;//发送时间
    private String cmid;//消息id
    private String sellerId;
    /**
     * sn and rebase come from the packet's top level through optInt, so a packet without them
     * leaves 0.
     */
    private int sn;//消息流水号
    private String flow_id;
    private String flow_type;
    private List<Control> controls;
    private int rebase;//消息流水号重置
    private String photoStr;
    /**
     * Starts true in every constructor; within this class only setSuccess changes it.
     */
    private boolean isSuccess;//消息是否发送成功
    /**
     * Filled only when type is Input, from the whole data object rather than from the controls
     * array.
     */
    private Control control;// 询问订单 令牌与步骤类
    private int conversationState;
    private String comment;
    private int code;

    /**
     * Package-private; every constructor starts at DEFAULT, and parsing raises it to SUCCESS for
     * offline records and for audio content.
     */
    State messageState;
    private String audio_file;//从服务器返回的语音地址
    private int audio_time;//语音时长

    private String msgTitle;

    /**
     * status, unread and targetId are read only by the socket constructor and stay 0 or null for
     * offline records.
     */
    private int status;
    private int unread;
    private String targetId;


    private UserData userData;
    private boolean spreadText;
    private SystemMessage systemMessage;

    /**
     * Blank message for code that fills it through setters; it starts in the same state as the
     * parsing constructors, DEFAULT with isSuccess true.
     */
    public Message() {
        messageState = State.DEFAULT;
        isSuccess = true;
    }

    public boolean isUnRead() {
        return isUnRead;
    }

    public void setUnRead(boolean unRead) {
        isUnRead = unRead;
    }

    /**
     * Set to true only when socket-parsed audio content is found (parseContent with
     * resetMessageState true); offline audio leaves it false.
     */
    private boolean isUnRead;
    /**
     * 请求指令
     */
    private String cmd;
    private String conversationId;
    private int conversationType;
    private String msgContent;
    private OrderInfoBean briefMessage;
    private boolean isQueue;//是否在排队
    private IMGoodsBean recordBean;//浏览记录
    private RobotMessageBean robotMessageBean;// robot 消息体
    private boolean isResend;//是否需要重发
    private boolean isShowTime;//是否需要显示时间
    private SellGoodsBean sellGoodsBean;
    /**
     * Nested messages from data.msg, each parsed by the socket constructor; stays null when that
     * array is missing or empty.
     */
    private List<Message> msg;

    private ServiceOptions serviceOptions;

    private String uid;
    private String iconUrl;
    private String clientName;

    /**
     * Parses a socket packet. Fields are filled in order, and a required key that is missing
     * throws JSONException, which is caught and printed. The object then keeps whatever was set
     * before the failure, and the rest stays at its defaults. With obj null only the defaults are
     * set.
     */
    public Message(JSONObject obj) {
        messageState = State.DEFAULT;
        isSuccess = true;

        if (obj != null) {
            try {
                //公共参数
                this.mid = obj.optString("mid");
                this.cmid = obj.optString("cmid");
                this.type = obj.optString("type");
                // getString throws when time is missing; mid, cmid and type are already set by
                // then, but sn, rebase and everything in payload are skipped.
                this.time = obj.getString("time");
                this.sn = obj.optInt("sn");
                this.rebase = obj.optInt("rebase");
                //接下来是 payload
                JSONObject payload = obj.getJSONObject("payload");
                if (payload != null) {
                    this.cmd = payload.getString("cmd");
                    // data
                    JSONObject data = payload.getJSONObject("data");
                    if (data != null) {
                        this.status = data.optInt("status");
                        this.conversationId = data.optString("conversationId");
                        this.conversationType = data.optInt("conversationType");
                        this.conversationState = data.optInt("conversationState");
                        this.msgType = data.optString("msgType");
                        this.uid = data.optString("uid");
                        this.targetId = data.optString("targetId");// 判断此条消息是否登录人的发送的
                        this.unread = data.optInt("unread");// 判断此条消息是否需要 未读标记
                        this.sellerId = data.optString("sellerId");

                        // Sender avatar and name come from fromAvatar and fromName here, while the
                        // offline constructor reads avatar and uname instead.
                        this.iconUrl = data.optString("fromAvatar");
                        this.clientName = data.optString("fromName");

                        JSONObject userDataJObj = data.optJSONObject("userData");
                        if (userDataJObj != null) {
                            userData = new UserData(userDataJObj);
                        }
                        JSONArray array = data.optJSONArray("msg");
                        if (!CommonUtils.isJsonArrayEmpty(array)) {
                            msg = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // An element that is not an object yields null from optJSONObject,
                                // and new Message(null) gives a message with only default values,
                                // so the list has one entry per array element.
                                Message message = new Message(array.optJSONObject(i));
                                msg.add(message);
                            }
                        }

                        flow_id = data.optString("flow_id");
                        flow_type = data.optString("flow_type");
                        // optString returns the text of whatever value is stored, so this check
                        // only drops a missing or empty value; optJSONArray then returns null for
                        // a non-array, leaving controls null.
                        if (!TextUtils.isEmpty(data.optString("controls"))) {
                            JSONArray controlArray = data.optJSONArray("controls");
                            if (controlArray != null) {
                                this.controls = new ArrayList<>();
                                for (int i = 0; i < controlArray.length(); i++) {
                                    // A non-object element gives null here and Control reads it as
                                    // an empty object, so every element yields a Control, possibly
                                    // with all fields empty.
                                    JSONObject json = controlArray.optJSONObject(i);
                                    Control control = new Control(json);
                                    controls.add(control);
                                }
                            }
                        }
                        // Passing true lets audio content mark the message as unread.
                        parseContent(data, true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the content part of data. Branches are tested in a fixed order and the first match
     * wins, so only one content field is filled. For example, a packet of type Confirm with
     * msgType text only refreshes cmid and leaves msgContent null. A JSONException, such as a
     * missing msgContent or nested JSON that does not parse, is caught at the end and leaves that
     * branch's field unset; only the questionsID title parse has its own catch.
     */
    private void parseContent(JSONObject data, boolean resetMessageState) {
        try {
            // type is set only by the socket constructor, so offline records never take the Input
            // or Confirm branch.
            if (MessageField.MessageType.Input.toString().equals(type)) {
                this.control = new Control(data);
            } else if (MessageField.MessageType.Confirm.toString().equals(type)) {
                this.cmid = data.optString("cmid");
            } else if (MessageField.Cmd.illegal.toString().equals(cmd)) {
                // For the illegal command the message id arrives as msgId, and the reason text
                // becomes msgContent.
                this.cmid = data.optString("msgId");
                this.msgContent = data.optString("reason");
            } else if (MessageField.Cmd.consultation.toString().equals(cmd)) {
                serviceOptions = new ServiceOptions(data);
            } else if (MessageField.MessageContentType.text.toString().equals(msgType)) {
                this.msgContent = data.getString("msgContent");
            } else if (MessageField.MessageContentType.rich.toString().equals(msgType)) {
                this.msgContent = data.getString("msgContent");
            } else if (MessageField.MessageContentType.questionsID.toString().equals(msgType)) {
                this.msgContent = data.getString("msgContent");
                try {
                    // msgContent itself holds JSON here; if it fails to parse, the inner catch
                    // keeps the raw text in msgContent and leaves msgTitle null.
                    JSONObject questions = new JSONObject(msgContent);
                    msgTitle = questions.optString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (MessageField.MessageContentType.welc.toString().equals(msgType)) {
                // The five robot content types (welc, interlocution, entry, miss, dws) all decode
                // the JSON inside msgContent into a RobotMessageBean the same way.
                JSONObject questions = new JSONObject(data.getString("msgContent"));
                robotMessageBean = new RobotMessageBean(questions);
            } else if (MessageField.MessageContentType.interlocution.toString().equals(msgType)) {
                JSONObject questions = new JSONObject(data.getString("msgContent"));
                robotMessageBean = new RobotMessageBean(questions);
            } else if (MessageField.MessageContentType.entry.toString().equals(msgType)) {
                JSONObject questions = new JSONObject(data.getString("msgContent"));
                robotMessageBean = new RobotMessageBean(questions);
            } else if (MessageField.MessageContentType.miss.toString().equals(msgType)) {
                JSONObject questions = new JSONObject(data.getString("msgContent"));
                robotMessageBean = new RobotMessageBean(questions);
            } else if (MessageField.MessageContentType.dws.toString().equals(msgType)) {
                JSONObject questions = new JSONObject(data.getString("msgContent"));
                robotMessageBean = new RobotMessageBean(questions);
            } else if (MessageField.Cmd.evaluateSendToUser.toString().equals(cmd)) {
                // The evaluateSendToUser and open cmd checks sit after the text, rich, questionsID
                // and robot msgType checks, so they apply only when msgType matched none of those.
                this.msgContent = data.optString("msg");
            } else if (MessageField.Cmd.open.toString().equals(cmd)) {
                this.msgContent = data.optString("msgContent");
            } else if (MessageField.MessageContentType.briefOrder.toString().equals(msgType)
                    || MessageField.MessageContentType.briefOrderItem.toString().equals(msgType)
                    || MessageField.MessageContentType.briefGoodsItem.toString().equals(msgType)
                    || MessageField.MessageContentType.briefAfterSale.toString().equals(msgType)) {
                // The four brief types share one OrderInfoBean built from the JSON in msgContent.
                JSONObject subData = new JSONObject(data.getString("msgContent"));
                this.setBriefMessage(new OrderInfoBean(subData));
            } else if (MessageField.MessageContentType.browse.toString().equals(msgType)) {
                JSONObject y = new JSONObject(data.getString("msgContent"));
                if (y != null) {
                    // Keys map to differently named setters: merchId to goods_id, merch to picUrl,
                    // price to specName, originalPrice to specValue, merchImg to skuName,
                    // merchLink to remark and linkqimi to tip. Readers of recordBean must use the
                    // same mapping.
                    IMGoodsBean recordBean = new IMGoodsBean();
                    recordBean.setGoods_id(y.optString("merchId"));
                    recordBean.setPicUrl(y.optString("merch"));
                    recordBean.setSpecName(y.optString("price"));
                    recordBean.setSpecValue(y.optString("originalPrice"));
                    recordBean.setSkuName(y.optString("merchImg"));

                    recordBean.setRemark(y.optString("merchLink"));
                    recordBean.setTip(y.optString("linkqimi"));

                    this.setRecordBean(recordBean);
                }
            } else if (MessageField.MessageContentType.order.toString().equals(msgType)) {
                JSONObject y = new JSONObject(data.getString("msgContent"));
                this.setSellGoodsBean(new SellGoodsBean(y));
            } else if (MessageField.MessageContentType.audio.toString().equals(msgType)) {
                JSONObject audio_body = new JSONObject(data.getString("msgContent"));
                // The state becomes SUCCESS as soon as the audio JSON parses, before duration and
                // link are read.
                messageState = State.SUCCESS;
                if (audio_body != null) {
                    // Only socket messages (resetMessageState true) become unread; offline audio
                    // keeps isUnRead false.
                    if (resetMessageState) isUnRead = true;
                    this.audio_time = audio_body.optInt("duration");
                    this.audio_file = audio_body.optString("link");
                    // An audio message without a cmid gets a random 32-character one, giving it a
                    // non-empty key for equals, hashCode and sameCmid.
                    if (TextUtils.isEmpty(cmid)) cmid = CommonUtils.randomString(32);
                }
            } else if (MessageField.Cmd.platformService.toString().equals(cmd)) {
                // code and comment have only getters and are filled only by this branch.
                this.code = data.optInt("code");
                this.comment = data.optString("comment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析离线消息
     *
     * @param data
     */
    public Message(JSONObject data, int state) {

        // Parses an offline record: one flat object holding msgType, uid, time, cmd, uname, avatar
        // and mid with no payload wrapper. type, sn, conversation fields and userData are
        // therefore not read here. Missing keys become empty strings through optString.
        messageState = State.DEFAULT;
        isSuccess = true;

        //解析包体
        if (data != null) {
            // 包体json

            this.msgType = data.optString("msgType");
            this.uid = data.optString("uid");
            this.time = data.optString("time");
            this.cmd = data.optString("cmd");

            this.clientName = data.optString("uname");
            this.iconUrl = data.optString("avatar");
            this.mid  = data.optString("mid");

            // Offline records count as already delivered; parseContent then runs with false so
            // audio content does not mark them unread.
            messageState = State.SUCCESS;

            parseContent(data, false);
        }
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isSpreadText() {
        return spreadText;
    }

    public void setSpreadText(boolean spreadText) {
        this.spreadText = spreadText;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    public List<Control> getControls() {
        return controls;
    }

    public void setControls(List<Control> controls) {
        this.controls = controls;
    }

    public int getConversationState() {
        return conversationState;
    }

    public void setConversationState(int conversationState) {
        this.conversationState = conversationState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMid() {
        return mid;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public IMGoodsBean getRecordBean() {
        return recordBean;
    }

    public void setRecordBean(IMGoodsBean recordBean) {
        this.recordBean = recordBean;
    }

    public RobotMessageBean getRobotMessageBean() {
        return robotMessageBean;
    }

    public void setRobotMessageBean(RobotMessageBean robotMessageBean) {
        this.robotMessageBean = robotMessageBean;
    }

    public String getPhotoStr() {
        return photoStr;
    }

    public void setPhotoStr(String photoStr) {
        this.photoStr = photoStr;
    }

    public SellGoodsBean getSellGoodsBean() {
        return sellGoodsBean;
    }

    public void setSellGoodsBean(SellGoodsBean sellGoodsBean) {
        this.sellGoodsBean = sellGoodsBean;
    }

    public boolean isResend() {
        return isResend;
    }

    public void setResend(boolean resend) {
        isResend = resend;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public boolean isQueue() {
        return isQueue;
    }

    public void setQueue(boolean queue) {
        isQueue = queue;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getRebase() {
        return rebase;
    }

    public void setRebase(int rebase) {
        this.rebase = rebase;
    }

    public String getType() {
        return type;
    }

    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public int getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(int audio_time) {
        this.audio_time = audio_time;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(String audio_file) {
        this.audio_file = audio_file;
    }

    public State getMessageState() {
        return messageState;
    }

    public void setMessageState(State messageState) {
        this.messageState = messageState;
    }

    public ServiceOptions getServiceOptions() {
        return serviceOptions;
    }

    public void setServiceOptions(ServiceOptions serviceOptions) {
        this.serviceOptions = serviceOptions;
    }

    public List<Message> getMsg() {
        return msg;
    }

    public void setMsg(List<Message> msg) {
        this.msg = msg;
    }

    public OrderInfoBean getBriefMessage() {
        return briefMessage;
    }

    public void setBriefMessage(OrderInfoBean briefMessage) {
        this.briefMessage = briefMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Options for a consultation command. Only activities and title come from JSON; isSpread,
     * value and choose start unset and change only through setters. A null data is read as an
     * empty object, giving no activities and an empty title.
     */
    public static class ServiceOptions implements Serializable {

        private boolean isSpread;
        private String value;
        private List<ActivitiesOptions> activities = new ArrayList<>();
        private String title;
        private String choose;

        public boolean isSpread() {
            return isSpread;
        }


        public ServiceOptions(JSONObject data) {
            if (data == null) {
                data = new JSONObject();
            }
            JSONArray array = data.optJSONArray("activities");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element gives null, which ActivitiesOptions turns into an entry
                    // with empty id and name, so the list has one entry per array element.
                    activities.add(new ActivitiesOptions(array.optJSONObject(i)));
                }
            }
            title = data.optString("title");
        }

        public void setSpread(boolean spread) {
            isSpread = spread;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<ActivitiesOptions> getActivities() {
            return activities;
        }


        public String getTitle() {
            return title;
        }

        public String getChoose() {
            return choose;
        }

        public void setChoose(String choose) {
            this.choose = choose;
        }
    }

    /**
     * One actionable item, used for Input-type messages, the controls array and the robot reply
     * list. All six fields are read with optString, so missing keys give empty strings, never
     * null; a null argument is read as an empty object.
     */
    public static class Control implements Serializable {
        private String type;
        private String cmd;
        private String title;
        private String params;
        private String id;
        private String step;

        public Control(JSONObject data) {
            if (data == null) {
                data = new JSONObject();
            }
            type = data.optString("type");
            cmd = data.optString("cmd");
            title = data.optString("title");
            params = data.optString("params");
            id = data.optString("id");
            step = data.optString("step");
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        @Override
        public String toString() {
            return "Control{" +
                    "type='" + type + '\'' +
                    ", cmd='" + cmd + '\'' +
                    ", title='" + title + '\'' +
                    ", params='" + params + '\'' +
                    ", id='" + id + '\'' +
                    ", step='" + step + '\'' +
                    '}';
        }
    }

    /**
     * One consultation activity, with the same null handling as Control: id and name are empty
     * when missing.
     */
    public static class ActivitiesOptions implements Serializable {
        private String id;
        private String name;

        public ActivitiesOptions(JSONObject jsonObject) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * Sender details from data.userData. The constructor has no null check, so callers must pass a
     * non-null object, as the socket constructor does.
     */
    public static class UserData implements Serializable {
        private String avatar;
        private String consultation;
        private String nickname;
        private String level;
        private String uid;
        private int state;

        public UserData(JSONObject json) {
            avatar = json.optString("avatar");
            consultation = json.optString("consultatio");
            nickname = json.optString("nickname");
            level = json.optString("level");

            uid = json.optString("uid");
            state = json.optInt("state");
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public int getState() {
            return state;
        }
    }


    @Override
    public boolean equals(Object o) {
        // Two different instances are equal only when this cmid is non-null and equal to the
        // other's cmid. A message whose cmid is null equals only itself, which agrees with
        // hashCode returning 0 for it.
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Message message = (Message) o;
                if (!(cmid != null && cmid.equals(message.getCmid()))) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes cmid alone to stay consistent with equals, so a message held in a hash set or
        // used as a map key must not change its cmid while stored.
        return cmid != null ? cmid.hashCode() : 0;
    }

    /**
     * 设置消息延迟提醒
     */
    public void setCountDown() {
        // Schedules a MessageTimeoutTask for this message 30 * 1000 ms, that is 30 seconds, later
        // on the shared SocketManager timer. Any exception from creating or scheduling is
        // swallowed, so the call never throws, and a failure leaves no timeout scheduled.
        try {
            MessageTimeoutTask task = new MessageTimeoutTask(this);
            SocketManager.getInstance().getTimer().schedule(task, 30 * 1000);
        } catch (Exception e) {
        }

    }

    /**
     * 判断是否是同一条
     *
     * @param cmid
     * @return
     */
    public boolean sameCmid(String cmid) {
        // Returns false whenever this message's own cmid is null or empty, so a message without an
        // id matches no argument.
        return !TextUtils.isEmpty(this.cmid) && this.cmid.equals(cmid);
    }

    @Override
    public String toString() {
        // Returns msgContent, which parsing leaves null for content types that fill another field,
        // such as the robot, brief and browse types.
        return this.msgContent;
    }

    public SystemMessage getSystemMessage() {
        // Created lazily, so this never returns null, even after setSystemMessage(null).
        if (systemMessage == null) {
            systemMessage = new SystemMessage();
        }
        return systemMessage;
    }

    public void setSystemMessage(SystemMessage systemMessage) {
        this.systemMessage = systemMessage;
    }
    /**
     * Queue details; both fields start as empty strings and are filled only through setters.
     */
    public static class SystemMessage implements Serializable {
        private String queueLength = "";
        private String wiatTime = "";

        public String getQueueLength() {
            return queueLength;
        }

        public void setQueueLength(String queueLength) {
            this.queueLength = queueLength;
        }

        public String getWiatTime() {
            return wiatTime;
        }

        public void setWiatTime(String wiatTime) {
            this.wiatTime = wiatTime;
        }
    }
}
