/*
 * Lets the user record a spoken answer to one question, play it back, and upload and submit it.
 * initViews fills in the asker details and the question id from the intent extras, and routes
 * RecorderLayout events to the record, stop, play, discard and upload methods. A recording is an
 * AMR file in the voice directory whose path is held in mAudioPath. uploadRecording sends it
 * through FileUploadManager, and mUploadCallback then submits the answer with the upload URL and
 * mDuration. mAnswerCallback then opens the question detail and finishes with RESULT_OK. Leaving
 * by the back key or the title back button stops the recorder and the player and deletes the
 * unsent file.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.FileUtils;
import com.didichuxing.drivercommunity.utils.StoragePaths;
import com.didichuxing.drivercommunity.view.RecorderLayout;
import com.tencent.cos.model.PutObjectResult;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.view.CircleImageView;

import java.io.File;
import java.util.UUID;

/**
 * 等待回答界面
 */
public class WaitingAnswerActivity extends BaseActivity {

    @Bind(R.id.recorder)
    RecorderLayout recorderLayout;


    @Bind(R.id.qa_hot_detail_icon)
    CircleImageView mCIIcon;

    @Bind(R.id.qa_hot_detail_name)
    TextView mTVName;

    @Bind(R.id.qa_hot_detail_company)
    TextView mTVCompany;

    @Bind(R.id.qa_hot_detail_qestion)
    TextView mTVQestion;

    @Bind(R.id.qa_hot_detail_qestion_date)
    TextView mTVDate;

    /**
     * Read from EXTRA_QUESTION_ID; sent with the answer and passed to the detail screen after
     * success.
     */
    private String mQuestionId;

    private String mUploadTaskId;

    /**
     * Non-null only between startRecording and stopRecording. stopRecording returns early when
     * it is null.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Created on first playback and reused after a reset; stopPlaying, or a failed start, releases
     * it and sets it to null.
     */
    private MediaPlayer mPlayer = null;
    /**
     * Absolute path of the kept recording, or null when there is none; uploadRecording treats null
     * as a failed recording.
     */
    private String mAudioPath;
    /**
     * Length reported by RecorderLayout when recording stops; it is sent with the answer and as
     * the analytics value.
     */
    private int mDuration;

    private FileUploadManager mUploadManager;

    private void initUploadManager() {
        // Must run before any upload, because uploadRecording uses this field without a null
        // check.
        mUploadManager = FileUploadManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUploadManager();

        initViews();
    }

    private void initViews(){
        setTitleHasBack(getString(R.string.waiting_answer));
        recorderLayout.setListener(new RecorderLayout.RecorderListener() {
            @Override
            public void onRecordStart() {
                startRecording();
            }

            @Override
            public void onRecordStop(int duration) {
                // The duration is stored before stopRecording runs.
                mDuration = duration;
                stopRecording();
            }

            @Override
            public void onUpload() {
                uploadRecording();
            }

            @Override
            public void onDiscard() {
                discardRecording();
            }

            @Override
            public void onPlay() {
                playRecording();
            }

            @Override
            public void onPlayStop() {
                // stopPlaying releases the player, so the next play builds a new one.
                stopPlaying();
                recorderLayout.showPausedState();
            }
        });

        Glide.with(this).load(getIntent().getStringExtra("EXTRA_USER_IMG")).dontAnimate()
                .placeholder(R.drawable.default_user).into(mCIIcon);
        mTVName.setText(getIntent().getStringExtra("EXTRA_USER_NAME"));
        mTVCompany.setText(getIntent().getStringExtra("EXTRA_COMPANY"));
        mTVDate.setText(getIntent().getStringExtra("EXTRA_QUESTION_DATE"));
        mTVQestion.setText(getIntent().getStringExtra("EXTRA_QUESTION_CONTENT"));
        // getStringExtra returns null when the extra is absent, and that null is then sent on as
        // the question id.
        mQuestionId = getIntent().getStringExtra("EXTRA_QUESTION_ID");
    }

