/*
 * The Builder collects icon, title, message, buttons and listeners, and create hands that same
 * Builder to a new fragment, which reads it when the dialog is built and again when it is
 * cancelled. The Builder lives only in a field, not in the fragment's arguments, so a fragment
 * recreated from saved state has none and removes itself in onCreate. Button clicks are wrapped so
 * that listeners receive the fragment and the pressed button view.
 */
package com.didi.sdk.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * An alert in a dialog fragment: icon, title, message and up to two buttons, made by its Builder.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Set only by Builder.create and not saved in instance state, so it is null after the system
     * recreates the fragment.
     */
    private Builder mBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One that the framework restores after a recreate has no builder: it closes at once.
        if (mBuilder == null) {
            // With showsDialog off, the framework does not call onCreateDialog, which would
            // otherwise read the missing builder.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // RIGHT picks a checked-box icon; INFO and an unset icon both get the info icon.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(mBuilder.mIcon == AlertController.IconType.RIGHT
                        ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_dialog_info)
                .setTitle(mBuilder.mTitle)
                .setMessage(mBuilder.mMessage);
        // A null text leaves that button out, so a Builder without setPositiveButton shows no
        // positive button.
        if (mBuilder.mPositiveText != null) {
            builder.setPositiveButton(mBuilder.mPositiveText, click(mBuilder.mPositiveListener));
        }
        if (mBuilder.mNegativeText != null) {
            builder.setNegativeButton(mBuilder.mNegativeText, click(mBuilder.mNegativeListener));
        }
        return builder.create();
    }

    /**
     * Adapts the fragment's listener to AlertDialog; with a null listener the button still closes
     * the dialog, because AlertDialog dismisses on a button click.
     */
    private DialogInterface.OnClickListener click(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and getButton turns it into
                    // that button's view for the listener.
                    listener.onClick(AlertDialogFragment.this, ((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on back press or an outside touch only when the dialog is cancelable; a button
        // click dismisses without a cancel, so it does not get here.
        if (mBuilder.mCancelListener != null) {
            mBuilder.mCancelListener.onCancel(this);
        }
    }

    public interface OnClickListener {
        void onClick(AlertDialogFragment dialog, View which);
    }

    public interface OnCancelListener {
        void onCancel(AlertDialogFragment dialog);
    }

    public static class Builder {
        private AlertController.IconType mIcon;
        private String mTitle;
        private CharSequence mMessage;
        /**
         * Cancelable unless setCancelable(false) is called; create copies this value onto the
         * fragment.
         */
        private boolean mCancelable = true;
        private OnCancelListener mCancelListener;
        private String mPositiveText;
        private OnClickListener mPositiveListener;
        private String mNegativeText;
        private OnClickListener mNegativeListener;

        /**
         * The context is ignored; the dialog is built with the hosting activity instead.
         */
        public Builder(Context context) {
        }

        public Builder setIcon(AlertController.IconType icon) {
            mIcon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mCancelListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public AlertDialogFragment create() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            // The fragment keeps this Builder itself, so setters called after create still change
            // a dialog that is built later, except for cancelable, which is copied now.
            fragment.mBuilder = this;
            fragment.setCancelable(mCancelable);
            return fragment;
        }
    }
}
