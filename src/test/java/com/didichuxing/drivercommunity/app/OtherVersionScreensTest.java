/*
 * Starts screens and fragments directly by intent, or inside TopicScreensTest.Host, as their
 * callers would, against the backend replacement with uid 1 logged in. It covers reporting a post,
 * a profile page and the message centre. It also covers two password login screens, an H5 login
 * bridged through JsBridge, sharing a web page, the bulletin, income and rank tabs, and the Swarm
 * plugin bundle list. Results are read from Robolectric shadows: toasts, logs, loaded URLs,
 * evaluated JavaScript and started intents.
 */
package com.didichuxing.drivercommunity.app;

import static com.didichuxing.drivercommunity.app.topic.TopicScreensTest.awaitRows;
import static com.didichuxing.drivercommunity.app.topic.TopicScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.bulletin.BulletinDetailActivity;
import com.didichuxing.drivercommunity.app.tab.BulletinFragment;
import com.didichuxing.drivercommunity.app.tab.MeFragment;
import com.didichuxing.drivercommunity.app.tab.MessageListFragment;
import com.didichuxing.drivercommunity.app.tab.RNIncomeFragment;
import com.didichuxing.drivercommunity.app.tab.RNRankFragment;
import com.didichuxing.drivercommunity.app.topic.TopicScreensTest;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsBridge;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.swarm.launcher.BundleActivity;
import com.didichuxing.swarm.launcher.BundleListActivity;
import com.didichuxing.swarm.launcher.SwarmHolder;
import com.facebook.react.ReactRootView;

import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens of other versions that nothing in the app opens, started by intent (or, for
 * fragments, shown in a page) as their callers would, against the backend replacement.
 */
@Config(application = TestBackend.App.class)
public class OtherVersionScreensTest extends TestBackend {

    /**
     * Uid 1 is the logged-in user; the profile test relies on it, since user_id 1 makes that
     * screen finish while 2 shows a profile.
     */
    @Before
    public void logInDriver() {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13800000001"));
        GlobalInfoPrefs.getInstance().setUid("1");
    }

    /**
     * Clears the ticket so that only this login can set it, then fills the phone and password
     * fields both login screens share and taps login. It waits until the new ticket is known to
     * the backend store and the uid has become 3.
     */
    private void logIn(BaseActivity screen, String phone, String password) throws Exception {
        GlobalInfoPrefs.getInstance().setTicket(null);
        ((EditText) screen.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_login_pwd)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        TestBackend.await(() -> server.store.byTicket(GlobalInfoPrefs.getInstance().getTicket()) != null
                && "3".equals(GlobalInfoPrefs.getInstance().getUid()));
    }

    @Test
    public void aSpeechIsReported() throws Exception {
        // infoId 1 and infoType 0 name the item reported; picking a reason and tapping right_text
        // submits the report.
        ReportActivity screen = start(ReportActivity.class, new Intent().putExtra("infoId", "1").putExtra("infoType", 0));
        ((RadioButton) screen.findViewById(R.id.false_information)).setChecked(true);
        screen.findViewById(R.id.right_text).performClick();
        TestBackend.await(screen::isFinishing);
        // Success is a custom toast whose text sits in text_toast.
        assertTrue(ShadowToast.showedCustomToast("举报成功", R.id.text_toast));
    }

