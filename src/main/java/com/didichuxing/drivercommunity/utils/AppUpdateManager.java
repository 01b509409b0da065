/*
 * Drives the in-app upgrade flow through the inherited UpgradeManager hooks, keeping one shared
 * instance. checkUpdate stores the calling activity and, when the upgrade switch is on, starts the
 * inherited check. The onLocalMd5Ready hook then asks the server for update info, keeps it in
 * updateInfo and hands the URL and version back to the base class. The later UI hooks work against
 * the stored activity, and onUpgradeAvailable reads updateInfo, so a successful server reply has
 * to come first.
 */
package com.didichuxing.drivercommunity.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.UpgradeSwitch;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.AppUpdateInfo;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.util.upgrade.UpgradeManager;
import com.garmetro.wave.widget.WaveDialog;
import com.garmetro.wave.widget.WaveDialog.ButtonType;
import com.garmetro.wave.widget.WaveDialog.DialogButton;

public class AppUpdateManager extends UpgradeManager {

    /**
     * Last activity passed to checkUpdate, which every UI hook below draws on. The loading hooks
     * cast it to BaseActivity, so checkUpdate must run first and with a BaseActivity, or those
     * casts throw ClassCastException.
     */
    private Activity activity;
    /**
     * Only the update prompt is kept, so dismissDialogs can close it; the error dialog built in
     * onUpgradeFailed is never stored.
     */
    private WaveDialog updateDialog;
    private static AppUpdateManager instance;
    /**
     * Server reply from the latest successful check; it stays null until onSuccess2 runs and is
     * overwritten by each later reply.
     */
    private AppUpdateInfo updateInfo;

    private AppUpdateManager() {
        super();
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads racing on the first
     * call cannot build two.
     */
    public static synchronized AppUpdateManager handleCheckBegin() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    public static AppUpdateManager getInstance() {
        return handleCheckBegin();
    }

    @Override
    protected void showMessage(int msgResId) {
        ((BaseActivity) activity).showLoading(activity.getString(msgResId));
    }

    /**
     * With the switch off and feedback requested, the "already latest" toast is shown straight
     * away with no server call; with the switch off and showToastIfLatest false, nothing happens.
     */
    public void checkUpdate(Activity activity, boolean showToastIfLatest) {
        this.activity = activity;
        //新版本渠道判断
        if (UpgradeSwitch.isUpgradeEnabled()) {
            checkUpgrade(activity, showToastIfLatest);
        } else if (showToastIfLatest) {
            onNoUpdate();
        }
    }


    @Override
    protected void onLocalMd5Ready(String md5) {
        // Sends the local package hash to the update endpoint; the reply decides whether the base
        // class gets the download info or an error signal.
        DriverApi.checkAppUpdate(new ApiCallback<AppUpdateInfo>(false) {
            @Override
            public Object getData() {
                // Returns the runtime name of this anonymous callback class, not of
                // AppUpdateManager.
                return getClassName();
            }

            @Override
            public void onSuccess2(AppUpdateInfo result) {
                // Stored before handing on, so later hooks such as onUpgradeAvailable find it set.
                updateInfo = result;
                sendUpgradeInfo(updateInfo.downloadUrl, updateInfo.version);
            }

            @Override
            public void onFailure(String statusCode, String msg) {
                sendApkUpgradeError();
            }

            public String getClassName() {
                return getClass().getName();
            }
        }, md5);
    }

    @Override
    protected void onUpgradeFailed(boolean needToast, String errorMsg) {
        // The error is tracked even when needToast is false, so checks that show nothing are still
        // recorded.
        Analytics.trackEvent("upgrade_err", errorMsg, true);
        if (needToast) {
            // One-button dialog titled with the error text; its button has no type and no click
            // listener.
            WaveDialog waveDialog = new WaveDialog(activity);
            waveDialog.setTitle(errorMsg);
            waveDialog.addButtons(new DialogButton() {
                @Override
                public ButtonType getType() {
                    return null;
                }

                @Override
                public String getText() {
                    return activity.getString(R.string.confirm);
                }

                @Override
                public View.OnClickListener getListener() {
                    return null;
                }
            });
            waveDialog.show();
        }
    }

    @Override
    protected void onNoUpdate() {
        ToastUtil.showToast(activity, "当前已是最新版本");
    }

    @Override
    protected String getCachePath() {
        return FileUtils.getDirectory(activity, StoragePaths.UPDATE_DIR);
    }

    @Override
    protected void onCheckStart() {
        ((BaseActivity) activity).showLoading();
    }

    @Override
    protected void hideProgress() {
        ((BaseActivity) activity).hideLoading();
    }

    @Override
    protected void hideMergingTip() {
        ((BaseActivity) activity).hideLoading();
    }

    @Override
    protected void onUpgradeAvailable() {
        // A fresh dialog is built on every call, replacing the reference to any earlier one.
        updateDialog = new WaveDialog(activity);
        updateDialog.setTitle(updateInfo.title);

        updateDialog.setDesc(updateInfo.desContent);
        // A forced update gets only the update button, so the prompt offers no skip choice.
        if (updateInfo.needForceUpdate()) {
            updateDialog.addButtons(new DialogButton() {
                @Override
                public ButtonType getType() {
                    return null;
                }

                @Override
                public String getText() {
                    // The server label wins; an empty or null updateBtn falls back to the confirm
                    // string resource.
                    return TextUtils.isEmpty(updateInfo.updateBtn) ? activity.getString(R.string.confirm) : updateInfo.updateBtn;
                }

                @Override
                public View.OnClickListener getListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            // The prompt is dismissed first, then the download starts with the URL
                            // from the same reply.
                            startDownloadTask(updateInfo.downloadUrl);
                        }
                    };
                }
            });

        } else {
            // Optional update: a negative skip button with no listener, and a positive update
            // button that starts the download.
            updateDialog.addButtons(
                    new DialogButton() {
                        @Override
                        public ButtonType getType() {
                            return ButtonType.NEGATIVE;
                        }

                        @Override
                        public String getText() {
                            return TextUtils.isEmpty(updateInfo.ignoreBtn) ? activity.getString(R.string.cancel) : updateInfo.ignoreBtn;
                        }

                        @Override
                        public View.OnClickListener getListener() {
                            return null;
                        }
                    },
                    new DialogButton() {
                        @Override
                        public ButtonType getType() {
                            return ButtonType.POSITIVE;
                        }

                        @Override
                        public String getText() {
                            return TextUtils.isEmpty(updateInfo.updateBtn) ? activity.getString(R.string.confirm) : updateInfo.updateBtn;
                        }

                        @Override
                        public View.OnClickListener getListener() {
                            return new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                    startDownloadTask(updateInfo.downloadUrl);
                                }
                            };
                        }
                    });
        }
        // Passes false for forced updates and true otherwise, so only optional prompts are shown
        // as cancelable.
        updateDialog.showWithCancelable(updateInfo.needForceUpdate() ? false : true);
    }

    @Override
    protected void dismissDialogs() {
        // Null-checked because no prompt exists until onUpgradeAvailable has run once.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

}
