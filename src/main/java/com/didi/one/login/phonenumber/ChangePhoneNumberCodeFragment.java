/*
 * Runs the screen where the user types a 4-digit code sent to a new phone number and confirms the
 * number change. The code is typed into four one-character boxes. A text watcher, a focus listener
 * and a key listener move focus between the boxes, and each of them calls changePhoneNumber. That
 * method sends the request only once all four digits are present and no request is already
 * pending. sendCode asks for a new code by SMS or voice. A weakly referenced countdown timer keeps
 * the retry button disabled and shows a label for 60 seconds after each send. The voice-call
 * prompt, the captcha screen and the success or force-change dialogs are handed to the hosting
 * ChangePhoneNumberActivity.
 */
package com.didi.one.login.phonenumber;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.resources.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.lang.ref.WeakReference;

public class ChangePhoneNumberCodeFragment extends Fragment {

    /**
     * Retry button. The countdown timer disables it and rewrites its label while running, then
     * enables it again when the countdown finishes.
     */
    private TextView mRetryBtn;
    private TextView mPhoneNumberTextView;
    /**
     * The four one-character boxes, in order. getCode joins them left to right, and the focus
     * logic treats mCode1 as first and mCode4 as last.
     */
    private EditText mCode1;
    private EditText mCode2;
    private EditText mCode3;
    private EditText mCode4;

    /**
     * Argument keys read in onActivityCreated. The first is a boolean that opens the voice-call
     * dialog on arrival, and the second is that dialog's message.
     */
    public static final String KEY_SHOW_VOICE_DIAL = "key_show_voice_dial";
    public static final String KEY_VOICE_DIAL_CONTENT = "key_voice_dial_content";

    private RetryCountDownTimer mTimeCount = null;
    /**
     * Cooldown before a code may be requested again. With the 1000 ms tick used below, the label
     * counts down from 60.
     */
    private long waitMilliSecond = 60 * 1000;

    private ProgressDialogFragment mProgressDialog = new ProgressDialogFragment();
    /**
     * Set while a verify request is in flight. Focus changes and text edits both call
     * changePhoneNumber, so without this flag a filled code could be submitted twice.
     */
    private boolean mVerifying = false;
    /**
     * Remembered by sendCode, so the retry button re-requests with the last channel used, for
     * example voice after the user accepted the voice dialog.
     */
    private int mVerifyType = 0; // 0 短信，1 语音

