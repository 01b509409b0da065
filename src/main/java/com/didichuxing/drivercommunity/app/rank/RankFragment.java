/*
 * Shows one paged ranking list, choosing the adapter and the server request from the rank type and
 * scope in the fragment arguments. Pages are requested PAGE_SIZE (20) at a time: page 1 replaces
 * the adapter data, and later pages, asked for through the adapter's load-more callback, are
 * appended along with the server's next flag. mPageNo is shared by all these paths: it is set to 1
 * on creation and on group selection, raised by load-more, and lowered again when a later page
 * fails.
 */
package com.didichuxing.drivercommunity.app.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.model.OrgRankData;
import com.didichuxing.drivercommunity.model.RankData;
import com.didichuxing.drivercommunity.widget.adaption.BaseRankListAdapter;
import com.didichuxing.drivercommunity.widget.adaption.DriverRankListAdapter;
import com.didichuxing.drivercommunity.widget.adaption.TeamRankListAdapter;

/**
 * 排行榜列表页
 */

public class RankFragment extends BaseFragment implements BaseRankListAdapter.LoadMoreListener {

    private static final int PAGE_SIZE = 20;
    /**
     * One-based number of the page last requested; requestData sends it, and both callbacks use it
     * to choose between replacing and appending.
     */
    private int mPageNo;

    @Bind(R.id.driver_list)
    RecyclerView mDriverList;

    private BaseRankListAdapter mAdapter;
    private int mRankScope;// 排名范围
    private int mRankType;// 排名类型
    /**
     * Used only for types 1 to 5, whose adapter is always a DriverRankListAdapter, so the cast on
     * page 1 holds.
     */
    private ApiCallback<RankData> mListener = new ApiCallback<RankData>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(RankData data) {
            hideLoading();
            // A response that arrives after the activity is gone or finishing is dropped, because
            // the title and adapter updates below need a live activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mDriverList != null) {
                mDriverList.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data.title)) {
                ((DriverMetricDetailActivity) getActivity()).setTitle(mRankScope, data.title, data.date);
            }
            if (mPageNo == 1) {
                ((DriverRankListAdapter) mAdapter).setRankData(data);
            } else {
                mAdapter.appendItems(data.rankInfo.list, data.rankInfo.next);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String code, String message) {
            hideLoading();
            // Rolls back a failed load-more so the next onLoadMore asks for the same page again.
            // For example, a failed page 3 leaves mPageNo at 2, and the next load-more requests 3.
            // Page 1 is never lowered.
            if (mPageNo > 1) {
                mPageNo -= 1;
            }
        }
    };

    /**
     * Used only for type 6, which is paired with TeamRankListAdapter; unlike mListener, it does
     * not check whether the activity is finishing.
     */
    private ApiCallback<OrgRankData> mOrgListener = new ApiCallback<OrgRankData>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(OrgRankData data) {
            hideLoading();
            if (mDriverList != null) {
                mDriverList.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data.companyName) && getActivity() != null) {
                ((DriverMetricDetailActivity) getActivity())
                        .setTitle(mRankScope, (data.cityName == null ? "" : data.cityName) + data.companyName, data.date);
            }
            if (mPageNo == 1) {
                ((TeamRankListAdapter) mAdapter).setRankData(data);
            } else {
                mAdapter.appendItems(data.rankInfo.list, data.rankInfo.next);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String code, String message) {
            hideLoading();
            if (mPageNo > 1) {
                mPageNo -= 1;
            }
        }
    };

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_rank;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null. A missing RANK_TYPE reads as 0 and matches no case in
        // requestData, so nothing is fetched.
        mRankScope = getArguments().getInt("RANK_SCOPE");
        mRankType = getArguments().getInt("RANK_TYPE");
        String orgId = getArguments().getString("ORG_ID");

        mDriverList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (mRankType == 6) {
            mAdapter = new TeamRankListAdapter(getContext(), mRankType, orgId);
        } else {
            mAdapter = new DriverRankListAdapter(getContext(), mRankType, mRankScope, orgId);
        }
        mAdapter.setLoadMoreListener(this);
        mAdapter.setGroupSelectListener(new BaseRankListAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected() {
                // Only scope 1 lists and type 6 reload on a group change. Restarting at page 1
                // makes the response replace the list instead of appending to it.
                if (mRankScope == 1 || mRankType == 6) {
                    mPageNo = 1;
                    requestData();
                }
            }
        });
        mDriverList.setAdapter(mAdapter);
        mDriverList.setVisibility(View.GONE);
        mPageNo = 1;
        requestData();
        showLoading();
    }

    private void requestData() {
        // Today's device date in year-month-day form. Only types 1 and 2 send it; types 3 and 4 at
        // scope 1 send an empty date.
        String rankDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        // For types 3 to 5, any scope other than 1 or 2 sends no request, and so does any type
        // outside 1 to 6.
        switch (mRankType) {
            case 1:
                DriverApi.fetchRank(0, mPageNo, PAGE_SIZE, rankDate, mListener);
                break;
            case 2:
                DriverApi.fetchRank(1, mPageNo, PAGE_SIZE, rankDate, mListener);
                break;
            case 3:
                if (mRankScope == 1) {
                    DriverApi.fetchRank(0, mPageNo, PAGE_SIZE, "", mListener);
                } else if (mRankScope == 2) {
                    DriverApi.fetchOrgRank(0, mPageNo, PAGE_SIZE, mListener);
                }
                break;
            case 4:
                if (mRankScope == 1) {
                    DriverApi.fetchRank(1, mPageNo, PAGE_SIZE, "", mListener);
                } else if (mRankScope == 2) {
                    DriverApi.fetchOrgRank(1, mPageNo, PAGE_SIZE, mListener);
                }
                break;
            case 5:
                if (mRankScope == 1) {
                    DriverApi.fetchServiceRank(mPageNo, PAGE_SIZE, mListener);
                } else if (mRankScope == 2) {
                    DriverApi.fetchOrgRank(4, mPageNo, PAGE_SIZE, mListener);
                }
                break;
            case 6:
                DriverApi.fetchCityRank(mPageNo, PAGE_SIZE, mOrgListener);
                break;
            default:
                break;
        }
    }

    public int getRankScope() {
        return mRankScope;
    }

    /**
     * The page number is raised before the request, so the response sees mPageNo above 1 and
     * appends its items.
     */
    @Override
    public void onLoadMore() {
        mPageNo += 1;
        requestData();
    }
}
