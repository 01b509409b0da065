/*
 * Drives the manager's driver filter and search screens, opened through the guyu filter route,
 * against the backend replacement with the manager from ManagerScreenTest signed in. Tests fill
 * range rows and the type dialog, then start the results or search screen by hand from the
 * recorded intent. They check sorting, paging with one refused page and a retry, the no-result
 * dialog, that switching the search type clears old rows, and that the search history reruns an
 * order query whose detail page is fetched from the backend.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.FilteringResult;
import com.didichuxing.drivercommunity.model.SearchOrder;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.garmetro.wave.widget.WaveDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

public class DriverFilterTest extends ManagerScreenTest {

    /**
     * The route is opened from the application context, so the started intent is read from the
     * application's shadow rather than an activity's. Text in filter_content is taken as the sign
     * that the filter options have loaded before the screen is handed back.
     */
    private FilterActivity openFilter() throws Exception {
        UrlRouter.open(RuntimeEnvironment.getApplication(), "guyu://wave.garmetro.com/filter");
        FilterActivity filter = start(FilterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestBackend.await(() -> ((TextView) filter.findViewById(R.id.filter_content)).getText().length() > 0);
        return filter;
    }

    /**
     * row is the id of a range row holding edit_1 as the lower bound and edit_2 as the upper; the
     * tests pass an empty string for a side they leave unbounded.
     */
    private static void setRange(FilterActivity filter, int row, String lower, String upper) {
        View range = filter.findViewById(row);
        ((EditText) range.findViewById(R.id.edit_1)).setText(lower);
        ((EditText) range.findViewById(R.id.edit_2)).setText(upper);
    }

    @Test
    public void filteredDriversAreSortedAndPagedOnTheResults() throws Exception {
        // Adds twenty drivers in org 12 and city 1, with service score 4.7 and charge times 100 to
        // 119. All of them fall inside the ranges set below (score from 4.5, hours up to 250), so
        // the first page shows 20 rows.
        for (int i = 0; i < 20; i++) {
            Store.User u = new Store.User();
            u.id = "10" + i;
            u.name = "新司机" + i;
            u.type = "driver";
            u.org_id = "12";
            u.city_id = "1";
            u.serve_score = 4.7;
            u.charge_time = 100 + i;
            server.store.users.add(u);
        }
        FilterActivity filter = openFilter();
        // Opening the type dialog and confirming it unchanged must fill a_score with 4.5.
        filter.findViewById(R.id.filter_type_text).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("4.5", ((TextView) filter.findViewById(R.id.a_score)).getText().toString());
        setRange(filter, R.id.search_filter_service, "4.5", "");
        setRange(filter, R.id.search_result_hour, "", "250");
        filter.findViewById(R.id.filter).performClick();
        // Peeking leaves the intent in place for the getNextStartedActivity call that follows.
        TestBackend.await(() -> shadowOf(filter).peekNextStartedActivity() != null);

        Intent results = shadowOf(filter).getNextStartedActivity();
        // City 1 from the filter is handed on to the results screen as an int extra.
        assertEquals(1, results.getIntExtra("EXTRA_SEARCH_CITY", 0));
        FilterResultsActivity activity = start(FilterResultsActivity.class, results);
        MoreListView list = (MoreListView) activity.findViewById(R.id.result_lv);
        assertEquals(20, list.getAdapter().getCount());
        // Sorting by charge time reloads the list; the wait ends when a driver who is not one of
        // the twenty added ones comes first.
        activity.findViewById(R.id.charge_time).performClick();
        TestBackend.await(() -> "王师傅".equals(((FilteringResult) list.getItemAtPosition(0)).driver_name));

        // Selecting the last of the 20 rows and reporting an idle scroll state is how the list is
        // made to ask for its next page.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        // The next page is refused once, then asked for again.
        server.store.byPhone("13900000001").type = "driver";
        // While the manager's type is set to driver, this page request is refused, and the refusal
        // shows up as a WaveDialog.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof WaveDialog);
        // Restoring the manager type lets the retry that follows succeed.
        server.store.byPhone("13900000001").type = "manager";
        // Scrolling on and reporting idle again makes the list ask a second time. At least 23 rows
        // means the page added three or more, and row 22 must be the expected driver.
        list.scrollListBy(1000);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.await(() -> list.getAdapter().getCount() >= 23);
        assertEquals("李师傅", ((FilteringResult) list.getItemAtPosition(22)).driver_name);
    }

    @Test
    public void aFilterWithoutMatchesShowsTheNoResultDialog() throws Exception {
        // A lower bound of 5 on the service score must match nobody, so a WaveDialog appears and
        // no results screen is started.
        FilterActivity filter = openFilter();
        setRange(filter, R.id.search_filter_service, "5", "");
        filter.findViewById(R.id.filter).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof WaveDialog);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(filter).getNextStartedActivity());
    }

    /**
     * Focus is put on the edit field and a lone ENTER key-up is dispatched to trigger the search;
     * no key-down is sent.
     */
    private static void search(SearchActivity activity, String words) {
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText(words);
        shadowOf(activity).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void switchingTheSearchTypeLeavesNoRowsOfTheOldType() throws Exception {
        FilterActivity filter = openFilter();
        filter.findViewById(R.id.search).performClick();
        SearchActivity activity = start(SearchActivity.class, shadowOf(filter).getNextStartedActivity());
        search(activity, "张");
        ListView results = (ListView) activity.findViewById(R.id.search_lv);
        TestBackend.await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // Choosing the order type from the popup must empty the driver rows at once, with no wait
        // on the backend.
        activity.findViewById(R.id.search_type_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.order_type).performClick();
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void ordersAreFoundAndFoundAgainFromTheHistory() throws Exception {
        FilterActivity filter = openFilter();
        filter.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(filter).getNextStartedActivity();
        SearchActivity activity = start(SearchActivity.class, intent);
        // The order type is chosen before typing, so the number is searched as an order.
        activity.findViewById(R.id.search_type_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.order_type).performClick();
        search(activity, "88001234");
        ListView results = (ListView) activity.findViewById(R.id.search_lv);
        // The number 88001234 is expected to match exactly two orders.
        TestBackend.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);

        // Starting the screen again with the same intent must show the saved history list.
        SearchActivity again = start(SearchActivity.class, intent);
        ListView history = (ListView) again.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Clicking history row 1 must rerun the order query, giving the same two results and
        // restoring the order type label.
        shadowOf(history).performItemClick(1);
        ListView found = (ListView) again.findViewById(R.id.search_lv);
        TestBackend.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        assertEquals("8800123401", ((SearchOrder) found.getItemAtPosition(0)).order_id);
        assertEquals("订单", ((TextView) again.findViewById(R.id.search_type_tv)).getText().toString());

        shadowOf(found).performItemClick(0);
        // Tapping the first order starts a page whose PARAM_URL is fetched straight from the
        // backend replacement; its JSON must carry that order id and the driver with his plate.
        URL detail = new URL(shadowOf(again).getNextStartedActivity().getStringExtra("PARAM_URL"));
        String page = new String(detail.openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("\"订单号\":\"8800123401\"") && page.contains("\"司机\":\"张师傅（京A12345）\""));
    }
}
