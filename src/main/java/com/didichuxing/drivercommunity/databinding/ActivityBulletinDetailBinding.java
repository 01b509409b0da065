/*
 * Data binding for the bulletin detail screen: it fills the title, a combined author-and-date line
 * and the content from one BulletinDetail. Setters and invalidateAll only mark bits in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views they cover. Bit 0x1 means the bulletin changed and 0x2 means a full
 * refresh; 0x4 and 0x8 are set during a pass to pick the author-present or author-null branch.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.drivercommunity.model.BulletinDetail;
import com.didichuxing.drivercommunity.view.WaveScrollView;

public class ActivityBulletinDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewsWithIds = null;
    
    private BulletinDetail bulletin;

    /**
     * Starts as -1, with all bits set, so the first pass refreshes every view even before
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;
    private final WaveScrollView scrollView;
    private final TextView titleView;
    private final TextView dateView;
    private final TextView contentView;

    public ActivityBulletinDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's 4 bound views into slots 0 to 3, in the order the fields are
        // assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.scrollView = (WaveScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.dateView = (TextView) bindings[2];
        this.dateView.setTag(null);
        this.contentView = (TextView) bindings[3];
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static ActivityBulletinDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's generated tag is accepted; any other tag, including
        // null, throws.
        if ("layout/activity_bulletin_detail_0".equals(view.getTag())) {
            return new ActivityBulletinDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public void setBulletinDetail(BulletinDetail bulletinDetail) {
        this.bulletin = bulletinDetail;
        synchronized(this) {
            // Bit 0x1 marks the bulletin as changed, and the id 1 passed to notifyPropertyChanged
            // names this variable to listeners.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setter that runs during the pass sets fresh
            // bits and triggers another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String bulletinAuthor = null;
        boolean bulletinAuthorNull = false;
        java.lang.String bulletinInfo = null;
        com.didichuxing.drivercommunity.model.BulletinDetail bulletin = this.bulletin;
        java.lang.String bulletinTitle = null;
        java.lang.String bulletinPublishDate = null;
        java.lang.String bulletinContent = null;
        java.lang.String stringFormatBulletinAuthorBulletinPublishDate = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null bulletin leaves title, content and author null, which clears those
                // TextViews and takes the author-null branch.
                if (bulletin != null) {
                    // read bulletin.title
                    bulletinTitle = bulletin.title;
                    // read bulletin.content
                    bulletinContent = bulletin.content;
                    // read bulletin.author
                    bulletinAuthor = bulletin.author;
                }


                // read bulletin.author == null
                bulletinAuthorNull = (bulletinAuthor) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(bulletinAuthorNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                if (bulletin != null) {
                    // read bulletin.date
                    bulletinPublishDate = bulletin.date;
                }
        }
        // Example: author "A" and date "D" give "A D"; with no author the line shows just "D".
        if ((dirtyFlags & 0x4L) != 0) {
            // read bulletin.author + " " + bulletin.date
            stringFormatBulletinAuthorBulletinPublishDate = (bulletinAuthor + " ") + bulletinPublishDate;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read bulletin.author == null ? bulletin.date : author and date
                bulletinInfo = ((bulletinAuthorNull) ? (bulletinPublishDate) : (stringFormatBulletinAuthorBulletinPublishDate));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, bulletinTitle);
            TextViewBindingAdapter.setText(this.dateView, bulletinInfo);
            TextViewBindingAdapter.setText(this.contentView, bulletinContent);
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
            // Assigns 0x2 rather than ORing it, which drops any pending 0x1; 0x2 alone still falls
            // inside the 0x3 mask, so every view is refreshed.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable can be set by id; callers must use setBulletinDetail.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
