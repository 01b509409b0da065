/*
 * Lists headquarter direct categories and opens TopicActivity for the tapped one. The same
 * loadData request runs on every resume, from the empty view's reload button and on
 * pull-to-refresh. Its callback refills directList, which backs the adapter, and switches the
 * empty view between content, empty and error states. Both callback outcomes hide loading and end
 * the refresh, so the pull indicator is released whatever the result.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.topic.TopicActivity;
import com.didichuxing.drivercommunity.net.HeadquarterApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.HeadquarterDirect;
import com.didichuxing.drivercommunity.model.HeadquarterDirectList;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.HeadquarterDirectAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 总部直属
 */

public class HeadquarterDirecActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.headquarter_direct_lv)
    ListView mLVHeadquarterDirect;
    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.list_msg_ptr)
    WavePtrFrameLayout mPtrFrameLayout;
    private ArrayList<HeadquarterDirect> directList = new ArrayList<>();
    private HeadquarterDirectAdapter directAdapter;

    @Override
    public int getContentViewLayout() {
        return R.layout.headquarter_direct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initViews() {
        setTitleHasBack(getString(R.string.application_headquarters_direct));
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Runs before initAdapter sets the adapter, as the order in onCreate ensures; adding a
        // footer after setAdapter is not supported on older Android versions.
        mLVHeadquarterDirect.addFooterView(new ViewStub(this));
    }

    private void initAdapter() {
        directAdapter = new HeadquarterDirectAdapter(this, directList);
        mLVHeadquarterDirect.setAdapter(directAdapter);
        mLVHeadquarterDirect.setOnItemClickListener(this);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
    }

    private void loadData() {
        showLoading();
        HeadquarterApi.getHeadquarterDirectList(directCallback);
    }

    private ApiCallback<HeadquarterDirectList> directCallback = new ApiCallback<HeadquarterDirectList>() {

        @Override
        public Object getData() {
            return networkTag();
        }

        @Override
        public void onSuccess2(HeadquarterDirectList wrapper) {
            // A null or empty result shows the empty state and leaves directList as it was;
            // otherwise the list is cleared and refilled before the adapter is notified.
            if (wrapper == null || wrapper.isEmpty()) {
                mEmptyView.showEmpty();
            } else {
                directList.clear();
                directList.addAll(wrapper.list);
                directAdapter.notifyDataSetChanged();
                mEmptyView.showContent();
            }
            // Runs on both branches so loading and the pull-to-refresh indicator are released
            // either way.
            hideLoading();
            mPtrFrameLayout.refreshComplete();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
            mPtrFrameLayout.refreshComplete();
            // The error view carries the reload button wired in initViews, which calls loadData
            // again.
            mEmptyView.showError();
        }


        public String networkTag() {
            return getNetworkTag();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("cate_id", directList.get(position).cate_id);
        intent.putExtra("cateName", directList.get(position).cate_name);
        startActivity(intent);
    }
}
