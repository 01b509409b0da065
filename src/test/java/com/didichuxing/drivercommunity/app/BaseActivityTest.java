/*
 * Exercises BaseActivity through a minimal subclass that shows an empty-view layout and a title
 * with a back arrow. One test checks the title text, the content view, the back arrow, the loading
 * dialog and that tapping back finishes the page. The other checks that seven taps on the title
 * start ServerSwitchActivity while six do not.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.devmode.ServerSwitchActivity;
import com.didichuxing.drivercommunity.net.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class BaseActivityTest {

    /**
     * Public and static so Robolectric can build it by class; its layout only has to contain
     * empty_view_text for the first test.
     */
    public static class SamplePage extends BaseActivity {
        @Override
        public int getContentViewLayout() {
            return R.layout.view_empty_layout;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Sets the title text with the back arrow shown, which the first test reads back from
            // mTitleTextView and mTitleLeftView.
            setTitleHasBack("反馈记录");
        }
    }

    @Test
    public void showsTitleContentAndLoadingAndGoesBack() {
        SamplePage page = Robolectric.setupActivity(SamplePage.class);

        assertEquals("反馈记录", page.mTitleTextView.getText().toString());
        assertNotNull(page.findViewById(R.id.empty_view_text));
        assertEquals(View.VISIBLE, page.mTitleLeftView.getVisibility());

        page.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.mTitleLeftView.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void sevenTitleTapsOpenTheEngineeringScreen() {
        SamplePage page = Robolectric.setupActivity(SamplePage.class);
        TextView title = page.mTitleTextView;
        // Six taps, each followed by idling the main looper so every tap is delivered as its own
        // click, must not start any screen yet.
        for (int i = 0; i < 6; i++) {
            title.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(page).getNextStartedActivity());

        // The seventh tap is not followed by idling, so the engineering screen must be started
        // synchronously within the click.
        title.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ServerSwitchActivity.class.getName(), next.getComponent().getClassName());
    }
}
