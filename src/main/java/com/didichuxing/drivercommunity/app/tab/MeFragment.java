/*
 * Runs the "me" tab, with its profile header, version label and a set of action rows. initView
 * sets the rows by user type and hides the authority, role switch and Bigbang rows until profile
 * data arrives. On each onVisible call, a logged-in user's profile is fetched; otherwise
 * placeholder texts are shown. The profile callback stores user data in prefs and reveals rows
 * based on driver or manager fields. The role switch and Bigbang requests each show a loading
 * state that their callbacks hide. A role switch also flips the stored user type and asks
 * MainActivity to rebuild its tabs.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.app.SettingActivity;
import com.didichuxing.drivercommunity.app.SwitchRoleActivity;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.Bigbang;
import com.didichuxing.drivercommunity.model.SwitchRole;
import com.didichuxing.drivercommunity.model.User;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.utils.AppUpdateManager;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends BaseFragment {

    @Bind(R.id.me_user_head)
    ImageView mUserHead;

    @Bind(R.id.me_first_desc)
    TextView mFirstDesc;
    @Bind(R.id.me_second_desc)
    TextView mSecondDesc;
    @Bind(R.id.layout_switch_authority)
    View mLayoutSwitchAuthority;
    @Bind(R.id.layout_vip)
    View mBigbang;
    @Bind(R.id.layout_switch_role)
    View mLayoutSwitchRole;

    @Bind(R.id.layout_driver)
    LinearLayout mLLDriver;
    @Bind(R.id.user_profile_arrow_right)
    TextView mTVArrow;

    @Bind(R.id.txt_app_version)
    TextView mTxtVersion;

    @Bind(R.id.switch_role_content)
    TextView mTVSwitchRoleContent;

    /**
     * Normal users get the driver section and the arrow, and the row offers switching to manager
     * mode. Every other type has them hidden and is offered driver mode.
     */
    private void initView() {
        if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
            mLLDriver.setVisibility(View.VISIBLE);
            mTVArrow.setVisibility(View.VISIBLE);
            mTVSwitchRoleContent.setText(getString(R.string.switch_to_manager_mode));
        } else {
            mLLDriver.setVisibility(View.GONE);
            mTVArrow.setVisibility(View.GONE);
            mTVSwitchRoleContent.setText(getString(R.string.switch_to_driver_mode));
        }
        mTxtVersion.setText(SystemUtils.getAppVersionName());

        // These three rows stay hidden until mUserListener decides from the profile whether to
        // show them.
        mLayoutSwitchAuthority.setVisibility(View.GONE);
        mLayoutSwitchRole.setVisibility(View.GONE);
        mBigbang.setVisibility(View.GONE);
    }

    private void requestUserInfo() {
        DriverApi.fetchUserProfile(mUserListener);
    }

    @OnClick(R.id.layout_me_update)
    public void checkUpdate() {
        // The true argument is passed to the update check started by
        // AppUpdateManager.handleCheckBegin.
        AppUpdateManager.handleCheckBegin().checkUpdate(getActivity(), true);
    }

    @OnClick(R.id.layout_user_head)
    public void enterResume() {
        // Only normal users react to a tap on the header. A logged-out user is sent to login, and
        // a logged-in one to the resume web page.
        if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
            if (LoginManager.isLoggedIn()) {
                String url = ApiUrls.getStaticUrl() + "bamboo_spring/driver_employ.html#/baseInfo";
                UrlRouter.open(getActivity(), url);
            } else {
                LoginManager.login(getActivity());
            }
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_me;
    }

    @OnClick(R.id.layout_vip)
    public void gotoBigBang() {
        final EditText editText = new EditText(getActivity());
        editText.setTextColor(Color.BLACK);
        // A phone keyboard together with a length filter of 11 means the positive-button check
        // below accepts exactly 11 characters.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });

        // The positive button has a null listener here so it can be replaced after show. This
        // keeps the dialog open when the input is rejected.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.vip_option)
                .setView(editText).setPositiveButton(R.string.confirm, null).setNegativeButton(R.string.cancel, null).setCancelable(false).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Places the cursor at the end of any text when the dialog appears.
                editText.setSelection(editText.getText().length());
            }
        });
        dialog.show();
        // AlertDialog creates its buttons only once it is shown, so getButton must come after
        // dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editText.getText().toString();
                // An empty string or fewer than 11 characters shows a toast and returns, leaving
                // the dialog open. For example, "1380000" is rejected.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtil.show(getActivity(),getString(R.string.enter_bigbang_account));
                    return;
                }
                // The loading state started here is ended by mBigbangListener on either success or
                // failure.
                MeFragment.this.showLoading();
                DriverApi.changePhone(phone, mBigbangListener);
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.layout_switch_authority)
    public void gotoSwitch() {
        Intent intent = new Intent(getActivity(), SwitchRoleActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        // Logged-in users get a fresh profile request each time. The views then keep their old
        // texts until the response arrives.
        if (LoginManager.isLoggedIn()) {
            requestUserInfo();
        } else {
            mFirstDesc.setText(R.string.login_status_none);
            mSecondDesc.setText(R.string.login_tip);
        }
    }

    @OnClick(R.id.layout_post_records)
    public void postRecords() {
        Analytics.trackEvent("me_clk", "pdr");
        String url = ApiUrls.getStaticUrl() + "bamboo_spring/driver_employ.html#/introductionJobListApplied";
        UrlRouter.open(getActivity(), url);
    }

    @OnClick(R.id.layout_rental_orders)
    public void rentalOrders() {
        Analytics.trackEvent("me_clk", "rco");
        String url = ApiUrls.getStaticUrl() + "bamboo_spring/driver_employ.html#/carOrderList";
        UrlRouter.open(getActivity(), url);
    }

    @OnClick(R.id.layout_setting)
    public void setting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_me_share)
    public void shareApp() {
        WechatShareHelper.getInstance().share(getActivity(), null);
    }

    @OnClick(R.id.layout_switch_role)
    public void switchRole() {
        String roleId;
        // A normal user sends role id "100" and every other type sends "200". The stored type is
        // flipped only when mSwitchRoleListener succeeds.
        if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
            roleId = "100";
        } else {
            roleId = "200";
        }
        showLoading();
        DriverApi.switchRole(roleId, mSwitchRoleListener);
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    private ApiCallback<User> mUserListener = new ApiCallback<User>(false) {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(User result) {
            // The name and uid are saved to prefs before any view is touched, whatever the user
            // type.
            GlobalInfoPrefs.getInstance().setUserName(result.common.userName);
            GlobalInfoPrefs.getInstance().setUid(result.common.userId);

            Glide.with(MeFragment.this.getActivity()).load(result.common.userImg).dontAnimate().placeholder(R.drawable.default_user).
                    into(mUserHead);

            // Only normal and general users get their texts and rows set here. Any other type gets
            // only the avatar and the prefs above.
            switch (UserTypeManager.getUserType()) {

                case UserTypeManager.USER_TYPE_NORMAL:
                    mFirstDesc.setText(result.common.userName);
                    mSecondDesc.setText(result.driver.company);
                    // The Bigbang row appears only when isVip equals 1.
                    mBigbang.setVisibility(result.driver.isVip == 1 ? View.VISIBLE : View.GONE);

                    DriverCommunityPrefs.getInstance().setCompany(result.driver.company);
                    GlobalInfoPrefs.getInstance().setUserPhone(result.driver.phone);
                    if (result.driver.changeManager == 1) {
                        mLayoutSwitchRole.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutSwitchRole.setVisibility(View.GONE);
                    }

                    DriverCommunityPrefs.getInstance().setBulletinNoticeCount(result.driver.unreadBulletin);
                    // The unread bulletin count is stored and also posted on the default EventBus,
                    // so other subscribers can update with it.
                    EventBus.getDefault().post(new ValueEvent(2, result.driver.unreadBulletin, true));
                    break;

                case UserTypeManager.USER_TYPE_GENERAL:
                    mFirstDesc.setText(result.manager.orgName);
                    mSecondDesc.setText(String.format(getString(R.string.driver_num), result.manager.driverNum));
                    // The authority switch row appears only for more than one role. For example,
                    // roleNum 2 shows it and roleNum 1 hides it.
                    mLayoutSwitchAuthority.setVisibility(result.manager.roleNum > 1 ? View.VISIBLE : View.GONE);
                    if (result.manager.changeDriver == 1) {
                        mLayoutSwitchRole.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutSwitchRole.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(String errno, String error) {

        }
    };

    /**
     * On success, the server's role and org ids are stored and the home org id is cleared. That
     * home org id is the one the workbench request reads. The local user type is then flipped and
     * the host activity is asked to refresh its tabs, which requires the host to be a
     * MainActivity.
     */
    private ApiCallback<SwitchRole> mSwitchRoleListener = new ApiCallback<SwitchRole>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(SwitchRole result) {
            hideLoading();
            GlobalInfoPrefs.getInstance().setRoleId(result.role_id);
            GlobalInfoPrefs.getInstance().setOrgId(result.org_id);
            GuyuInfoPrefs.getInstance().setHomeOrgId(null);
            //切换身份，刷新身份
            if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
                UserTypeManager.setUserType(UserTypeManager.USER_TYPE_GENERAL);
            } else {
                UserTypeManager.setUserType(UserTypeManager.USER_TYPE_NORMAL);
            }
            ((MainActivity) getActivity()).refreshTabs();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }
    };

    /**
     * On success, the returned ticket and uid are stored and the profile is requested again. A
     * dialog that cannot be cancelled then asks for an app restart, and its only button closes the
     * host activity.
     */
    private ApiCallback<Bigbang> mBigbangListener = new ApiCallback<Bigbang>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(Bigbang result) {
            hideLoading();
            GlobalInfoPrefs.getInstance().setTicket(result.ticket);
            GlobalInfoPrefs.getInstance().setUid(result.uid);
            requestUserInfo();

            final WaveDialog dialog = new WaveDialog(getActivity());
            dialog.setCancelable(false);
            // The title text is fixed here rather than taken from resources.
            dialog.setTitle("Bigbang成功, 请重新启动App");
            dialog.addButtons(new WaveDialog.DialogButton[]{new WaveDialog.DialogButton() {
                @Override
                public WaveDialog.ButtonType getType() {
                    return null;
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
                            getActivity().finish();
                        }
                    };
                }
            }});
            dialog.show();
        }

        @Override
        public void onFailure(String errno, String error) {
            hideLoading();
        }
    };
}
