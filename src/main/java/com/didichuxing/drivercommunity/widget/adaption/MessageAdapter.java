/*
 * Shows message rows from item_message: a user avatar, a title that starts with the user name in a
 * fixed blue, a date and a description. The two gray title colors are resolved once in the
 * constructor. bindItem reuses them and picks one per item from its status.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageItem, MessageAdapter.ViewHolder> {
    int grayColor;
    int grayLightColor;

    public MessageAdapter(Context context, List<MessageItem> list) {
        super(context, R.layout.item_message, list);
        // Resolved here so bindItem does not look up the color resources for every row.
        grayColor = context.getResources().getColor(R.color.text_gray);
        grayLightColor = context.getResources().getColor(R.color.text_gray_light);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindItem(ViewHolder holder, MessageItem messageItem, int position) {
        Glide.with(context).load(messageItem.userImg).dontAnimate().placeholder(R.drawable.default_user)
             .into(holder.icon);
        String colorUserName = "#657DA5";
        // Two spaces separate the name and the content; for userName "Li" and content "hi" the
        // text is "Li  hi". A null userName becomes the text "null" through String.format, and the
        // color span below is then skipped.
        String content = String.format("%s  %s", messageItem.userName, messageItem.content);
        SpannableString ss = new SpannableString(content);
        if (messageItem.userName != null) {
            // The span covers characters 0 up to the name's length, 0 to 2 in the example. Only
            // the name takes the blue color, and the rest uses the text color set below.
            ss.setSpan(new ForegroundColorSpan(Color
                    .parseColor(colorUserName)), 0, messageItem.userName.length
                    (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.title.setText(ss);
        // Status 0 selects the darker gray and any other value the lighter one; the name keeps its
        // span color either way.
        if (messageItem.status == 0) {
            holder.title.setTextColor(grayColor);
        } else {
            holder.title.setTextColor(grayLightColor);
        }
        holder.time.setText(messageItem.infoDate);
        holder.desc.setText(messageItem.infoContent);
    }

    class ViewHolder extends BaseViewHolder {
        @Bind(R.id.message_icon)
        ImageView icon;
        @Bind(R.id.message_title)
        TextView title;
        @Bind(R.id.message_time)
        TextView time;
        @Bind(R.id.message_desc)
        TextView desc;
    }
}
