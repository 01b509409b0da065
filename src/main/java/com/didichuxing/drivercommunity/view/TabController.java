/*
 * Shows a TabRegistry item as a tab and switches its icon and title colour between selected and
 * normal; the badge is updated separately, either at once or posted to the view's queue.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.tab.TabRegistry;

/**
 * 底部 tab 项：图标、标题和未读数
 */
public class TabController extends RelativeLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mNotice;
    private TabRegistry.TabItem mItem;

    public TabController(Context context) {
        super(context);
        inflate(context, R.layout.view_tab_controller, this);
        mIcon = (ImageView) findViewById(R.id.tab_icon);
        mTitle = (TextView) findViewById(R.id.tab_title);
        mNotice = (TextView) findViewById(R.id.tab_notice);
    }

    /**
     * Must be called before setSelectedState, which reads mItem; it starts the tab unselected.
     */
    public void setTabItem(TabRegistry.TabItem item) {
        mItem = item;
        mTitle.setText(item.getTitleRes());
        setSelectedState(false);
    }

    public void setSelectedState(boolean selected) {
        mIcon.setImageResource(selected ? mItem.selectedIcon : mItem.unselectedIcon);
        mTitle.setTextColor(selected ? mItem.selectedColor : mItem.normalColor);
    }

    /**
     * Zero or below hides the badge. Without rightNow the change waits for the next frame.
     */
    public void setNoticeCount(final int count, boolean rightNow) {
        // Each call captures its own count, so posted updates run in call order and the last one
        // wins.
        Runnable update = new Runnable() {
            @Override
            public void run() {
                mNotice.setText(BaseActivity.getRedCount(count));
                mNotice.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        };
        if (rightNow) {
            update.run();
        } else {
            // Runs on the UI thread once the queue reaches it, after anything already posted.
            post(update);
        }
    }
}
