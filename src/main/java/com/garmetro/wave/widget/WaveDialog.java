/*
 * Wraps a Dialog whose content is the wave_dialog layout: the constructor looks up the title,
 * description and button row once, the setters fill the texts and hide each view whose text is
 * empty, and addButtons appends one text button per DialogButton. Callers set texts and buttons
 * first and then show it, optionally choosing whether it can be cancelled.
 */
package com.garmetro.wave.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;

/**
 * The app's dialog: a title, an optional description and a row of buttons.
 */
public class WaveDialog extends Dialog {

    public enum ButtonType {
        POSITIVE, NEGATIVE
    }

    /**
     * Describes one button: its type picks the text color and its listener replaces the default
     * click action.
     */
    public interface DialogButton {
        ButtonType getType();

        String getText();

        /** Null: the button only closes the dialog. */
        View.OnClickListener getListener();
    }

    private final TextView mTitle;
    private final TextView mDesc;
    private final LinearLayout mButtons;

    public WaveDialog(Context context) {
        super(context, R.style.WaveDialog);
        setContentView(R.layout.wave_dialog);
        mTitle = (TextView) findViewById(R.id.wave_dialog_title);
        mDesc = (TextView) findViewById(R.id.wave_dialog_desc);
        mButtons = (LinearLayout) findViewById(R.id.wave_dialog_buttons);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // Null or empty text hides the title with GONE, so it takes no space in the layout.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
        mDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    public void setDesc(int descId) {
        setDesc(getContext().getString(descId));
    }

    public void addButtons(DialogButton... buttons) {
        for (final DialogButton button : buttons) {
            TextView view = new TextView(getContext());
            view.setText(button.getText());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(16);
            view.setTextColor(getContext().getResources().getColor(button.getType() == ButtonType.NEGATIVE
                    ? R.color.wave_dialog_negative : R.color.wave_dialog_positive));
            // Without a listener the button dismisses the dialog; a given listener replaces that,
            // so the dialog stays open unless that listener dismisses it.
            view.setOnClickListener(button.getListener() != null ? button.getListener() : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Width 0 with weight 1 shares the row equally, e.g. two buttons each take half of it.
            mButtons.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void showWithCancelable(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }
}
