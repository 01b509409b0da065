/*
 * Checks the driver's message list: opening a bulletin or a group invite from it marks the item
 * read, both on screen and in the test server's store. A failed list request shows the error view
 * instead. Each opening test starts MessageListActivity, waits for three rows, clicks the first
 * and follows the started screen.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.DriverScreenTest;
import com.didichuxing.drivercommunity.app.message.InviteDetailActivity;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;

import org.junit.Test;

public class DriverBulletinTest extends DriverScreenTest {

    @Test
    public void aBulletinOpensFromTheListAndIsMarkedRead() throws Exception {
        MessageListActivity messages = start(MessageListActivity.class, new Intent());
        final ListView list = (ListView) messages.findViewById(R.id.list_message);
        // The adapter is set asynchronously, so the wait checks it for null before counting rows.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        MessageItem unread = (MessageItem) list.getAdapter().getItem(0);
        assertEquals("朝阳车队安全会议", unread.title);
        // Exactly one unread bulletin is counted before it is opened.
        assertEquals(1, DriverCommunityPrefs.getInstance().getBulletinNoticeCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // peek reads the started request without taking it off the queue, keeping the intent for
        // receiveResult below.
        Intent open = shadowOf(messages).peekNextStartedActivityForResult().intent;
        final BulletinDetailActivity detail = follow(messages, BulletinDetailActivity.class);
        final ViewGroup page = (ViewGroup) detail.findViewById(android.R.id.content);
        // Waits until the content is shown and the unread count has dropped to zero; the server
        // must then list user 1 among the readers.
        TestBackend.await(() -> texts(page).contains("周五下午三点在车队会议室召开安全会议，请准时参加。")
                && DriverCommunityPrefs.getInstance().getBulletinNoticeCount() == 0);
        assertTrue(server.store.bulletin("2").read_by.contains("1"));

        detail.onBackPressed();
        // Hands the detail's result back to the list by hand, which is what moves the row's status
        // to read.
        shadowOf(messages).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1, unread.status);
    }

    @Test
    public void anInviteOpensFromTheListAndIsMarkedRead() throws Exception {
        // Logs in as a different driver whose first row is a group invite rather than a bulletin.
        login("13800000005");
        MessageListActivity messages = start(MessageListActivity.class, new Intent());
        final ListView list = (ListView) messages.findViewById(R.id.list_message);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getChildAt(0), 0, 0);
        InviteDetailActivity invite = follow(messages, InviteDetailActivity.class);
        final TextView join = (TextView) invite.findViewById(R.id.btn_join_group);
        TestBackend.await(() -> "加入车队".contentEquals(join.getText()) && server.store.invite("1").read);
        assertEquals("张师傅邀请你加入朝阳互助组", ((TextView) invite.findViewById(R.id.txt_invite_content)).getText().toString());
    }

    @Test
    public void theListShowsTheErrorViewWhenTheRequestFails() throws Exception {
        // Stopping the server before the list opens makes its request fail.
        server.stop();
        MessageListActivity messages = start(MessageListActivity.class, new Intent());
        final TextView error = (TextView) messages.findViewById(R.id.empty_view_text);
        TestBackend.await(error::isShown);
        assertEquals("加载失败，请检查网络", error.getText().toString());
    }
}
