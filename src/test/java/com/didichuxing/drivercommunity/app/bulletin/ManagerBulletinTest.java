/*
 * Covers the manager side of bulletins: writing one to picked organisations and linking a sent
 * bulletin to its read status. It also lists unread drivers by organisation and checks that a
 * detail which cannot load closes its screen. Results between screens are passed by hand with
 * receiveResult. Outcomes are checked both in views and in the test server's store.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.ManagerScreenTest;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.view.OrgFlowLayout;

import java.util.ArrayList;

import org.junit.Test;

import server.Store;

public class ManagerBulletinTest extends ManagerScreenTest {

    @Test
    public void aBulletinIsWrittenToTheOrgsPickedForIt() throws Exception {
        NewBulletinActivity writer = start(NewBulletinActivity.class, new Intent());
        writer.findViewById(R.id.btn_add_group).performClick();
        // The writer starts the picker, and that intent is replayed into a real picker screen.
        Intent pick = shadowOf(writer).getNextStartedActivity();
        BulletinAddGroupActivity picker = start(BulletinAddGroupActivity.class, pick);
        ListView orgs = (ListView) picker.findViewById(R.id.bulletin_org_list);
        TestBackend.await(() -> orgs.getCount() == 2);

        // Picking the first organisation adds a chip showing its full path to the selected layout.
        shadowOf(orgs).performItemClick(0);
        OrgFlowLayout selected = (OrgFlowLayout) picker.findViewById(R.id.layout_org_selected);
        assertEquals("北京分公司-朝阳车队", ((TextView) selected.getChildAt(0)).getText().toString());
        picker.findViewById(R.id.right_text).performClick();
        // Relays the picker's result to the writer for the same request intent, which fills in the
        // writer's recipients.
        shadowOf(writer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) writer.findViewById(R.id.bulletin_title)).setText("周末检车");
        ((EditText) writer.findViewById(R.id.bulletin_content)).setText("周六上午九点集合");
        // Sending ends with the writer finishing. The new bulletin is then the last in the store,
        // and its org_ids hold only the picked org 11.
        writer.findViewById(R.id.right_text).performClick();
        TestBackend.await(writer::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        Store.Bulletin sent = server.store.bulletins.get(server.store.bulletins.size() - 1);
        assertEquals("周末检车", sent.title);
        assertEquals("[11]", sent.org_ids.toString());
    }

    @Test
    public void theSentDetailLinksToItsReadStatus() throws Exception {
        MessageItem item = new MessageItem();
        item.bulletinId = "2";
        item.status = 1;
        Intent intent = new Intent().putExtra("param_bulletin", item).putExtra(GuYuBulletinDetailActivity.BUL_STATUS_TYPE, 2);
        GuYuBulletinDetailActivity detail = start(GuYuBulletinDetailActivity.class, intent);
        TestBackend.await(() -> withText(detail, "朝阳车队安全会议") != null);

        ((View) withText(detail, detail.getString(R.string.bulletin_read_status)).getParent()).performClick();
        Intent status = shadowOf(detail).getNextStartedActivity();
        assertEquals(BulletinStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("2", status.getStringExtra("bulletinId"));
    }

    /**
     * Returns the first view under the decor whose text contains the given text, ignoring case, or
     * null when none does, so it can be polled inside await.
     */
    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void readStatusListsTheUnreadDriversByOrg() throws Exception {
        BulletinStatusActivity activity = start(BulletinStatusActivity.class, new Intent().putExtra("bulletinId", "2"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_content);
        // Page 0 of the pager holds the unread list.
        ExpandableListView unread = (ExpandableListView) pager.getChildAt(0).findViewById(R.id.bulletin_status_list);
        TestBackend.await(() -> unread.getExpandableListAdapter().getChildrenCount(0) == 2);

        // The first organisation group starts expanded, with its name and a total of 2 shown.
        assertTrue(unread.isGroupExpanded(0));
        assertEquals("朝阳车队", ((TextView) pager.getChildAt(0).findViewById(R.id.status_type)).getText().toString());
        assertEquals("2", ((TextView) pager.getChildAt(0).findViewById(R.id.total_num)).getText().toString());
        // A down and an up at x 10, y 1 land on the first group header at the top of the list,
        // which collapses it.
        unread.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
        unread.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1, 0));
        assertFalse(unread.isGroupExpanded(0));
    }

    @Test
    public void aDetailThatCannotLoadClosesItsScreen() throws Exception {
        MessageItem item = new MessageItem();
        item.bulletinId = "3";
        // With id 3 the load fails, and the screen is expected to finish itself.
        GuYuBulletinDetailActivity detail = start(GuYuBulletinDetailActivity.class, new Intent().putExtra("param_bulletin", item));
        TestBackend.await(detail::isFinishing);
    }
}
