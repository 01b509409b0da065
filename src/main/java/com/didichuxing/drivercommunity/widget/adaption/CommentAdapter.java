/*
 * Builds one text line per comment from its author, optional recipient and content, and hands taps
 * to an optional CommentItemClickListener by list position.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.SpeechDetailData;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

/**
 * The comments on a speech, "A: text" or "A 回复 B: text"; a tap on one tells the listener its
 * position.
 */
public class CommentAdapter extends BaseListAdapter<SpeechDetailData.CommentItem, CommentAdapter.ViewHolder> {

    /**
     * Optional; taps are ignored while it is null.
     */
    private CommentItemClickListener mListener;

    public CommentAdapter(Context context, List<SpeechDetailData.CommentItem> list) {
        super(context, R.layout.item_comment, list);
    }

    public void setCommentItemClickListener(CommentItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, SpeechDetailData.CommentItem item, final int position) {
        // A null or empty toUser uses the author alone; otherwise the comment_reply string is
        // formatted with author, then recipient.
        String from = TextUtils.isEmpty(item.toUser) ? item.fromUser
                : context.getString(R.string.comment_reply, item.fromUser, item.toUser);
        holder.text.setText(from + ": " + item.commentContent);
        // A new listener on each bind, so a recycled row reports the position it now shows; the
        // field is read at click time, so it may be set late.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        TextView text;

        @Override
        public void bindView(View view) {
            text = (TextView) view.findViewById(R.id.comment_text);
        }
    }

    public interface CommentItemClickListener {
        void onItemClick(int position);
    }
}
