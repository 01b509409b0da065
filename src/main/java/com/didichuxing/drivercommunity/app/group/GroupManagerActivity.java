/*
 * Screen for the driver's group. It builds a member list with a header row, fetches the group from
 * the server, and shows either a member view or a no-group view depending on the returned group
 * id. A toolbar menu opens GroupManagerPopupWindow, whose clicks return to onDialogClick to rename
 * the group, remove members, share an invite or quit. Rename and removal run in other activities
 * and report back through onActivityResult. Each server call shows the loading indicator, its
 * ApiCallback hides it, and the id, name, leader flag and members stored by the list callback are
 * what later actions read.
 */
package com.didichuxing.drivercommunity.app.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.Group;
import com.didichuxing.drivercommunity.model.GroupManager;
import com.didichuxing.drivercommunity.model.GroupManagerList;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.ShareGroup;
import com.didichuxing.drivercommunity.model.ShareViewData;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.view.DividerItemDecoration;
import com.didichuxing.drivercommunity.widget.adaption.GroupManagerAdapter;
import com.didichuxing.drivercommunity.widget.subtitle.SubtitleCollapsingToolbarLayout;
import com.didichuxing.drivercommunity.wxapi.ShareInfo;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapsing_toolbar)
    SubtitleCollapsingToolbarLayout mCollapsingToolbar;//标题
    @Bind(R.id.group_manager_rv)
    RecyclerView mRVGroupManager;                      //群成员列表
    @Bind(R.id.group_member_layout)
    CoordinatorLayout mLLGroupMembers;                 //有群的情况

    @Bind(R.id.no_group)
    View mVNoGroup;                                    //无群的情况

    /**
     * Member count label inside the list header; it exists only after setHeader has run in
     * initData.
     */
    private TextView mTVCount;                         //群成员数量
    /**
     * Reused across menu taps and created lazily on the first tap.
     */
    private GroupManagerPopupWindow mDialog;           //弹出框

    private GroupManagerAdapter groupManagerAdapter;
    /**
     * The adapter is given this same list, so it is refilled in place and the adapter notified,
     * never replaced.
     */
    private ArrayList<GroupManager> groupManagers = new ArrayList<>();
    /**
     * These start as empty strings, not null, so equals calls and intent extras work before the
     * first list response arrives.
     */
    private String mDriverId = "";
    private String mGroupName = "";
    private String mGroupId = "";
    /**
     * Stores the server's is_group_leader value; only 1 is treated as leader, which shows the
     * leader-only popup entries.
     */
    private int mIsGroupLeader;

    /**
     * Filled by shareListener; downloadIcon adds the thumbnail bytes later.
     */
    private ShareInfo mShareData;
    /**
     * Request codes that onActivityResult switches on: 0 for a rename, 1 for member removal.
     */
    private final int GROUP_MANAGER_REQUEST = 0;
    private final int GROUP_REMOVE_MEMBERS_REQUEST = 1;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_group_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack("");

        // initData must run before initView, because initData creates the adapter and the header
        // holding mTVCount, and initView starts the list request whose response writes to both.
        initData();
        initView();
    }

    private void initData() {
        // The list uses a vertical layout, divider lines and a header view placed above the
        // members.
        groupManagerAdapter = new GroupManagerAdapter(this, groupManagers);
        mRVGroupManager.setLayoutManager(new LinearLayoutManager(this));
        mRVGroupManager.setAdapter(groupManagerAdapter);

        mRVGroupManager.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        setHeader(mRVGroupManager);
    }

    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.btn_back_for_toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.inflateMenu(R.menu.group_manager);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_more:
                        // Taps are ignored while the popup is already attached, so it is never
                        // shown twice at once.
                        if (mDialog != null && mDialog.isAdded()) {
                            break;
                        }

                        if (mDialog == null) {
                            mDialog = new GroupManagerPopupWindow();
                        }
                        // The listener is set again on every show, so popup clicks always reach
                        // onDialogClick.
                        mDialog.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDialogClick(v);
                            }
                        });
                        mDialog.show(getFragmentManager(), "dialog");
                        // show only schedules the fragment transaction, so the leader flag set
                        // right after it is already in place when the popup's onCreateDialog reads
                        // it.
                        mDialog.setGroupLeader(mIsGroupLeader == 1);

                    // The action_more case falls through into default, which only breaks.
                    default:
                        break;
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });

        // First load of the group; the result decides which of the two views is shown.
        requestMessageList();
    }

    @OnClick(R.id.btn_create_group)
    void createGroup() {
        // createListener stores the new id and fetches the list again, so the screen is rebuilt
        // from the server's answer.
        showLoading();
        DriverApi.createGroup(createListener);

        Analytics.trackEvent("group_create_clk");
    }

    private void setHeader(RecyclerView recyclerView) {
        // Inflated against the RecyclerView with attachToRoot false, so it gets the list's layout
        // params without being added to it directly.
        View view = LayoutInflater.from(this).inflate(R.layout.group_manager_header, recyclerView, false);
        groupManagerAdapter.setHeaderView(view);

        mTVCount = (TextView) view.findViewById(R.id.count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A rename returns the new name as the "GROUP_NAME" extra,
        // which becomes both the title and the name passed to the next rename.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GROUP_MANAGER_REQUEST:
                    String groupName = data.getStringExtra("GROUP_NAME");
                    mCollapsingToolbar.setTitle(groupName);
                    mGroupName = groupName;
                    break;

                case GROUP_REMOVE_MEMBERS_REQUEST:
                    // After members are removed, the whole list is fetched again rather than
                    // patched locally.
                    requestMessageList();
                    break;

                default:
                    break;
            }
        }
    }

    private void dismiss() {
        if (mDialog != null) {
            // dismissAllowingStateLoss does not throw when the activity's state was already saved,
            // which matters because this runs right after another activity may have been started.
            mDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * All popup entries share this handler, so the view id chooses the action; the cancel entry
     * lands in default and only closes the popup. Each handled action records one
     * "group_action_clk" event before the popup is dismissed.
     */
    private void onDialogClick(View v) {
        String eventId = null;
        switch (v.getId()) {
            case R.id.modify_name: {

                // The rename screen gets the current id and name and returns the new name under
                // request code 0.
                Intent intent = new Intent(this, ModifyGroupNameActivity.class);
                intent.putExtra("GROUP_ID", mGroupId);
                intent.putExtra("GROUP_NAME", mGroupName);
                startActivityForResult(intent, GROUP_MANAGER_REQUEST);

                eventId = "modify_name";
                break;
            }

            case R.id.group_manage: {
                // Copies the members and drops the entry whose driver_id matches the current
                // driver. The copy keeps the same order, so index i matches; for example, members
                // [A, B, self] become [A, B].
                ArrayList<GroupManager> membersList = new ArrayList<>();
                membersList.addAll(groupManagers);

                for (int i = 0; i < groupManagers.size(); i++) {
                    if (mDriverId.equals(groupManagers.get(i).driver_id)) { //剔除自己
                        membersList.remove(i);
                        break;
                    }
                }
                // If no one else is in the group, a toast is shown instead of opening the removal
                // screen.
                if (membersList.size() > 0) {
                    Intent intentManageVerify = new Intent(this, RemoveMembersActivity.class);
                    intentManageVerify.putExtra("GROUP_MEMBERS", membersList);
                    startActivityForResult(intentManageVerify, GROUP_REMOVE_MEMBERS_REQUEST);
                } else {
                    showToast(getString(R.string.group_remove_members_none));
                }
                eventId = "member_remove";
                break;
            }

            case R.id.invite:
                showLoading();

                // The share link is fetched first; shareListener builds and opens the share sheet
                // when it arrives.
                DriverApi.fetchGroupShareUrl(mGroupId, shareListener);

                eventId = "invite";
                break;

            case R.id.quit_group:
                quit();

                eventId = "quit";
                break;

            default:
                // 不做任何操作
        }

        if (!TextUtils.isEmpty(eventId)) {
            Analytics.trackEvent("group_action_clk", eventId);
        }
        dismiss();
    }

    /**
     * 退出群？
     */
    private void quit() {
        // Asks for confirmation first. Only the confirm button calls the server, and a successful
        // quit switches the screen to the no-group view.
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(getString(R.string.group_quit_dialog));
        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.confirm);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation dialog closes before the loading indicator appears.
                        dialog.dismiss();

                        showLoading();
                        DriverApi.quitGroup(mGroupId, quitListener);
                    }
                };
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.cancel);
            }

            @Override
            public View.OnClickListener getListener() {
                return null;
            }
        });
        dialog.show();
    }

    /**
     * Fetches the current driver's group and members; it is called on start, after member removal
     * and after a group is created.
     */
    private void requestMessageList() {
        showLoading();
        DriverApi.fetchGroupManagers(listener);
    }

    /**
     * Chooses the view from group_id: an empty id only sets the generic title, "0" means the
     * driver has no group, and anything else fills the member view. For example, group_id "12"
     * stores the name, leader flag and driver id, sets the title and city, and writes group_num
     * into the header through the group_count format string.
     */
    private ApiCallback<GroupManagerList> listener = new ApiCallback<GroupManagerList>() {
        @Override
        public Object getData() {
            return GroupManagerActivity.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(GroupManagerList response) {
            // The id is stored before branching, so an empty or "0" reply also replaces any id
            // stored earlier.
            mGroupId = response.group_id;

            hideLoading();
            if (TextUtils.isEmpty(mGroupId)) {
                setTitle(getString(R.string.group_title));
            } else if ("0".equals(mGroupId)) {
                setNoGroupView();
            } else {
                setMembersView();

                mGroupName = response.group_name;
                mIsGroupLeader = response.is_group_leader;
                mDriverId = response.driver_id;
                mCollapsingToolbar.setTitle(response.group_name);
                mCollapsingToolbar.setSubtitle(response.city_name);
                mTVCount.setText(String.format(getString(R.string.group_count), response.group_num));

                // Cleared and refilled in place because the adapter holds this same list object.
                groupManagers.clear();
                groupManagers.addAll(response.list);
                groupManagerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String errNo, String errMsg) {
            // A failed fetch leaves both views as they were and sets only the generic title.
            hideLoading();
            setTitle(getString(R.string.group_title));
        }
    };

    private void setMembersView() {
        // In the member state the collapsing toolbar carries the title, so the base title bar is
        // hidden and the no-group view removed.
        hideTitleBar();
        mLLGroupMembers.setVisibility(View.VISIBLE);
        mVNoGroup.setVisibility(View.GONE);
    }

    private void setNoGroupView() {
        // No-group state: shows the base title with the generic group title and the view that
        // holds the create-group button.
        showTitle();
        setTitle(getString(R.string.group_title));
        mLLGroupMembers.setVisibility(View.GONE);
        mVNoGroup.setVisibility(View.VISIBLE);
    }

    private ApiCallback<NoneResponse> quitListener = new ApiCallback<NoneResponse>() {

        @Override
        public Object getData() {
            return GroupManagerActivity.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            // Only the view changes; mGroupId and the member list keep their previous values until
            // the next fetch.
            hideLoading();
            setNoGroupView();
        }

        // Failures of every call in this class only hide the loading indicator and show nothing
        // else.
        @Override
        public void onFailure(String errNo, String errMsg) {
            hideLoading();
        }
    };

    private ApiCallback<Group> createListener = new ApiCallback<Group>() {

        @Override
        public Object getData() {
            return GroupManagerActivity.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(Group response) {
            hideLoading();
            // The stored id is replaced again by the group_id of the list fetch that follows.
            mGroupId = response.groupId;
            showToast(getString(R.string.group_create_suc));

            requestMessageList();
        }

        @Override
        public void onFailure(String errNo, String errMsg) {
            hideLoading();
        }
    };

    private ApiCallback<ShareGroup> shareListener = new ApiCallback<ShareGroup>() {

        @Override
        public Object getData() {
            return GroupManagerActivity.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(ShareGroup response) {
            // Builds the share content from the server's invite name, image and url, then gives it
            // to WechatShareHelper together with the group id and one extra QR-code entry.
            hideLoading();
            mShareData = new ShareInfo();
            mShareData.tips = getString(R.string.group_invite_tips);
            mShareData.title = getString(R.string.share_group_title, response.invite_name);
            mShareData.description = getString(R.string.share_group_content);
            mShareData.thumbUrl = response.invite_img;
            mShareData.url = response.invite_url;
            // The thumbnail is requested only when an image url came back; Glide loads it in the
            // background and writes the bytes into mShareData when the bitmap arrives.
            if (!TextUtils.isEmpty(mShareData.thumbUrl)) {
                downloadIcon();
            }

            List<ShareViewData> viewDataList = new ArrayList<>();
            ShareViewData item = new ShareViewData();
            // The single extra share entry, for the group QR code, is identified by
            // btn_share_group_qrcode.
            item.viewText = R.string.group_qr_code;
            item.viewId = R.id.btn_share_group_qrcode;
            item.viewIconRes = R.drawable.share_qrcode_selector;
            viewDataList.add(item);

            WechatShareHelper.getInstance().shareWithItems(GroupManagerActivity.this
                , mShareData, viewDataList, mGroupId);

            Analytics.trackEvent("group_invite_clk", "link");
        }

        @Override
        public void onFailure(String errNo, String errMsg) {
            hideLoading();
        }
    };

    private void downloadIcon() {
        // Requests the image decoded at 150 by 150 pixels, then stores it as thumbData after
        // compressing it with WechatShareHelper.compressBitmap.
        Glide.with(this).load(mShareData.thumbUrl).asBitmap().override(150, 150)
            .into(new SimpleTarget<Bitmap>(150, 150) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    mShareData.thumbData = WechatShareHelper.compressBitmap(bitmap, false);
                }
            });
    }
}