    private void startRecording(){
        try {
            String name = createAudioFileName();
            // The name is a random UUID with .amr, so each recording gets a new file in the voice
            // directory.
            File dir = new File(FileUtils.getDirectory(this, StoragePaths.VOICE_DIR));
            File audioFile = new File(dir, name);
            // The path is set before prepare, so when setup fails, deleteRecording below can
            // remove any partly created file and clear the path.
            mAudioPath = audioFile.getAbsolutePath();

            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFile(mAudioPath);
            // The AMR narrowband format and encoder match the .amr file name.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partly built recorder is released and set to null, so a later
            // stopRecording returns at once.
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            deleteRecording();
        }
    }

    private String createAudioFileName(){
        return UUID.randomUUID().toString() + ".amr";
    }


    private void deleteRecording(){
        if (mAudioPath != null){
            File file = new File(mAudioPath);
            // The result of delete is ignored; the path is cleared either way, so a later upload
            // shows the failure toast.
            file.delete();
            mAudioPath = null;
        }
    }

    private void playRecording(){
        // The error listener is attached only when the player is created; a reused player is reset
        // to idle so that setDataSource can be called again.
        if (mPlayer == null){
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayer.reset();
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // puts the layout back in its paused state.
                    return false;
                }
            });
        }else {
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mAudioPath);

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    recorderLayout.showPausedState();
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A player that failed to prepare or start is dropped, so the next play creates a
            // fresh one.
            mPlayer.release();
            mPlayer = null;
            recorderLayout.showPausedState();
        }
    }

    private void stopPlaying() {
        if (mPlayer != null){
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Leaving the screen stops recording and playback and deletes the recording that was never sent.
     */
    private void releaseMedia() {
        // Order matters: stopping the recorder first closes the file, the player that may read it
        // stops next, and only then is the file deleted.
        stopRecording();
        stopPlaying();
        deleteRecording();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.waiting_answer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key releases media; every key still reaches the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            releaseMedia();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTitleBackClicked() {
        super.onTitleBackClicked();
        releaseMedia();
    }

    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when it is stopped right after start; the unusable file is then deleted.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            deleteRecording();
        }
        // The recorder is released whether or not stop succeeded.
        mRecorder.release();
        mRecorder = null;
    }

    public void discardRecording(){
        deleteRecording();
    }

    public void uploadRecording() {
        // mAudioPath is null when recording failed, was discarded or was already submitted.
        if (mAudioPath == null) {
            ToastUtil.show(this, "录音失败", ToastUtil.ToastType.PLAIN);
            return;
        }
        showLoading();
        // The returned remote path is what gets submitted as the answer once the upload succeeds.
        mUploadTaskId = mUploadManager.uploadFile(mAudioPath, FileUploadManager.UploadType.AUDIO, mUploadCallback);
    }

    private FileUploadManager.UploadListener mUploadCallback = new FileUploadManager.UploadListener() {
        @Override
        public void onSuccess(PutObjectResult fileInfo) {
            // The answer refers to the uploaded path (fileInfo.accessUrl, the same one uploadFile
            // returns) and the recorded duration.
            AnswerApi.submitAnswer(mQuestionId, fileInfo.accessUrl, mDuration, mAnswerCallback);
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onError(int error_code, String msg) {
            // Both an upload failure here and a submit failure below dismiss the loading shown in
            // uploadRecording; this path also shows the upload error text.
            hideLoading();
            ToastUtil.show(WaitingAnswerActivity.this, msg, ToastUtil.ToastType.PLAIN);
        }
    };

    private ApiCallback<NoneResponse> mAnswerCallback = new ApiCallback<NoneResponse>() {
        @Override
        public void onSuccess2(NoneResponse model) {
            hideLoading();
            ToastUtil.show(WaitingAnswerActivity.this, getString(R.string.upload_suc),
                    ToastUtil.ToastType.PLAIN);
            // After a successful submit the recording is not needed: playback stops and the file
            // is deleted, so a repeated upload tap hits the null-path check.
            stopPlaying();
            deleteRecording();
            Analytics.trackEvent("answer", String.valueOf(mDuration));
            Intent intent = new Intent(WaitingAnswerActivity.this, QADetailActivity.class);
            intent.putExtra("EXTRA_QUESTION_ID", mQuestionId);
            startActivity(intent);
            // RESULT_OK goes back to whoever started this screen for a result, for example
            // QuestionListFragment's activity with request code 0.
            WaitingAnswerActivity.this.setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String code, String msg) {
            // On a submit failure the file and mAudioPath are kept, so the user can tap upload
            // again.
            hideLoading();
        }
    };
}
