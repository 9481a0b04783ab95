/*
 * Resets the player shared with AudioPlayer when playback fails, so the next play starts from a
 * clean state.
 */
package com.pelvolin.sellerim.chat.manager;

import android.media.MediaPlayer;

/**
 * 语音播放异常处理类
 */
final class AudioErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayer.player.reset();
        return false;
    }
}
