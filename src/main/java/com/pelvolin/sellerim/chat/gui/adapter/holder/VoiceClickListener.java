/*
 * Throttled click handler for voice messages. It takes the VoiceItem stored under the
 * R.id.chat_content tag, refreshes its name and avatar, marks the message read and hides the red
 * dot. It then plays the audio only if the message has a cmid, a SUCCESS state, a nonzero length
 * and a file. AudioPlayer.playingUrl holds the cmid of the playing message. Any tap during
 * playback posts "stop_voice_message", and a tap on the message that is already playing stops
 * there.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.throttle.ThrottledClickListener;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.manager.AudioPlayer;

import org.simple.eventbus.EventBus;

class VoiceClickListener extends ThrottledClickListener {

    final VoiceItem holder;

    VoiceClickListener(VoiceItem holder) {
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        // The tag is set in VoiceItem.initView, so it names the holder of the view that was
        // tapped; the local holder below shadows the field.
        Object item = v.getTag(R.id.chat_content);
        Logger.logInfo("1107", "singleClick tag=" + item);
        if (item instanceof VoiceItem) {
            VoiceItem holder = (VoiceItem) item;
            Message message = holder.getMessage();

            holder.updateUserInfo();
            message.setUnRead(false);
            holder.setRedDotVisibility(View.GONE);

            if (message == null) {
                return;
            }
            if (TextUtils.isEmpty(message.getCmid()) || !Message.State.SUCCESS.equals(message.getMessageState()) || message.getAudio_time() == 0
                    || TextUtils.isEmpty(message.getAudio_file())) {
                return;
            }
            // playingUrl holds a message cmid, so tapping the playing message toggles it off
            // instead of restarting it.
            String lastPlayUrl = AudioPlayer.playingUrl;
            if (!TextUtils.isEmpty(lastPlayUrl)) {
                EventBus.getDefault().post("", "stop_voice_message");
                if (lastPlayUrl.equals(message.getCmid())) {
                    return;
                }
            }
            String url = message.getAudio_file();
            Logger.logInfo("1107", "play url=" + url);
            // Remote files are not played while offline; other paths play whatever the network
            // state.
            if (url.startsWith("http") && !CommonUtils.isNetworkAvailable()) {
                Logger.logError("1107", "play http address failed!");
            } else {
                // Recorded before playVoice so that later binds of this message show it as
                // playing.
                AudioPlayer.playingUrl = message.getCmid();
                holder.playVoice();
            }
        }
    }

}
