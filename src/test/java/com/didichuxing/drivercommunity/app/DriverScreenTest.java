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
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The app with the backend replacement running and driver 13800000001 logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WaveApplication.class)
public abstract class DriverScreenTest {

    protected BackendServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start();
        GlobalInfoPrefs.getInstance().clear();
        DriverCommunityPrefs.getInstance().clear();
        GuyuInfoPrefs.getInstance().clear();
        PermanentPrefs.getInstance().clear();
        UserTypeManager.setUserType(UserTypeManager.USER_TYPE_NORMAL);
        login("13800000001");
    }

    @After
    public void stopBackend() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected void login(String phone) {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket(phone));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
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

    /** The title of the newest dialog on screen with a button of this text. */
    protected static String dialogWithButton(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int d = dialogs.size() - 1; d >= 0; d--) {
            View buttons = dialogs.get(d).findViewById(R.id.wave_dialog_buttons);
            for (int i = 0; dialogs.get(d).isShowing() && buttons != null && i < ((ViewGroup) buttons).getChildCount(); i++) {
                if (((TextView) ((ViewGroup) buttons).getChildAt(i)).getText().toString().equals(text)) {
                    return ((TextView) dialogs.get(d).findViewById(R.id.wave_dialog_title)).getText().toString();
                }
            }
        }
        return null;
    }

    /** Taps the button of this text on the newest dialog on screen that has one. */
    protected static void tapDialogButton(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int d = dialogs.size() - 1; d >= 0; d--) {
            View buttons = dialogs.get(d).findViewById(R.id.wave_dialog_buttons);
            for (int i = 0; dialogs.get(d).isShowing() && buttons != null && i < ((ViewGroup) buttons).getChildCount(); i++) {
                if (((TextView) ((ViewGroup) buttons).getChildAt(i)).getText().toString().equals(text)) {
                    ((ViewGroup) buttons).getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    /** Starts the screen that from started last, checking its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }
}
