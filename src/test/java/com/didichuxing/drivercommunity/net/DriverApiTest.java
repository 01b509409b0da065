/*
 * Checks that a failing DriverApi call reaches both its callback and the user. A driver is logged
 * in before each test, a screen is started first, and signIn is sent to the local server, whose
 * reply carries an error. Both the code passed to onFailure and the dialog shown over the screen
 * are checked.
 */
package com.didichuxing.drivercommunity.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.devmode.ServerSwitchActivity;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.garmetro.wave.widget.WaveDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@Config(application = TestBackend.App.class)
public class DriverApiTest extends TestBackend {

    @Before
    public void logInDriver() {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13800000001"));
    }

    @Test
    public void serverErrorReachesOnFailureAndTheErrorDialog() throws Exception {
        // The user type set here is put back to normal by TestBackend after the test.
        UserTypeManager.setUserType(UserTypeManager.USER_TYPE_GENERAL);
        start(ServerSwitchActivity.class, new Intent());
        // The callback runs later on the main looper, so the error code is kept in a one-element
        // array that the await below can poll.
        final String[] failure = new String[1];
        DriverApi.signIn(4, new ApiCallback<NoneResponse>() {
            @Override
            public void onSuccess2(NoneResponse data) {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                failure[0] = errCode;
            }
        });
        TestBackend.await(() -> failure[0] != null);

        // onFailure receives the server's BackendServer.STATE code, and the dialog title shows the
        // server's message followed by an error code in brackets.
        assertEquals(BackendServer.STATE, failure[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WaveDialog && dialog.isShowing());
        assertEquals("今天已经签到过了[10004]", ((TextView) dialog.findViewById(R.id.wave_dialog_title)).getText().toString());
    }
}
