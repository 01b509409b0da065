/*
 * Tests the manager's sign-in status screen from end to end. A route opens the screen, and the
 * first page of its tab pager is taken as the signed tab. The tests then wait on the test backend
 * until the list or the error text appears. One test checks the group count and the day's total,
 * then clicks a group to load its children. The other stops the server before opening, so the
 * error view shows instead.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.ManagerScreenTest;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.SignStatusChildData;
import com.didichuxing.drivercommunity.net.TestBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignStatusActivityTest extends ManagerScreenTest {

    /**
     * The screen is reached through the router, not started directly. The activity is then built
     * from the intent the router left on the shadow application, so the router call must come
     * first or no started intent is found.
     */
    private View openSignedTab() {
        UrlRouter.open(RuntimeEnvironment.getApplication(), "guyu://wave.garmetro.com/sign");
        SignStatusActivity activity = start(SignStatusActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Pager child 0 is the signed tab's page, and both tests read their views from it.
        return ((ViewPager) activity.findViewById(R.id.tab_content)).getChildAt(0);
    }

    @Test
    public void theSignedTabListsTheDriversOfAnOpenedOrg() throws Exception {
        View signed = openSignedTab();
        ExpandableListView orgs = (ExpandableListView) signed.findViewById(R.id.bulletin_status_list);
        TestBackend.await(() -> orgs.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("今日已签到2人", ((TextView) signed.findViewById(R.id.total_num)).getText().toString());

        // The children of group 0 arrive after the click, so their count is awaited rather than
        // read at once.
        shadowOf(orgs).performItemClick(0);
        TestBackend.await(() -> orgs.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("张师傅", ((SignStatusChildData.SignStatusChildItem) orgs.getExpandableListAdapter().getChild(0, 0)).driver_name);
    }

    @Test
    public void aSummaryThatCannotLoadShowsTheErrorView() throws Exception {
        // Stopping the server before the screen opens makes its summary request fail, which is the
        // case under test.
        server.stop();
        View signed = openSignedTab();
        TextView message = (TextView) signed.findViewById(R.id.empty_view_text);
        TestBackend.await(message::isShown);

        assertEquals(signed.getContext().getString(R.string.empty_view_error), message.getText().toString());
    }
}
