/*
 * Wraps AlertDialog so callers set a message, buttons, an icon or an item list, then get callbacks
 * through one DialogListener. The constructor hooks show, dismiss and cancel, so every shown
 * instance sits in a static list that dismissAll empties. onCreate then builds the buttons from
 * the stored labels and button type.
 */
package com.didi.sdk.login.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A message dialog with one or two buttons, or a list of items. The highlighted button is the
 * positive one; the dim button cancels the dialog.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Holds each dialog between its show and dismiss callbacks; calling setOnShowListener or
     * setOnDismissListener later replaces the hooks below and breaks this bookkeeping.
     */
    private static final List<CommonDialog> sShowing = new ArrayList<>();

    private ButtonType mButtonType = ButtonType.ONE;
    private String mHighlight;
    private String mDim;
    private DialogListener mListener;

    public CommonDialog(Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                sShowing.add(CommonDialog.this);
                if (mListener != null) {
                    mListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sShowing.remove(CommonDialog.this);
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public static void dismissAll() {
        // Copies the list because each dismiss leads onDismiss to remove that dialog from it.
        for (CommonDialog dialog : new ArrayList<>(sShowing)) {
            dialog.dismiss();
        }
    }

    public static void showDialog(Context context, String message, boolean cancelable,
                                  DialogInterface.OnCancelListener listener) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        if (listener != null) {
            // This replaces the constructor's cancel hook; no DialogListener is set on this
            // dialog, so none is bypassed.
            dialog.setOnCancelListener(listener);
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Buttons must exist before super.onCreate builds the views, so setButtonType and
        // setButtons take effect only if called before the dialog is first shown. A null label
        // falls back to the platform OK or Cancel text.
        setButton(BUTTON_POSITIVE, mHighlight != null ? mHighlight : getContext().getString(android.R.string.ok),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onPositiveClick();
                        }
                    }
                });
        // ButtonType ONE, the default, shows only the positive button.
        if (mButtonType == ButtonType.TWO) {
            setButton(BUTTON_NEGATIVE, mDim != null ? mDim : getContext().getString(android.R.string.cancel),
                    new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                mListener.onNegativeClick();
                            }
                            // Cancelling after onNegativeClick also fires onCancel and then
                            // onDismiss, so a listener sees both for this button.
                            cancel();
                        }
                    });
        }
        super.onCreate(savedInstanceState);
    }

    public void setButtonType(ButtonType buttonType) {
        mButtonType = buttonType;
    }

    public void setIconType(IconType iconType) {
        // Any value other than RIGHT, null included, gives the info icon.
        setIcon(iconType == IconType.RIGHT ? android.R.drawable.checkbox_on_background
                : android.R.drawable.ic_dialog_info);
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }

    public void setButtons(String highlight, String dim) {
        mHighlight = highlight;
        mDim = dim;
    }

    public void setItems(String message, String[] items) {
        setMessage(message);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        // Item clicks report no position and dismiss rather than cancel, so onCancel is not
        // called.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick();
                }
                dismiss();
            }
        });
        // The list becomes the dialog's custom view alongside the message.
        setView(list);
    }

    public enum ButtonType {
        ONE, TWO
    }

    public enum IconType {
        INFO, RIGHT
    }

    public interface DialogListener {
        void onShow();

        void onDismiss();

        void onCancel();

        void onPositiveClick();

        void onNegativeClick();

        void onItemClick();
    }
}
