/*
 * Lets a driver give a star rating and submit it. onCreate loads StarData, whose comment fills a
 * notice panel that is measured once after layout and then hidden. The first rating change reveals
 * the panel, animating its height from 0 to the measured value, and enables the submit button.
 * Submitting opens a confirmation dialog whose text depends on the score. After a confirmed submit
 * succeeds, a user-config update event is posted, the result screen opens with the company name
 * and this activity finishes. Loading is shown before each request and hidden in each callback.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.network.BulletinApi;
import com.didichuxing.drivercommunity.network.NetworkCallback;
import com.didichuxing.drivercommunity.network.UrlConfig;
import com.didichuxing.drivercommunity.data.DriverUnreadCounter;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.hybrid.router.Router;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.StarData;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.garmetro.wave.widget.WaveDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 开星
 */

public class StarActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.star)
    RatingBar mStarBar;
    @Bind(R.id.star_notice)
    TextView mStarNotice;
    @Bind(R.id.star_notice_layout)
    FrameLayout mStarNoticeLayout;
    @Bind(R.id.star_submit)
    Button mStarSubmit;
    @Bind(R.id.company)
    TextView mCompany;
    @Bind(R.id.service_notice)
    TextView mServiceNotice;

    /**
     * Pixel height of the notice panel measured by the global layout listener; it stays 0 until
     * that listener runs, and while it is 0 no reveal animation starts.
     */
    private int noticeHeight;
    /**
     * Limits the reveal animation to a single run; it is cleared only when an animation actually
     * starts.
     */
    private boolean noticeAnimPending = true;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_star;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        showLoading();
        BulletinApi.getStarData(loadCallback);
    }

    private void initViews() {
        setTitleHasBack(getResources().getString(R.string.service_sign));
        mCompany.setText(DriverUnreadCounter.getInstance().getCompany());
        mStarBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mStarNoticeLayout.setVisibility(View.VISIBLE);
                // With noticeHeight still 0 no animation runs and the flag stays set, so a later
                // rating change can animate once a height is known.
                if (noticeAnimPending && noticeHeight > 0) {
                    animateNoticeHeight(mStarNoticeLayout, 0, noticeHeight);
                    noticeAnimPending = false;
                }
                mStarSubmit.setEnabled(true);
                mStarSubmit.setBackgroundResource(R.drawable.btn_common_selector);
            }
        });
        // Submit starts disabled with the light background and is enabled only by a rating change.
        mStarSubmit.setEnabled(false);
        mStarSubmit.setBackgroundResource(R.drawable.btn_common_bg_light);
        mStarSubmit.setOnClickListener(this);
        mServiceNotice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star_submit:
                // Ratings below 3 pick the lower-score message: 2.5 gives true, 3.0 gives false.
                showCommitDialog(mStarBar.getRating() < 3);
                break;

            case R.id.service_notice:
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_TITLE", getString(R.string.consultation_service));
                Router.getInstance().open(this, (UrlConfig.getH5BaseUrl() + "services_of_consult.html"), bundle);
                break;

            default:
                break;
        }
    }

    private NetworkCallback<StarData> loadCallback = new NetworkCallback<StarData>() {
        @Override
        public void onSuccess(StarData data) {
            hideLoading();
            if (data != null) {
                // The panel is measured on the next layout pass while still visible, then hidden;
                // the listener removes itself so later layouts do not hide the panel again after
                // the user reveals it.
                mStarNoticeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        noticeHeight = mStarNoticeLayout.getHeight();
                        mStarNoticeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mStarNoticeLayout.setVisibility(View.GONE);
                    }
                });
                mStarNotice.setText(data.comment);
            }
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }

        @Override
        public Object getRequestTag() {
            return getNetworkTag();
        }
    };

    private NetworkCallback<NoneResponse> submitCallback = new NetworkCallback<NoneResponse>() {
        @Override
        public void onSuccess(NoneResponse rsp) {
            hideLoading();
            // The event is posted before the result screen starts and this activity finishes; the
            // company text shown here is passed on as "user_company".
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageType.UPDATE_USER_CONFIG));
            Intent intent = new Intent(StarActivity.this, StarResultActivity.class);
            intent.putExtra("user_company", mCompany.getText());
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
            // The server's error text is shown as is.
            Toast.makeText(StarActivity.this, error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public Object getRequestTag() {
            return getNetworkTag();
        }
    };

    /**
     * Animates an integer from 1 to 100 over 250 ms and maps each value to a height between
     * fromHeight and toHeight.
     */
    private void animateNoticeHeight(final View view, final int fromHeight, final int toHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Value 50 gives fraction 0.5, and with fromHeight 0 and toHeight 200 the
                // evaluator yields 100; the last value 100 gives exactly toHeight, so the panel
                // ends at its measured height.
                float fraction = (float) (Integer) animator.getAnimatedValue() / 100f;
                view.getLayoutParams().height = mEvaluator.evaluate(fraction, fromHeight, toHeight);
                // Changing the layout params height alone does not resize the view; requestLayout
                // makes the new height take effect.
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(250).start();
    }


    private void showCommitDialog(boolean isLowerScore) {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(R.string.star_commit_title);

        String content = getResources().getString(isLowerScore ? R.string.star_commit_notice : R.string.star_commit_anther_notice);
        dialog.setMessage(content);

        dialog.addButtons(new WaveDialog.ButtonItem[]{new WaveDialog.ButtonItem() {
            @Override
            public WaveDialog.ButtonType getButtonType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.confirm);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        // The float rating is truncated, so 3.5 stars is sent as 3.
                        int score = (int) mStarBar.getRating();
                        BulletinApi.submitStar(score, submitCallback);
                        // The dialog is dismissed right after the request starts; the outcome is
                        // handled by submitCallback.
                        dialog.dismiss();
                    }
                };
            }
        }});

        // The negative button only closes the dialog without sending anything.
        dialog.addButtons(new WaveDialog.ButtonItem[]{new WaveDialog.ButtonItem() {
            @Override
            public WaveDialog.ButtonType getButtonType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.cancel);
            }

            @Override
            public View.OnClickListener getClickListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
            }
        }});

        dialog.show();
    }
}
