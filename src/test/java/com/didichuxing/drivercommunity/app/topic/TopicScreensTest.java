/*
 * Tests the community topic screens by starting each with the extras its caller sends and reading
 * the intents it starts next. Before each test, the driver gets a ticket issued by the server and
 * uid 1. awaitRows waits for a list's adapter to have enough rows, and tap builds a row's view
 * from the adapter and clicks it. Fragments are shown in a small Host activity. The speech tests
 * cover posting with a photo upload, a missing photo, liking, commenting, replying, and leaving a
 * screen before it loads.
 */
package com.didichuxing.drivercommunity.app.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.HeadquarterDirecActivity;
import com.didichuxing.drivercommunity.model.MySpeechList;
import com.didichuxing.drivercommunity.model.SpeechDetailData;
import com.didichuxing.drivercommunity.model.TopicDetailData;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The topic screens, started by intent with the extras their callers send, against the backend
 * replacement's community endpoints.
 */
@Config(application = TestBackend.App.class)
public class TopicScreensTest extends TestBackend {

    @Before
    public void logInDriver() {
        // The ticket is issued by the server for a known phone, so the screens' requests in every
        // test are made as that driver.
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13800000001"));
        GlobalInfoPrefs.getInstance().setUid("1");
    }

    public static void awaitRows(final ListView list, final int rows) throws Exception {
        // The wait needs at least, not exactly, the given number of rows, and it tolerates a list
        // that has no adapter yet.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
    }

