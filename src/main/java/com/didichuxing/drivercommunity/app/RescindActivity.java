/*
 * Shows the user's company rescission state and lets them request a rescission or cancel one.
 * onCreate shows loading and fetches the detail. The detail callback stores the type, sets the
 * button text and switches between the current company layout and the status layout. Tapping the
 * button opens a confirm dialog chosen by that type. A confirmed action shows loading and calls
 * the server; on success it shows a toast and fetches the detail again, so the screen redraws from
 * fresh data. Every failure path only hides the loading indicator.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.RescissionDetail;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

public class RescindActivity extends BaseActivity {

    @Bind(R.id.current_company_layout)
    LinearLayout mCurrentLayout;

    @Bind(R.id.rescission_status_layout)
    LinearLayout mStatusLayout;

    @Bind(R.id.company_logo)
    ImageView mLogo;

    @Bind(R.id.company_name)
    TextView mName;

    @Bind(R.id.rescission_status)
    TextView mStatus;

    @Bind(R.id.company_name_status)
    TextView mNameStatus;

    @Bind(R.id.btn_rescind)
    TextView mButton;

    /**
     * Rescission type from the last detail response: 1 shows the company layout and 2 shows the
     * status layout. It is 0 until the first detail arrives.
     */
    private int mType;

    private ApiCallback<RescissionDetail> mDetailListener = new ApiCallback<RescissionDetail>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(RescissionDetail response) {
            // Hides the indicator left up by onCreate or by a confirmed dialog action, since both
            // paths end in this fetch.
            hideLoading();
            mType = response.type;
            // An empty or null button text hides the button, and nothing in this class makes it
            // visible again.
            if (TextUtils.isEmpty(response.button)) {
                mButton.setVisibility(View.GONE);
            } else {
                mButton.setText(response.button);
            }
            // Any other type leaves both layouts as they were, though the type and the button text
            // are still applied.
            if (mType == 1) {
                mCurrentLayout.setVisibility(View.VISIBLE);
                mStatusLayout.setVisibility(View.GONE);

                // The placeholder shows while the logo loads, and dontAnimate skips the crossfade
                // when the image arrives.
                Glide.with(RescindActivity.this)
                    .load(response.companyLogo)
                    .placeholder(R.drawable.company_logo_default)
                    .dontAnimate()
                    .into(mLogo);
                mName.setText(response.companyName);
            } else if (mType == 2) {
                mCurrentLayout.setVisibility(View.GONE);
                mStatusLayout.setVisibility(View.VISIBLE);

                mNameStatus.setText(response.companyName);
                mStatus.setText(response.showText);
            }
        }

        @Override
        public void onFailure(String errorNo, String errorMsg) {
            hideLoading();
        }
    };

    private ApiCallback<NoneResponse> mRescindListener = new ApiCallback<NoneResponse>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            // Loading is not hidden here; the follow-up detail fetch hides it when it completes or
            // fails.
            ToastUtil.showToast(RescindActivity.this, getString(R.string.rescind_success));
            DriverApi.fetchRescissionDetail(mDetailListener);
        }

        @Override
        public void onFailure(String errorNo, String errorMsg) {
            hideLoading();
        }
    };

    private ApiCallback<NoneResponse> mCancelListener = new ApiCallback<NoneResponse>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            ToastUtil.showToast(RescindActivity.this, getString(R.string.cancel_rescission_success));
            // Same follow-up as after a rescind: the detail is fetched again so the button and
            // layouts redraw from the new response.
            DriverApi.fetchRescissionDetail(mDetailListener);
        }

        @Override
        public void onFailure(String errorNo, String errorMsg) {
            hideLoading();
        }
    };

    /**
     * Confirm dialog for cancelling a pending rescission. The negative button supplies no listener
     * of its own.
     */
    private void showCancelDialog() {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(R.string.rescind_cancel_hint);
        dialog.addButtons(new WaveDialog.DialogButton() {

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
        }, new WaveDialog.DialogButton() {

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
                        // The dialog is dismissed, loading is shown, then the revoke call is made;
                        // mCancelListener handles the result.
                        dialog.dismiss();
                        showLoading();
                        DriverApi.revokeRescission(mCancelListener);
                    }
                };
            }
        });
        dialog.show();
    }

    /**
     * Confirm dialog for starting a rescission, built the same way. Its positive button sends
     * fetchRescissionIndex and reports through mRescindListener.
     */
    private void showRescindDialog() {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(R.string.rescind_confirm_hint);
        dialog.addButtons(new WaveDialog.DialogButton() {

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
        }, new WaveDialog.DialogButton() {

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
                        dialog.dismiss();
                        showLoading();
                        DriverApi.fetchRescissionIndex(mRescindListener);
                    }
                };
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_rescind)
    public void doRescind() {
        // Type 1 opens the rescind dialog. Any other value, including 2 and the initial 0 before
        // the detail arrives, opens the cancel dialog.
        if (mType == 1) {
            showRescindDialog();
        } else {
            showCancelDialog();
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_rescind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack(getString(R.string.rescind));

        // Loading stays up until the detail callback hides it on success or failure.
        showLoading();
        DriverApi.fetchRescissionDetail(mDetailListener);
    }
}
