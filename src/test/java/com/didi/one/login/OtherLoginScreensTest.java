/*
 * Starts four of the login SDK's screens directly by intent, each with lat and lng string extras,
 * and walks them through code, password and captcha steps against the test server. Like
 * DriverLoginTest, setUp runs the app's login init and replaces the LoginStore singleton, reusing
 * that class's helper. Helpers type into views by id, await fragments or dialogs, and confirm
 * dialogs through their positive button; tests that need a logged-in driver put a server-issued
 * ticket into LoginStore first. Some tests stop the server or recreate the activity to check how a
 * screen recovers.
 */
package com.didi.one.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.card.view.activity.CardLoginActivity;
import com.didi.one.login.card.view.fragment.CardCodeFragment;
import com.didi.one.login.card.view.fragment.CardPasswordLoginFragment;
import com.didi.one.login.fullpage.CodeFragment4FP;
import com.didi.one.login.fullpage.FullPageLoginActivity;
import com.didi.one.login.fullpage.PhoneFragment4FP;
import com.didi.one.login.phonenumber.ChangePhoneNumberActivity;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.login.view.CommonDialog;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.garmetro.wave.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The login SDK's other screens (classic, card, full page, change of phone number), started by
 * intent as a host app would, against the backend replacement's passport.
 */