    public static void tap(ListView list, int position) {
        // The row view is built straight from the adapter rather than taken from the list, so the
        // row need not be laid out. The id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void headquartersListTheCategoriesAndOpenOnesTopics() throws Exception {
        HeadquarterDirecActivity screen = start(HeadquarterDirecActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.headquarter_direct_lv);
        awaitRows(list, 2);
        tap(list, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the category with id 2, and both its id and its name travel as extras.
        assertEquals("2", next.getStringExtra("cate_id"));
        assertEquals("安全驾驶", next.getStringExtra("cateName"));
    }

    @Test
    public void aCategorysTopicsOpenTheirSpeeches() throws Exception {
        TopicActivity screen = start(TopicActivity.class, new Intent().putExtra("cate_id", "2").putExtra("cateName", "安全驾驶"));
        ListView list = (ListView) screen.findViewById(R.id.topic_listview);
        awaitRows(list, 3);
        tap(list, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("topicId"));
        assertEquals("雨天行车", next.getStringExtra("topicTitle"));
    }

    /** A page of the app that shows one of its fragments, as the tabs do. */
    public static class Host extends BaseActivity {
        @Override
        public int getContentViewLayout() {
            return R.layout.activity_person;
        }

        /**
         * commitNow adds the fragment synchronously, and idling the main looper runs its posted
         * work. The fragment's views are therefore in place when showing returns; the host is
         * returned for chaining.
         */
        public Host showing(Fragment fragment) {
            getSupportFragmentManager().beginTransaction().add(R.id.person_layout, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    @Test
    public void topicTabListsTopicsUnderTheBanners() throws Exception {
        Host host = start(Host.class, new Intent()).showing(new TopicFragment());
        ListView list = (ListView) host.findViewById(R.id.topic_listview);
        awaitRows(list, 4);
        // The banner adapter is set apart from the list, so it is awaited on its own before its
        // count is read.
        TestBackend.await(() -> ((ViewPager) host.findViewById(R.id.vp_banner)).getAdapter() != null);
        assertEquals(4, ((ViewPager) host.findViewById(R.id.vp_banner)).getAdapter().getCount());
        // Idling again lets layout run, so the banner is shown with a non-zero height.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.findViewById(R.id.vp_banner).isShown() && host.findViewById(R.id.vp_banner).getHeight() > 0);
        tap(list, 1);
        // Tapping row 1 starts a screen with topic id 1.
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("topicId"));
    }

    @Test
    public void aTopicsSpeechesOpenTheirDetailAndTheSpeechScreen() throws Exception {
        TopicDetailListActivity screen = start(TopicDetailListActivity.class,
                new Intent().putExtra("topicId", "1").putExtra("topicTitle", "新规上路"));
        ListView list = (ListView) screen.findViewById(R.id.topic_detail_listview);
        awaitRows(list, 2);
        tap(list, 1);
        // Row 1 opens speech 1, and the send button then opens the speech composer for the same
        // topic.
        assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("speechId"));
        screen.findViewById(R.id.btn_send_speech).performClick();
        Intent speech = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
        assertEquals("1", speech.getStringExtra("topicId"));
    }

    @Test
    public void aSpeechWithAPhotoIsUploadedAndPosted() throws Exception {
        // Storage permission, an initialized upload manager, and a cloud auth value expiring a
        // minute from now are set before the screen starts, so the upload finds them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileUploadManager.getInstance().init(RuntimeEnvironment.getApplication());
        GlobalInfoPrefs.getInstance().setQcloudAuth("key");
        GlobalInfoPrefs.getInstance().setQcloudAuthExpire(System.currentTimeMillis() + 60000);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.png");
        // A small file with a .png name is written to the cache, so the picked path exists.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        SpeechActivity screen = start(SpeechActivity.class, new Intent().putExtra("topicId", "3").putExtra("topicTitle", "雨天行车"));
        ((EditText) screen.findViewById(R.id.speech_input)).setText("雨天慢行");
        screen.findViewById(R.id.image_publish).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picker's result goes back against the intent the photo button started, with the
        // picked path in SELECTED_PHOTOS.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        screen.findViewById(R.id.right_text).performClick();
        // The screen finishing is what the test treats as the post being done.
        TestBackend.await(screen::isFinishing);

        // Reopening the topic shows the new speech at row 1, with an image URL ending in .png.
        TopicDetailListActivity topic = start(TopicDetailListActivity.class, new Intent().putExtra("topicId", "3").putExtra("topicTitle", "雨天行车"));
        ListView list = (ListView) topic.findViewById(R.id.topic_detail_listview);
        awaitRows(list, 2);
        TopicDetailData.SpeechItem posted = (TopicDetailData.SpeechItem) list.getAdapter().getItem(1);
        assertEquals("雨天慢行", posted.speechContent);
        assertTrue(posted.imgList.get(0).imgUrl.endsWith(".png"));
    }

    @Test
    public void aSpeechWhosePhotoIsGoneSaysSo() throws Exception {
        SpeechActivity screen = start(SpeechActivity.class, new Intent().putExtra("topicId", "3").putExtra("topicTitle", "雨天行车"));
        screen.findViewById(R.id.image_publish).performClick();
        ArrayList<String> picked = new ArrayList<>();
        // The picked path names a file that is never written, so the upload fails and its toast is
        // awaited.
        picked.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        screen.findViewById(R.id.right_text).performClick();
        TestBackend.await(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSpeechIsLikedAndCommented() throws Exception {
        SpeechDetailActivity screen = start(SpeechDetailActivity.class, new Intent().putExtra("speechId", "1").putExtra("topicTitle", "新规上路"));
        TextView likes = (TextView) screen.findViewById(R.id.like_num);
        // The like count starts at 1, and one tap shows 2 without any wait.
        TestBackend.await(() -> "1".equals(likes.getText().toString()));
        screen.findViewById(R.id.like_icon).performClick();
        assertEquals("2", likes.getText().toString());
        screen.findViewById(R.id.comment_input_default).performClick();
        EditText input = (EditText) screen.findViewById(R.id.comment_input);
        input.requestFocus();
        // Focus is set both on the view and as the activity's current focus before typing.
        shadowOf(screen).setCurrentFocus(input);
        input.setText("同意");
        screen.findViewById(R.id.comment_send).performClick();
        ListView comments = (ListView) screen.findViewById(R.id.comment_listview);
        awaitRows(comments, 3);
        assertEquals("同意", ((SpeechDetailData.CommentItem) comments.getAdapter().getItem(2)).commentContent);
    }

    @Test
    public void aSpeechLeftBeforeItLoadsGetsNoLateDetail() throws Exception {
        // An activity created and destroyed before its detail loads must not disturb a fresh one
        // for the same speech, which still fills its two comment rows.
        Robolectric.buildActivity(SpeechDetailActivity.class, new Intent().putExtra("speechId", "1")).create().destroy();
        SpeechDetailActivity again = start(SpeechDetailActivity.class, new Intent().putExtra("speechId", "1"));
        awaitRows((ListView) again.findViewById(R.id.comment_listview), 2);
    }

    @Test
    public void aCommentAfterAReplyGoesToTheSpeech() throws Exception {
        SpeechDetailActivity screen = start(SpeechDetailActivity.class, new Intent().putExtra("speechId", "1").putExtra("topicTitle", "新规上路"));
        ListView comments = (ListView) screen.findViewById(R.id.comment_listview);
        awaitRows(comments, 2);
        EditText input = (EditText) screen.findViewById(R.id.comment_input);
        shadowOf(screen).setCurrentFocus(input);
        // Clicking a comment's text makes the next comment a reply to that comment's author. After
        // that one send, the next comment goes to the speech itself.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.comment_text).performClick();
        input.setText("好的");
        screen.findViewById(R.id.comment_send).performClick();
        awaitRows(comments, 3);
        input.setText("同意");
        screen.findViewById(R.id.comment_send).performClick();
        awaitRows(comments, 4);
        // Row 2 is the reply to user 2, and row 3 is addressed to the speech with toUid 0.
        assertEquals("2", ((SpeechDetailData.CommentItem) comments.getAdapter().getItem(2)).toUid);
        assertEquals("0", ((SpeechDetailData.CommentItem) comments.getAdapter().getItem(3)).toUid);
    }

    @Test
    public void aUsersSpeechesAreListed() throws Exception {
        // user_id selects whose speeches are listed, and user 3 has one.
        MySpeechActivity screen = start(MySpeechActivity.class, new Intent().putExtra("user_id", "3"));
        ListView list = (ListView) screen.findViewById(R.id.topic_detail_listview);
        awaitRows(list, 1);
        assertEquals("夜里接单前先看看车况。", ((MySpeechList.SpeechItem) list.getAdapter().getItem(0)).speechContent);
    }
}
