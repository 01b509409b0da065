/*
 * Shows centered custom toasts with an optional themed icon, through one static Toast guarded by a
 * lock. A call with the same type as the previous one reuses that toast and only updates its text,
 * icon and duration before showing it again. A different type inflates a new view and replaces the
 * cached toast. All public overloads funnel into showToastWithDuration, which uses LENGTH_SHORT
 * unless a duration is passed, and errors there are silently dropped.
 */
package com.garmetro.wave.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetro.wave.ResourceIds;

public class ToastUtil {

    public static enum ToastType {
        PLAIN,
        FAIL,
        SUCCESS,
        EXCLAMATION
    }

    /**
     * Shared by every caller and only read or replaced inside synchronized(lock), together with
     * lastType.
     */
    private static Toast toast = null;
    private static final Object lock = new Object();
    private static ToastType lastType;

    /**
     * Resolves the type's theme attribute to a drawable resource id through the context's theme.
     * For example, SUCCESS resolves toast_icon_succ to whatever drawable the current theme
     * assigns.
     */
    private static int getIconResId(Context context, ToastType toastType) {
        int iconAttr;
        switch (toastType) {
            case SUCCESS:
                iconAttr = ResourceIds.attr.toast_icon_succ;
                break;
            case FAIL:
                iconAttr = ResourceIds.attr.toast_icon_fail;
                break;
            case EXCLAMATION:
                iconAttr = ResourceIds.attr.toast_icon_exclamation;
                break;
            // PLAIN yields -1, but updateToastView only asks for icons for non-PLAIN types.
            default:
                return -1;
        }
        TypedValue attrValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(iconAttr, attrValue, true);
        return attrValue.resourceId;
    }

    private static Toast createToast(Context context, String msg, ToastType toastType, int duration) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (toastType == ToastType.PLAIN) {
            view = inflater.inflate(ResourceIds.layout.view_toast, null);
        } else {
            view = inflater.inflate(ResourceIds.layout.view_toast_image, null);
        }
        updateToastView(view, msg, toastType);
        Toast theToast = new Toast(context);
        theToast.setView(view);
        theToast.setDuration(duration);
        theToast.setGravity(Gravity.CENTER, 0, 0);
        return theToast;
    }

    /**
     * An explicit cancel before reuse happens only below API 14. On newer versions the reused
     * toast is just shown again.
     */
    private static void cancelToast() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            toast.cancel();
        }
    }

    public static void showToastRes(Context context, int msgResId) {
        showToast(context, context.getString(msgResId));
    }

    public static void showToast(Context context, String msg) {
        showToastOfType(context, msg, ToastType.PLAIN);
    }

    public static void showToastWithDuration(Context context, String msg, int duration, ToastType toastType) {
        try {
            synchronized (lock) {
                // The comparison is on the exact type, so switching from SUCCESS to FAIL also
                // builds a new toast even though both use the image layout. A reused toast keeps
                // the context it was first created with.
                if (toast != null && lastType == toastType) {
                    cancelToast();
                    updateToastView(toast.getView(), msg, toastType);
                    toast.setDuration(duration);
                } else {
                    // PLAIN uses view_toast and every other type uses view_toast_image, so a type
                    // change needs a fresh view.
                    toast = createToast(context, msg, toastType, duration);
                    lastType = toastType;
                }
                toast.show();
            }
        } catch (Exception e) {
        }
    }

    public static void showToastOfType(Context context, String msg, ToastType toastType) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT, toastType);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, String msg, ToastType toastType) {
        showToastOfType(context, msg, toastType);
    }

    public static void show(Context context, int msgResId, ToastType toastType) {
        showToastOfType(context, context.getString(msgResId), toastType);
    }

    private static void updateToastView(View view, String msg, ToastType toastType) {
        TextView tv = null;
        if (toastType == ToastType.PLAIN) {
            tv = (TextView) view.findViewById(ResourceIds.id.text_toast);
        } else {
            tv = (TextView) view.findViewById(ResourceIds.id.text_toast);
            ImageView iv = (ImageView) view.findViewById(ResourceIds.id.icon_toast);
            // The icon is resolved from the view's own context, which is the one the toast was
            // created with, not the caller's current context.
            int iconResId = getIconResId(view.getContext(), toastType);
            iv.setImageResource(iconResId);
        }
        tv.setText(msg);
    }
}
