/*
 * Puts a status panel, inflated once in the constructor, over the layout's other children.
 * showEmpty and showError fill in the icon, text and optional button and make both the panel and
 * the layout visible. showContent hides only the panel, and hide hides the whole layout.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;

/**
 * Shows an empty or error panel over its own children (or alone where it has none). The panel's
 * button hands the click on with this layout as the clicked view.
 */
public class EmptyViewLayout extends FrameLayout {

    private View mPanel;
    private ImageView mIcon;
    private TextView mText;
    private TextView mButton;
    /**
     * Used only by showError. The button takes whatever listener is stored at the moment the panel
     * is shown, so set this one before calling showError.
     */
    private OnClickListener mReloadListener;
    /**
     * The listener for the panel as it is shown now; every showPanel call replaces it or sets it
     * to null.
     */
    private OnClickListener mButtonListener;

    public EmptyViewLayout(Context context) {
        this(context, null);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as parent, with attachToRoot false, gives the panel FrameLayout params
        // without attaching it; addView below attaches it once.
        mPanel = LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, false);
        mIcon = (ImageView) mPanel.findViewById(R.id.empty_view_icon);
        mText = (TextView) mPanel.findViewById(R.id.empty_view_text);
        mButton = (TextView) mPanel.findViewById(R.id.empty_view_button);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonListener != null) {
                    // Passes the layout rather than the button, so a shared listener can tell
                    // which EmptyViewLayout was clicked.
                    mButtonListener.onClick(EmptyViewLayout.this);
                }
            }
        });
        // Starts hidden, so the children show until a show method is called.
        mPanel.setVisibility(GONE);
        addView(mPanel);
    }

    public void setReloadClickListener(OnClickListener listener) {
        mReloadListener = listener;
    }

    public void showEmpty() {
        showEmpty(getContext().getString(R.string.empty_view_no_data));
    }

    public void showEmpty(String msg) {
        showPanel(0, msg, null, null);
    }

    public void showEmpty(int iconRes, String msg, String btnText, OnClickListener listener) {
        showPanel(iconRes, msg, btnText, listener);
    }

    public void showError() {
        showPanel(0, getContext().getString(R.string.empty_view_error), getContext().getString(R.string.empty_view_reload), mReloadListener);
    }

    /**
     * Hides the panel and leaves the children in view. The layout's own visibility is kept.
     */
    public void showContent() {
        mPanel.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void showPanel(int iconRes, String msg, String btnText, OnClickListener listener) {
        // An icon resource of 0 means no icon; showEmpty(msg) and showError both pass 0 and hide
        // it.
        mIcon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
        }
        mText.setText(msg);
        mButtonListener = listener;
        // A null button text hides the button. Its listener is still stored, but nothing can reach
        // it.
        mButton.setVisibility(btnText == null ? GONE : VISIBLE);
        mButton.setText(btnText);
        mPanel.setVisibility(VISIBLE);
        // Raises the panel above children added after the constructor ran, such as those inflated
        // from XML.
        mPanel.bringToFront();
        // Undoes an earlier hide(), which leaves the layout itself GONE.
        setVisibility(VISIBLE);
    }
}
