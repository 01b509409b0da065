/*
 * Shows the process guide list. onCreate sets the back title bar and attaches an adapter over one
 * shared list. For a logged-in user it then shows the loading indicator and requests guides with
 * the stored ticket; otherwise the empty view replaces the list. The callback swaps the list
 * contents in place, refreshes the adapter and toggles between the list and the empty view. A tap
 * on the description text opens a static help page through the URL router.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.ProcessGuide;
import com.didichuxing.drivercommunity.model.ProcessGuideList;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.widget.adaption.ProcessGuideAdapter;

import java.util.ArrayList;

/**
 *
 * 流程指南页面
 */
public class ProcessGuideActivity extends BaseActivity {

    @Bind(R.id.progress_guide_list)
    ListView mLVGuide;

    @Bind(R.id.progress_guide_description)
    TextView mTVDescription;

    @Bind(R.id.contact)
    TextView mTVContact;

    @Bind(R.id.empty_view)
    LinearLayout mLLEmpty;

    private ProcessGuideAdapter processGuideAdapter;

    /**
     * Owned by the activity and handed once to the adapter, so it must be refilled in place rather
     * than replaced.
     */
    private ArrayList<ProcessGuide> processGuidelines = new ArrayList<>();

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_process_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run before the request so the callback finds the adapter already set.
        iniData();
        if (LoginManager.isLoggedIn()) {
            requestMessageList();
        } else {
            mLLEmpty.setVisibility(View.VISIBLE);
            mLVGuide.setVisibility(View.GONE);
        }
    }

    private void iniData() {
        processGuideAdapter = new ProcessGuideAdapter(this,processGuidelines);
        mLVGuide.setAdapter(processGuideAdapter);
    }

    private void initView() {
        setTitleHasBack(getString(R.string.process_guide));
    }

    private ApiCallback<ProcessGuideList> listener = new ApiCallback<ProcessGuideList>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(ProcessGuideList response) {
            // A null response, or one that reports itself empty, shows the empty view; either
            // branch then hides the loading indicator.
            if (response == null || response.isEmpty()) {
                mLLEmpty.setVisibility(View.VISIBLE);
                mLVGuide.setVisibility(View.GONE);
            } else {
                mLLEmpty.setVisibility(View.GONE);
                mLVGuide.setVisibility(View.VISIBLE);

                // Clear before addAll so a repeat response replaces the old guides rather than
                // appending to them.
                processGuidelines.clear();
                processGuidelines.addAll(response.list);
                processGuideAdapter.notifyDataSetChanged();
            }
            hideLoading();
        }

        @Override
        public void onFailure(String errorNo, String errorMsg) {
            // On failure only the indicator is hidden, leaving the list and the empty view as they
            // were.
            hideLoading();
        }
    };

    private void requestMessageList() {
        showLoading();

        DriverApi.fetchProcessGuide(GlobalInfoPrefs.getInstance().getTicket(), listener);
    }

    @OnClick(R.id.progress_guide_description)
    protected void skipToDesc() {
        // The page URL is the static base for this path plus the file name, opened with the
        // description title passed as PARAM_TITLE.
        String url = ApiUrls.getStaticUrl("bamboo_spring/static/html/");
        url += "flow_guide.html";
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_TITLE", getString(R.string.process_guide_desc_title));
        UrlRouter.open(this, url, bundle);
    }
}
