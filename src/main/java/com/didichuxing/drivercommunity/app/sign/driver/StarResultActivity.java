/*
 * Shows the outcome after a rating has been submitted. The company name passed in by StarActivity
 * fills the notice, and the sign result fetched from the server fills the rest of the bound layout
 * once it arrives. The loading indicator stays up from the request until either callback hides it.
 */
package com.didichuxing.drivercommunity.app.sign.driver;

import android.os.Bundle;
import android.view.View;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.databinding.ActivityStarResultBinding;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.StarData;

public class StarResultActivity extends BaseActivity {

    @Override
    protected boolean databinding() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleHasBack(getResources().getString(R.string.service_sign));
        ((ActivityStarResultBinding) binding).setNotice(getIntent().getStringExtra("user_company"));

        showLoading();
        DriverApi.fetchSignResult(mStarResultListener);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_star_result;
    }

    /**
     * Opens the same consult services page, with the same title, that StarActivity opens from its
     * service notice.
     */
    public void serviceRule(View view) {
        Bundle params = new Bundle();
        params.putString("PARAM_TITLE", getString(R.string.consultation_service));
        UrlRouter.open(this, ApiUrls.getStaticUrl("guyu_mobile/static/html/") + "services_of_consult.html", params);
    }

    private ApiCallback<StarData> mStarResultListener = new ApiCallback<StarData>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(StarData response) {
            hideLoading();
            // A null response leaves the star data unbound, so that part of the layout stays as
            // first shown.
            if (response != null) {
                ((ActivityStarResultBinding) binding).setStarData(response);
            }
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }
    };
}
