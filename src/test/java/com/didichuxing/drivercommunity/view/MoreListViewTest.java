/*
 * Checks MoreListView's paging against a counting LoadListener. The list gets a three-row adapter,
 * and scroll-idle events are sent by hand. The first event should call onLoadMore once and add a
 * footer. Growing the adapter should remove that footer. Once isLoadFinished answers true, another
 * idle event must not load again.
 */
package com.didichuxing.drivercommunity.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreListViewTest {

    /**
     * Incremented by the listener on each onLoadMore; expected to stay at 1 to the end.
     */
    private int loads;
    /**
     * Returned by the listener's isLoadFinished; set to true before the last scroll event.
     */
    private boolean finished;

    @Test
    public void asksForTheNextPageAtItsEndUntilFinished() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MoreListView list = new MoreListView(activity, null);
        List<String> rows = new ArrayList<>(Arrays.asList("1", "2", "3"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }

            @Override
            public boolean isLoadFinished() {
                return finished;
            }
        });
        activity.setContentView(list);
        // Runs pending main-thread work, such as layout, before any scroll event is sent.
        shadowOf(Looper.getMainLooper()).idle();

        // Called directly rather than by scrolling, so the list's idle-state handling runs once
        // per call.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertEquals(1, list.getFooterViewsCount());

        adapter.add("4");
        // No looper idling here: ArrayAdapter.add notifies the change at once, so the footer must
        // be removed synchronously on that notification.
        assertEquals(0, list.getFooterViewsCount());

        finished = true;
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
    }
}
