/*
 * Plays one audio source at a time through a single, lazily created MediaPlayer. play resets and
 * reuses that player for each new URL, and AudioErrorListener resets it after an error.
 */
package com.pelvolin.sellerim.chat.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 功能：语音播放类
 */
public class AudioPlayer {

    public static String playingUrl = "";
    /**
     * Package-visible so AudioErrorListener can reset it; it stays null until the first call to
     * play.
     */
    static MediaPlayer player = null;
    private static boolean paused;

    public static void play(String url, MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new AudioErrorListener());
        } else
            player.reset();

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(listener);
            player.setDataSource(url);
            // prepare blocks until the source is ready, so start only runs on a loaded player; any
            // of the caught exceptions is printed and leaves playback stopped.
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (SecurityException e) {
            e.printStackTrace();

        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    public static void pause() {
        playingUrl = "";
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

}
