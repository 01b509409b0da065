/*
 * Covers two manager settings screens with the manager from ManagerScreenTest signed in. Picking
 * another role must make its org both the current and the home org and announce the change by
 * local broadcast. The metric list must add a metric to the workbench and return OK on back, and
 * it must show the error view when the backend is stopped.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;

import org.junit.Test;

public class ManagerSettingsTest extends ManagerScreenTest {

    @Test
    public void anotherRoleBecomesTheCurrentOrg() throws Exception {
        GuyuInfoPrefs.getInstance().setHomeOrgId("1");
        SwitchRoleActivity activity = start(SwitchRoleActivity.class, new Intent());
        // Holds the last role-change broadcast; the receiver is registered before the role list
        // loads so the broadcast cannot be missed.
        final Intent[] changed = new Intent[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] = intent;
            }
        }, new IntentFilter("ACTION_ROLE_CHANGED"));
        ListView roles = (ListView) activity.findViewById(R.id.role_list);
        // This manager is expected to have three roles, and item 2 belongs to org 12.
        TestBackend.await(() -> roles.getCount() == 3);

        shadowOf(roles).performItemClick(2);
        // The chosen org is written to both prefs synchronously within the click, while the
        // broadcast is only waited for.
        assertEquals("12", GlobalInfoPrefs.getInstance().getOrgId());
        assertEquals("12", GuyuInfoPrefs.getInstance().getHomeOrgId());
        TestBackend.await(() -> changed[0] != null);
    }

    /**
     * Reads a row's state button from the ListView's child views, so row is an index among
     * laid-out children, not an adapter position.
     */
    private static TextView metricState(Activity activity, int row) {
        ListView metrics = (ListView) activity.findViewById(R.id.metric_lv);
        return (TextView) metrics.getChildAt(row).findViewById(R.id.metric_states);
    }

    @Test
    public void aMetricIsAddedToTheWorkbench() throws Exception {
        MetricListActivity activity = start(MetricListActivity.class, new Intent());
        ListView metrics = (ListView) activity.findViewById(R.id.metric_lv);
        // Four rows must be laid out, and row 2 starts in the add state.
        TestBackend.await(() -> metrics.getChildCount() == 4);
        assertEquals("添加", metricState(activity, 2).getText().toString());

        metricState(activity, 2).performClick();
        TestBackend.await(() -> "移除".equals(metricState(activity, 2).getText().toString()));
        // Adding sets status 1 on the backend store's metric at index 2.
        assertEquals(1, server.store.metrics.get(2).status);
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void metricsThatCannotLoadShowTheErrorView() throws Exception {
        // Stopping the server before the screen opens makes its first load fail.
        server.stop();
        MetricListActivity activity = start(MetricListActivity.class, new Intent());
        TextView message = (TextView) activity.findViewById(R.id.empty_view_text);
        TestBackend.await(message::isShown);

        assertEquals(activity.getString(R.string.empty_view_error), message.getText().toString());
    }
}
