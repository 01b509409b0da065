/*
 * Walks the manager's monitor screens, opened through the guyu monitor route. It checks the
 * summary list with its driver count, then a group's driver list and its re-sort. It then follows
 * one driver onto the map screen, checks its title, and fetches the report page from the backend.
 * A second test stops the backend to check the summary's error view.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.didichuxing.drivercommunity.net.TestBackend;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MonitorTest extends ManagerScreenTest {

    /**
     * The route is opened from the application context, so the started intent is read from the
     * application's shadow.
     */
    private MonitorActivity openSummary() {
        UrlRouter.open(RuntimeEnvironment.getApplication(), "guyu://wave.garmetro.com/monitor");
        return start(MonitorActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSummaryGroupListsItsDriversAndADriverShowsOnTheMap() throws Exception {
        MonitorActivity summary = openSummary();
        ListView groups = (ListView) summary.findViewById(R.id.monitor_lv);
        // More than two rows means the groups have loaded; desc_1 then holds the summary text with
        // the total driver count.
        TestBackend.await(() -> groups.getCount() > 2);
        assertEquals("共4名司机", ((TextView) summary.findViewById(R.id.desc_1)).getText().toString());

        // Group row 1 is expected to hold two drivers; the sort button must change which of them
        // comes first.
        shadowOf(groups).performItemClick(1);
        MonitorDriverListActivity list = follow(summary, MonitorDriverListActivity.class);
        ListView drivers = (ListView) list.findViewById(R.id.monitor_driver_lv);
        TestBackend.await(() -> drivers.getAdapter().getCount() == 2);
        assertEquals("刘师傅", ((MonitorDriver) drivers.getItemAtPosition(0)).driver_name);
        list.findViewById(R.id.monitor_driver_sort).performClick();
        TestBackend.await(() -> "张师傅".equals(((MonitorDriver) drivers.getItemAtPosition(0)).driver_name));

        shadowOf(drivers).performItemClick(0);
        MonitorMapActivity activity = follow(list, MonitorMapActivity.class);
        TextView title = (TextView) activity.findViewById(R.id.middle_text);
        // The title is filled once the driver's data arrives and joins two parts with " - ".
        TestBackend.await(() -> title.getText().toString().contains(" - "));
        assertEquals("听实时单 - 张师傅", title.getText().toString());

        activity.findViewById(R.id.right_button).performClick();
        // The report button's URL points at the backend replacement; its JSON must carry the
        // driver's name and a service score of 4.9.
        String report = shadowOf(activity).getNextStartedActivity().getStringExtra("PARAM_URL");
        String page = new String(new URL(report).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("\"姓名\":\"张师傅\"") && page.contains("\"服务分\":\"4.9\""));
    }

    @Test
    public void aSummaryThatCannotLoadShowsTheErrorView() throws Exception {
        // The backend is stopped before opening, so the summary request fails.
        server.stop();
        MonitorActivity summary = openSummary();
        TextView message = (TextView) summary.findViewById(R.id.empty_view_text);
        TestBackend.await(() -> message.isShown());

        assertEquals(summary.getString(R.string.empty_view_error), message.getText().toString());
    }
}
