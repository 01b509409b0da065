/*
 * Adds one chip per OrgItem: addTextViews builds each TextView with createTextView and gives it
 * the fixed chip height from getTextViewHeight. The same 8dp value spaces the chips in the flow
 * and pads each chip's sides.
 */
package com.didichuxing.drivercommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.flowlayout.FlowLayout;
import com.didichuxing.drivercommunity.model.OrgItem;

import java.util.List;

/**
 * Org chips laid out in rows that wrap at the layout's width. Each chip shows the org's full name
 * (its name when it has none) and carries its OrgItem as tag.
 */
public class OrgFlowLayout extends FlowLayout {

    private final int mSpacing;

    public OrgFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
        setSpacing(mSpacing);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 32dp at density 1.33125 is 42.6, and adding 0.5 then
        // truncating gives 43.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getTextViewHeight() {
        return dp(32);
    }

    public TextView createTextView(OrgItem item, int bgRes, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        // fullName is used even when it is empty; only a null one falls back to orgName.
        textView.setText(item.fullName != null ? item.fullName : item.orgName);
        textView.setTextColor(getResources().getColor(R.color.text_black));
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(mSpacing, 0, mSpacing, 0);
        textView.setBackgroundResource(bgRes);
        // Lets a shared click listener get the OrgItem back from the clicked view.
        textView.setTag(item);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void addTextViews(List<OrgItem> items, int bgRes, OnClickListener listener) {
        for (OrgItem item : items) {
            // WRAP_CONTENT width with a fixed height keeps every row of chips the same height.
            addView(createTextView(item, bgRes, listener),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, getTextViewHeight()));
        }
    }
}
