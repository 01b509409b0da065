/*
 * Base fragment that inflates and binds its layout, reports page visibility to Analytics and
 * registers itself with the host activity for back handling. onCreate requires the host to
 * implement FragmentSelector, and onStart registers this fragment, so the most recently started
 * fragment gets back presses first. Visibility joins two signals: onResume and onPause report when
 * the user-visible hint is true, and setUserVisibleHint reports while the fragment is resumed.
 * Either path runs trackPageStart or trackPageEnd and then onVisible or onInvisible.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.utils.Analytics;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.request.RequestManager;

public class BaseFragment extends Fragment {
    // 隐式获取页面名称用
    public static final String PAGE_NAME = "param_page_name";
    protected FragmentSelector mBackHandledInterface;
    private String pageName;
    protected WaveLogger mLogger = WaveLogger.forTag(getClass().getSimpleName());

    public int getContentViewLayout() {
        return 0;
    }

    protected String getNetworkTag() {
        return getClass().getName();
    }

    /**
     * The name comes from the PAGE_NAME argument read in onCreateView; when that is empty the
     * class's simple name is used.
     */
    protected String getPageName() {
        if (TextUtils.isEmpty(pageName)) {
            return getClass().getSimpleName();
        }
        return pageName;
    }

    /**
     * A child counts as visible only when its parent is also visible. With a parent hint of false
     * and its own hint of true, the result is false, and a BaseFragment parent applies the same
     * check upward.
     */
    @Override
    public boolean getUserVisibleHint() {
        if (getParentFragment() != null) {
            return getParentFragment().getUserVisibleHint() && super.getUserVisibleHint();
        }
        return super.getUserVisibleHint();
    }

    /**
     * If the host is not a BaseActivity the cast throws, and the exception is printed and ignored;
     * showLoading behaves the same way.
     */
    protected void hideLoading() {
        try {
            ((BaseActivity) getActivity()).hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回true-该fragment处理了返回事件
     * 返回false-该fragment未处理返回事件，由activity来处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * fragment被用户可见
     *
     * @param isFirstVisible true-fragment在可见状态中的第一次可见
     */
    public void onVisible(boolean isFirstVisible) {
    }


    protected void onInvisible() {
    }

    /**
     * isVisibleToUser is true when the change came from setUserVisibleHint and false when it came
     * from onResume; onVisible receives that flag.
     */
    private void onVisibilityChangedToUser(boolean isVisible, boolean isVisibleToUser) {
        if (isVisible) {
            trackPageStart();
        } else {
            trackPageEnd();
        }
        if (isVisible) {
            onVisible(isVisibleToUser);
        } else {
            onInvisible();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails early so that onStart can later register the fragment without a cast error.
        if (!(getActivity() instanceof FragmentSelector)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        mBackHandledInterface = (FragmentSelector) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An exception while reading the arguments leaves pageName unchanged.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                pageName = bundle.getString(PAGE_NAME);
            }
        } catch (Exception e) {
        }
        View view;
        // Only a positive layout id is inflated and bound; otherwise the superclass supplies the
        // view.
        if (getContentViewLayout() > 0) {
            view = inflater.inflate(getContentViewLayout(), container, false);
            ButterKnife.bind(this, view);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    /**
     * Loads the page's data once its view is made, unless the page loads when it is shown.
     */
    protected void onLoadData() {
    }

    /**
     * The default of true means onActivityCreated never calls onLoadData unless a subclass returns
     * false.
     */
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isLazyLoadEnabled()) {
            onLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding here matches the binding in onCreateView, and requests under this fragment's
        // tag are cancelled along with the view.
        super.onDestroyView();
        try {
            ButterKnife.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RequestManager.getInstance().cancelByTag(getNetworkTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each started fragment replaces the previous one as the host's back handler.
        mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment resumes nothing is reported here; onResume reports it instead if the
        // hint is still true.
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

    protected void showLoading() {
        try {
            ((BaseActivity) getActivity()).showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean trackPage() {
        return true;
    }

    public void trackPageStart() {
        trackPageStart(false);
    }

    /**
     * 埋点：页面打开
     *
     * @param fromViewPager true时不受trackPage()限制，始终埋点
     */
    public void trackPageStart(boolean fromViewPager) {
        if (fromViewPager || trackPage()) {
            Analytics.onPageStart(getContext(), getPageName());
        }
    }

    public void trackPageEnd() {
        trackPageEnd(false);
    }

    /**
     * Same rule as trackPageStart: fromViewPager skips the trackPage() check.
     */
    public void trackPageEnd(boolean fromViewPager) {
        if (fromViewPager || trackPage()) {
            Analytics.onPageEnd(getContext(), getPageName());
        }

    }
}
