/*
 * Data binding for the star-rating result screen: a StarData fills the title, rating bar and
 * comment, and a separate notice string fills the notice text. Setters and invalidateAll mark
 * dirty bits (0x1 notice, 0x2 star data, 0x4 full refresh) and request a rebind. executeBindings
 * takes and clears the bits under the lock and updates each group of views only when its bits are
 * set.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.StarData;

public class ActivityStarResultBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.service_notice, 5);
    }
    
    private String notice;

    private StarData starData;

    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private final TextView titleView;
    private final TextView noticeView;
    private final RatingBar ratingBar;
    private final TextView commentView;
    /**
     * Public so callers can reach it directly; unlike the other views, its tag is not cleared,
     * since nothing here binds to it.
     */
    public final TextView serviceNoticeView;

    public ActivityStarResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 to 4 come from tagged views and 5 comes from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.noticeView = (TextView) bindings[2];
        this.noticeView.setTag(null);
        this.ratingBar = (RatingBar) bindings[3];
        this.ratingBar.setTag(null);
        this.commentView = (TextView) bindings[4];
        this.commentView.setTag(null);
        this.serviceNoticeView = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
    public static ActivityStarResultBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_star_result_0".equals(view.getTag())) {
            return new ActivityStarResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public void setStarData(StarData starData) {
        this.starData = starData;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Id 6 names starData for property listeners; bit 0x2 refreshes the title, rating and
        // comment but not the notice.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    
    public void setNotice(String notice) {
        this.notice = notice;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Bit 0x1 refreshes only the notice text.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String starDataComment = null;
        java.lang.String noticeValue = this.notice;
        int starDataStar = 0;
        com.didichuxing.drivercommunity.model.StarData starData = this.starData;
        java.lang.String starDataTitle = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // A null starData clears the title and comment and sets the rating to 0.
                if (starData != null) {
                    // read starData.comment
                    starDataComment = starData.comment;
                    // read starData.star
                    starDataStar = starData.star;
                    // read starData.title
                    starDataTitle = starData.title;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, starDataTitle);
            // The int star is widened to the float that setRating takes; for example, 4 becomes
            // 4.0f.
            this.ratingBar.setRating(starDataStar);
            TextViewBindingAdapter.setText(this.commentView, starDataComment);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.noticeView, noticeValue);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside both masks, 0x6 and 0x5, so a full refresh redraws every bound
            // view.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are set only through setStarData and setNotice.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
