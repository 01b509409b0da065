package com.didichuxing.drivercommunity.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.didichuxing.drivercommunity.view.VisualizerFFTView;

import java.io.IOException;

/**
 * Plays one voice answer at a time from its URL, and moves the answer's bars while it plays.
 */
public class AudioPlayer {

    private MediaPlayer mPlayer;
    private VisualizerFFTView mView;

    /**
     * tag: the row the bars belong to; they move only while the view still shows that row.
     */
    public void play(String answerId, String url, final VisualizerFFTView view, final String tag) {
        stop();
        mView = view;
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (tag.equals(view.getTag())) {
                    view.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mView != null) {
            mView.resetView();
            mView = null;
        }
    }
}
