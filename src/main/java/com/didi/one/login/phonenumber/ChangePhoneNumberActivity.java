/*
 * Runs the phone-number change flow. On creation it reads an optional Locator from the launching
 * Intent and at once shows a warning dialog, whose three-line message formatPhoneWaringContent
 * colors. Confirming that dialog puts ChangePhoneNumberFragment in the fragment container, and
 * cancelling it closes the activity. Child fragments drive the later steps through the public add,
 * remove and replace helpers and the dialog helpers, and they read locator and write canBackPress
 * directly. Each dialog button or cancel restores mParentLayout's visibility, and the success
 * dialog ends the flow by returning CHANGE_RESULT_CODE with the current phone number.
 */
package com.didi.one.login.phonenumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.res.AppResources;
import com.didi.one.login.location.Locator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.io.Serializable;

/**
 * 更换手机号
 */
public class ChangePhoneNumberActivity extends FragmentActivity {

    /**
     * Intent extra key under which the caller may pass a Serializable Locator; onCreate casts it,
     * so the extra must be a Locator or the cast throws.
     */
    public static String KEY_LOCATOR = "keyLocator";

    /**
     * Result code sent by setResultBack; it is this custom value rather than RESULT_OK, so callers
     * must compare against it.
     */
    public static int CHANGE_RESULT_CODE = 1001;

    /**
     * Result extra carrying the phone number that PhoneUtils reports after the change succeeds.
     */
    public static String KEY_PHONE_NUMBER = "keyPhoneNumber";

    /**
     * Result extra that setResultBack always sets to true.
     */
    public static String KEY_IS_CHANGED = "keyIsChanged";

    /**
     * Set only when the launching Intent carried one; otherwise it stays null, and
     * ChangePhoneNumberCaptchaFragment then sends zero coordinates.
     */
    public Locator locator;
    private ViewGroup mParentLayout;
    /**
     * Gates onBackPressed. ChangePhoneNumberCaptchaFragment clears it on attach and sets it again
     * once the captcha is accepted, so back is ignored while that step is showing.
     */
    boolean canBackPress = true;

