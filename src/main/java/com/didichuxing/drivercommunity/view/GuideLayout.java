/*
 * One guide page with an image; the enter button shows only on the page marked last. Pressing it
 * stores the current app version, then finishes the host Activity. Entrance type 0 first opens the
 * main activity, so for that type the host must be a BaseActivity.
 */
package com.didichuxing.drivercommunity.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;
import com.garmetro.wave.util.SystemUtils;

/**
 * 引导页的一页；最后一页的按钮与“跳过”一样进入应用
 */
public class GuideLayout extends FrameLayout {

    private ImageView mImage;
    private View mEnter;
    /**
     * Defaults to 0, so a page whose type is never set opens the main activity on enter.
     */
    private int mEntranceType;

    public GuideLayout(Context context) {
        super(context);
        // inflate attaches the layout to this view, so the findViewById calls below search inside
        // it.
        inflate(context, R.layout.view_guide_layout, this);
        mImage = (ImageView) findViewById(R.id.guide_page_image);
        mEnter = findViewById(R.id.guide_enter);
        mEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    public void setEntranceType(int type) {
        mEntranceType = type;
    }

    public void setGuidePages(int drawableRes) {
        mImage.setImageResource(drawableRes);
    }

    public void setLastPage(boolean lastPage) {
        mEnter.setVisibility(lastPage ? View.VISIBLE : View.GONE);
    }

    private void enter() {
        // Stored before leaving, whatever the entrance type is.
        PermanentPrefs.getInstance().setVersion(SystemUtils.getAppVersionName());
        if (mEntranceType == 0) {
            ((BaseActivity) getContext()).gotoMainActivity();
        }
        ((Activity) getContext()).finish();
    }
}
