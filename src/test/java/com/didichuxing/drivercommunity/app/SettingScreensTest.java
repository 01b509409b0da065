/*
 * Exercises the settings, feedback and rescission screens against the test server, whose store
 * both seeds data and records what the screens send. Settings entries are checked by the web URL
 * and title they start. Feedback is checked by what lands in the store after a full submit with an
 * uploaded image, and the record list by its paging and detail view. Rescission is checked by the
 * button label flipping as the server state changes, while image decoding and state restore on
 * rotation are covered on their own.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.FeedbackRecordData;
import com.didichuxing.drivercommunity.model.FeedbackRecordDetailData;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.service.GetuiHandleServiceTest;
import com.didichuxing.drivercommunity.service.WaveService;
import com.didichuxing.drivercommunity.utils.BitmapUtils;
import com.didichuxing.drivercommunity.view.MoreListView;

import com.garmetro.wave.photopicker.PhotoPagerActivity;
import com.garmetro.wave.photopicker.PhotoPreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import server.Store;

public class SettingScreensTest extends DriverScreenTest {

    /**
     * Pops the next started activity and returns the web URL it was launched with; each call
     * consumes one start.
     */
    private static String url(Activity from) {
        return shadowOf(from).getNextStartedActivity().getStringExtra("PARAM_URL");
    }

    @Test
    public void settingsOpenTheirPagesAndLogOut() throws Exception {
        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.layout_me_faq).performClick();
        Intent faq = shadowOf(setting).getNextStartedActivity();
        // Each web entry starts a page built from the server's base URL and a fixed path.
        assertEquals(server.baseUrl + "/guyu_mobile/static/html/driver/faq.html", faq.getStringExtra("PARAM_URL"));
        assertEquals("常见问题", faq.getStringExtra("PARAM_TITLE"));
        tap(setting.findViewById(R.id.layout_me_index));
        assertEquals(server.baseUrl + "/guyu_mobile/static/html/driver/glossary.html", url(setting));
        tap(setting.findViewById(R.id.layout_serve_rule));
        assertEquals(server.baseUrl + "/guyu_mobile/static/html/common/privacy_announcement.html", url(setting));
        tap(setting.findViewById(R.id.layout_me_rescind));
        // The rescission entry must lead to RescindActivity rather than a web page.
        follow(setting, RescindActivity.class);

        // Logging out asks for confirmation; after it the ticket is null or empty and the screen
        // finishes.
        tap(setting.findViewById(R.id.me_bottom_btn));
        tapDialogButton("确定");
        assertTrue(GlobalInfoPrefs.getInstance().getTicket() == null || GlobalInfoPrefs.getInstance().getTicket().isEmpty());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackSendsTypeTextAndAnUploadedImage() throws Exception {
        // A 60×40 PNG in the cache dir is the picture that gets attached and uploaded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The upload manager needs a secret key before submit; running the service and polling
        // checkSecretKey waits until it reports one.
        FileUploadManager.getInstance().init(app);
        FileUploadManager.getInstance().checkSecretKey(app);
        GetuiHandleServiceTest.runStarted(WaveService.class);
        TestBackend.await(() -> FileUploadManager.getInstance().checkSecretKey(app));
        final FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        final TextView type = (TextView) feedback.findViewById(R.id.feedback_type_text);
        // The type dialog may not appear on the first click, so the click repeats;
        // executePendingTransactions commits the fragment so the tag lookup can find it.
        TestBackend.await(() -> {
            type.performClick();
            feedback.getFragmentManager().executePendingTransactions();
            return feedback.getFragmentManager().findFragmentByTag("dialog") != null;
        });
        // Confirming the first choice sets the type text and, as the stored record shows below,
        // category id 1.
        tap(((DialogFragment) feedback.getFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.btn_ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号问题", type.getText().toString());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("收入明细打不开");
        // The counter follows the seven characters just typed, and 393 is what the screen must
        // show for them.
        assertEquals("393", ((TextView) feedback.findViewById(R.id.feedback_text_count)).getText().toString());
        tap(feedback.findViewById(R.id.feedback_add_image));
        // The picker is answered with the PNG, which must fill the first image slot.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feedback_image_1).getVisibility());

        tap(feedback.findViewById(R.id.feedback_submit));
        // The screen finishes after a successful submit, so the store's last feedback is the one
        // just sent.
        TestBackend.await(feedback::isFinishing);
        Store.Feedback sent = server.store.feedback.get(server.store.feedback.size() - 1);
        assertEquals("收入明细打不开", sent.description);
        assertEquals(1, sent.cate_id);
        assertEquals(1, sent.imgs.size());
        // The image is stored as an uploaded path under /faq/, not as the local file.
        assertTrue(sent.imgs.get(0).startsWith("/faq/"));
        assertEquals("反馈提交成功", toastText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRotatedPictureThatWontDecodeIsRefusedAsUnreadable() throws Exception {
        // Native graphics mode makes the real image decoder run on this file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rotated.jpg");
        // A JPEG whose EXIF says "turn by 90 degrees" and that holds no image.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
                'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9});
        // compressImage must throw IOException rather than write the .small output.
        assertThrows(IOException.class, () -> BitmapUtils.compressImage(picture.getPath(), picture.getPath() + ".small"));
    }

    @Test
    public void feedbackTextSurvivesARotation() {
        // setup brings the screen to resumed; recreate then rebuilds it through saved state, so
        // the text must be restored from there.
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup();
        ((EditText) feedback.get().findViewById(R.id.feedback_edit)).setText("收入明细打不开");
        feedback.recreate();
        assertEquals("收入明细打不开", ((EditText) feedback.get().findViewById(R.id.feedback_edit)).getText().toString());
        // Tears the recreated activity down so it does not outlive the test.
        feedback.pause().stop().destroy();
    }

    @Test
    public void recordsPageAndOpenTheirAnswers() throws Exception {
        // Adds 25 records with the same time and category, all owned by user 1; with what the
        // store already holds they fill more than one page of 20.
        for (int i = 0; i < 25; i++) {
            Store.Feedback f = new Store.Feedback();
            f.id = "f" + i;
            f.user_id = "1";
            f.cate_id = 4;
            f.description = "建议" + i;
            f.time = "2024-04-05 10:00";
            server.store.feedback.add(f);
        }
        // An image on the store's first record, which the detail view opened below must offer.
        server.store.feedback.get(0).imgs.add("/faq/receipt.png");
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        tap(feedback.findViewById(R.id.right_text));
        FeedbackRecordActivity records = follow(feedback, FeedbackRecordActivity.class);
        final MoreListView list = (MoreListView) records.findViewById(R.id.list_record);
        // The first page must hold exactly 20 rows.
        TestBackend.await(() -> list.getAdapter().getCount() == 20);
        // Row 1 is an answered record, newer than the 25 added ones.
        View answered = list.getChildAt(1);
        assertEquals("收入问题", ((TextView) answered.findViewById(R.id.record_title)).getText().toString());
        assertEquals("2024-05-02 09:00", ((TextView) answered.findViewById(R.id.record_time)).getText().toString());
        assertEquals("已回复", ((TextView) answered.findViewById(R.id.record_answer)).getText().toString());
        // Newest first, and within one minute the last sent first.
        assertEquals("f24", ((FeedbackRecordData.RecordItem) list.getItemAtPosition(2)).mRecordId);

        // Moving to the last row and reporting an idle scroll makes the list fetch the next page,
        // which brings it to 27 rows.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.await(() -> list.getAdapter().getCount() == 27);

        // Opening position 1, the answered record, shows its content plus two rows, the second
        // being the reply.
        list.performItemClick(list.getChildAt(0), 1, 0);
        FeedbackRecordDetailActivity detail = follow(records, FeedbackRecordDetailActivity.class);
        final ListView answers = (ListView) detail.findViewById(R.id.record_detail_listview);
        TestBackend.await(() -> answers.getAdapter().getCount() == 2);
        assertEquals("四月的奖励少算了一单", ((TextView) detail.findViewById(R.id.record_content)).getText().toString());
        assertEquals("已为您补发奖励，请查收。", ((FeedbackRecordDetailData.RecordDetailItem) answers.getAdapter().getItem(1)).mRecordContent);

        GridView pictures = (GridView) detail.findViewById(R.id.record_imgs);
        // Tapping the first picture opens the photo pager with the stored path turned into a full
        // URL under /files.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        PhotoPagerActivity preview = follow(detail, PhotoPagerActivity.class);
        assertEquals(server.baseUrl + "/files/faq/receipt.png", preview.getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS).get(0));
    }

    @Test
    public void recordsShowTheErrorViewWhenTheRequestFails() throws Exception {
        // With the server stopped, the records request fails and the empty view must show the
        // network error text.
        server.stop();
        FeedbackRecordActivity records = start(FeedbackRecordActivity.class, new Intent());
        final TextView error = (TextView) records.findViewById(R.id.empty_view_text);
        TestBackend.await(() -> error.isShown());
        assertEquals("加载失败，请检查网络", error.getText().toString());
    }

    @Test
    public void rescindIsAskedForAndRevoked() throws Exception {
        RescindActivity rescind = start(RescindActivity.class, new Intent());
        final TextView button = (TextView) rescind.findViewById(R.id.btn_rescind);
        // The label depends on the server's rescission state, so the test waits for it; the
        // company name comes from the same data.
        TestBackend.await(() -> "申请解约".contentEquals(button.getText()));
        assertEquals("北京安达出行", ((TextView) rescind.findViewById(R.id.company_name)).getText().toString());

        // Applying and confirming flips the label to revoke and shows the pending status.
        tap(button);
        tapDialogButton("确定");
        TestBackend.await(() -> "撤销解约申请".contentEquals(button.getText()));
        assertEquals(View.VISIBLE, rescind.findViewById(R.id.rescission_status_layout).getVisibility());
        assertEquals("解约申请审核中", ((TextView) rescind.findViewById(R.id.rescission_status)).getText().toString());

        // Revoking and confirming flips the label back and shows the current company again.
        tap(button);
        tapDialogButton("确定");
        TestBackend.await(() -> "申请解约".contentEquals(button.getText()));
        assertEquals(View.VISIBLE, rescind.findViewById(R.id.current_company_layout).getVisibility());
    }
}