    /**
     * Builds the warning text as three lines, each starting with ". ", and colors each leading dot
     * with the prompt-dot color and the rest of its line gray. Offsets come from the lengths of
     * the pieces: if des1 were ". abc\n" (6 chars), the first dot spans 0-1, its gray text spans
     * 1-6, and the second dot starts at 6.
     */
    private SpannableStringBuilder formatPhoneWaringContent() {

        StringBuilder sb = new StringBuilder();
        String des1 = ". " + getString(AppResources.StringRes.one_login_alert_dialog_content1) + "\n";
        String des2 = ". " + getString(AppResources.StringRes.one_login_alert_dialog_content2) + "\n";
        String des3 = ". " + getString(AppResources.StringRes.one_login_alert_dialog_content3);

        sb.append(des1);
        sb.append(des2);
        sb.append(des3);

        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.one_login_color_update_phone_prompt_dot)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.one_login_color_gray)), 1, des1.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.one_login_color_update_phone_prompt_dot)), des1.length(), des1.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.one_login_color_gray)), des1.length() + 1,
                des1.length() + des2.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.one_login_color_update_phone_prompt_dot)), des1.length() + des2.length(), des1.length() + des2.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.one_login_color_gray)), des1.length() + des2.length() + 1,
                des1.length() + des2.length() + des3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * Returns to the caller with KEY_IS_CHANGED set to true and the phone number PhoneUtils now
     * reports, then finishes; both success-dialog paths end here.
     */
    private void setResultBack() {
        Intent data = new Intent();
        data.putExtra(KEY_IS_CHANGED, true);
        data.putExtra(KEY_PHONE_NUMBER, PhoneUtils.getCurrentPhone());
        setResult(CHANGE_RESULT_CODE, data);
        finish();
    }

    public void addFragment(Fragment fragment) {
        // Skips the transaction once the activity is finishing or its FragmentManager is
        // destroyed, where committing would throw. commitAllowingStateLoss lets a commit after
        // state saving go through instead of throwing, but the change is lost if state is
        // restored.
        if (!isFinishing() && getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            FragmentTransaction trac = getSupportFragmentManager().beginTransaction();
            // The fragment goes on the back stack, so a back press pops it and shows the fragment
            // beneath it in the same container.
            trac.add(AppResources.IdRes.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // While canBackPress is false the key is swallowed, so the user cannot back out of the
        // captcha step.
        if (canBackPress) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.one_login_layout_a_change_phonenumber);

        Intent intent = getIntent();
        if (intent != null) {
            Serializable ser = intent.getSerializableExtra(KEY_LOCATOR);
            if (ser != null) {
                locator = (Locator) ser;
            }
        }

        // Null if the layout lacks this id; each use below checks for that.
        mParentLayout = (ViewGroup) findViewById(AppResources.IdRes.layout_parent);

        // The warning dialog is shown on every onCreate, before any fragment is in the container.
        showAlertDialog();
    }

    public void removeFragment(Fragment fragment) {
        if (!isFinishing() && getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            FragmentTransaction trac = getSupportFragmentManager().beginTransaction();
            trac.remove(fragment).commitAllowingStateLoss();
        }
    }

    public void replaceFragment(Fragment fragment) {
        // Unlike addFragment, replace does not go on the back stack, so back cannot return to the
        // replaced fragment.
        if (!isFinishing() && getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.fragment_container, fragment).commitAllowingStateLoss();
        }
    }


    /**
     * First step of the flow: cancelling closes the activity without a result, while OK swaps
     * ChangePhoneNumberFragment into the container and shows the parent layout.
     */
    public void showAlertDialog() {

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(formatPhoneWaringContent());
        builder.setCancelable(true);

        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment dialog) {
                finish();
            }
        });

        builder.setPositiveButton(getString(AppResources.StringRes.one_login_ok), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                replaceFragment(new ChangePhoneNumberFragment());
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Asks the user to confirm going on. Cancelling only restores the layout and keeps the
     * activity open, the cancel button also finishes it, and the continue button runs listener
     * with a null View, so listener must not rely on its argument.
     */
    public void showChangeAlertDialog(String content, final View.OnClickListener listener) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(content);
        builder.setCancelable(true);

        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment dialog) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);
            }
        });

        builder.setNegativeButton(getString(AppResources.StringRes.one_login_str_cancel), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);

                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        builder.setPositiveButton(getString(AppResources.StringRes.one_login_goon), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Reports the new number; whether the user confirms or cancels, the dialog ends in
     * setResultBack, so the activity closes with a result.
     */
    public void showSuccessDialog(String phoneNumber) {

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.RIGHT);
        builder.setTitle(getString(AppResources.StringRes.one_login_change_phonenumber_successed));
        builder.setMessage(getString(AppResources.StringRes.one_login_bind_phonenumber_is, phoneNumber));
        builder.setCancelable(true);

        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment dialog) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);
                setResultBack();
            }
        });

        builder.setPositiveButton(getString(AppResources.StringRes.one_login_str_confirm), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                setResultBack();
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Works like showChangeAlertDialog but has only an OK button, so both cancel and OK keep the
     * activity open; OK also runs listener with a null View.
     */
    public void showVoiceDialog(String content, final View.OnClickListener listener) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(this);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(content);
        builder.setCancelable(true);

        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment dialog) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);
            }
        });

        builder.setPositiveButton(getString(AppResources.StringRes.one_login_ok), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View which) {
                if (mParentLayout != null)
                    mParentLayout.setVisibility(View.VISIBLE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        AlertDialogFragment dialog = builder.create();
        dialog.show(getSupportFragmentManager(), null);
    }

}
