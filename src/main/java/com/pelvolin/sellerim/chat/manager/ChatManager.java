/*
 * Connects a MessageView to the current ChatSession. The constructor asks SocketManager for queue
 * data and user info; UserInfoCallback later builds the session and registers this manager as its
 * listener, and from then on done pushes the session's message list to the view. History pages are
 * fetched through ChatTasks and routed by HistoryLoadCallback. Each picked photo becomes a local
 * message that is compressed to Base64 off the main thread, uploaded, and then sent over the
 * socket by ImageUploadCallback, while the speaker toggle switches output between loudspeaker and
 * earpiece through AudioManager.
 */
package com.pelvolin.sellerim.chat.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.base.common.Logger;
import com.base.common.MyAsyncTask;
import com.base.ib.callback.BaseCallback;
import com.base.ib.utils.BitmapCompressor;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.manager.ChatContracts.ChatView;
import com.pelvolin.sellerim.chat.manager.ChatContracts.MessageView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天管理类
 * <p/>
 * 是ChatView与Message的桥梁
 */
public class ChatManager implements ChatView, ChatSession.ChangeListener {


    /**
     * Keeps a reference to each upload callback this manager creates.
     */
    private List<BaseCallback> pendingCallbacks;
    private BaseCallback historyCallback;
    private MyAsyncTask historyTask;

    MessageView view;
    private String uid;
    /**
     * Null until UserInfoCallback receives user info and assigns a new session.
     */
    ChatSession session;
    private Context mContext;

    private MyAsyncTask uploadTask;

    public ChatManager(Context context, MessageView messageView, String uid) {
        pendingCallbacks = new ArrayList<>();
        this.mContext = context;
        this.view = messageView;
        this.uid = uid;
        initSession(uid);
    }

    private void initSession(String uid) {
        SocketManager.getInstance().sendQueueQuery(uid);

        SocketManager.getInstance().sendWithCallback(uid, new UserInfoCallback(this));
    }


    @Override
    public ChatSession getChatSession() {
        return session;
    }


    /**
     * 加载聊天历史记录
     */
    @Override
    public void loadMoreMessages(String cmid) {
        // While a history request is still running this call returns without doing anything, so
        // only one history request runs at a time.
        if (!MyAsyncTask.isIdle(historyTask))
            return;

        // An empty cmid makes HistoryLoadCallback append the result to the session; a non-empty
        // one hands it to the view as older history.
        historyCallback = new HistoryLoadCallback(this, cmid);
        historyTask = ChatTasks.queryHistory(uid, cmid, historyCallback);
    }

    @Override
    public void sendImages(List<String> photoList) {
        if (CommonUtils.isListEmpty(photoList)) {
            ToastUtils.showShortToast("图片获取失败，请稍后再试");
        } else {
            for (int i = 0; i < photoList.size(); i++) {
                // Blank paths are skipped, so a list of three paths with one empty entry starts
                // two uploads.
                if (!TextUtils.isEmpty(photoList.get(i))) {
                    Message message =
                            MessageFactory.createPhotoMessage(photoList.get(i));
                    PhotoUploadTask uploadTask = new PhotoUploadTask(message);
                    uploadTask.start();
                }
            }
        }
    }

    @Override
    public void done() {
        view.showMessages(session.getMsg());
    }


    @Override
    public boolean isSpeakerOn() {
        Logger.logInfo("1107", "switchSpeaker");
        // Reads the current speaker state and flips it, so the return value is the new state, not
        // the one before the call.
        boolean ret = !isSpeakerphoneOn();
        setSpeakerphoneOn(ret);
        return ret;
    }


    private boolean isSpeakerphoneOn() {
        boolean isOn = false;
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            isOn = audioManager.isSpeakerphoneOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOn;
    }

    /**
     * 设置播放设备
     * on true:扬声器，false:听筒
     */
    private void setSpeakerphoneOn(boolean on) {
        try {
            // mContext must be an Activity for the cast below; otherwise that cast throws and the
            // catch leaves the audio route unchanged.
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            ((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            Method setForceUse = audioSystemClass.getMethod("setForceUse", Integer.TYPE, Integer.TYPE);
            if (on) {
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                // The earpiece path calls the AudioSystem setForceUse method found by reflection
                // above, then switches to communication mode.
                setForceUse.invoke(null, 0, 0);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //上传图片
    class PhotoUploadTask extends MyAsyncTask<Void, Void, String> {

        Message message;

        public PhotoUploadTask(Message message) {
            this.message = message;
        }

        @Override
        protected String doInBackground(Void... params) {
            return encodePhoto(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onPhotoEncoded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The message is marked unsent and added to the shared session before compression
            // starts, so it shows at once and later state changes can find it by cmid.
            message.setSuccess(false);
            SocketManager.getInstance().getChatSession().addSentMessage(message);
        }

        protected String encodePhoto(Void... params) {
            // Runs on the background thread; the photo string holds the local path given to
            // createPhotoMessage.
            return BitmapCompressor.compressImageToBase64(message.getPhotoStr());
        }

        protected void onPhotoEncoded(String base64) {
            super.onPostExecute(base64);
            // An empty result means compression failed; the user is told, and the message added in
            // onPreExecute stays in the list.
            if (TextUtils.isEmpty(base64)) {
                ToastUtils.showShortToast("当前图片已破损，请重新选择图片");
            } else {
                ImageUploadCallback callback = new ImageUploadCallback(this);
                pendingCallbacks.add(callback);
                // uploadTask only remembers the most recent upload when several photos are sent.
                uploadTask = ChatTasks.uploadPhoto(base64, callback);
            }
        }
    }
}
