/*
 * Fills the rows of a hot question list, one QAHotAnswer per row, and plays an answer's audio on
 * click. bindItem casts the holder and item and passes them to bindHotAnswer, which sets texts and
 * the avatar and wires the voice block to one shared AudioPlayer. playingAnswerId records which
 * answer is playing, so one click starts an answer and a second click on it stops it. stopAudio
 * ends playback and clears that record.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.QAHotAnswer;
import com.didichuxing.drivercommunity.utils.AudioPlayer;
import com.didichuxing.drivercommunity.view.VisualizerFFTView;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

/**
 * ClassName : QAListAdapter
 * <p/>
 * 描述 热门问答 adapter
 */
public class QAListAdapter extends BaseListAdapter {

    /**
     * A voice click does nothing unless both permissions are granted.
     */
    private String[] permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private AudioPlayer audioPlayer;
    private String playingAnswerId = ""; // 正在播放的 answer id

    public QAListAdapter(Context context, ArrayList<QAHotAnswer> answers) {
        super(context, R.layout.list_item_qa_hot, answers);
        audioPlayer = new AudioPlayer();
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object answer, int position) {
        bindHotAnswer((ViewHolder) viewHolder, (QAHotAnswer) answer, position);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.qa_hot_question)
        TextView mTVQuestion;
        @Bind(R.id.qa_hot_name)
        TextView mTVName;
        @Bind(R.id.qa_hot_listened_count)
        TextView mTVListenCount;
        @Bind(R.id.qa_hot_answer_count)
        TextView mTVAnswerCount;
        @Bind(R.id.qa_hot_icon)
        CircleImageView mCIVIcon;
        @Bind(R.id.voice_layout)
        RelativeLayout mRLVoice;
        @Bind(R.id.fftview)
        VisualizerFFTView fftView;
    }

    /**
     * Every visibility and listener is set on each call, because rows are reused.
     */
    protected void bindHotAnswer(final ViewHolder holder, final QAHotAnswer answer, final int position) {
        holder.mTVQuestion.setText(answer.question_content);
        holder.mTVName.setText(answer.user_name);
        holder.mTVListenCount.setText(answer.listen);
        // An empty or null more hides the answer count entirely rather than leaving an empty
        // label.
        if (TextUtils.isEmpty(answer.more)) {
            holder.mTVAnswerCount.setVisibility(View.GONE);
        } else {
            holder.mTVAnswerCount.setVisibility(View.VISIBLE);
            holder.mTVAnswerCount.setText(answer.more);
        }
        // Uses context from BaseListAdapter, because this class keeps no context of its own.
        Glide.with(context).load(answer.user_img)
                .dontAnimate()
                .placeholder(R.drawable.default_user)
                .into(holder.mCIVIcon);
        // The position string both tags fftView and goes to play.
        final String positionText = String.valueOf(position);
        holder.fftView.setTag(positionText);
        holder.mRLVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.hasPermissions(context, permissions)) {
                    // The same id stops playback and clears the record. A different id, or nothing
                    // playing, replaces the record and plays. For example, clicking answer B while
                    // A plays switches playback to B.
                    if (playingAnswerId.equals(answer.answer_id)) {
                        playingAnswerId = "";
                        audioPlayer.stop();
                    } else {
                        playingAnswerId = answer.answer_id;
                        audioPlayer.play(answer.answer_id, answer.audio_url, holder.fftView, positionText);
                    }
                }
            }
        });
        // resetView runs on every bind, recycled rows included.
        holder.fftView.resetView();
    }

    /**
     * Clearing the id makes the next click on the last answer start it again rather than stop it.
     */
    public void stopAudio() {
        playingAnswerId = "";
        audioPlayer.stop();
    }
}
