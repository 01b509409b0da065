/*
 * Fills the rows of a question and answer detail list, one QADetail per row, and handles each
 * row's clicks. bindItem casts the holder and item and passes them to bindDetail, which sets
 * texts, visibility and the like icon, then attaches listeners that open a person page, toggle a
 * like, or start and stop audio. A like is flipped on screen first and then sent through
 * AnswerApi. likeCallback re-enables liking and, on failure, flips back the row saved at click
 * time. All rows share one AudioPlayer and playingAnswerId, and stopAudio clears both.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.PersonActivity;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.QADetail;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.utils.AudioPlayer;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.view.VisualizerFFTView;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.ArrayList;

/**
 * ClassName : QADetailAdapter
 * <p/>
 * 描述 问答详情界面adapter
 */
public class QADetailAdapter extends BaseListAdapter {

    private Context context;
    private ArrayList<QADetail> details;
    /**
     * One player serves all rows, so starting another answer goes through this same instance.
     */
    private AudioPlayer audioPlayer;
    private ViewHolder pendingHolder; // 点赞请求失败时用于恢复状态
    /**
     * Saved together with pendingHolder on every like click; the failure callback uses both to
     * flip that same row back.
     */
    private int pendingPosition;
    /**
     * Set false when a like is sent and true again in either callback, so while one request is in
     * flight every like click in the list is ignored.
     */
    private boolean likeEnabled = true; // 是否允许点击 like
    /**
     * Both must be granted before any audio click plays or stops anything; otherwise the click
     * does nothing.
     */
    private String[] permissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Compared with an answer_id to decide whether an audio click stops playback or starts it.
     */
    private String playingAnswerId = ""; // 正在播放的 answer id

