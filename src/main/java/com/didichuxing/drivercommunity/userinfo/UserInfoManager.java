/*
 * Refreshes per-user data from the server once the user type is known. refresh chooses the request
 * by UserTypeManager.getUserType: normal users fetch the full user config, and general users fetch
 * only the unread bulletin count. Both callbacks write results to prefs and post EventBus events,
 * and both ignore failures. The singleton is created lazily on the first getInstance call.
 */
package com.didichuxing.drivercommunity.userinfo;

import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.group.GroupInviteDialogFragment;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.model.UconflgData;
import com.didichuxing.drivercommunity.model.UserConfig;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;

import org.greenrobot.eventbus.EventBus;

public class UserInfoManager {
    private static UserInfoManager instance;

    /**
     * General-user path. It stores unread_bulletin_num in GuyuInfoPrefs and posts ValueEvent id 1
     * with that count, even when the count is zero.
     */
    private ApiCallback<UconflgData> bulletinCallback = new ApiCallback<UconflgData>(false) {
        @Override
        public Object getData() {
            return getTag();
        }

        @Override
        public void onSuccess2(UconflgData data) {
            GuyuInfoPrefs.getInstance().setBulletinNoticeCount(data.unread_bulletin_num);
            EventBus.getDefault().post(new ValueEvent(1, data.unread_bulletin_num, true));
        }

        @Override
        public void onFailure(String errorCode, String msg) {
        }

        public String getTag() {
            return null;
        }
    };

    /**
     * Normal-user path. A null config or userInfo is ignored entirely.
     */
    private ApiCallback<UserConfig> userConfigCallback = new ApiCallback<UserConfig>(false) {
        @Override
        public Object getData() {
            return null;
        }

        @Override
        public void onSuccess2(UserConfig userConfig) {
            if (userConfig != null && userConfig.userInfo != null) {
                GlobalInfoPrefs.getInstance().setOrgId(userConfig.userInfo.orgId);
                // A value of 1 posts the birthday event only until the user has clicked it; any
                // other value resets the clicked flag so the next birthday shows again.
                if (userConfig.userInfo.isBirthday == 1) {
                    if (!DriverCommunityPrefs.getInstance().isBirthdayClicked()) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageType.BIRTHDAY));
                    }
                } else {
                    DriverCommunityPrefs.getInstance().setBirthdayClicked(false);
                }

                // Unlike the bulletin callback, a zero count is neither written nor posted, so
                // DriverCommunityPrefs keeps its last positive count. The event here uses id 2.
                if (userConfig.userInfo.unreadBulletinNum > 0) {
                    DriverCommunityPrefs.getInstance().setBulletinNoticeCount(userConfig.userInfo.unreadBulletinNum);
                    EventBus.getDefault().post(new ValueEvent(2, userConfig.userInfo.unreadBulletinNum, true));
                }

                // The invite dialog needs both the permanent show flag and a non-empty inviteId.
                // Any exception, such as a null top Activity, is printed and dropped.
                if (PermanentPrefs.getInstance().isGroupInviteShow()) {
                    if (userConfig.userInfo.mGroupInvite != null && !TextUtils.isEmpty(userConfig.userInfo.mGroupInvite.inviteId)) {
                        try {
                            GroupInviteDialogFragment dialogFragment = new GroupInviteDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("invite", userConfig.userInfo.mGroupInvite);
                            dialogFragment.setArguments(bundle);
                            dialogFragment.showInviteDialog(WaveApplication.getTopActivity().getFragmentManager());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String msg) {
        }
    };

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * Any type other than NORMAL or GENERAL makes no request.
     */
    public void refresh() {
        switch (UserTypeManager.getUserType()) {
            case UserTypeManager.USER_TYPE_NORMAL:
                DriverApi.fetchUserConfig(userConfigCallback);
                break;
            case UserTypeManager.USER_TYPE_GENERAL:
                DriverApi.fetchUconfig(bulletinCallback);
                break;
            default:
                break;
        }
    }
}
