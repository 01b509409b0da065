/*
 * Follows the driver workbench's grids into the screens they open: the process guide, a metric's
 * rank pages, and the star sign-in with its result. workbenchGrid waits until a grid's adapter has
 * rows, because items are clicked through their child views, which must exist first. Each test
 * then follows the started activity and waits for the test server's data on it.
 */
package com.didichuxing.drivercommunity.app.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.DriverScreenTest;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.app.ProcessGuideActivity;
import com.didichuxing.drivercommunity.app.rank.DriverMetricDetailActivity;
import com.didichuxing.drivercommunity.app.sign.driver.StarActivity;
import com.didichuxing.drivercommunity.app.sign.driver.StarResultActivity;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;

import org.junit.Test;

import java.time.Duration;

import server.Store;

public class WorkbenchJobsTest extends DriverScreenTest {

    /**
     * The grid is returned only once its adapter has at least one row, so getChildAt can find the
     * cell views.
     */
    private GridView workbenchGrid(MainActivity main, int id) throws Exception {
        final GridView grid = (GridView) main.findViewById(id);
        TestBackend.await(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void theProcessGuideOpensFromTheAppGrid() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        GridView apps = workbenchGrid(main, R.id.app_grid_view);
        // performItemClick takes the cell view, its position, and an id equal to that position.
        apps.performItemClick(apps.getChildAt(1), 1, 1);

        ProcessGuideActivity guide = follow(main, ProcessGuideActivity.class);
        final ListView steps = (ListView) guide.findViewById(R.id.progress_guide_list);
        TestBackend.await(() -> steps.getAdapter().getCount() == 3);
    }

    @Test
    public void aMetricOpensItsTeamAndCityRanks() throws Exception {
        // Twenty extra users in city 1 make the team rank longer than the first load. After
        // scrolling to the end, the list grows to 26 rows.
        for (int i = 0; i < 20; i++) {
            Store.User u = new Store.User();
            u.id = "10" + i;
            u.name = "新司机" + i;
            u.city_id = "1";
            server.store.users.add(u);
        }
        MainActivity main = start(MainActivity.class, new Intent());
        GridView metrics = workbenchGrid(main, R.id.grid_driver_workbench);
        metrics.performItemClick(metrics.getChildAt(2), 2, 2);

        DriverMetricDetailActivity rank = follow(main, DriverMetricDetailActivity.class);
        TabLayout tabs = (TabLayout) rank.findViewById(R.id.tabs);
        assertEquals("车队排行", tabs.getTabAt(0).getText().toString());
        assertEquals("城市排行", tabs.getTabAt(1).getText().toString());
        final RecyclerView team = (RecyclerView) ((ViewPager) rank.findViewById(R.id.viewpager)).getChildAt(0)
                .findViewById(R.id.driver_list);
        TestBackend.await(() -> team.getAdapter().getItemCount() > 1);
        // Scrolling to the last row and idling the main looper for two seconds lets the smooth
        // scroll finish, and the next page loads after that.
        team.smoothScrollToPosition(team.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.await(() -> team.getAdapter().getItemCount() == 26);

        tabs.getTabAt(1).select();
        // Selecting the city tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aStarSignInShowsItsResult() throws Exception {
        login("13800000002");
        // The company is stored locally before start, and the star screen shows it in its header.
        DriverCommunityPrefs.getInstance().setCompany("北京安达出行");
        MainActivity main = start(MainActivity.class, new Intent());
        GridView apps = workbenchGrid(main, R.id.app_grid_view);
        apps.performItemClick(apps.getChildAt(4), 4, 4);
        final StarActivity star = follow(main, StarActivity.class);
        assertEquals("北京安达出行", ((TextView) star.findViewById(R.id.company)).getText().toString());
        final TextView comment = (TextView) star.findViewById(R.id.star_notice);
        TestBackend.await(() -> "今天还没有签到".contentEquals(comment.getText()));

        ((RatingBar) star.findViewById(R.id.star)).setRating(4);
        // Submitting brings up a confirm dialog. After it is accepted, the screen finishes and the
        // server holds rating 4 for this phone.
        tap(star.findViewById(R.id.star_submit));
        tapDialogButton("确定");
        TestBackend.await(star::isFinishing);
        assertEquals(4, server.store.byPhone("13800000002").star);

        StarResultActivity result = follow(star, StarResultActivity.class);
        // The result's texts are gathered from the parent of the notice view, so the checks cover
        // that view's siblings as well.
        final ViewGroup page = (ViewGroup) result.findViewById(R.id.service_notice).getParent();
        TestBackend.await(() -> texts(page).contains("四星，表现很好"));
        assertTrue(texts(page).contains("北京安达出行"));
    }
}