    private View.OnClickListener mRetryClick = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
          sendCode(mVerifyType);
      }
    };

    /**
     * Handed to the activity's voice dialog. Accepting it switches the channel to 1 (voice) and
     * resends.
     */
    private View.OnClickListener mVoiceClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sendCode(1);
        }
    };

    private View.OnFocusChangeListener mCodeFouceChanged = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Skips work once the fragment is detached, because getActivity and resources are
            // unavailable then.
            if (isAdded()) {
                EditText editText = (EditText) v;
                if (hasFocus) {
                    editText.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_orange_box_nor);
                    // Gaining focus can complete the code, for example after a backspace and
                    // retype, so verification is attempted here too. It does nothing unless all
                    // four boxes are filled.
                    PhoneNumberValidator.showSoftInput(getActivity(), editText);

                    // 验证
                    changePhoneNumber(false);
                } else {
                    // On leaving a box, a filled box keeps the orange outline and an empty one
                    // reverts to gray.
                    if (!TextUtils.isEmpty(editText.getText())) {
                        editText.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_orange_box_nor);
                    } else {
                        editText.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
                    }
                }
            }
        }
    };

    /**
     * One watcher instance is shared by all four boxes, so afterTextChanged works out which box
     * changed from current focus rather than from the Editable.
     */
    private TextWatcher mCodeTextWatcher = new TextWatcher() {

        boolean isDeleting;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // isDeleting becomes true when before is 0, which means characters were inserted and
            // none replaced. A typed digit therefore moves focus forward, and a removal moves it
            // back.
            isDeleting = before == 0;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isCode1 = mCode1.isFocused();
            boolean isCode2 = mCode2.isFocused();
            boolean isCode3 = mCode3.isFocused();
            boolean isCode4 = mCode4.isFocused();
            // Example: typing "7" into box 2 gives before 0, so focus moves to box 3. Clearing box
            // 2 gives before 1, so focus goes back to box 1. Box 1 never moves backward, and box 4
            // never moves forward.
            if (isCode1) {
                if (isDeleting) {
                    mCode2.requestFocus();
                }
            }else if (isCode2) {
                if (isDeleting) {
                    mCode3.requestFocus();
                }else {
                    mCode1.requestFocus();
                }
            }else if (isCode3) {
                if (isDeleting) {
                    mCode4.requestFocus();
                }else {
                    mCode2.requestFocus();
                }
            }else if (isCode4) {
                if (!isDeleting) {
                    mCode3.requestFocus();
                }
            }
            
            // 验证
            changePhoneNumber(false);
        }
    };
    
    /**
     * Passed to the activity's change alert when the server reports errno -525 or -523. Confirming
     * it resends the same code with force set to true.
     */
    private View.OnClickListener mForceChangeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 强制修改
            changePhoneNumber(true);
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Backspace on a box that is already empty produces no text change, so the watcher
			// never sees it. This listener moves focus back instead. It returns false so the key
			// still reaches the EditText's default handling.
			if(keyCode==KeyEvent.KEYCODE_DEL && event.getAction()==KeyEvent.ACTION_DOWN){
    			EditText et = (EditText)v;
    			if(TextUtils.isEmpty(et.getText().toString())){
    				moveToForward(et);
    			}
			}
			return false;
		}
	};
    
    /**
     * Moves focus one box to the left. For mCode1 nothing happens, because there is no earlier
     * box.
     */
    private void moveToForward(EditText currentV){
    	if(currentV==mCode4){
    		mCode3.requestFocus();
    	}else if(currentV==mCode3){
    		mCode2.requestFocus();
    	}else if(currentV==mCode2){
    		mCode1.requestFocus();
    	}
    }

    /**
     * 验证
     * @param isForce
     */
    private void changePhoneNumber(final boolean isForce) {
        // Only a complete four-character code passes. For example, "12" plus "" plus "3" plus "4"
        // is "1234" and gets sent, while three filled boxes give length 3 and nothing happens.
        final String code = getCode();
        if (code != null && code.length() == 4 && !mVerifying) {
            mVerifying = true;
            PostChangePhoneNumberVerify verify = new PostChangePhoneNumberVerify();
            verify.code = code;
            // Sends the stored current number as oldCell and the number being switched to as
            // newCell, plus the login token. force is sent as the string "true" or "false".
            verify.oldCell = LoginStore.getPhone();
            verify.newCell = PhoneUtils.getCurrentPhone();
            verify.ticket = LoginStore.getToken();
            verify.force = String.valueOf(isForce);
            
            mProgressDialog.setContent(getString(AppResources.StringRes.one_login_str_captcha_verifying), false);
            mProgressDialog.show(getFragmentManager(), "changePhoneNumber");
            LoginStore.getInstance().verifyPhoneNumberChange(verify, new RpcCallback<ResponseChangePhoneNumberVerify>() {

                @Override
                public void onSuccess(Object reqObject, ResponseChangePhoneNumberVerify response) {
                    // The flag is cleared before the isAdded check, so a response that arrives
                    // after detaching does not leave later verification blocked.
                    mVerifying = false;
                    if (isAdded()) {
                        mProgressDialog.dismiss();
                        
                        if (response == null) {
                            ToastHelper.showError(getActivity(), getString(AppResources.StringRes.one_login_str_setvice_wander_tip));
                        } else {
                            // On success, the saved phone list is reloaded from preferences before
                            // the new number is added, so the save works on up-to-date data. The
                            // activity then shows the success dialog.
                            if (response.errno == 0) {
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    // 处理存储Phones数据
                                    PhoneUtils.loadPhonesFromPreferences(getActivity());
                                    PhoneUtils.savePhone(PhoneUtils.getCurrentPhone());
                                    
                                    ((ChangePhoneNumberActivity) getActivity()).showSuccessDialog(PhoneUtils.getCurrentPhone());
                                }
                            } else if (response.errno == -525 || response.errno == -523) {
                                // 提示是否强制修改
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity) getActivity()).showChangeAlertDialog(response.error, mForceChangeClick);
                                }
                            } else if (response.errno == -302) {
                                // For errno -302, the server message is shown only if it is
                                // non-empty. The boxes are then always cleared, and focus returns
                                // to box 1 so the user can retype.
                                if (!TextUtils.isEmpty(response.error)) {
                                    ToastHelper.showError(getActivity(), response.error);
                                }
                                
                                // 修改失败，清空验证码
                                clearCode();
                            } else {
                                ToastHelper.showError(getActivity(), response.error);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Object reqObject, Throwable e) {
                    mVerifying = false;
                    if (isAdded()) {
                        mProgressDialog.dismiss();
                        
                        ToastHelper.showError(getActivity(), getString(AppResources.StringRes.one_login_str_setvice_wander_tip));
                    }
                }
            });
        }
    }
    
    /**
     * Empties all four boxes, resets their outlines to gray and focuses the first one. It is
     * skipped when detached, because the views may be gone.
     */
    private void clearCode () {
        if (isAdded()) {
            mCode1.setText("");
            mCode2.setText("");
            mCode3.setText("");
            mCode4.setText("");

            mCode1.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
            mCode2.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
            mCode3.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
            mCode4.setBackgroundResource(AppResources.DrawableRes.one_login_shape_bts_btn_gray_box_nor);
            
            mCode1.requestFocus();
        }
    }

    /**
     * Plain concatenation. It has no check for digits, so changePhoneNumber depends only on the
     * total length.
     */
    private String getCode () {
        return mCode1.getText().toString() + mCode2.getText().toString() + 
               mCode3.getText().toString() + mCode4.getText().toString();
    }

    /**
     * verifyType is 0 for SMS and 1 for voice. The countdown restarts before the network call, so
     * the retry button is disabled at once, even if the request later fails.
     */
    private void sendCode(int verifyType) {
        mVerifyType = verifyType;
        if (mTimeCount == null) {
            mTimeCount = new RetryCountDownTimer(waitMilliSecond, 1000, this);
        } else {
            mTimeCount.cancel();
            // Calling onTick directly after cancel refreshes the label to the full 60 seconds
            // right away, instead of leaving the previous countdown's value until the first real
            // tick.
            mTimeCount.onTick(waitMilliSecond);
        }

        mTimeCount.start();
        if (getActivity() != null) {
            LoginStore.getInstance().requestChangePhoneNumber(getActivity(),
                    ((ChangePhoneNumberActivity) getActivity()).locator, PhoneUtils.getCurrentPhone(), verifyType, new RpcCallback<ResponseChangePhoneNumber>() {

                        @Override
                        public void onSuccess(Object reqObject, ResponseChangePhoneNumber response) {
                            if (isAdded()) {                                
                                if (response == null) {
                                    ToastHelper.showError(getActivity(), getString(AppResources.StringRes.one_login_str_setvice_wander_tip));
                                } else {
                                    if (response.errno == 0) {
                                        // A code was sent, so the countdown restarts from the full
                                        // wait and box 1 gets focus.
                                        startTimer();
                                    } else if (response.errno == 1002) {
                                        // errno 1002 offers a voice call through the activity's
                                        // dialog. errno 1003 replaces this screen with the image
                                        // captcha fragment.
                                        showVoiceDialog(response.error);
                                    } else if (response.errno == 1003) {
                                        // 需要图片验证
                                        if (getActivity() instanceof ChangePhoneNumberActivity) {
                                            ((ChangePhoneNumberActivity) getActivity()).replaceFragment(new ChangePhoneNumberCaptchaFragment());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object reqObject, Throwable e) {
                            if (isAdded()) {                                
                                ToastHelper.showError(getActivity(), getString(AppResources.StringRes.one_login_str_setvice_wander_tip));
                            }
                        }
                    });
        }
    }
    
    private void showVoiceDialog(String msg) {
        if (getActivity() instanceof ChangePhoneNumberActivity && isAdded()) {
            ((ChangePhoneNumberActivity) getActivity()).showVoiceDialog(msg, mVoiceClick);
        }
    }

    /**
     * cancel followed by start restarts a running countdown from the full wait rather than leaving
     * it to continue. Focusing box 1 also triggers the focus listener, which shows the soft
     * keyboard.
     */
    private void startTimer() {
        mCode1.requestFocus();

        if (mTimeCount == null) {
            mTimeCount = new RetryCountDownTimer(waitMilliSecond, 1000, this);
        }

        mTimeCount.cancel();
        mTimeCount.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                AppResources.LayoutRes.one_login_layout_f_code_change_phone, container,
                false);
        view.findViewById(AppResources.IdRes.login_title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back steps to the previous screen, while cancel finishes the whole
                        // activity.
                        getActivity().onBackPressed();
                    }
                });
        view.findViewById(AppResources.IdRes.login_cancel_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        mPhoneNumberTextView = (TextView) view.findViewById(AppResources.IdRes.login_phone_number);
        // Shows the number the code was sent to, taken from the same PhoneUtils value later sent
        // as newCell.
        mPhoneNumberTextView.setText(PhoneUtils.getCurrentPhone());

        mRetryBtn = (TextView) view.findViewById(AppResources.IdRes.login_retry);
        mRetryBtn.setOnClickListener(mRetryClick);
        
        // Each box gets the same three listeners. Together they give box-to-box focus movement and
        // automatic submission.
        mCode1 = (EditText) view.findViewById(AppResources.IdRes.login_code_1);
        mCode1.setOnFocusChangeListener(mCodeFouceChanged);
        mCode1.addTextChangedListener(mCodeTextWatcher);
        mCode1.setOnKeyListener(keyListener);

        mCode2 = (EditText) view.findViewById(AppResources.IdRes.login_code_2);
        mCode2.setOnFocusChangeListener(mCodeFouceChanged);
        mCode2.addTextChangedListener(mCodeTextWatcher);
        mCode2.setOnKeyListener(keyListener);
        
        mCode3 = (EditText) view.findViewById(AppResources.IdRes.login_code_3);
        mCode3.setOnFocusChangeListener(mCodeFouceChanged);
        mCode3.addTextChangedListener(mCodeTextWatcher);
        mCode3.setOnKeyListener(keyListener);
        
        mCode4 = (EditText) view.findViewById(AppResources.IdRes.login_code_4);
        mCode4.setOnFocusChangeListener(mCodeFouceChanged);
        mCode4.addTextChangedListener(mCodeTextWatcher);
        mCode4.setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The countdown starts as soon as the activity is ready, so retry stays disabled for the
        // first 60 seconds this screen is shown.
        startTimer();
        
        // 处理内部数据
        Bundle bundle = getArguments();
        // The voice dialog opens only when the caller put KEY_SHOW_VOICE_DIAL as true in the
        // arguments. Its message comes from KEY_VOICE_DIAL_CONTENT.
        if (bundle != null && this.isAdded()) {
            boolean isShowVoiceDialog = bundle.getBoolean(KEY_SHOW_VOICE_DIAL, false);
            String voiceDialogContent = bundle.getString(KEY_VOICE_DIAL_CONTENT);
            if (isShowVoiceDialog) {
                showVoiceDialog(voiceDialogContent);
            }
        }
    }

    /**
     * Static, and holds the fragment only through a WeakReference. This keeps a running timer from
     * keeping a closed fragment reachable. Each callback therefore checks that the fragment still
     * exists, is added and has its retry button.
     */
    private static class RetryCountDownTimer extends CountDownTimer {
        WeakReference<ChangePhoneNumberCodeFragment> fragmentRef; 

        public RetryCountDownTimer(long millisInFuture,
                                 long countDownInterval,
                                 ChangePhoneNumberCodeFragment fragment) {

            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<ChangePhoneNumberCodeFragment>(fragment);
        }

        @Override
        public void onFinish() {
            ChangePhoneNumberCodeFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.mRetryBtn != null) {
              // When the countdown ends, the retry button is re-enabled with the resend text and a
              // darker color.
              fragment.mRetryBtn.setEnabled(true);
              fragment.mRetryBtn.setText(fragment.getString(AppResources.StringRes.one_login_str_send_retry));
              fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.ColorRes.one_login_color_dark_gray));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ChangePhoneNumberCodeFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            if (fragment != null && fragment.isAdded() && fragment.mRetryBtn != null) {
                fragment.mRetryBtn.setEnabled(false);
                // The cast binds before the division, so 59400 ms becomes 59400 / 1000, which is
                // 59 seconds when formatted into the label.
                fragment.mRetryBtn.setText(String.format(fragment.getResources().getString(AppResources.StringRes.one_login_str_resend_str2), (int) millisUntilFinished / 1000));
                fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.ColorRes.one_login_color_setting_item_gray));
            }
        }
    }
}
