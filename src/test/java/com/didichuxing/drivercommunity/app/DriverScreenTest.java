package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app with the backend replacement running and driver 13800000001 logged in. */
@Config(application = WaveApplication.class)
public abstract class DriverScreenTest extends TestBackend {

    @Before
    public void logInDriver() {
        GlobalInfoPrefs.getInstance().clear();
        DriverCommunityPrefs.getInstance().clear();
        GuyuInfoPrefs.getInstance().clear();
        PermanentPrefs.getInstance().clear();
        login("13800000001");
    }

    protected void login(String phone) {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket(phone));
    }

    /** Taps a view once the main looper is idle (ButterKnife drops a tap that follows another at once). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The texts of all text views under group, in layout order. */
    protected static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                texts.addAll(texts((ViewGroup) child));
            }
        }
        return texts;
    }

    /** The text of the toast shown last. */
    protected static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    /** The button of this text on the newest dialog on screen that has one. */
    private static TextView dialogButton(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int d = dialogs.size() - 1; d >= 0; d--) {
            ViewGroup buttons = (ViewGroup) dialogs.get(d).findViewById(R.id.wave_dialog_buttons);
            for (int i = 0; dialogs.get(d).isShowing() && buttons != null && i < buttons.getChildCount(); i++) {
                if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                    return (TextView) buttons.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The title of the newest dialog on screen with a button of this text. */
    protected static String dialogWithButton(String text) {
        TextView button = dialogButton(text);
        return button == null ? null
                : ((TextView) button.getRootView().findViewById(R.id.wave_dialog_title)).getText().toString();
    }

    /** Taps the button of this text on the newest dialog on screen that has one. */
    protected static void tapDialogButton(String text) {
        TextView button = dialogButton(text);
        if (button == null) {
            throw new AssertionError("no dialog button " + text);
        }
        button.performClick();
    }

    /** Starts the screen that from started last, checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }
}
