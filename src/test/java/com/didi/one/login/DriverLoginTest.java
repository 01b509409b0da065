/*
 * Runs the driver's full-page login in Robolectric against the test server that TestBackend
 * exposes as server: each test opens the screen through LoginFacade, types and clicks by view id,
 * and awaits a fragment step, a toast or the activity finishing. Results are checked on both
 * sides, in the server's account store and in LoginStore's token. setUp runs the app's login init
 * and then swaps in a new LoginStore singleton for the test.
 */
package com.didi.one.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.didi.one.login.fullpagedriver.CaptchaFragment4Driver;
import com.didi.one.login.fullpagedriver.CodeFragment4Driver;
import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didi.one.login.fullpagedriver.IdentityAuthFragment4Driver;
import com.didi.one.login.fullpagedriver.SetPasswordFragment4Driver;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.net.rpc.RpcException;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.net.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The driver login against the backend replacement's passport, started and wired as the app's
 * LoginManager does it (server mode 3: the test server).
 */
@Config(application = TestBackend.App.class)
public class DriverLoginTest extends TestBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open or by a test that starts the screen itself; the view helpers read it.
     */
    private FullPage4DriverLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        LoginManager.initLogin(app);
        renewLoginStore();
    }

    /** Statics outlive a test here: each test gets a LoginStore on its own app's files. Call after LoginFacade.init. */
    public static void renewLoginStore() throws Exception {
        // Reaches the static INSTANCE field of LoginStore's nested Holder by name and makes it
        // writable through reflection, so that field holds a fresh store for this test.
        Field instance = Class.forName("com.didi.one.login.store.LoginStore$Holder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, newLoginStore());
    }

    private static LoginStore newLoginStore() throws Exception {
        // The no-argument constructor is opened by reflection to build a store apart from the
        // singleton.
        Constructor<LoginStore> constructor = LoginStore.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private void open() {
        DriverLoginParam param = new DriverLoginParam();
        param.setLawStr("《用户服务协议》");
        param.setLawUrl("law");
        LoginFacade.go2DriverLogin(app, param);
        // The intent go2DriverLogin started is taken from Robolectric's record of started
        // activities and turned into a live activity by start.
        activity = start(FullPage4DriverLoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private void passwordLogin(String phone, String password) {
        type(R.id.actv_phone_number, phone);
        type(R.id.login_phone_password, password);
        ((CheckBox) activity.findViewById(R.id.cb_law)).setChecked(true);
        click(R.id.tv_login);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Types a 4-character code into the four boxes of a code input. */
    private void typeCode(int inputId, String code) {
        int[] boxes = {R.id.login_code_1, R.id.login_code_2, R.id.login_code_3, R.id.login_code_4};
        // Each box gets one character, e.g. 4821 puts 4, 8, 2 and 1 in boxes 1 to 4; a code
        // shorter than four characters throws from substring.
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(inputId).findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    private void awaitStep(final Class<? extends Fragment> step) throws Exception {
        // Checks the type of the fragment in fl_fragment on each pass, so a subclass of the step
        // also passes.
        TestBackend.await(() -> step.isInstance(current()));
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }

    private void awaitToast(final String text) throws Exception {
        // Only the latest toast is compared, so a matching toast left from an earlier step ends
        // the wait at once.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitLoggedIn(String phone) throws Exception {
        // A successful login finishes the activity with RESULT_OK; the token in LoginStore must
        // then be a ticket the server maps back to this phone, and the last toast must be the
        // success text.
        TestBackend.await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, server.store.byTicket(LoginStore.getToken()).phone);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordLoginKeepsTheTicketForTheNextStart() throws Exception {
        open();
        passwordLogin("13800000001", "123456");
        awaitLoggedIn("13800000001");

        // A new store reads Token back from the app's files, standing for the next app start; the
        // value comes back as bytes, which must form the same string as the current token.
        Object stored = newLoginStore().get(app, "Token");
        assertEquals(LoginStore.getToken(), new String((byte[]) stored));
    }

    @Test
    public void startsAndLogsInWithoutALoginParam() throws Exception {
        LoginFacade.go2DriverLogin(app, null);
        activity = start(FullPage4DriverLoginActivity.class, shadowOf(app).getNextStartedActivity());
        passwordLogin("13800000001", "123456");
        awaitLoggedIn("13800000001");
    }

    @Test
    public void newDeviceLogsInWithTheSmsCode() throws Exception {
        open();
        passwordLogin("13800000002", "123456");
        // This account's correct password leads to the code step instead of finishing.
        awaitStep(CodeFragment4Driver.class);

        typeCode(R.id.code_input, server.passport.smsCode("13800000002"));
        awaitLoggedIn("13800000002");
    }

    @Test
    public void resendOffersTheVoiceCode() throws Exception {
        open();
        passwordLogin("13800000002", "123456");
        awaitStep(CodeFragment4Driver.class);
        String sms = server.passport.smsCode("13800000002");
        // Advances the main looper clock by 60 seconds, running everything posted within that
        // time, before retry is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.login_retry);
        // Retry brings up a CommonDialog; its negative button is the one that asks for the voice
        // code here.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof CommonDialog);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitToast("我们将致电告知您验证码，请注意接听");
        // The voice request leaves a different code in the passport, so typing the new code checks
        // that this code is the one accepted.
        assertNotEquals(sms, server.passport.smsCode("13800000002"));
        typeCode(R.id.code_input, server.passport.smsCode("13800000002"));
        awaitLoggedIn("13800000002");
    }

    @Test
    public void resendAnsweredAfterTheCodeStepIsGoneIsDropped() throws Exception {
        open();
        passwordLogin("13800000002", "123456");
        awaitStep(CodeFragment4Driver.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.login_retry);
        // Keeps the dialog shown after the retry click, then recreates the activity while the
        // request is out; the wait ends once that dialog is no longer showing.
        Dialog sending = ShadowDialog.getLatestDialog();
        activity.recreate();

        TestBackend.await(() -> !sending.isShowing());
    }

    @Test
    public void wrongPasswordAndWrongCodeShowTheirErrors() throws Exception {
        open();
        passwordLogin("13800000002", "654321");
        awaitToast("手机号或密码错误");

        passwordLogin("13800000002", "123456");
        awaitStep(CodeFragment4Driver.class);
        String code = server.passport.smsCode("13800000002");
        // Picks a code that differs from the real one: if the real code is 0000 it types 1111,
        // otherwise 0000.
        typeCode(R.id.code_input, code.equals("0000") ? "1111" : "0000");
        awaitToast("验证码错误");
        assertFalse(activity.isFinishing());
        assertNull(LoginStore.getToken());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void repeatedWrongPasswordsAskForTheCaptcha() throws Exception {
        open();
        for (int i = 0; i < 3; i++) {
            // Resetting before each try makes the await see this try's toast and not the one left
            // by the previous try.
            ShadowToast.reset();
            passwordLogin("13800000001", "000000");
            awaitToast("手机号或密码错误");
        }
        // After three wrong passwords the right one leads to the captcha step, not to a login.
        passwordLogin("13800000001", "123456");
        awaitStep(CaptchaFragment4Driver.class);
        TestBackend.await(() -> server.passport.captchaCode("13800000001") != null);

        typeCode(R.id.captcha_input, server.passport.captchaCode("13800000001"));
        awaitLoggedIn("13800000001");
        // The captcha step's exit animation still draws it.
        View screen = activity.getWindow().getDecorView();
        // Draws the whole window into a bitmap its own size; with native graphics mode this runs
        // real drawing, so the test fails if drawing during that animation throws.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void forgottenPasswordIsSetAfterTheIdentityCheck() throws Exception {
        open();
        passwordLogin("13800000005", "123456");
        awaitStep(IdentityAuthFragment4Driver.class);

        // An identity card number is typed before verifying; the step after it is the code step
        // for the same phone.
        type(R.id.tv_id_card, "110108198505055675");
        click(R.id.tv_verify);
        awaitStep(CodeFragment4Driver.class);
        typeCode(R.id.code_input, server.passport.smsCode("13800000005"));
        awaitStep(SetPasswordFragment4Driver.class);

        type(R.id.et_password, "abc12345");
        click(R.id.tv_set_pwd);
        TestBackend.await(() -> activity.isFinishing());
        assertEquals("abc12345", server.store.byPhone("13800000005").password);
    }

    @Test
    public void logoutEndsTheTicket() throws Exception {
        // Starts already logged in: the server issues a ticket and it is stored as the token,
        // without opening any screen.
        String ticket = server.issueTicket("13800000001");
        LoginStore.getInstance().put(app, "Token", ticket);

        LoginFacade.logout();
        TestBackend.await(() -> server.store.byTicket(ticket) == null);
        assertNull(LoginStore.getToken());
    }

    @Test
    public void anHttpErrorReachesTheCallerAsAFailure() throws Exception {
        // A one-element array lets the anonymous callback hand its result out to the await below.
        final Throwable[] failure = new Throwable[1];
        LoginStore.getInstance().fetchServerCode(app, "13800000001", new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo info) {
                // A success is stored as an AssertionError, so the wait still ends and the cast
                // below then fails the test.
                failure[0] = new AssertionError("answered " + info);
            }

            @Override
            public void onError(Throwable error) {
                failure[0] = error;
            }
        });
        TestBackend.await(() -> failure[0] != null);
        // The failure must be an RpcException carrying the HTTP status 404.
        assertEquals(404, ((RpcException) failure[0]).getErrorCode());
    }
}
