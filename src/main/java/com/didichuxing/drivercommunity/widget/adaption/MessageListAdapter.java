/*
 * Fills each bulletin message row from a MessageItem. createViewHolder supplies the holder, and
 * bindItem casts the holder and item before bindHolder sets title, date, read flag and unread
 * link. The mode given at construction, together with the current user type, decides whether the
 * unread link is shown. Tapping that link opens BulletinStatusActivity with the row's bulletinId.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.tab.MessageListFragment;
import com.didichuxing.drivercommunity.app.bulletin.BulletinStatusActivity;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.garmetro.wave.util.DisplayUtils;
import com.garmetro.wave.widget.adapter.BaseListAdapter;
import com.garmetro.wave.widget.adapter.BaseViewHolder;
import com.garmetro.wave.widget.adapter.ItemViewHolder;

import java.util.List;

/**
 * 我发布的公告消息 被公告消息
 */

public class MessageListAdapter extends BaseListAdapter {
    /**
     * Which list this adapter shows. Only MessageListFragment.SEND_OUT lets the unread link
     * appear.
     */
    private int mode;

    public MessageListAdapter(Context context, List<MessageItem> list, int mode) {
        super(context, R.layout.item_bulletin, list);
        this.mode = mode;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    protected void bindHolder(final ViewHolder viewHolder, final MessageItem item, int position) {
        //设置标题
        viewHolder.title.setText(item.title);
        // 未读指示标记
        viewHolder.readFlag.setVisibility(item.status == 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.time.setText(item.date);
        viewHolder.mUnread.setText(item.unread);
        // A new listener is attached on each bind, so a reused holder opens the bulletin of the
        // item it now shows.
        viewHolder.mUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BulletinStatusActivity.class);
                intent.putExtra("bulletinId",item.bulletinId);
                context.startActivity(intent);

            }
        });
        // Both conditions must hold. A general user in another mode, or any other user type in
        // SEND_OUT mode, gets GONE, and the link then takes no space.
        if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_GENERAL && mode == MessageListFragment.SEND_OUT) {
            viewHolder.mUnread.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUnread.setVisibility(View.GONE);
        }
        // The last row's divider runs full width with a left margin of 0, while every other row's
        // divider is inset by 20 dp. Both branches set the margin because holders move between
        // positions. The cast needs mLine's parent to be a RelativeLayout.
        if (position == getCount() - 1) {
            ((RelativeLayout.LayoutParams) viewHolder.mLine.getLayoutParams()).leftMargin = 0;
        } else {
            ((RelativeLayout.LayoutParams) viewHolder.mLine.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(20.0F);
        }
    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, Object item, int position) {
        // The casts assume the list holds only MessageItem objects and the holder came from
        // createViewHolder.
        bindHolder((ViewHolder) viewHolder, (MessageItem) item, position);
    }

    class ViewHolder extends ItemViewHolder {
        @Bind(R.id.bulletin_title)
        TextView title;
        @Bind(R.id.bulletin_time)
        TextView time;
        @Bind(R.id.bulletin_read_flag)
        View readFlag;
        @Bind(R.id.bulletin_unread)
        TextView mUnread;
        @Bind(R.id.line)
        View mLine;
    }

}
