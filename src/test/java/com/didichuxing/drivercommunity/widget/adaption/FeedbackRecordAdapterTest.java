package com.didichuxing.drivercommunity.widget.adaption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.FeedbackRecordData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRecordAdapterTest {

    @Test
    public void dataBindingRowShowsTheRecord() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FeedbackRecordData.RecordItem item = new FeedbackRecordData().new RecordItem();
        item.mRecordTitle = "无法签到";
        item.mRecordTime = "2017-06-01";
        item.mIsAnswer = "已回复";
        ListView list = new ListView(activity);
        list.setAdapter(new FeedbackRecordAdapter(activity, Collections.singletonList(item)));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View row = list.getChildAt(0);
        assertEquals("无法签到", ((TextView) row.findViewById(R.id.record_title)).getText().toString());
        assertEquals("2017-06-01", ((TextView) row.findViewById(R.id.record_time)).getText().toString());
        assertEquals("已回复", ((TextView) row.findViewById(R.id.record_answer)).getText().toString());
    }
}
