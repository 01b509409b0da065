/*
 * Lets a driver pick a star rating and submit it as a sign-in. On creation it fetches a comment
 * for the notice area; once that arrives, the notice layout is measured and hidden. The first
 * rating change reveals the layout with a grow animation up to the measured height, and every
 * change enables the submit button. Submitting opens a confirmation dialog whose wording depends
 * on whether the rating is below 3. Confirming sends the rating; on success the screen posts a
 * config update event, opens StarResultActivity with the company name and closes itself.
 */
package com.didichuxing.drivercommunity.app.sign.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.StarData;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.garmetro.wave.widget.WaveDialog;

import org.greenrobot.eventbus.EventBus;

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
     * Makes the grow animation run only on the first rating change; later changes just keep the
     * layout visible.
     */
    private boolean mIsFirstChange = true;
    /**
     * Laid-out height of the notice layout, recorded after the comment fetch succeeds; it stays 0
     * until then.
     */
    private int mNoticeHeight;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_star;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showLoading();
        DriverApi.fetchStar(starListener);
    }

    private void initView() {
        setTitleHasBack(getResources().getString(R.string.service_sign));

        mCompany.setText(DriverCommunityPrefs.getInstance().getCompany());

        mStarBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mStarNoticeLayout.setVisibility(View.VISIBLE);
                if (mIsFirstChange) {
                    performAnimate(mStarNoticeLayout, 0, mNoticeHeight);
                    mIsFirstChange = false;
                }
                mStarSubmit.setEnabled(true);
                mStarSubmit.setBackgroundResource(R.drawable.btn_common_selector);
            }
        });

        // Submit starts disabled with the light background and becomes enabled on the first rating
        // change.
        mStarSubmit.setEnabled(false);
        mStarSubmit.setBackgroundResource(R.drawable.btn_common_bg_light);
        mStarSubmit.setOnClickListener(this);
        mServiceNotice.setOnClickListener(this);
    }

    private ApiCallback<StarData> starListener = new ApiCallback<StarData>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(StarData response) {
            hideLoading();
            if (response != null) {
                // The layout listener records the height the notice layout takes, then unregisters
                // itself so later layout passes neither overwrite that height nor hide the layout
                // again. It then hides the layout so the first rating can grow it from 0.
                mStarNoticeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mNoticeHeight = mStarNoticeLayout.getHeight();
                        // remove listener
                        mStarNoticeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mStarNoticeLayout.setVisibility(View.GONE);
                    }
                });
                mStarNotice.setText(response.comment);
            }
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }
    };

    /**
     * star is true for ratings below 3, which selects star_commit_notice; otherwise
     * star_commit_anther_notice is shown. For example, 2.5 passes true and 3.0 passes false.
     */
    private void showCommitDialog(boolean star) {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(R.string.star_commit_title);
        dialog.setDesc(getResources().getString(star ? R.string.star_commit_notice : R.string.star_commit_anther_notice));
        dialog.addButtons(
                new WaveDialog.DialogButton() {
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
                            public void onClick(View view) {
                                showLoading();
                                // The float rating is truncated to an int, so a rating of 4.5 is
                                // sent as 4.
                                DriverApi.signIn((int) mStarBar.getRating(), sendStarListener);
                                dialog.dismiss();
                            }
                        };
                    }
                }
        );
        dialog.addButtons(
                new WaveDialog.DialogButton() {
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
                        return new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        };
                    }
                }
        );
        dialog.show();
    }

    private ApiCallback<NoneResponse> sendStarListener = new ApiCallback<NoneResponse>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            hideLoading();

            // 加载成功，更新Config
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageType.UPDATE_APP_CONFIG));
            // The shown company text becomes the "user_company" extra that StarResultActivity
            // reads for its notice.
            Intent intent = new Intent(StarActivity.this, StarResultActivity.class);
            intent.putExtra("user_company", mCompany.getText());
            startActivity(intent);
            // Finishing removes the rating screen, so going back after a submit does not return to
            // it.
            finish();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_submit:
                showCommitDialog(mStarBar.getRating() < 3.0f);
                break;
            case R.id.service_notice:
                Bundle params = new Bundle();
                params.putString("PARAM_TITLE", getString(R.string.consultation_service));
                // Opens the consult services page built on the static URL base, with its title
                // passed in the PARAM_TITLE entry.
                UrlRouter.open(this, ApiUrls.getStaticUrl("guyu_mobile/static/html/") + "services_of_consult.html", params);
                break;
            default:
                break;
        }
    }

    // 通过属性动画实现“星级缩略显示动画”
    private void performAnimate(final View view, final int start, final int end) {
        // Counts from 1 to 100 over 250 ms; each frame maps the current count to a height between
        // start and end.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        //添加监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获得当前动画的进度值，整型，1-100之间
                int currentValue = (Integer) animation.getAnimatedValue();
                //计算当前值的百分比：1.f 浮点
                float percent = currentValue / 100.0f;
                // IntEvaluator returns start + percent * (end - start) as an int. With start 0,
                // end 120 and a count of 50, percent is 0.5 and the height is 60. The count begins
                // at 1, not 0, so the first frame is at 1% of the range.
                view.getLayoutParams().height = evaluator.evaluate(percent, start, end);
                // Changing the layout params alone does not resize the view; requestLayout makes
                // the new height take effect.
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(250).start();
    }
}
