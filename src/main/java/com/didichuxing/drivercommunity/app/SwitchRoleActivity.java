/*
 * Screen that lists the roles returned by DriverApi.fetchRoles and lets the user switch the
 * current organization. onCreate binds the adapter to mDataList, fires the request and shows
 * loading; the listener hides loading on either outcome and, on success, appends the roles. A tap
 * on a role with a different orgId stores it, clears the home org and broadcasts
 * ACTION_ROLE_CHANGED inside the app.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Role;
import com.didichuxing.drivercommunity.model.RoleList;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.widget.adaption.RoleListAdapter;

import java.util.ArrayList;

public class SwitchRoleActivity extends BaseActivity {

    @Bind(R.id.role_list)
    ListView mListView;

    private RoleListAdapter mAdapter;
    private ArrayList<Role> mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        DriverApi.fetchRoles(listener);
        showLoading();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_switch_role;
    }

    private void initView() {
        setTitleHasBack(getString(R.string.permissions_switch));

        // The adapter shares this list instance, so adding to mDataList and calling
        // notifyDataSetChanged is what shows new rows.
        mDataList = new ArrayList<>();
        mAdapter = new RoleListAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(itemClickListener);
    }

    ApiCallback<RoleList> listener = new ApiCallback<RoleList>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(RoleList data) {
            hideLoading();
            // Appends rather than replaces; with one fetch per onCreate the list starts empty.
            mDataList.addAll(data.roles);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Role role = mDataList.get(position);
            // Tapping the role already in use does nothing: no toast, no refresh, no broadcast.
            if (GlobalInfoPrefs.getInstance().getOrgId().equals(role.orgId)) {
                return;
            }
            GlobalInfoPrefs.getInstance().setOrgId(role.orgId);
            // The home org id is reset to null whenever the org changes.
            GuyuInfoPrefs.getInstance().setHomeOrgId(null);

            showToast(getString(R.string.permissions_switch_suc));
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent("ACTION_ROLE_CHANGED");
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(SwitchRoleActivity.this).sendBroadcast(intent);
        }
    };
}
