/*
 * Switches one control between recording and a recorded state and reports each step to a
 * RecorderListener. The record button starts and stops a recording; stopping hides it and shows
 * the recorded controls. There the play button toggles playback and the discard button brings the
 * record button back. The view only keeps flags and labels; the listener does the recording and
 * playback.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;

/**
 * Records a voice answer: record, stop, then play it back, throw it away or send it.
 */
public class RecorderLayout extends LinearLayout implements View.OnClickListener {

    private final TextView mRecord;
    private final TextView mPlay;
    private final View mRecorded;
    private RecorderListener mListener;
    /**
     * Read at stop time to turn the recording's length into whole seconds.
     */
    private long mStartTime;
    private boolean mRecording;
    private boolean mPlaying;

    public RecorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_recorder, this);
        mRecord = (TextView) findViewById(R.id.recorder_record);
        mPlay = (TextView) findViewById(R.id.recorder_play);
        mRecorded = findViewById(R.id.recorder_recorded);
        mRecord.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        findViewById(R.id.recorder_discard).setOnClickListener(this);
        findViewById(R.id.recorder_upload).setOnClickListener(this);
    }

    public void setListener(RecorderListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every branch calls the listener directly, so one must be set before the first click.
        int id = v.getId();
        if (id == R.id.recorder_record) {
            if (!mRecording) {
                mRecording = true;
                mStartTime = SystemClock.elapsedRealtime();
                mRecord.setText(R.string.recorder_stop);
                mListener.onRecordStart();
            } else {
                mRecording = false;
                mRecord.setText(R.string.recorder_record);
                mRecord.setVisibility(GONE);
                mRecorded.setVisibility(VISIBLE);
                // Whole seconds, rounded down and at least 1: 2.7 s reports 2, 0.4 s reports 1.
                mListener.onRecordStop((int) Math.max(1, (SystemClock.elapsedRealtime() - mStartTime) / 1000));
            }
        } else if (id == R.id.recorder_play) {
            if (mPlaying) {
                // Stopping leaves the label and flag as they are; the owner calls showPausedState
                // once playback has ended.
                mListener.onPlayStop();
            } else {
                mPlaying = true;
                mPlay.setText(R.string.recorder_play_stop);
                mListener.onPlay();
            }
        } else if (id == R.id.recorder_discard) {
            showPausedState();
            mRecorded.setVisibility(GONE);
            mRecord.setVisibility(VISIBLE);
            mListener.onDiscard();
        } else {
            // Any other view reaching here is the upload button, the only remaining view given
            // this listener.
            mListener.onUpload();
        }
    }

    /**
     * Back to the recorded answer, not playing.
     */
    public void showPausedState() {
        mPlaying = false;
        mPlay.setText(R.string.recorder_play);
    }

    public interface RecorderListener {
        void onRecordStart();

        void onRecordStop(int duration);

        void onUpload();

        void onDiscard();

        void onPlay();

        void onPlayStop();
    }
}
