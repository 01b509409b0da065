/*
 * Shows the driver's full-page captcha screen. It inflates the layout, passes the image, input and
 * refresh views to the base class, and focuses the code input once the view exists. Errors go
 * through the base class and also appear as a toast.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.base.CaptchaBaseFragment;
import com.didi.one.login.utils.EventTracker;
import com.didi.sdk.util.ToastHelper;

public class CaptchaFragment4Driver extends CaptchaBaseFragment {
    @Override
    protected void showError(String errorInfo) {
        super.showError(errorInfo);
        // The toast uses the application context and is shown in addition to the base class's
        // error handling. getActivity() must still be attached here.
        ToastHelper.showError(getActivity().getApplicationContext(), errorInfo);
    }

    @Override
    protected void hideError() {
        super.hideError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_captcha_full_page_driver, container, false);
        initBaseView(root, AppResources.IdRes.captcha_image, AppResources.IdRes.captcha_input, AppResources.IdRes.tv_captcha_refresh);
        ((ImageView) root.findViewById(AppResources.IdRes.image_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back press and its tracking event run only while the fragment is attached to
                // an activity.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    EventTracker.trackEvent("tone_d_x_fullcode_back_ck");
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mCodeInputView is a base-class field, so it is used only after super.onViewCreated.
        mCodeInputView.setFocus(1);
    }
}
