package com.pelvolin.sellerim.chat.gui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.Controller;
import com.base.common.LayerManager;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.common.ObjectCache;
import com.base.ib.gui.BaseFragmentActivity;
import com.base.ib.utils.CameraHelper;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.ContentLayout;
import com.base.ib.view.PullToRefreshLayout;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatDraftEvent;
import com.pelvolin.sellerim.chat.bean.ChatState;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageAdapter;
import com.pelvolin.sellerim.chat.manager.AudioPlayer;
import com.pelvolin.sellerim.chat.manager.ChatContracts;
import com.pelvolin.sellerim.chat.manager.ChatManager;
import com.pelvolin.sellerim.chat.manager.ChatSession;
import com.pelvolin.sellerim.chat.manager.ChatTasks;
import com.pelvolin.sellerim.chat.manager.MessageFactory;
import com.pelvolin.sellerim.chat.manager.SocketManager;
import com.pelvolin.sellerim.common.constant.SellerIMConstant;
import com.pelvolin.sellerim.notification.NotificationHelper;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;
import com.pelvolin.sellerim.chat.view.Inputmodule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseFragmentActivity
        implements ContentLayout.OnReloadListener, PullToRefreshLayout.OnRefreshListener, ChatContracts.MessageView {

    private Uri photoUri;
    private ImageView backButton;
    private TextView nameView;
    private TextView orderView;
    private ImageView userStatusIcon;
    private TextView msgCountView;

    Runnable voicePromptHider = new HideViewRunnable(this);
    LinearLayout voicePromptLayout;
    private ImageView voicePromptIcon;
    private TextView voicePromptText;

    private ContentLayout contentLayout;
    Inputmodule inputModule;
    private PullToRefreshLayout refreshLayout;
    ListView messageList;
    List<Message> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private ChatContracts.ChatView presenter;

    private int pushNoti;

    public static void start(Context context, String uid, String title) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uid", uid);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "ChatActivity";
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_chat);
        initView();

        pushNoti = getIntent().getIntExtra("push_noti", 0);

        presenter = new ChatManager(this, this, getIntent().getStringExtra("uid"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        NotificationHelper.chatForeground = false;
        SocketManager.getInstance().sendPull();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.chatForeground = true;
        refreshMsgCount();
    }

    /**
     * [initView 初始化视图]
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        msgCountView = (TextView) findViewById(R.id.msg_num);
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(getIntent().getStringExtra("title"));
        userStatusIcon = (ImageView) findViewById(R.id.user_status);
        inputModule = (Inputmodule) findViewById(R.id.inputmodule);
        orderView = (TextView) findViewById(R.id.order);

        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        voicePromptLayout = (LinearLayout) findViewById(R.id.voice_prompt_layout);
        voicePromptIcon = (ImageView) findViewById(R.id.voice_prompt_icon);
        voicePromptText = (TextView) findViewById(R.id.voice_prompt_text);

        String currentUid = getIntent().getStringExtra("uid");
        if (!TextUtils.isEmpty(currentUid)) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> draftMap = (HashMap<String, String>) ObjectCache.get(SellerIMConstant.CHAT_DRAFT);
            if (draftMap != null
                    && draftMap.containsKey(currentUid)
                    && !TextUtils.isEmpty(draftMap.get(currentUid))) {
                inputModule.setDraft(draftMap.get(currentUid));
            }
        }

        backButton.setOnClickListener(this);
        orderView.setOnClickListener(this);
        messageList = (ListView) findViewById(R.id.messages);
        messageList.setOnTouchListener(new ChatTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.order:
                ChatSession chatSession = SocketManager.getInstance().getChatSession();
                if (chatSession != null) {
                    Controller.startActivityByUrl("juanpiseller://jump?type=1&content={\"url\":\"https://seller.example/order/item?userId=****\"}"
                            .replace("****", chatSession.getUid()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {//下拉记载更多
        if (CommonUtils.isListEmpty(messages)) {
            presenter.loadMoreMessages("");
        } else {
            presenter.loadMoreMessages(messages.get(0).getMid());
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public LayerManager getHandler() {
        return contentLayout;
    }

    /**
     * @Description 显示消息列表
     */
    @Override
    public void showMessages(List<Message> msgs) {
        refreshLayout.finishRefresh();//结束加载动画
        messages = msgs;
        refreshShowTime(messages);
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(this, messages, 24);
            messageList.setAdapter(messageAdapter);
        } else {
            messageAdapter.setData(messages);
            messageAdapter.notifyDataSetChanged();
        }

        if (null != messageList && messageList.getCount() > 0) {//移至最后
            messageList.post(new ScrollToBottomRunnable(this));
        }
    }

    /**
     * 聊天时间处理
     *
     * @param msgs
     */
    private void refreshShowTime(List<Message> msgs) {
        if (null == msgs || msgs.size() <= 0) {
            return;
        }
        for (int i = 0; i < msgs.size(); i++) {
            Message message = msgs.get(i);
            if (i == 0) {
                message.setShowTime(true);
            } else {
                long curTime = CommonUtils.parseLong(msgs.get(i - 1).getTime());
                long nextTime = CommonUtils.parseLong(message.getTime());
                if (nextTime - curTime > 3 * 60 * 1000) {
                    message.setShowTime(true);
                } else {
                    message.setShowTime(false);
                }
            }
        }
    }

    /**
     * 更新客户信息和状态icon
     *
     * @param username
     * @param picRes
     */
    @Override
    public void updateUserStatus(String username, int picRes) {
        if (!TextUtils.isEmpty(username)) {
            nameView.setText(username);
        }
        userStatusIcon.setImageResource(picRes);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1 && photoUri != null) {
            String filePath = new CameraHelper(this).getImagePathFromUri(photoUri);
            if (!TextUtils.isEmpty(filePath)) {
                List<String> selectedImages = new ArrayList<>();
                selectedImages.add(filePath);
                presenter.sendImages(selectedImages);//上传图片
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        saveDraft();
        SocketManager.getInstance().setChatSession(null);
    }

    private void saveDraft() {//保存聊天草稿
        ChatSession chatSession = SocketManager.getInstance().getChatSession();
        if (chatSession != null && !TextUtils.isEmpty(chatSession.getUid())) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> cachedDraftMap = (HashMap<String, String>) ObjectCache.get(SellerIMConstant.CHAT_DRAFT);
            if (null == cachedDraftMap) {//新的Map
                cachedDraftMap = new HashMap<>();
            }

            String draft = inputModule.getInputContent();
            if (!TextUtils.isEmpty(draft) || cachedDraftMap.containsKey(chatSession.getUid())) {//更新草稿
                if (!TextUtils.isEmpty(draft)) {
                    cachedDraftMap.put(chatSession.getUid(), draft);
                } else {
                    cachedDraftMap.remove(chatSession.getUid());
                }

                EventBus.getDefault().post(new ChatDraftEvent(chatSession.getUid(), draft), "UPDATE_CHATLIST_DRAFT");
                ObjectCache.put(SellerIMConstant.CHAT_DRAFT, cachedDraftMap);//保存更新
            }
        }
    }

    @Subscriber(tag = "send_image")
    public void getResultUpdate(List<String> data) {
        presenter.sendImages(data);
    }

    @Subscriber(tag = "go_capture") //点击打开相机
    public void goCapture(String data) {
        photoUri = new CameraHelper(this).takePhoto();
    }

    @Subscriber(tag = "stop_voice_message")
    public void stopVoiceMessage(String data) {
        AudioPlayer.pause();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "switchSpeaker")
    public void switchSpeaker(Message message) {
        voicePromptLayout.removeCallbacks(voicePromptHider);
        voicePromptLayout.setVisibility(View.VISIBLE);
        if (presenter.isSpeakerOn()) {
            voicePromptIcon.setBackgroundResource(R.drawable.voice_speaker_icon);
            voicePromptText.setText(R.string.voice_speaker_tips);
        } else {
            voicePromptIcon.setBackgroundResource(R.drawable.voice_receiver_icon);
            voicePromptText.setText(R.string.voice_reciever_tips);
        }
        voicePromptLayout.postDelayed(voicePromptHider, 2000);
    }

    @Override
    public void showHistory(List<Message> prepend) {
        refreshLayout.finishRefresh();
        if (!CommonUtils.isListEmpty(prepend)) {
            messages.addAll(0, prepend);
            refreshShowTime(messages);
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }

            if (null != messageList && messageList.getCount() > 0) {
                messageList.setSelectionFromTop(prepend.size(), 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 聊天已经被领取
     *
     * @param msg
     */
    @Subscriber(tag = "assign_conversation")
    public void assignConversation(Message msg) {
        ChatSession currentChatSession = presenter.getChatSession();
        if (currentChatSession != null && msg.getUid().equals(currentChatSession.getUid())) {
            currentChatSession.setState(ChatState.Talking);
            if (!TextUtils.isEmpty(msg.getConversationId()) && !currentChatSession.getConversationId().equals(msg.getConversationId())) {
                currentChatSession.setConversationId(msg.getConversationId());
                SocketManager.getInstance().setChatSession(currentChatSession);
            }
        }
    }

    /**
     * 聊天 变更用户状态
     *
     * @param msg
     */
    @Subscriber(tag = "user_state")
    public void changeUserState(Message msg) {
        ChatSession currentChatSession = presenter.getChatSession();
        if (currentChatSession != null && msg.getUid().equals(currentChatSession.getUid())) {
            Message.UserData userData = msg.getUserData();
            if (userData != null) {
                String nickname = userData.getNickname();
                if (userData.getState() == 1) {
                    updateUserStatus(nickname, R.drawable.online);
                } else {
                    updateUserStatus(nickname, R.drawable.offline);
                }
            }
            if (!TextUtils.isEmpty(msg.getConversationId()) && !currentChatSession.getConversationId().equals(msg.getConversationId())) {
                currentChatSession.setConversationId(msg.getConversationId());
                SocketManager.getInstance().setChatSession(currentChatSession);
            }
        }
    }

    @Subscriber(tag = "pickAndUpLoadImage")
    public void getResultUpdate(MapBean data) throws JSONException {
        String url = data.getString("content_default");
        Map<String, String> imageMap = ChatTasks.parseUploadResult(new JSONObject(url));
        for (Map.Entry<String, String> imageItem : imageMap.entrySet()) {
            if ("state".equals(imageItem.getKey())) {
                continue;
            }
            for (int i = 0; i < messages.size(); i++) {
                Message message = messages.get(i);
                Logger.logInfo(TAG, "photoUrl:" + message.getPhotoStr());
                Logger.logInfo(TAG, "entry.getKey():" + imageItem.getKey());
                if (TextUtils.isEmpty(message.getPhotoStr())) {
                    continue;
                }

                if (message.getPhotoStr().equals(imageItem.getKey())
                        && !"-1".equals(imageItem.getValue())) {//发送图片消息
                    SocketManager.getInstance().sendEvaluate(message, ("<img src=\"" + imageItem.getValue() + "\"/>"));
                } else if (message.getPhotoStr().equals(imageItem.getKey())) {//上传失败
                    message.setMessageState(Message.State.FAILURE);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
        Logger.logInfo(TAG, "getResultUpdate# data = " + url);
    }

    @Subscriber(tag = "pickImage")
    public void getPickImage(MapBean data) {
        String imagePath = data.getString("content");
        for (String aPic : imagePath.split(",")) {
            if (!TextUtils.isEmpty(aPic)) {
                Message msg = MessageFactory.createPhotoMessage(aPic);
                messages.add(msg);
                messageAdapter.notifyDataSetChanged();
            }
        }
        Logger.logInfo(TAG, "getPickImage# data=" + imagePath);
    }

    @Subscriber(tag = "total_count")
    public void totalCount(int data) {
        refreshMsgCount();
    }

    /**
     * 红点隐藏显示
     */
    private void refreshMsgCount() {
        msgCountView.setVisibility(UnreadCounter.getInstance().getDisplayCount() > 0 ? View.VISIBLE : View.GONE);
        msgCountView.setText("消息(" + UnreadCounter.getInstance().getDisplayCount() + ")");
    }
}
