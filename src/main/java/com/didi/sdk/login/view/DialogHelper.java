/*
 * Wraps one CommonDialog per instance and forwards each setter to it, with static helpers that
 * show or dismiss dialogs through CommonDialog's own static methods. A new helper starts not
 * cancelable. Callers set the message, buttons, icon, items and listener, then call show and later
 * dismiss. The show, dismiss and static methods swallow any exception from the dialog, so failures
 * there pass silently.
 */
package com.didi.sdk.login.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框管理类
 */
@Deprecated
@SuppressWarnings("WeakerAccess")
public class DialogHelper {

    /**
     * Used to resolve string resources in setMessageRes and as the null guard in show.
     */
    private Context     context = null;
    private CommonDialog dialog  = null;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public DialogHelper(Context context) {
        this.context = context;
        dialog = new CommonDialog(context);
        // Dialogs from this helper start not cancelable; call setCancelable(true) afterwards to
        // allow cancelling.
        setCancelable(false);
    }

    /**
     * 关闭全部对话框
     */
    public static void dismissAll() {
        try {
            CommonDialog.dismissAll();
        } catch (Exception e) {
            //ignore exception
        }
    }

    /**
     * 显示一个对话框
     *
     * @param context 上下文
     * @param message 提示信息
     * @param cancelable 是否可以取消
     * @param listener 取消事件回调
     */
    public static void showDialog(Context context, String message, boolean cancelable,
                                  DialogInterface.OnCancelListener listener) {
        if (context != null) {
            try {
                CommonDialog.showDialog(context, message, cancelable, listener);
            } catch (Exception e) {
                //ignore exception
            }
        }
    }

    /**
     * 设置提示内容 res
     *
     * @param resid ResId
     */
    public void setMessageRes(int resid) {
        // The id is resolved through the stored context at this call, so an id that is not a
        // string resource throws here rather than at show time.
        dialog.setMessage(context.getString(resid));
    }

    /**
     * 指定buttons类型
     *
     * @param button ButtonType
     */
    public void setButtonType(CommonDialog.ButtonType button) {
        dialog.setButtonType(button);
    }

    /**
     * 设置图标类型
     *
     * @param icon IconType
     */
    public void setIconType(CommonDialog.IconType icon) {
        dialog.setIconType(icon);
    }

    /**
     * 监听器
     *
     * @param l Listener
     */
    public void setListener(CommonDialog.DialogListener l) {
        dialog.setListener(l);
    }

    /**
     * 设置提示内容
     *
     * @param message 提示message
     */
    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    /**
     * 按钮控制
     *
     * @param highlight 正向按钮
     * @param dim 负向按钮
     */
    public void setButtons(String highlight, String dim) {
        dialog.setButtons(highlight, dim);
    }

    /**
     * 列表显示
     *
     * @param message 提示message
     * @param items 列表
     */
    public void setItems(String message, String[] items) {
        dialog.setItems(message, items);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }


    /**
     * 显示Dialog
     */
    public void show() {
        // A null context makes show a no-op, and the try block keeps any exception thrown while
        // showing from reaching the caller.
        if (context != null) {
            try {
                dialog.show();
            } catch (Exception e) {
                //ignore exception
            }
        }
    }

    /**
     * 取消Dialog
     */
    public void dismiss() {
        // Only a dialog that is currently showing is cancelled, so calling dismiss twice, or
        // before show, does nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                //ignore exception
            }
        }
    }

    /**
     * No-op adapter for DialogListener: subclass it and override only the callbacks you need,
     * while the others do nothing.
     */
    public static abstract class EmptyDialogListener implements CommonDialog.DialogListener {

        @Override
        public void onShow() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onPositiveClick() {
        }

        @Override
        public void onNegativeClick() {
        }

        @Override
        public void onItemClick() {
        }
    }
}
