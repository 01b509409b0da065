/*
 * Shows a captcha image fetched for the phone number given to setPhone, and fetches a new one when
 * the image or the refresh area is tapped. getCaptcha asks LoginStore for the image, and its
 * callback swaps the shown bitmap, recycling the previous one. On a failed decode or a request
 * error it shows a bundled default image and an error toast. The requesting flag keeps a second
 * tap from starting a fetch while one is still pending. A RefreshListener, if one is set, hears
 * only about successful swaps.
 */
package com.didi.one.login.card.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.sdk.util.ToastHelper;

public class CardCaptchaImageView extends LinearLayout implements View.OnClickListener {

    RelativeLayout captchaLayout;
    ImageView captchaImage;
    LinearLayout refreshLayout;

    /**
     * Holds whichever bitmap is on screen, a fetched captcha or the decoded default, so it can be
     * recycled before it is replaced or in recycleBitmap.
     */
    Bitmap captchaBitmap;
    private String phone;
    /**
     * True means no fetch is pending. getCaptcha clears it before calling LoginStore and both
     * callback paths set it back, so taps made during a fetch do nothing.
     */
    boolean requesting = true;

    private RefreshListener refreshListener = null;

    public CardCaptchaImageView(Context context) {
        super(context);
        initView();
    }

    public CardCaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardCaptchaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.one_login_layout_v_card_captcha_imageview, this);

        captchaLayout = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_captcha);
        captchaLayout.setOnClickListener(this);
        captchaImage = (ImageView) rootView.findViewById(AppResources.IdRes.image_captcha);
        captchaImage.setOnClickListener(this);
        refreshLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_refresh);
        refreshLayout.setOnClickListener(this);
    }

    /**
     * Frees the pixel memory of the current bitmap, whether it is a fetched captcha or the default
     * image, and takes it off the image view, which a step's exit animation still draws. The field
     * is cleared afterwards.
     */
    public void recycleBitmap() {
        if (captchaBitmap != null) {
            captchaImage.setImageDrawable(null);
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
    }

    public void showRefresh() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the phone as stored by setPhone, the fixed scene string "v5Login" and the current
     * coordinates from LoginStore, so setPhone should be called before the first fetch.
     */
    public void getCaptcha() {
        if (requesting) {
            requesting = false;
            LoginStore.getInstance().fetchCaptcha(getContext(), phone, "v5Login",
                    LoginStore.getLat(), LoginStore.getLng(),
                    new ResultCallback<BitmapDeserializer.DecodeResult>() {
                        @Override
                        public void onSuccess(BitmapDeserializer.DecodeResult result) {
                            requesting = true;
                            if (result == null || result.getStatus()
                                    != BitmapDeserializer.DecodeResult.SUCCESS) {
                                // The default image is decoded only when nothing is shown yet.
                                // After an earlier success the old captcha stays visible, and
                                // repeated failures reuse the same default bitmap instead of
                                // decoding it again.
                                if (captchaBitmap == null) {
                                    captchaBitmap = BitmapFactory.decodeResource(getResources(),
                                            AppResources.DrawableRes.one_login_img_captcha_default);
                                }
                                captchaImage.setImageBitmap(captchaBitmap);

                                ToastHelper.showError(getContext(),
                                        AppResources.StringRes.one_login_str_captcha_failed);
                                return;
                            }
                            // The previous bitmap, captcha or default, is recycled so its pixel
                            // memory is freed before the field points at the new captcha.
                            if (captchaBitmap != null) {
                                captchaBitmap.recycle();
                            }
                            captchaBitmap = result.getBitmap();
                            captchaImage.setImageBitmap(captchaBitmap);
                            // The listener fires only here, after a new captcha is actually
                            // displayed, and never on either failure path.
                            if(refreshListener != null){
                                refreshListener.onRefresh();
                            }

                        }

                        @Override
                        public void onError(Throwable error) {
                            requesting = true;
                            // Same fallback as the failed-decode path, but the toast reports a
                            // network failure instead of a captcha failure.
                            if (captchaBitmap == null) {
                                captchaBitmap = BitmapFactory.decodeResource(getResources(),
                                        AppResources.DrawableRes.one_login_img_captcha_default);
                            }
                            captchaImage.setImageBitmap(captchaBitmap);
                            ToastHelper.showError(getContext(),
                                    AppResources.StringRes.one_login_str_net_work_fail);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the refresh area and the image start a fetch. Taps on captchaLayout reach this
        // method but match neither branch.
        int viewId = v.getId();
        if (viewId == AppResources.IdRes.ll_refresh) {
            getCaptcha();
        } else if (viewId == AppResources.IdRes.image_captcha) {
            getCaptcha();
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setRefreshListener(RefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
