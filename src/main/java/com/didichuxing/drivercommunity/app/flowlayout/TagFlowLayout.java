/*
 * Rebuilds its children from an adapter in one pass; FlowLayout then measures and places them.
 */
package com.didichuxing.drivercommunity.app.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout whose children are the views of a TagAdapter.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Clears the earlier tags first, so calling setAdapter again replaces them instead of
        // appending.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
