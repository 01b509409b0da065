/*
 * Puts a RecordItem from FeedbackRecordData into the item_feedback_record layout: its
 * mRecordTitle, mRecordTime and mIsAnswer strings fill three text views. The constructor maps the
 * views, clears their tags and ends with invalidateAll, so a pass is scheduled even before a
 * record is set. setRecordItem stores the record and schedules a rebind. executeBindings() swaps
 * the flags out under the lock and writes all three views together.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.model.FeedbackRecordData.RecordItem;

public class ItemFeedbackRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    public final TextView recordTimeText;
    public final TextView isAnswerText;
    public final TextView recordTitleText;
    private RecordItem recordItem;

    public ItemFeedbackRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root RelativeLayout, 1 the title, 2 the time and 3 the isAnswer
        // text.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.isAnswerText = (TextView) bindings[3];
        this.isAnswerText.setTag(null);
        this.recordTimeText = (TextView) bindings[2];
        this.recordTimeText.setTag(null);
        this.recordTitleText = (TextView) bindings[1];
        this.recordTitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemFeedbackRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker. The exception message includes
        // whatever tag was found.
        if ("layout/item_feedback_record_0".equals(view.getTag())) {
            return new ItemFeedbackRecordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setRecordItem(RecordItem recordItem) {
        this.recordItem = recordItem;
        synchronized (this) {
            // Bit 1 flags the new record. executeBindings() also reacts to bit 2 from invalidateAll.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Zeroing here means a setter called during the view writes below leaves bit 1 set and
        // gets another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String mIsAnswer = null;
        String mRecordTime = null;
        String mRecordTitle = null;
        RecordItem recordItem = this.recordItem;
        // With no record set, a pass on bit 2 still runs and all three views get null text.
        if (!((dirtyFlags & 3) == 0 || recordItem == null)) {
            mIsAnswer = recordItem.mIsAnswer;
            mRecordTime = recordItem.mRecordTime;
            mRecordTitle = recordItem.mRecordTitle;
        }
        if ((dirtyFlags & 3) != 0) {
            // The three writes share one condition, so the views are never updated one at a time.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.isAnswerText, mIsAnswer);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recordTimeText, mRecordTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recordTitleText, mRecordTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets rather than ORs, so after this only bit 2 is pending until a setter adds bit 1.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A field changed inside a RecordItem is not observed, so call setRecordItem again to
        // refresh.
        return false;
    }
}
