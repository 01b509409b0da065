/*
 * Drives the question-and-answer screens through Robolectric against the local server that
 * TestBackend starts. Each test logs a user in, starts a screen with the intent extras its callers
 * send, waits for list rows with awaitRows, and checks what the screen shows or which screen it
 * starts next. Several tests then open QADetailActivity again for the same question. That way,
 * what the first screen sent (a like, a question or a voice answer) is read back from the server's
 * reply rather than from the first screen's own state.
 */
package com.didichuxing.drivercommunity.app.wenda;

import static com.didichuxing.drivercommunity.app.topic.TopicScreensTest.awaitRows;
import static com.didichuxing.drivercommunity.app.topic.TopicScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.topic.TopicScreensTest;
import com.didichuxing.drivercommunity.model.QADetail;
import com.didichuxing.drivercommunity.model.QASearchSelected;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The question-and-answer screens, started by intent with the extras their callers send, against
 * the backend replacement's community endpoints.
 */
@Config(application = TestBackend.App.class)
public class WendaScreensTest extends TestBackend {

    /**
     * The ticket must be one the running server issued, since SignedRequestParamsTest shows an
     * unissued ticket is answered as an invalid user; the uid is stored beside it for the screens
     * to read.
     */
    private void logIn(String phone, String uid) {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket(phone));
        GlobalInfoPrefs.getInstance().setUid(uid);
    }

    @Test
    public void qaTabsShowTheHotAndTheLatestAnswers() throws Exception {
        logIn("13800000002", "2");
        // QAFragment has no activity of its own, so it is shown inside TopicScreensTest's Host;
        // the host still goes through start so that it is destroyed after the test.
        TopicScreensTest.Host host = start(TopicScreensTest.Host.class, new Intent()).showing(new QAFragment());
        ViewGroup tabs = (ViewGroup) host.findViewById(R.id.qa_tabs);
        assertEquals("热门", ((TextView) tabs.getChildAt(0)).getText().toString());
        ViewPager pager = (ViewPager) host.findViewById(R.id.driver_report_viewpager);
        // The hot list belongs to the pager adapter's first fragment, and its rows are awaited
        // because they arrive from the server after the screen is set up.
        ListView hot = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.qa_lv);
        awaitRows(hot, 2);
        // Tapping the second row opens the detail of question 1, whose id travels as a string
        // under EXTRA_QUESTION_ID.
        tap(hot, 1);
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("EXTRA_QUESTION_ID"));
        // Clicking the second tab must move the pager to page 1, whose fragment then loads the
        // latest list with one row.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView latest = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.qa_lv);
        awaitRows(latest, 1);
    }

    @Test
    public void aQuestionShowsTheDriversAskedAndAnAnswerIsLiked() throws Exception {
        logIn("13800000002", "2");
        QADetailActivity screen = start(QADetailActivity.class, new Intent().putExtra("EXTRA_QUESTION_ID", "1"));
        ListView list = (ListView) screen.findViewById(R.id.qa_lv);
        // Question 1 comes back as three rows, and rows 1 and 2 are drivers it was put to, read as
        // QADetail; status 1 is the value an answered row has in the voice-answer test below, and
        // the row with status 0 shows the no-answer text.
        awaitRows(list, 3);
        assertEquals(1, ((QADetail) list.getAdapter().getItem(1)).status);
        assertEquals(0, ((QADetail) list.getAdapter().getItem(2)).status);
        // The row at position 2 must be scrolled to and laid out by idling the main looper before
        // it exists as a child view; its child index is its position minus the first visible
        // position.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView none = (TextView) list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.voice_text);
        assertTrue(none.isShown() && none.getHeight() > 0);
        assertEquals("暂无回答", none.getText().toString());
        // getView with a null convertView builds a detached row for position 1, which is enough to
        // click its like count and see the shown count become 1.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.qa_detail_like_num).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.qa_detail_like_num)).getText().toString());

        // A second screen for the same question loads from the server again, so a like count of 1
        // there comes from the request the click sent.
        QADetailActivity again = start(QADetailActivity.class, new Intent().putExtra("EXTRA_QUESTION_ID", "1"));
        ListView reloaded = (ListView) again.findViewById(R.id.qa_lv);
        awaitRows(reloaded, 3);
        assertEquals(1, ((QADetail) reloaded.getAdapter().getItem(1)).like_num);
    }

    @Test
    public void aQuestionLeftBeforeItLoadsGetsNoLateAnswer() throws Exception {
        logIn("13800000002", "2");
        // The first screen is built directly instead of through start because it is destroyed
        // here, before its reply can arrive; the second screen, started normally, must still reach
        // its three rows.
        Robolectric.buildActivity(QADetailActivity.class, new Intent().putExtra("EXTRA_QUESTION_ID", "1")).create().destroy();
        QADetailActivity again = start(QADetailActivity.class, new Intent().putExtra("EXTRA_QUESTION_ID", "1"));
        awaitRows((ListView) again.findViewById(R.id.qa_lv), 3);
    }

    @Test
    public void aQuestionIsPutToTheChosenDrivers() throws Exception {
        // The asker is user 1, and the question is put to driver 3 alone, passed as the
        // serializable SEARCH_SELECTED list.
        logIn("13800000001", "1");
        QASearchSelected driver = new QASearchSelected();
        driver.user_id = "3";
        ArrayList<QASearchSelected> chosen = new ArrayList<>();
        chosen.add(driver);
        AskingActivity screen = start(AskingActivity.class, new Intent().putExtra("SEARCH_SELECTED", chosen));
        ((EditText) screen.findViewById(R.id.content)).setText("高速上怎么省油？");
        // Sending starts the new question's detail and finishes the asking screen; await idles the
        // looper until the reply has arrived and the screen is finishing.
        screen.findViewById(R.id.right_text).performClick();
        TestBackend.await(screen::isFinishing);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(QADetailActivity.class.getName(), detail.getComponent().getClassName());

        // Opening that same intent loads two rows, and row 1 belongs to the one chosen driver, so
        // its user_id is 3.
        QADetailActivity question = start(QADetailActivity.class, detail);
        ListView list = (ListView) question.findViewById(R.id.qa_lv);
        awaitRows(list, 2);
        assertEquals("3", ((QADetail) list.getAdapter().getItem(1)).user_id);
    }

    @Test
    public void questionsWaitingForMyAnswerOpenTheRecorder() throws Exception {
        logIn("13800000003", "3");
        // Driver 3 opens their own questions with type 2; the list under test sits in the pager's
        // first child and holds one row, question 2.
        MyQAndAActivity screen = start(MyQAndAActivity.class, new Intent().putExtra("type", 2));
        ListView waiting = (ListView) ((ViewPager) screen.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.list);
        awaitRows(waiting, 1);
        // Tapping it must open WaitingAnswerActivity for question 2, the screen the voice-answer
        // test records on.
        tap(waiting, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaitingAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("EXTRA_QUESTION_ID"));
    }

    @Test
    public void aVoiceAnswerIsRecordedUploadedAndSubmitted() throws Exception {
        logIn("13800000003", "3");
        // Recording needs the storage permission. The upload needs FileUploadManager set up with a
        // key whose expiry lies a minute ahead, because FileUploadManagerTest shows uploadFile
        // returns null for an expired one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUploadManager.getInstance().init(RuntimeEnvironment.getApplication());
        GlobalInfoPrefs.getInstance().setQcloudAuth("key");
        GlobalInfoPrefs.getInstance().setQcloudAuthExpire(System.currentTimeMillis() + 60000);
        WaitingAnswerActivity screen = start(WaitingAnswerActivity.class, new Intent().putExtra("EXTRA_QUESTION_ID", "2"));
        // The first click sets mAudioPath. The test itself writes a short AMR header to that path
        // through reflection before the second click, so that a file exists to upload.
        screen.findViewById(R.id.recorder_record).performClick();
        Field path = WaitingAnswerActivity.class.getDeclaredField("mAudioPath");
        path.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) path.get(screen))) {
            out.write("#!AMR\n".getBytes());
        }
        screen.findViewById(R.id.recorder_record).performClick();
        // Uploading goes to the storage endpoint that TestBackend pointed at the local server; the
        // screen then finishes and starts the question's detail.
        screen.findViewById(R.id.recorder_upload).performClick();
        TestBackend.await(screen::isFinishing);

        // In the reloaded detail, row 1 is this driver's answer: status 1, and an audio_url that
        // keeps the .amr extension.
        QADetailActivity question = start(QADetailActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView list = (ListView) question.findViewById(R.id.qa_lv);
        awaitRows(list, 2);
        QADetail answer = (QADetail) list.getAdapter().getItem(1);
        assertEquals(1, answer.status);
        assertTrue(answer.audio_url.endsWith(".amr"));
    }
}
