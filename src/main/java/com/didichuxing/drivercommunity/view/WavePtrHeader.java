/*
 * Renders the pull-to-refresh header for a PtrFrameLayout: three title texts and a ProgressView
 * driven by the PtrUIHandler callbacks. onUIRefreshPrepare shows the pull text, with the last
 * refresh time when one is stored under lastUpdateKey; onUIPositionChange fills the progress up to
 * 90 and swaps pull and release texts; onUIRefreshBegin shows the refreshing text and spins the
 * progress view; onUIRefreshComplete stops it and records the time. Times live in a static map, so
 * headers sharing a key share the time.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 刷新头
 */
public class WavePtrHeader extends FrameLayout implements PtrUIHandler {

    private TextView headerTitle1;
    private TextView headerTitle2;
    private TextView headerTitle3;
    private ProgressView progressView;
    private RotateAnimation rotateAnimation;
    private int headerHeight = 150;
    private RefreshScrollListener refreshScrollListener;
    /**
     * Shared by every header instance and keyed by setLastUpdateTimeKey; only onUIRefreshComplete
     * writes to it.
     */
    private static final Map<String, Long> LAST_UPDATES = new HashMap<>();
    private String lastUpdateKey;

    public WavePtrHeader(Context context) {
        super(context);
        initView(context, null);
    }

    protected void initView(Context context, AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs,
                com.didichuxing.drivercommunity.R.styleable.PtrClassicHeader, 0, 0);
        if (arr != null) {
            headerHeight = arr.getInt(0, headerHeight);
            arr.recycle();
        }

        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_ptr_header, this);

        headerTitle1 = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title_1);
        headerTitle2 = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title_2);
        headerTitle3 = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title_3);
        progressView = (ProgressView) header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

        // The cast needs the rotating resource to be a rotate animation; the linear interpolator
        // set next gives it a constant spin speed.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator info) {
        final int refreshHeight = frame.getOffsetToRefresh();
        final int currentPos = info.getCurrentPosY();
        final int lastPos = info.getLastPosY();
        int percentage = 90;
        // 第一阶段：0-90
        if (currentPos * 90 / refreshHeight <= 90) {
            percentage = currentPos * 90 / refreshHeight;
        }

        // Reported on every position change, whatever the status.
        if (refreshScrollListener != null) {
            refreshScrollListener.onRefreshScroll(currentPos, lastPos);
        }

        // Progress follows the finger only in the prepare state; while refreshing it is left
        // alone.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            progressView.setProgress(percentage);
        }

        //未超过，下拉刷新
        if (currentPos < refreshHeight && lastPos >= refreshHeight) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                headerTitle1.setVisibility(VISIBLE);
                headerTitle2.setVisibility(INVISIBLE);
            }
        }
        //超过，释放立即刷新
        else if (currentPos > refreshHeight && lastPos <= refreshHeight) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                headerTitle1.setVisibility(INVISIBLE);
                headerTitle2.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressView.setVisibility(VISIBLE);
        headerTitle1.setVisibility(VISIBLE);
        headerTitle2.setVisibility(INVISIBLE);
        headerTitle3.setVisibility(INVISIBLE);
        headerTitle3.setText(R.string.refreshing);
        // With a null key, or before any refresh under the key has completed, get returns null and
        // the plain pull text is shown; otherwise the stored time appears as HH:mm.
        Long last = LAST_UPDATES.get(lastUpdateKey);
        headerTitle1.setText(last == null ? getResources().getString(R.string.ptr_pull_down) : getResources().getString(
                R.string.ptr_last_update, getResources().getString(R.string.ptr_pull_down), new SimpleDateFormat("HH:mm").format(new Date(last))));
    }

    /**
     * The pull text then tells when the list kept under this key was last refreshed.
     */
    public void setLastUpdateTimeKey(String key) {
        lastUpdateKey = key;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        headerTitle1.setVisibility(View.INVISIBLE);
        headerTitle2.setVisibility(View.INVISIBLE);
        headerTitle3.setVisibility(View.VISIBLE);
        // 90 is the top of the pull range, so the spinning view shows the full first stage.
        progressView.setProgress(90);
        progressView.startAnimation(rotateAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressView.clearAnimation();
        progressView.setVisibility(View.INVISIBLE);
        headerTitle3.setText(getResources().getString(R.string.refresh_complete));
        // Without a key nothing is stored, so later pulls keep showing the plain pull text.
        if (lastUpdateKey != null) {
            LAST_UPDATES.put(lastUpdateKey, System.currentTimeMillis());
        }
    }

    /**
     * Black texts for light pages; otherwise white.
     */
    public void setTextBlack(boolean black) {
        // Only the three titles change; the progress view keeps its colors.
        int color = black ? Color.BLACK : Color.WHITE;
        headerTitle1.setTextColor(color);
        headerTitle2.setTextColor(color);
        headerTitle3.setTextColor(color);
    }

    public interface RefreshScrollListener{
        public void onRefreshScroll(int scrollOffset, int lastScrollOffset);
    }


    /*
     * 添加滚动的监听器
     */
    public void setRefreshScrollListener(RefreshScrollListener listener) {
        this.refreshScrollListener = listener;
    }
}