    public QADetailAdapter(Context context, ArrayList<QADetail> details) {
        super(context, R.layout.list_item_qa_detail, details);
        this.context = context;
        this.details = details;
        audioPlayer = new AudioPlayer();
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object detail, int position) {
        bindDetail((ViewHolder) viewHolder, (QADetail) detail, position);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends BaseViewHolder {

        @Bind(R.id.qa_detail_name)
        TextView mTVName;
        @Bind(R.id.qa_detail_audio_length)
        TextView mTVLength;
        @Bind(R.id.qa_detail_company)
        TextView mTVCompany;
        @Bind(R.id.qa_detail_listen)
        TextView mTVListen;
        @Bind(R.id.qa_detail_answer_date)
        TextView mTVDate;
        @Bind(R.id.qa_detail_like_num)
        TextView mTVLikeNum;
        @Bind(R.id.qa_hot_detail_icon)
        ImageView mIVIcon;
        @Bind(R.id.fftview_detail)
        VisualizerFFTView fftView;
        @Bind(R.id.voice_text)
        TextView mTVVoice;
        @Bind(R.id.voice_audio)
        RelativeLayout mRLAudio;
    }

    /**
     * Every text, visibility, drawable and listener is set on each call, because rows are reused
     * and would otherwise keep state from an earlier item.
     */
    protected void bindDetail(final ViewHolder holder, final QADetail detail, final int position) {
        Glide.with(context).load(detail.user_img)
                .dontAnimate()
                .placeholder(R.drawable.default_user)
                .into(holder.mIVIcon);
        holder.mTVName.setText(detail.user_name);
        holder.mTVLength.setText(detail.audio_length + context.getString(R.string.seconds));
        holder.mTVCompany.setText(detail.company);
        holder.mTVListen.setText(detail.listen);
        holder.mTVDate.setText(detail.answer_date);
        holder.mTVLikeNum.setText(String.valueOf(detail.like_num));
        // With status 0 the voice text replaces the audio block, and the date and like count
        // become INVISIBLE, so they keep their space. is_expired 1 picks the overdue message and
        // any other value picks the none message. Any non-zero status shows audio, date and likes.
        if (detail.status == 0) {
            if (detail.is_expired == 1) {
                holder.mTVVoice.setVisibility(View.VISIBLE);
                holder.mRLAudio.setVisibility(View.GONE);
                holder.mTVDate.setVisibility(View.INVISIBLE);
                holder.mTVLikeNum.setVisibility(View.INVISIBLE);
                holder.mTVVoice.setText(context.getString(R.string.qa_detail_answer_overdue));
            } else {
                holder.mTVVoice.setVisibility(View.VISIBLE);
                holder.mRLAudio.setVisibility(View.GONE);
                holder.mTVDate.setVisibility(View.INVISIBLE);
                holder.mTVLikeNum.setVisibility(View.INVISIBLE);
                holder.mTVVoice.setText(context.getString(R.string.qa_detail_answer_none));
            }
        } else {
            holder.mTVDate.setVisibility(View.VISIBLE);
            holder.mTVLikeNum.setVisibility(View.VISIBLE);
            holder.mTVVoice.setVisibility(View.GONE);
            holder.mRLAudio.setVisibility(View.VISIBLE);
        }
        // like_state 1 gives the selected icon; 0, -1 or any other value gives the default one.
        int like = detail.like_state == 1 ? R.drawable.love_selected : R.drawable.love_default;
        final Drawable drawable = ContextCompat.getDrawable(context, like);
        // setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTVLikeNum.setCompoundDrawables(drawable, null, null, null);
        holder.mIVIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonActivity.class);
                intent.putExtra("user_id", detail.user_id);
                context.startActivity(intent);
            }
        });
        holder.mTVName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonActivity.class);
                intent.putExtra("user_id", detail.user_id);
                context.startActivity(intent);
            }
        });
        holder.mTVLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters. Holder and position are saved before the flip so a failed
                // request can undo it. updateLikeState runs before submitLike, so the request
                // reads like_state after the flip when detail is the item stored at position.
                if (likeEnabled) {
                    pendingHolder = holder;
                    pendingPosition = position;
                    updateLikeState(holder, position);
                    submitLike(detail);
                    holder.mTVLikeNum.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like));
                }
            }
        });
        // The same position string tags fftView and is passed to play.
        final String positionText = String.valueOf(position);
        holder.fftView.setTag(positionText);
        holder.mRLAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.hasPermissions(context, permissions)) {
                    // Clicking the answer that is playing stops it and clears the id. Clicking any
                    // other answer records its id and plays it through the shared player.
                    if (playingAnswerId.equals(detail.answer_id)) {
                        playingAnswerId = "";
                        audioPlayer.stop();
                    } else {
                        playingAnswerId = detail.answer_id;
                        audioPlayer.play(detail.answer_id, detail.audio_url, holder.fftView, positionText);
                    }
                }
            }
        });
        // resetView runs on every bind, recycled rows included.
        holder.fftView.resetView();
    }

    /**
     * Blocks further like clicks until likeCallback answers. The request carries the item's
     * like_state as it stands when called.
     */
    private void submitLike(QADetail detail) {
        likeEnabled = false;
        AnswerApi.like(detail.like_state, 1, detail.answer_id, likeCallback);
    }

    /**
     * Flips the like of the item at position and redraws the row. A like_state of 1 with like_num
     * 5 becomes -1 with 4; any other state becomes 1 and the count rises by one. Calling it twice
     * restores a state of 1, and that is how a failed request is undone. The changed item is
     * written back and the list handed to setData.
     */
    private void updateLikeState(ViewHolder holder, int position) {
        QADetail detail = details.get(position);
        int like;
        if (detail.like_state == 1) {
            like = R.drawable.love_default;
            detail.like_state = -1;
            detail.like_num--;
        } else {
            like = R.drawable.love_selected;
            detail.like_state = 1;
            detail.like_num++;
        }
        holder.mTVLikeNum.setText(String.valueOf(detail.like_num));
        Drawable drawable = ContextCompat.getDrawable(context, like);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTVLikeNum.setCompoundDrawables(drawable, null, null, null);
        details.set(position, detail);
        setData(details);
    }

    /**
     * Both outcomes re-enable liking. Only failure touches the UI, reverting the flip on the saved
     * row, while success records an analytics event.
     */
    private ApiCallback<NoneResponse> likeCallback = new ApiCallback<NoneResponse>() {

        @Override
        public void onSuccess2(NoneResponse noneResponse) {
            likeEnabled = true;
            Analytics.trackEvent("like", "q&a");
        }

        @Override
        public void onFailure(String code, String errorMessage) {
            likeEnabled = true;
            updateLikeState(pendingHolder, pendingPosition);
        }
    };

    /**
     * Clearing the id as well as stopping means the next click on any answer starts playback
     * instead of being taken as a stop.
     */
    public void stopAudio() {
        playingAnswerId = "";
        audioPlayer.stop();
    }
}
