/*
 * When the MediaPlayer finishes a clip, posts an empty string under "stop_voice_message", the same
 * event VoiceClickListener posts to stop playback.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.media.MediaPlayer;

import org.simple.eventbus.EventBus;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceItem holder;

    VoicePlayCompletionListener(VoiceItem holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        EventBus.getDefault().post("", "stop_voice_message");
    }

}
