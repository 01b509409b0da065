/*
 * Data binding for the manager's bulletin detail screen, driven by a GuYuBulletinDetail and an int
 * status. Setters and invalidateAll mark dirty bits and request a rebind; executeBindings takes
 * and clears them under the lock and refreshes only the affected views. Bit 0x1 means status
 * changed, 0x2 means bulletin changed and 0x4 means a full refresh. During a pass, 0x20/0x40
 * record whether status is 1 with an author, and 0x8/0x10 record whether status is 2.
 */
package com.didichuxing.drivercommunity.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.model.GuYuBulletinDetail;

public class ActivityManagerBulletinDetailBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    private static final SparseIntArray viewsWithIds = null;
    
    private int status;

    private GuYuBulletinDetail bulletin;

    /**
     * All bits are set at the start, so the first pass covers every branch.
     */
    private long dirtyFlags = -1;
    private final ScrollView scrollView;
    private final TextView titleView;
    private final TextView dateView;
    private final TextView unreadView;
    private final TextView contentView;
    private final RelativeLayout footerLayout;
    private final TextView receiveView;

    public ActivityManagerBulletinDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven views from the layout fill slots 0 to 6, in the order of the assignments below.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.dateView = (TextView) bindings[2];
        this.dateView.setTag(null);
        this.unreadView = (TextView) bindings[3];
        this.unreadView.setTag(null);
        this.contentView = (TextView) bindings[4];
        this.contentView.setTag(null);
        this.footerLayout = (RelativeLayout) bindings[5];
        this.footerLayout.setTag(null);
        this.receiveView = (TextView) bindings[6];
        this.receiveView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static ActivityManagerBulletinDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_manager_bulletin_detail_0".equals(view.getTag())) {
            return new ActivityManagerBulletinDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public void setStatus(int status) {
        this.status = status;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Id 11 names the status variable for property listeners; bit 0x1 limits the next pass to
        // the date line and visibility.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    public void setBulletin(GuYuBulletinDetail bulletin) {
        this.bulletin = bulletin;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Bit 0x2 refreshes the text fields and the date line but not visibility.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int status = this.status;
        java.lang.String bulletinPublishDate = null;
        int statusTwoVisibility = 0;
        java.lang.String bulletinAuthor = null;
        com.didichuxing.drivercommunity.model.GuYuBulletinDetail bulletin = this.bulletin;
        java.lang.String bulletinReceive = null;
        java.lang.String bulletinContent = null;
        java.lang.String bulletinUnread = null;
        java.lang.String bulletinTitle = null;
        boolean statusOneWithAuthor = false;
        java.lang.String bulletinInfo = null;
        java.lang.String stringFormatBulletinAuthorBulletinPublishDate = null;

        // Entered on any source bit. Author and status are both re-read here even when only one
        // changed, because the date line depends on both.
        if ((dirtyFlags & 0x7L) != 0) {

                // read status == 1
                boolean statusOne = (status) == (1);

                if (bulletin != null) {
                    // read bulletin.author
                    bulletinAuthor = bulletin.author;
                }


                // read status == 1 && bulletin.author != null
                statusOneWithAuthor = statusOne && (bulletinAuthor != null);
            if((dirtyFlags & 0x7L) != 0) {
                // Status 1 with a non-null author selects 0x40, which later builds "author date";
                // anything else selects 0x20 and shows the date alone.
                if(statusOneWithAuthor) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {

                    // read status == 2
                    boolean statusTwo = (status) == (2);
                if((dirtyFlags & 0x5L) != 0) {
                    if(statusTwo) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read status == 2 ? View.VISIBLE : View.GONE
                    statusTwoVisibility = ((statusTwo) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (bulletin != null) {
                        // read bulletin.title
                        bulletinTitle = bulletin.title;
                        // read bulletin.content
                        bulletinContent = bulletin.content;
                        // read bulletin.unread
                        bulletinUnread = bulletin.unread;
                        // read bulletin.receive
                        bulletinReceive = bulletin.receive;
                    }
            }
        }
        // The block above always sets one of these branch bits, so the date is read whenever the
        // line is rebuilt.
        if ((dirtyFlags & 0x60L) != 0) {

                if (bulletin != null) {
                    // read bulletin.date
                    bulletinPublishDate = bulletin.date;
                }
        }
        // Example: status 1, author "A" and date "D" give "A D"; status 1 with a null author, or
        // status 3, shows "D".
        if ((dirtyFlags & 0x40L) != 0) {
            // read bulletin.author + " " + bulletin.date
            stringFormatBulletinAuthorBulletinPublishDate = (bulletinAuthor + " ") + bulletinPublishDate;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // read status == 1 && bulletin.author != null ? author and date : bulletin.date
                bulletinInfo = ((statusOneWithAuthor) ? (stringFormatBulletinAuthorBulletinPublishDate) : (bulletinPublishDate));
        }
        // Text fields follow only the bulletin and full-refresh bits; a change to status alone
        // leaves them as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, bulletinTitle);
            TextViewBindingAdapter.setText(this.unreadView, bulletinUnread);
            TextViewBindingAdapter.setText(this.contentView, bulletinContent);
            TextViewBindingAdapter.setText(this.receiveView, bulletinReceive);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, bulletinInfo);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Visibility is applied only on the status or full-refresh bits; after a bulletin-only
            // change, statusTwoVisibility keeps its default and is not used.
            this.unreadView.setVisibility(statusTwoVisibility);
            this.footerLayout.setVisibility(statusTwoVisibility);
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
            // Replaces all pending bits with 0x4, which every mask above (0x7, 0x6, 0x5) includes.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variables are set only through setStatus and setBulletin.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