@Config(application = TestBackend.App.class)
public class OtherLoginScreensTest extends TestBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen under test; recreate tests replace it with the top activity, since recreation
     * builds a new instance.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        LoginManager.initLogin(app);
        DriverLoginTest.renewLoginStore();
    }

    private void open(Class<? extends FragmentActivity> screen) {
        activity = start(screen, new Intent(app, screen).putExtra("key_lat", "39.9").putExtra("key_lng", "116.4"));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void typeCode(int inputId, String code) {
        // Code boxes default to login_code_1 to 4; the captcha boxes are passed to the overload
        // instead.
        typeCode(inputId, code, R.id.login_code_1, R.id.login_code_2, R.id.login_code_3, R.id.login_code_4);
    }

    private void typeCode(int inputId, String code, int... boxes) {
        // Reads exactly four boxes and four characters: 7310 puts 7 in the first box and 0 in the
        // fourth.
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(inputId).findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    private void confirmDialog() throws Exception {
        // Waits for a dialog that is actually showing, clicks its positive button and idles the
        // main looper so work posted by the click runs before the test goes on.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private void awaitLoggedIn(String phone) throws Exception {
        // Unlike the driver test this checks no toast, only the finished activity, RESULT_OK and
        // the ticket's phone.
        TestBackend.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, server.store.byTicket(LoginStore.getToken()).phone);
    }

    /** The classic screen sends 13800000005, which has no password, a code and shows the code step. */
    private void openClassicCodeStep() throws Exception {
        open(LoginActivity.class);
        type(R.id.login_phone_number, "13800000005");
        click(R.id.submit);
        TestBackend.await(() -> current(R.id.login_fragment_container) instanceof CodeFragment);
    }

    @Test
    public void classicScreenLogsInWithTheSmsCode() throws Exception {
        openClassicCodeStep();
        typeCode(R.id.code_input, server.passport.smsCode("13800000005"));
        awaitLoggedIn("13800000005");
    }

    @Test
    public void classicScreenResendOffersTheVoiceCode() throws Exception {
        openClassicCodeStep();
        String sms = server.passport.smsCode("13800000005");
        // A minute of main looper time passes before retry; the wait then needs the CommonDialog
        // to be showing, not just created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.login_retry);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The same voice-code toast the driver test awaits; the passport's code must change along
        // with it.
        TestBackend.await(() -> "我们将致电告知您验证码，请注意接听".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(sms, server.passport.smsCode("13800000005"));
    }

    @Test
    public void classicScreenAsksForThePasswordOfAnAccountThatHasOne() throws Exception {
        open(LoginActivity.class);
        type(R.id.login_phone_number, "13800000003");
        click(R.id.submit);
        // Submitting this phone reveals the password field rather than a code step.
        TestBackend.await(() -> activity.findViewById(R.id.login_phone_password_layout).isShown());
        type(R.id.login_phone_password, "000000");
        click(R.id.submit);
        // The error lands in login_err_pop rather than a toast, so the wait reads that view's
        // text.
        TestBackend.await(() -> ((TextView) activity.findViewById(R.id.login_err_pop)).getText().length() > 0);
        assertEquals("手机号或密码错误", ((TextView) activity.findViewById(R.id.login_err_pop)).getText().toString());
        type(R.id.login_phone_password, "123456");
        click(R.id.submit);
        awaitLoggedIn("13800000003");
    }

    private void awaitNextBack() throws Exception {
        // After a failure the submit button shows its first label again and the progress view must
        // be hidden.
        TestBackend.await(() -> "下一步".equals(((TextView) activity.findViewById(R.id.submit)).getText().toString()));
        assertFalse(activity.findViewById(R.id.progress).isShown());
    }

    @Test
    public void classicScreenBringsNextBackWhenTheLoginWayCannotBeAsked() throws Exception {
        open(LoginActivity.class);
        type(R.id.login_phone_number, "13800000005");
        // With the server stopped before the click, the first request, for the login way, fails.
        server.stop();
        click(R.id.submit);
        awaitNextBack();
    }

    @Test
    public void classicScreenBringsNextBackWhenTheCodeCannotBeSent() throws Exception {
        open(LoginActivity.class);
        type(R.id.login_phone_number, "13800000005");
        // Holding the passport keeps its answer to the login way (a code login) back until the click's own work has run;
        // once that answer waits on the main looper, the server stops, so the code request it leads to fails.
        synchronized (server.passport) {
            click(R.id.submit);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits while the main looper stays idle, at most 1000 passes of 10 ms, about ten seconds,
        // so the server stops only once the answer to the login way is queued.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        server.stop();
        awaitNextBack();
    }

    @Test
    public void cardScreenLogsInWithTheSmsCode() throws Exception {
        open(CardLoginActivity.class);
        type(R.id.login_phone_number, "13800000005");
        click(R.id.submit);
        // The card screen goes to CardCodeFragment for an account without a password.
        TestBackend.await(() -> current(R.id.login_fragment_container) instanceof CardCodeFragment);
        typeCode(R.id.code_input, server.passport.smsCode("13800000005"));
        awaitLoggedIn("13800000005");
    }

    @Test
    public void cardScreenLogsInWithThePassword() throws Exception {
        open(CardLoginActivity.class);
        type(R.id.login_phone_number, "13800000003");
        click(R.id.submit);
        TestBackend.await(() -> current(R.id.login_fragment_container) instanceof CardPasswordLoginFragment);
        type(R.id.login_phone_password, "123456");
        click(R.id.submit);
        // Each pass advances the main looper by 100 ms, so work the screen delays before finishing
        // gets to run.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
        awaitLoggedIn("13800000003");
    }

    private void openFullPageCodeStep() throws Exception {
        open(FullPageLoginActivity.class);
        type(R.id.actv_phone_number, "13800000005");
        click(R.id.tv_next);
        // The full page screen uses tv_next and fl_fragment where the classic one uses submit and
        // its fragment container.
        TestBackend.await(() -> current(R.id.fl_fragment) instanceof CodeFragment4FP);
    }

    @Test
    public void fullPageScreenLogsInWithTheSmsCode() throws Exception {
        openFullPageCodeStep();
        typeCode(R.id.code_input, server.passport.smsCode("13800000005"));
        awaitLoggedIn("13800000005");
    }

    @Test
    public void fullPageScreenRecreatedOnTheCodeStepStartsAgainFromThePhoneStep() throws Exception {
        openFullPageCodeStep();
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate builds a new activity, so the test takes the top one from BaseApplication to
        // read its fragments.
        activity = (FragmentActivity) BaseApplication.getTopActivity();

        // After recreation the screen is back on the phone step with nothing on the back stack.
        assertTrue(current(R.id.fl_fragment) instanceof PhoneFragment4FP);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Driver 13800000004 opens the change of phone number and asks for the code of 13700000004. */
    private void askNewNumbersCode() throws Exception {
        // Login state is set straight in LoginStore: a server-issued ticket and the old phone
        // number.
        LoginStore.getInstance().put(app, "Token", server.issueTicket("13800000004"));
        LoginStore.getInstance().put(app, "phone", "13800000004");
        open(ChangePhoneNumberActivity.class);
        // Confirms the dialog the screen shows on opening before the new number can be typed.
        confirmDialog();
        type(R.id.phone_number_edit, "13700000004");
        click(R.id.submit_btn);
        // The code step is detected by its first box appearing, since this screen is checked by
        // view and not by fragment.
        TestBackend.await(() -> activity.findViewById(R.id.login_code_1) != null);
    }

    @Test
    public void changeOfNumberRecreatedWithItsWarningOpenShowsTheWarningAgain() throws Exception {
        LoginStore.getInstance().put(app, "Token", server.issueTicket("13800000004"));
        open(ChangePhoneNumberActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The warning dialog is left open across recreate; confirmDialog then needs a showing
        // dialog from the new activity.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = (FragmentActivity) BaseApplication.getTopActivity();
        confirmDialog();
    }

    @Test
    public void phoneNumberIsChangedAfterTheNewNumbersCode() throws Exception {
        askNewNumbersCode();
        // android.R.id.content is the search root, so the code boxes are found anywhere in the
        // content view.
        typeCode(android.R.id.content, server.passport.smsCode("13700000004"));
        // Waits until the server store holds an account under the new number whose phone field
        // matches it.
        TestBackend.await(() -> "13700000004".equals(server.store.byPhone("13700000004") != null ? server.store.byPhone("13700000004").phone : null));
        confirmDialog();
        // The result intent hands the new number back under KEY_PHONE_NUMBER.
        assertEquals("13700000004", shadowOf(activity).getResultIntent().getStringExtra(ChangePhoneNumberActivity.KEY_PHONE_NUMBER));
    }

    @Test
    public void codeCompletedInAMiddleBoxIsVerifiedOnce() throws Exception {
        askNewNumbersCode();
        String code = server.passport.smsCode("13700000004");
        type(R.id.login_code_1, code.substring(0, 1));
        type(R.id.login_code_3, code.substring(2, 3));
        type(R.id.login_code_4, code.substring(3));
        // Boxes 1, 3 and 4 are filled first and box 2 gets focus and its digit last, so the code
        // is completed in a middle box.
        activity.findViewById(R.id.login_code_2).requestFocus();
        type(R.id.login_code_2, code.substring(1, 2));
        TestBackend.await(() -> server.store.byPhone("13700000004") != null);
        confirmDialog();
        assertEquals("13700000004", shadowOf(activity).getResultIntent().getStringExtra(ChangePhoneNumberActivity.KEY_PHONE_NUMBER));
    }

    @Test
    public void repeatedWrongCodesAskForTheCaptchaThatSendsTheNext() throws Exception {
        askNewNumbersCode();
        String code = server.passport.smsCode("13700000004");
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            // Each wrong try uses a code other than the real one, as in the driver test, after a
            // toast reset so each error toast is awaited afresh.
            typeCode(android.R.id.content, code.equals("0000") ? "1111" : "0000");
            TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After three wrong codes and a minute of main looper time, retry leads to captcha boxes
        // instead of a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.login_retry);
        TestBackend.await(() -> activity.findViewById(R.id.captcha_code_1) != null
                && server.passport.captchaCode("13700000004") != null);

        // The captcha code goes into the captcha boxes through the overload that takes box ids.
        typeCode(android.R.id.content, server.passport.captchaCode("13700000004"),
                R.id.captcha_code_1, R.id.captcha_code_2, R.id.captcha_code_3, R.id.captcha_code_4);
        TestBackend.await(() -> activity.findViewById(R.id.login_code_1) != null);
        // Solving the captcha sends a fresh SMS code, different from the first, which then changes
        // the number.
        assertNotEquals(code, server.passport.smsCode("13700000004"));
        typeCode(android.R.id.content, server.passport.smsCode("13700000004"));
        TestBackend.await(() -> server.store.byPhone("13700000004") != null);
    }
}
