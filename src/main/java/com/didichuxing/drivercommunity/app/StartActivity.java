/*
 * Splash screen that plays a 45-frame logo animation with the title bar hidden and then routes the
 * user into the app. startAnimation builds and starts the one-shot animation and posts
 * mAnimationRunnable on the main thread after the summed frame time; the runnable stops the
 * animation and calls enterApp. enterApp moves on to gotoActivity only when phone state, storage
 * and both location permissions are held. A permission result with code 15 either moves on the
 * same way or opens a dialog pointing to the app's settings. gotoActivity starts location, opens
 * the guide after a version change or the main screen otherwise, and finishes the splash.
 */
package com.didichuxing.drivercommunity.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;
import com.garmetro.wave.util.MainThreadUtil;
import com.garmetro.wave.util.SystemUtils;
import com.garmetro.wave.widget.WaveDialog;

public class StartActivity extends BaseActivity {
    @Bind(R.id.img_logo)
    ImageView imgLogo;

    private AnimationDrawable mAnimationDrawable;

    /**
     * Runs once on the main thread when the whole animation has played; onDestroy cancels it so
     * enterApp is not reached after the activity is gone.
     */
    private Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            mAnimationDrawable.stop();
            enterApp();
        }
    };
    @Override
    protected boolean enableScreenShot() {
        return false;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base onCreate runs.
        super.setShowTitle(false);
        super.onCreate(savedInstanceState);
        startAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mAnimationDrawable) {
            mAnimationDrawable.stop();
        }
        // Removes the pending runnable so a destroyed splash never calls enterApp or starts
        // another activity.
        MainThreadUtil.cancelOnMainThread(mAnimationRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 15:
                String permission = null;
                boolean accept = true;
                // Finds the first permission not granted and stops there; only that one is named
                // in the dialog. If grantResults is empty, accept stays true and the app moves on
                // as if everything was granted.
                for (int i = 0, len = grantResults.length; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    permission = permissions[i];
                    accept = false;
                    break;
                }

                if (accept) {
                    gotoActivity();
                } else {
                    AskForPermission(permission);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds a two-button dialog about the missing permission. The text names it for coarse or
     * fine location, phone state and storage; any other permission falls back to a generic message
     * that uses the app name twice. Either button finishes the splash.
     */
    private void AskForPermission(String permission) {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(R.string.permission_request);

        String permissionDesc = null;
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionDesc = getString(R.string.permission_location);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionDesc = getString(R.string.permission_phone);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionDesc = getString(R.string.permission_storage);
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(permissionDesc)) {
            dialog.setDesc(getString(R.string.permission_lack, getString(R.string.app_name), getString(R.string.app_name)));
        } else {
            dialog.setDesc(getString(R.string.permission_lack_2, getString(R.string.app_name), permissionDesc, getString(R.string.app_name)));
        }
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
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                };
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.go_app_settings);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The data Uri has the form package:<this package name>, so the system
                        // opens this app's own details page, started as a new task because of
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(i);
                        dialog.dismiss();
                        finish();
                    }
                };
            }
        });
        dialog.showWithCancelable(false);
    }

    private void startAnimation() {
        mAnimationDrawable = new AnimationDrawable();
        int duration = 0;
        // Every frame time is added to duration so the posted runnable fires when the last frame
        // ends.
        for (int i = 1; i <= 45; i++) {
            // Frame i loads the drawable named logo_000 plus i as two digits, so i = 7 gives
            // logo_00007 and i = 45 gives logo_00045; a missing name makes getIdentifier return 0,
            // which is not a valid drawable id.
            Drawable drawable = ContextCompat.getDrawable(this, getResources().getIdentifier("logo_000" + String.format("%02d", i), "drawable", getPackageName()));
            int d = getDuration(i);
            duration += d;
            mAnimationDrawable.addFrame(drawable, d);
        }
        // One-shot: the animation plays once and stays on its last frame.
        mAnimationDrawable.setOneShot(true);
        imgLogo.setImageDrawable(mAnimationDrawable);

        mAnimationDrawable.start();
        MainThreadUtil.postDelayedOnMainThread(mAnimationRunnable, duration);
    }

    // Frames slow down towards the end; the last frame is held for 500 ms.
    private int getDuration(int step) {
        // For step 1 this is (int)(128 / 6.63) = 19 ms, step 41 gives 128 / 2 = 64 ms and step 44
        // gives 128 ms; the cast truncates. Without the check, step 45 would compute 128 / 0.0,
        // which is infinity.
        return step == 45 ? 500 : (int) (128 / Math.sqrt(45 - step));
    }

    private void enterApp() {
        // All four permissions must be held; if any is missing, only a debug line is logged and
        // the splash stays on screen.
        if (SystemUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            gotoActivity();
        } else {
            mLogger.d("---- permission lack");
        }
    }

    private void gotoActivity() {
        // Starts location on the shared WAMapLocation instance before any next screen opens.
        WAMapLocation.getInstance().start(this);

        if (isVersionUpgrade()) {
            gotoGuideActivity();
        } else {
            gotoMainActivity();
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void gotoGuideActivity() {
        Intent i = new Intent(this, GuideActivity.class);
        // Entrance type 0 is passed to GuideActivity; app_link_extras is added only when extra is
        // non-empty.
        i.putExtra("GUIDE_ENTRANCE_TYPE", 0);
        if (!TextUtils.isEmpty(extra))
            i.putExtra("app_link_extras", extra);
        startActivity(i);
    }

    /**
     * Compares the running version name with the one kept in PermanentPrefs; any difference counts
     * as an upgrade, including a saved value of null, since equals(null) is false. Being static,
     * it needs no StartActivity instance.
     */
    public static boolean isVersionUpgrade() {
        String appVersion = SystemUtils.getAppVersionName();
        String savedVersion = PermanentPrefs.getInstance().getVersion();
        return !appVersion.equals(savedVersion);
    }

}
