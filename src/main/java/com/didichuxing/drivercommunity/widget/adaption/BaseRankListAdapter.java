/*
 * Base RecyclerView adapter for paged rank lists, with a load-more footer and a no-group hint row
 * that offers group creation. If a listener is set before attachment, an idle scroll near the end
 * while pageState is 1 shows the footer spinner and asks the listener for another page.
 * appendItems then adds that page, stores the next pageState and hides the spinner. Subclasses
 * build the footer and hint rows through the protected factories, which keep the holders in fields
 * for these updates. Creating a group stores its id, notifies the selection listener and opens the
 * group manager screen.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.group.GroupManagerActivity;
import com.didichuxing.drivercommunity.model.Group;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.ProgressView;
import com.garmetro.wave.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRankListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LoadMoreListener {
        public void onLoadMore();
    }

    public interface GroupSelectListener {
        public void onGroupSelected();
    }

    protected final Context context;
    protected LayoutInflater layoutInflater;
    protected String groupId;
    protected String rankKey;
    protected int listType;

    protected List<T> items;
    protected FooterViewHolder footerHolder;
    protected HintViewHolder hintHolder;

    private LoadMoreListener loadMoreListener;
    private GroupSelectListener groupSelectListener;
    /**
     * Only the value 1 lets a scroll trigger loading. It starts at 0, so nothing loads until
     * appendItems passes 1.
     */
    private int pageState;

    public BaseRankListAdapter(Context context, int type, String rankKey) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listType = type;
        this.rankKey = rankKey;
        items = new ArrayList<>();
    }

    public void setGroupSelectListener(GroupSelectListener groupSelectListener) {
        this.groupSelectListener = groupSelectListener;
    }

    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The listener is checked once, at attach time. setLoadMoreListener must therefore come
        // before the adapter is attached, or no scroll listener is added.
        if (loadMoreListener != null) {
            // The manager is captured here, so one set on the RecyclerView after attachment is not
            // seen by the scroll check.
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Fires when the last visible position is at most two below the item count. For
                    // example, with getItemCount() 12, position 10 or 11 must be the last visible one.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && pageState == 1
                            && findLastVisiblePosition(layoutManager) + 2 >= getItemCount()) {
                        loadMore();
                    }
                }
            });
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Other layout managers give -1, so the check can only match when getItemCount() is 1 or less.
        return -1;
    }

    private void loadMore() {
        if (loadMoreListener != null) {
            // Without a bound footer spinner the listener is not called either, so loading depends
            // on the footer row having been created.
            if (footerHolder != null && footerHolder.progress != null) {
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.progress.startRotating();

                loadMoreListener.onLoadMore();
            }
        }
    }

    public void appendItems(List<T> newItems, int state) {
        // No notify call is made here, so the caller must refresh the adapter after appending. A
        // null list throws from addAll.
        items.addAll(newItems);

        pageState = state;

        if (footerHolder != null && footerHolder.progress != null) {
            // Stops and hides the spinner whether or not a load was pending, ready for the next
            // loadMore.
            footerHolder.progress.clearAnimation();
            footerHolder.progress.setVisibility(View.GONE);
        }
    }

    protected boolean hasValidKeys() {
        // False only when both keys equal "0". A null groupId, as before any group is created,
        // counts as valid: for example, groupId null and rankKey "0" gives true.
        return (!"0".equals(groupId) || !"0".equals(rankKey));
    }

    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.more_list_footer, parent, false);
        // Storing the holder lets loadMore and appendItems reach its spinner. A later call
        // replaces it, so only the newest footer is updated.
        footerHolder = new FooterViewHolder(view);

        return footerHolder;
    }

    protected RecyclerView.ViewHolder createHintViewHolder(ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.view_no_group_hint, parent, false);
        hintHolder = new HintViewHolder(view);

        return hintHolder;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more)
        TextView more;

        @Bind(R.id.load_more_progress)
        ProgressView progress;

        FooterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            if (progress != null) {
                // The spinner starts hidden at progress 90 and is shown only by loadMore.
                progress.setProgress(90);
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Non-static so the click handler can reach the adapter's groupCallback.
     */
    class HintViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.btn_create_group)
        TextView btnCreate;

        @Bind(R.id.line)
        View line;

        HintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            line.setVisibility(View.VISIBLE);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DriverApi.createGroup(groupCallback);
                }
            });
        }
    }

    private ApiCallback<Group> groupCallback = new ApiCallback<Group>() {
        @Override
        public Object getData() {
            return null;
        }

        @Override
        public void onSuccess2(Group group) {
            // Storing the new id lets hasValidKeys and subclasses see the group before the
            // listener reacts.
            groupId = group.groupId;
            if (groupSelectListener != null) {
                groupSelectListener.onGroupSelected();
            }

            Intent intent = new Intent(context, GroupManagerActivity.class);
            intent.putExtra("GROUP_ID", group.groupId);
            context.startActivity(intent);
        }

        @Override
        public void onFailure(String errorCode, String message) {
            // On failure the server message is toasted, and groupId and the listener are left
            // untouched.
            ToastUtil.showToast(context, message);
        }
    };

}
