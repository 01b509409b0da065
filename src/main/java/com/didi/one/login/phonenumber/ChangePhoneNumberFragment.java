/*
 * Collects a new phone number, formats it while it is typed and submits it through LoginStore to
 * change the account's phone number. onCreateView binds the views and attaches two listeners held
 * in fields: a TextWatcher that inserts and removes spaces in 3-4-4 groups and enables submit only
 * for a valid 11-digit number, and a click listener that strips the spaces, records the number in
 * PhoneUtils and sends the request. The RPC callback restores the button and, by the returned
 * errno, adds a code or captcha fragment to the host ChangePhoneNumberActivity or shows an error
 * toast. The view fields are shared by both listeners and are set only once onCreateView has run.
 */
package com.didi.one.login.phonenumber;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.one.login.resources.AppResources;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ToastHelper;

public class ChangePhoneNumberFragment extends Fragment {
    
    /**
     * These view references are filled in onCreateView, and the watcher uses mErrorTxt and
     * mSubmitBtn without null checks, so no text change may reach it before then.
     */
    private TextView mErrorTxt = null;
    private AutoCompleteTextView mPhoneNumberEdit = null;
    private Button mSubmitBtn = null;
    private ProgressBar mSubmitProgressBar = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_change_phonenumber, container, false);


        // Cancel finishes the whole host activity, not just this fragment.
        view.findViewById(AppResources.IdRes.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mErrorTxt = (TextView) view.findViewById(AppResources.IdRes.txt_err_pop);
        mPhoneNumberEdit = (AutoCompleteTextView)(view.findViewById(AppResources.IdRes.phone_number_edit));
        // Both listeners are field initializers, so they already exist when onCreateView attaches
        // them.
        mPhoneNumberEdit.addTextChangedListener(mPhoneNumberWatcher);
        mSubmitBtn = (Button) view.findViewById(AppResources.IdRes.submit_btn);
        mSubmitBtn.setOnClickListener(mSubmitClick);

        mSubmitProgressBar = (ProgressBar)view.findViewById(AppResources.IdRes.submit_progress);

        if (mPhoneNumberEdit != null) {
                mPhoneNumberEdit.requestFocus();
        }

        return view;
    }

    /**
     * Puts the button into a busy state (empty label, not clickable, progress shown) so a second
     * tap cannot send another request; resetSubmitState undoes it on every callback path that runs
     * while the fragment is attached.
     */
    private View.OnClickListener mSubmitClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if ( mSubmitBtn != null ) {
                mSubmitBtn.setText("");
                mSubmitBtn.setClickable(false);
            }
            
            if (mSubmitProgressBar != null) {
                mSubmitProgressBar.setVisibility(View.VISIBLE);
            }
            
            Editable editable = mPhoneNumberEdit.getText();
            // Spaces are added only by the formatting watcher, so "138 1234 5678" is sent as
            // "13812345678".
            String phoneNumber = editable == null ? "" : editable.toString().replaceAll(" ",""); 
            PhoneUtils.setCurrentPhone(phoneNumber);

                        
            // Needs the host to be a ChangePhoneNumberActivity, whose locator is passed along with
            // the bare number.
            LoginStore.getInstance().requestChangePhoneNumber(getActivity(),
                    ((ChangePhoneNumberActivity)getActivity()).locator,
                    phoneNumber, 0, new RpcCallback<ResponseChangePhoneNumber>(){
                        // Restores the "next" label, clickability and hidden progress bar set up
                        // before the request.
                        private void resetSubmitState(){
                            if ( mSubmitBtn != null ) {
                                mSubmitBtn.setText(getString(AppResources.StringRes.one_login_str_next));
                                mSubmitBtn.setClickable(true);
                            }
                            
                            if (mSubmitProgressBar != null ) {
                                mSubmitProgressBar.setVisibility(View.GONE);
                            }
                        }
                        
                                                      
                public void handleResponse(Object sender, ResponseChangePhoneNumber response) {
                    
                    // The response can arrive after the fragment is detached; getString and
                    // getActivity need it attached, so nothing is touched then.
                    if ( isAdded() ) {
                        
                        resetSubmitState();
                        
                        // A null response gets the same generic toast as a network failure.
                        if (response == null) {
                            ToastHelper.showError(getActivity(), getString(AppResources.StringRes.one_login_str_setvice_wander_tip));
                        } else if (response.errno == 0) {
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                ((ChangePhoneNumberActivity)getActivity()).addFragment(new ChangePhoneNumberCodeFragment());
                            }
                        } else if (response.errno == -310) {
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                ((ChangePhoneNumberActivity)getActivity()).addFragment(new ChangePhoneNumberCodeFragment());
                            }
                        } else if (response.errno == 1002) {
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                
                                // errno 1002 still opens the code fragment but passes a true flag
                                // and the server's error text as arguments.
                                ChangePhoneNumberCodeFragment changePhoneNumberCodeFragment = new ChangePhoneNumberCodeFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("key_show_voice_dial", true);
                                bundle.putString("key_voice_dial_content", response.error);
                                changePhoneNumberCodeFragment.setArguments(bundle);
                                
                                ((ChangePhoneNumberActivity)getActivity()).addFragment(changePhoneNumberCodeFragment);
                            }
                        } else if (response.errno == 1003){
                            // errno 1003 switches to the captcha fragment instead.
                            if (getActivity() instanceof ChangePhoneNumberActivity) {
                                ((ChangePhoneNumberActivity)getActivity()).addFragment(new ChangePhoneNumberCaptchaFragment());
                            }
                        }else {
                            // Any other errno shows the server text only when it is non-empty;
                            // otherwise the user sees just the restored button.
                            if ( !TextUtils.isEmpty(response.error) ) {
                                ToastHelper.showError(getActivity(), response.error);
                            }
                        }
                        
                    }    
                         

                }

                @Override
                public void onFailure(Object sender, Throwable reason) {
                    if ( isAdded() ) {
                        resetSubmitState();
                        ToastHelper.showError(getActivity(),
                                getString(AppResources.StringRes.one_login_str_setvice_wander_tip));
                    }

                }

                @Override
                public void onSuccess(Object sender, ResponseChangePhoneNumber result) {
                    // Success goes through handleResponse, so it shares the isAdded guard and the
                    // errno dispatch.
                    handleResponse(sender, result);
                }
            });
        }
    };

    // Formats the input as digit groups of 3-4-4 separated by spaces.
    private TextWatcher mPhoneNumberWatcher = new TextWatcher() {
        // Length before the current edit, used to tell typing from deleting.
        private int previousLength = 0;
        private int[] groupSizes = new int[]{3, 4, 4};
        private int[] groupEnds;
        private int maxLength;
        {
            // For sizes {3, 4, 4}: edge 3 gives end 3, edge 7 plus one separator gives 8, edge 11
            // plus two gives 13, so groupEnds is {3, 8, 13} and maxLength 13, as in "138 1234
            // 5678".
            maxLength = 0;
            groupEnds = new int[groupSizes.length];
            int edge = 0;
            int seperators = 0;
            // End position of each group in the formatted text, separators included
            for (int i = 0; i < groupSizes.length; i++) {
                edge += groupSizes[i];
                groupEnds[i] = edge + seperators;
                if(i < groupSizes.length -1){
                    seperators++;
                }
            }
            maxLength = groupEnds[groupEnds.length - 1];
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Captured before every change so onTextChanged can compare the new length with it.
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            if (length <= maxLength) {
                for (int i = 0; i < groupSizes.length; i++) {
                    if (length == groupEnds[i]) {
                        // Typing the third digit makes length 3, so a space goes at index 3; that
                        // insert re-enters the watcher at length 4, which matches no end, so it
                        // stops there. No space follows the last group at 13.
                        if (length > previousLength) {
                            if(length < maxLength) {
                                mPhoneNumberEdit.getText().insert(length, " ");
                            }
                        } else if (previousLength <= maxLength) {
                            int lengthKorea = 12;
                            int lengthChina = 13;
                            int countLength = PhoneUtils.getCountry() == ECountryCode.CHINA ? lengthChina : lengthKorea;
                            if(count != countLength) {
                                mPhoneNumberEdit.getText().delete(length - 1, length);
                            }
                        }
                        break;
                    }
                }
            }else{
                // Text past 13 characters loses its last one; the re-entry at length 13 has
                // previousLength 14, which fails the check above, so no further character is
                // removed.
                mPhoneNumberEdit.getText().delete(length - 1, length);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String phoneNumber = s.toString().replaceAll(" ","");
            // An empty number hides the prefix error and keeps submit disabled.
            if (TextUtils.isEmpty(phoneNumber)) {                
                mErrorTxt.setVisibility(View.INVISIBLE);                
                mSubmitBtn.setEnabled(false);
            }else{
                // The error text depends only on the leading "1", separately from whether submit
                // is enabled.
                if ( !phoneNumber.startsWith("1") ) {
                    mErrorTxt.setVisibility(View.VISIBLE);
                }else {
                    mErrorTxt.setVisibility(View.INVISIBLE);
                }
                
                // Submit needs both the validator's approval and exactly 11 digits once spaces are
                // removed.
                if (PhoneNumberValidator.isValidPhone(phoneNumber) && phoneNumber.length() == 11 ) {
                    mSubmitBtn.setEnabled(true);
                }else {
                    mSubmitBtn.setEnabled(false);
                }
                
            }
        }
    };

}