    @Test
    public void anotherDriversPageShowsTheProfile() {
        // Another user's id puts a MeFragment into person_layout, while the user's own id 1 must
        // make the screen finish at once.
        PersonActivity screen = start(PersonActivity.class, new Intent().putExtra("user_id", "2"));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.person_layout) instanceof MeFragment);
        assertTrue(start(PersonActivity.class, new Intent().putExtra("user_id", "1")).isFinishing());
    }

    @Test
    public void messageCentreMarksWhatIsNewAndOpensTheList() throws Exception {
        MessageActivity screen = start(MessageActivity.class, new Intent());
        // The topic and like markers turn visible once the counts load, while the question marker
        // stays gone.
        TestBackend.await(() -> screen.findViewById(R.id.message_topic_new).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_like_new).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.message_question_new).getVisibility());
        screen.findViewById(R.id.layout_message_topic).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
        MessageListActivity list = start(MessageListActivity.class, open);
        // The list screen must take its title from the intent the topic row started.
        assertEquals("话题", ((TextView) list.findViewById(R.id.middle_text)).getText().toString());
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.message_list_all) instanceof MessageListFragment);
    }

    @Test
    public void whitelistLoginKeepsTheTicketAndOpensTheApp() throws Exception {
        LoginActivity screen = start(LoginActivity.class, new Intent());
        logIn(screen, "13800000003", "123456");
        // The login screen must open MainActivity once the login has gone through.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void driverWhitelistLoginKeepsTheTicketAndOpensTheApp() throws Exception {
        DriverWhitelistLoginActivity screen = start(DriverWhitelistLoginActivity.class, new Intent());
        logIn(screen, "13800000003", "123456");
        // Same flow as the plain login screen, which must also end by opening MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void h5LoginPageHandsItsTicketToTheApp() throws Exception {
        // Logged out first, so the ticket can only come from the page.
        GlobalInfoPrefs.getInstance().setTicket(null);
        GuyuLoginActivity screen = start(GuyuLoginActivity.class, new Intent());
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/static_page/login.html"));
        // The bridge is the object registered on the WebView under xiaoJuGuYu; messages are posted
        // as JSON with action, params and callback, as the page's script would send them.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("xiaoJuGuYu");
        bridge.postMessage("{\"action\":\"getInitConfig\",\"params\":{},\"callback\":\"onConfig\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // getInitConfig must answer through evaluated JavaScript that carries the backend base
        // URL, with each slash escaped as a backslash-slash pair.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(server.baseUrl.replace("/", "\\/")));
        String ticket = server.issueTicket("13800000003");
        // setUserInfo with a fresh ticket for another phone must lead the app to store that phone;
        // the wait ends on the phone, and the ticket is checked after it.
        bridge.postMessage("{\"action\":\"setUserInfo\",\"params\":{\"userInfo\":{\"ticket\":\"" + ticket + "\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> "13800000003".equals(GlobalInfoPrefs.getInstance().getUserPhone()));
        assertEquals(ticket, GlobalInfoPrefs.getInstance().getTicket());
    }

    @Test
    public void webPageIsSharedToWeChat() throws Exception {
        String page = server.baseUrl + "/files/page.html";
        WebViewActivity screen = start(WebViewActivity.class, new Intent().putExtra("key_web_view_url", page)
                .putExtra("key_web_view_title", "活动").putExtra("key_share_enabled", true)
                .putExtra("key_share_title", "司机之家").putExtra("key_share_content", "一起来"));
        // The extras give the page URL, title and share text, and the page must load at exactly
        // that URL.
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
        screen.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share panel appears after idling as a framework fragment under the tag dialog.
        View panel = screen.getFragmentManager().findFragmentByTag("dialog").getView();
        panel.findViewById(R.id.btn_share_wechat_friends).performClick();
        // The WeChat friends share is confirmed through a log line under the WeChat tag that names
        // scene 0.
        assertTrue(ShadowLog.getLogsForTag("WeChat").stream().anyMatch(log -> log.msg.contains("to scene 0")));
    }

    @Test
    public void bulletinTabListsTheBulletinsAndOpensOne() throws Exception {
        // Host shows the fragment in a plain activity; awaitRows and tap are borrowed from
        // TopicScreensTest.
        TopicScreensTest.Host host = start(TopicScreensTest.Host.class, new Intent()).showing(new BulletinFragment());
        ListView list = (ListView) host.findViewById(R.id.list_message);
        awaitRows(list, 1);
        MessageItem first = (MessageItem) list.getAdapter().getItem(0);
        tap(list, 0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(BulletinDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole MessageItem as a serializable extra, and its
        // bulletin id must match row 0.
        assertEquals(first.bulletinId, ((MessageItem) detail.getSerializableExtra("param_bulletin")).bulletinId);
    }

    @Test
    public void incomeTabStartsItsReactPage() {
        TopicScreensTest.Host host = start(TopicScreensTest.Host.class, new Intent()).showing(new RNIncomeFragment());
        // The React root view's content description names the component that was started.
        ReactRootView root = (ReactRootView) host.getSupportFragmentManager().findFragmentById(R.id.person_layout).getView();
        assertEquals("Income", root.getContentDescription());
    }

    @Test
    public void rankTabStartsItsReactPageAndTellsItWhenShown() {
        RNRankFragment rank = new RNRankFragment();
        start(TopicScreensTest.Host.class, new Intent()).showing(rank);
        assertEquals("Rank", rank.getView().getContentDescription());
        // The log is cleared so that only an emit caused by setUserVisibleHint(true) can match,
        // and it must name the Rank page.
        ShadowLog.clear();
        rank.setUserVisibleHint(true);
        assertTrue(ShadowLog.getLogsForTag("ReactNative").stream()
                .anyMatch(log -> log.msg.contains("emit [viewWillAppear") && log.msg.contains("Rank")));
    }

    @Test
    public void pluginBundlesAreListedAndShown() {
        // Swarm is started with an empty activator and no extra bundle names, after which the list
        // is expected to hold exactly one bundle.
        SwarmHolder.getInstance().init(RuntimeEnvironment.getApplication(), new BundleActivator() {
            @Override
            public void start(BundleContext context) {
            }

            @Override
            public void stop(BundleContext context) {
            }
        }, new String[0]);
        BundleListActivity screen = start(BundleListActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the only row starts BundleActivity, whose title must be the app's package name.
        tap(list, 0);
        BundleActivity bundle = start(BundleActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), bundle.getTitle().toString());
    }
}
