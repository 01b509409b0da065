/*
 * Fragment that hosts a React Native screen and ties it to the fragment lifecycle. The instance
 * manager comes from RNBaseActivity.createReactInstanceManager, and the root view is always the
 * view this fragment returns. Pause and resume are forwarded to the manager, and while trackPage()
 * is true the JS side receives viewWillDisappear and viewWillAppear with a pageKey of the module
 * name. onDestroy unmounts the app and destroys the manager. The module name also serves as the
 * analytics page name.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 用于处理RN页面和lifecycle的 BaseFragment.
 */

public abstract class BaseReactFragment extends BaseFragment
        implements DefaultHardwareBackBtnHandler {
    /**
     * The root view is made in onAttach and the manager in onCreate. The React app starts in
     * onActivityCreated only once both exist, and not again when the fragment's view is recreated.
     */
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private boolean mReactAppStarted;

    protected abstract String getModuleName();

    @Override
    protected String getPageName() {
        return getModuleName();
    }

    /**
     * Called when JS leaves a back press unhandled; inside MainActivity the press is dropped, and
     * elsewhere it goes to BaseFragment.onBackPressed.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (getActivity() instanceof MainActivity) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The started flag keeps a recreated view from starting the app a second time.
        if (mReactInstanceManager != null && !mReactAppStarted) {
            mReactRootView.startReactApplication(mReactInstanceManager, getModuleName(), getLaunchOptions());
            mReactAppStarted = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mReactRootView = new ReactRootView(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after BaseFragment.onCreate has checked the host, and before onActivityCreated,
        // which needs it.
        mReactInstanceManager = RNBaseActivity.createReactInstanceManager(getActivity());
    }

    @Override
    public void onDestroy() {
        // The flag is reset with the unmount so the started state matches the root view.
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactAppStarted = false;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super still reads PAGE_NAME from the arguments, but the view returned is the root view
        // made in onAttach.
        super.onCreateView(inflater, container, savedInstanceState);
        return mReactRootView;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            // Only the host is paused here; JS also receives viewWillDisappear when trackPage() is
            // true.
            mReactInstanceManager.onHostPause(getActivity());
        }
        if (trackPage()) {
            sendEvent("viewWillDisappear", getModuleName(), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this makes the fragment the back handler that React calls through
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
        if (trackPage()) {
            sendEvent("viewWillAppear", getModuleName(), null);
        }
    }

    /**
     * A null params gets a new map with pageKey set to pageName; a map passed in is sent as it is,
     * without a pageKey added. With no current React context the event is logged and dropped.
     */
    public void sendEvent(String eventName, String pageName, WritableMap params) {
        if (mReactInstanceManager != null) {
            if (mReactInstanceManager.getCurrentReactContext() != null) {
                if (params == null) {
                    params = Arguments.createMap();
                    params.putString("pageKey", pageName);
                }
                mReactInstanceManager.getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            } else {
                mLogger.debug("Unable to dispatch touch to JS as the catalyst instance has not been attached");
            }
        }
    }
}
