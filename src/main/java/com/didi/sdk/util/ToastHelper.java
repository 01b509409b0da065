/*
 * Every public method, whatever its name, ends in the same short Toast; the overloads that take a
 * resource ID resolve the string first, so errors, information and success messages all look
 * alike.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for errors, information and success.
 */
public class ToastHelper {

    /**
     * All callers get Toast.LENGTH_SHORT; Toast.makeText needs a thread with a Looper, normally
     * the main thread.
     */
    private static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static void show(Context context, int resId) {
        // getString throws Resources.NotFoundException for an unknown ID before any toast is
        // built.
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /**
     * Nothing in the styling sets error toasts apart from the others; only the text differs.
     */
    public static void showError(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }

    public static void showFailToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showInfo(Context context, int resId) {
        show(context, resId);
    }

    public static void showInfo(Context context, String text) {
        show(context, text);
    }

    public static void showInfoToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showInfoToast(Context context, String text) {
        show(context, text);
    }

    public static void showSuccess(Context context, int resId) {
        show(context, resId);
    }

    public static void showSuccess(Context context, String text) {
        show(context, text);
    }

    public static void showSuccessToast(Context context, int resId) {
        show(context, resId);
    }
}
