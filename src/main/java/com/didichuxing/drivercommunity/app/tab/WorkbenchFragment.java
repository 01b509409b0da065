/*
 * Hosts one child fragment in R.id.container based on login state: LoginHintFragment when logged
 * out, DriverWorkbenchFragment when logged in. The choice is made when the view is created and
 * again on each local broadcast for login success or kick-off, and each time a new instance
 * replaces the child. The receiver is registered in onCreateView and unregistered in
 * onDestroyView, so those two calls must stay paired. A true visibility hint is forwarded to the
 * current child.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.login.LoginManager;

public class WorkbenchFragment extends BaseFragment {


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the activity is gone or finishing are ignored, so no
            // transaction runs against a dying host.
            if (getActivity() != null && !getActivity().isFinishing()) {
                updateFragment();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wave.intent.action.login_success");
        intentFilter.addAction("wave.intent.action.KICK_OFF");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_work;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered once per created view and unregistered in onDestroyView.
        registerReceiver();
        updateFragment();
        return view;
    }

    /**
     * 根据登录与否显示相应的fragment
     */
    private void updateFragment() {
        boolean isLoggedIn = LoginManager.isLoggedIn();
        Fragment targetFragment;
        if (!isLoggedIn) {
            targetFragment = Fragment.instantiate(getActivity(), LoginHintFragment.class.getName());
        } else {
            targetFragment = Fragment.instantiate(getActivity(), DriverWorkbenchFragment.class.getName());
        }
        // Using the child fragment manager keeps the swap inside this fragment, and replace
        // removes whatever child was there. commitAllowingStateLoss lets a swap triggered after
        // state was saved go through without an IllegalStateException, though that change is then
        // missing from the saved state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onVisible(boolean visibilityHint) {
        super.onVisible(visibilityHint);
        // Only true hints are forwarded. If the container holds no child, or one that is not a
        // BaseFragment, the resulting exception is caught and ignored.
        if (visibilityHint) {
            try {
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
                ((BaseFragment) fragment).onVisible(visibilityHint);
            } catch (Exception e) {

            }
        }
    }

}
