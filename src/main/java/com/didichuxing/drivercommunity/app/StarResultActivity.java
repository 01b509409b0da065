/*
 * Shows a rating screen with a back-enabled title, the user's company taken from the launching
 * intent, and a star rating, title and comment fetched from the bulletin API. onCreate shows a
 * loading state and starts the request; starCallback ends the loading state on either outcome and
 * fills the views only on a non-null success. Tapping the service notice opens a consultation web
 * page through the router, passing the page title in a bundle.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.BulletinApi;
import com.didichuxing.drivercommunity.net.NetworkCallback;
import com.didichuxing.drivercommunity.net.UrlConfig;
import com.didichuxing.drivercommunity.hybrid.router.Router;
import com.didichuxing.drivercommunity.model.StarData;

public class StarResultActivity extends BaseActivity {

    @Bind(R.id.title) TextView mStarTitle;
    @Bind(R.id.company) TextView mCompany;
    @Bind(R.id.star) RatingBar mStarBar;
    @Bind(R.id.star_notice) TextView mStarNotice;

    @Bind(R.id.service_notice) TextView mServiceNotice;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_star_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack(getResources().getString(R.string.service_sign));
        // Reads the "user_company" extra, so the launching intent must carry it for a company name
        // to appear.
        mCompany.setText(getIntent().getStringExtra("user_company"));
        showLoading();
        BulletinApi.getStarData(starCallback);
        mServiceNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_TITLE", getString(R.string.consultation_service));
                // The page address is the configured web base URL with the consultation page name
                // appended.
                Router.getInstance().open(StarResultActivity.this, UrlConfig.getWebBaseUrl() + "services_of_consult.html", bundle);
            }
        });
    }

    /**
     * Created as a field, so it already exists when onCreate hands it to getStarData.
     */
    private NetworkCallback<StarData> starCallback = new NetworkCallback<StarData>() {
        @Override
        public Object getRequestTag() {
            // Tags the request with this activity's network tag.
            return getNetworkTag();
        }

        @Override
        public void onSuccess(StarData response) {
            hideLoading();
            // A null reply leaves the views as the layout shows them.
            if (response != null) {
                mStarTitle.setText(response.title);
                mStarBar.setRating(response.star);
                mStarNotice.setText(response.comment);
            }
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            // On failure only the loading state ends; title, rating and notice keep their layout
            // values.
            hideLoading();
        }
    };


}
