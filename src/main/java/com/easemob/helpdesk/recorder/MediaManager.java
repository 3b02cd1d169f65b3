/*
 * Plays voice files through one shared static MediaPlayer. A new playSound resets the player,
 * which stops whatever was playing; pause halts playback; release frees the player until the next
 * playSound creates another.
 */
package com.easemob.helpdesk.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One player for the voice rows: a new sound replaces the one playing.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset returns the existing player to its idle state so that a new data source can be
            // set.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            onCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
