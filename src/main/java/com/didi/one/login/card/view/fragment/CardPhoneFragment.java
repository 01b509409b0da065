/*
 * Collects a phone number on the card login screen, formats and validates it as the user types,
 * and on submit asks the login store which login path applies to that number. onCreate takes the
 * hosting activity as optional listener interfaces and reads location and an extra bundle from the
 * arguments. onCreateView wires the formatter, a validation watcher that gates the submit button,
 * and a country switcher that reloads the saved number. Tapping next saves the number, shows a
 * dot-loading animation and calls fetchLoginWay, whose callbacks either call
 * mFragmentSwitcher.transform or hide the progress and show a toast. A deprecated history adapter
 * filters saved numbers by prefix or by a single differing character, which it highlights.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.card.view.component.CardCountrySwitcherView;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.format.PhoneFormatTextWatcher;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.LinkedList;

/**
 * Navigation, finish and login-view callbacks come from the hosting activity and are set only when
 * it implements each interface; the code that uses them checks for null first.
 */
public class CardPhoneFragment extends Fragment {

    public static final String TAG = "CardPhoneFragment";

    protected Activity mActivity;
    protected Context mApplicationContext;
    protected TransformListener mFragmentSwitcher;
    protected FinishOrJumpListener mFinishOrJumpListener;

    private Bundle mData;

    /**
     * Latitude and longitude strings from the arguments, passed unchanged to fetchWay; they stay
     * null when no arguments were given.
     */
    private String mLat, mLng;

    protected CardLoginView mLoginView;

    private TextView mNextTextView;
    private View mLoadingView, mLoadingContainer;
    private AnimationDrawable mLoadingAnimation;
    private EditText mPhoneEditTxt;

    /**
     * Spaces the number according to its country code, which onCreate and the country switcher
     * keep in step with PhoneUtils.getCountry().
     */
    private PhoneFormatTextWatcher mPhoneFormatter = new PhoneFormatTextWatcher();

    /**
     * Decides whether the submit button is enabled after every edit.
     */
    private PhoneTextWatcher mPhoneWatcher = new PhoneTextWatcher();

    private CardCountrySwitcherView mCountrySwitcherView;

    private PhoneHistoryAdapter mHistoryPhoneAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The application context is used for network checks, toasts and the store and SMS calls.
        mApplicationContext = mActivity.getApplicationContext();

        // Each cast is optional, so any of these fields may stay null for a host that lacks the
        // interface.
        if (mActivity instanceof TransformListener) {
            mFragmentSwitcher = (TransformListener) mActivity;
        }
        if (mActivity instanceof FinishOrJumpListener) {
            mFinishOrJumpListener = (FinishOrJumpListener) mActivity;
        }

        if (mActivity instanceof CardLoginView) {
            mLoginView = (CardLoginView) mActivity;
        }

        // Without arguments, mLat, mLng and mData all remain null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLat = bundle.getString("key_lat");
            mLng = bundle.getString("key_lng");
            mData = bundle.getBundle("key_bundle");
        }

        //根据当前国家设置号码格式
        if (PhoneUtils.getCountry() == ECountryCode.CHINA) {
            // Only CHINA and UAS set the formatter here; for any other country it keeps its
            // default setting.
            mPhoneFormatter.setCountryCode(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountry() == ECountryCode.UAS) {
            mPhoneFormatter.setCountryCode(ECountryCode.UAS);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_card_phone, container, false);

        mNextTextView = (TextView) view.findViewById(AppResources.IdRes.submit);

        mPhoneEditTxt = (EditText) view.findViewById(AppResources.IdRes.login_phone_number);

        mLoadingContainer = view.findViewById(AppResources.IdRes.one_login_dot_loading_container);
        mLoadingView = view.findViewById(AppResources.IdRes.dot_loading);
        // The dot view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mLoadingAnimation = (AnimationDrawable) mLoadingView.getBackground();

        // Starts disabled; setting the saved number below fires the watchers, so a complete saved
        // number enables it at once.
        mNextTextView.setEnabled(false);
        mNextTextView.setOnClickListener(new NextClickListener());
        // TextWatchers run in the order they are added, so formatting is applied before
        // PhoneTextWatcher validates; getNormalPhone strips the spaces again anyway.
        mPhoneEditTxt.addTextChangedListener(mPhoneFormatter);
        mPhoneEditTxt.addTextChangedListener(mPhoneWatcher);

        // The saved number is stored without spaces by NextClickListener and the country switcher,
        // and is reformatted here for display.
        final String savedPhoneNumber = PhoneUtils.formatPhone(PhoneUtils.getSavedPhone());
        mPhoneEditTxt.setText(savedPhoneNumber);
        // Blocks the text selection action bar, so copy and paste menus do not appear on this
        // field.
        mPhoneEditTxt.setCustomSelectionActionModeCallback(new SelectionActionCallback());
        mPhoneEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
            }
        });
        mPhoneEditTxt.requestFocus();
        mCountrySwitcherView = (CardCountrySwitcherView) view.findViewById(AppResources.IdRes.country_switcher_view);

        // The switcher is shown only in this case, but its change listener is attached either way.
        if (AmericanAccount.isInAmerican()) {
            mCountrySwitcherView.setItem(PhoneUtils.getCountry());
            mCountrySwitcherView.setVisibility(View.VISIBLE);
        }
        mCountrySwitcherView.setCountryChangeListener(new CardCountrySwitcherView.CountryChangeListener() {
            @Override
            public void onCountryChange(ECountryCode country) {
                //更新国家代码
                PhoneUtils.setCountry(country);
                // Only UAS and CHINA change the formatter; for other countries it keeps the
                // previous format.
                if (country == ECountryCode.UAS) {
                    mPhoneFormatter.setCountryCode(ECountryCode.UAS);
                } else if (country == ECountryCode.CHINA) {
                    mPhoneFormatter.setCountryCode(ECountryCode.CHINA);
                }
                //切换到对应的第一个号码的格式
                PhoneUtils.setSavedPhone(PhoneUtils.removeSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountry())));
                // The saved number was just replaced by the first stored number for the new
                // country with spaces removed; it is formatted again and shown.
                final String savedPhoneNumber = PhoneUtils.formatPhone(PhoneUtils.getSavedPhone());
                mPhoneEditTxt.setText(savedPhoneNumber);
                if (!TextUtils.isEmpty(savedPhoneNumber)) {
                    //把光标移到号码末尾
                    mPhoneEditTxt.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the cursor is placed after setText and both watchers have
                            // finished rewriting the text.
                            mPhoneEditTxt.setSelection(mPhoneEditTxt.getText().length());
                        }
                    });
                }
            }
        });

        return view;

    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Setting the button non-clickable stops repeated taps from starting parallel fetches;
     * hideProgress reverses both the button and the animation.
     */
    private void showProgress() {
        mNextTextView.setClickable(false);

        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingAnimation.start();
    }

    private void hideProgress() {
        mNextTextView.setClickable(true);

        mLoadingAnimation.stop();
        // INVISIBLE rather than GONE keeps the container's space in the layout.
        mLoadingContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the formatter's spaces, for example "130 1234 5678" becomes "13012345678".
     */
    private String getNormalPhone() {
        String phone = mPhoneEditTxt.getText().toString().replaceAll(" ", "");
        return phone;
    }

    /**
     * Expects showProgress to have run. The early returns, onError, a non-zero errno and an SMS
     * fetch failure call hideProgress; the other branches call transform and leave the progress
     * running.
     */
    private void fetchLoginWay(final String phone) {
        if (mActivity == null) {
            hideProgress();
            return;
        }
        // 网络不可用
        if (!AppVersionHelper.isNetworkAvailable(mApplicationContext)) {
            hideProgress();
            ToastHelper.showInfo(mApplicationContext.getApplicationContext(), AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        // 1 when an American account is available, otherwise 86; sent alongside the selected
        // country's own code.
        int countryIdFetch = AmericanAccount.isAmericanAccountAvailable() ? 1 : 86;

        LoginStore.getInstance().fetchWay(mApplicationContext, phone,
                mLat, mLng, 0,
                PhoneUtils.getCountry().getCountryCode(),
                countryIdFetch, new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo info) {
                        Log.d(TAG, "fetchWay onSuccess: " + info);
                        // 没有错误码时按 -101 处理
                        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno()).intValue();
                        switch (errno) {
                            case 0:
                                // Only errno 0 with gkflag "1" requests an SMS code; any other
                                // gkflag goes straight to transform(2, 3, null). A null gkflag
                                // would throw here.
                                if (info.getGkflag().equals("1")) {
                                    // Computed the same way as countryIdFetch.
                                    int countryIdCode = AmericanAccount.isAmericanAccountAvailable() ? 1 : 86;
                                    CoreController.fetchSmsCode(mApplicationContext,
                                            PhoneUtils.getCountry().getCountryCode(), countryIdCode,
                                            true, new CoreController.SmsCodeCallback() {
                                                @Override
                                                public void onFail() {
                                                    Log.d(TAG, "doFetchCode onFail: ");
                                                    ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_net_work_fail);
                                                    hideProgress();
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo info) {
                                                    // 没有错误码时按 -101 处理
                                                    int err = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno()).intValue();
                                                    switch (err) {
                                                        case 0:
                                                            if (mFragmentSwitcher != null) {
                                                                // hideProgress is not called on this branch.
                                                                mFragmentSwitcher.transform(2, 1, null);
                                                            }
                                                            break;
                                                        case 1002:
                                                            // The server message is used for the voice dial
                                                            // prompt, or a default string when it is empty; the
                                                            // transition is then the same as for 0.
                                                            if (TextUtils.isEmpty(info.getError())) {
                                                                info.setError(getString(AppResources.StringRes.one_login_str_didi_voice_check));
                                                            }
                                                            if (mLoginView != null) {
                                                                mLoginView.setShowVoiceDial(true, info.getError());
                                                            }
                                                            if (mFragmentSwitcher != null) {
                                                                mFragmentSwitcher.transform(2, 1, null);
                                                            }
                                                            break;
                                                        case 1003:
                                                            if (mLoginView != null) {
                                                                // 1003 sets pre-stat 1 on the login view and uses
                                                                // target 5 instead of 1.
                                                                mLoginView.setPreStat(1);
                                                            }
                                                            if (mFragmentSwitcher != null) {
                                                                mFragmentSwitcher.transform(2, 5, null);
                                                            }
                                                            break;
                                                        default:
                                                            // Any other code shows the server error, or a
                                                            // generic tip when none is given, and still takes
                                                            // the same transition as 0.
                                                            if (!TextUtils.isEmpty(info.getError())) {
                                                                ToastHelper.showInfo(mApplicationContext.getApplicationContext(), info.getError());
                                                            } else {
                                                                ToastHelper.showInfo(mApplicationContext.getApplicationContext(), AppResources.StringRes.one_login_str_setvice_wander_tip);
                                                            }

                                                            if (mFragmentSwitcher != null) {
                                                                mFragmentSwitcher.transform(2, 1, null);
                                                            }
                                                            break;
                                                    }
                                                }
                                            });
                                } else {
                                    if (mFragmentSwitcher != null) {
                                        mFragmentSwitcher.transform(2, 3, null);
                                    }
                                }

                                break;
                            default:
                                // Any non-zero errno, including the -101 for a missing one, shows
                                // the server error and makes the submit button clickable again.
                                ToastHelper.showError(mApplicationContext.getApplicationContext(), info.getError());
                                hideProgress();
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "fetchWay onFail: " + throwable);
                        // A request failure shows the network error and restores the submit
                        // button.
                        ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_net_work_fail);
                        hideProgress();
                    }
                });

    }

    /**
     * Trims and strips spaces, then saves the number before the request so onCreateView can show
     * it again later.
     */
    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Records a tracking event for the next-button click before any validation or network
            // work.
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            String phone = mPhoneEditTxt.getText().toString().trim();
            String finalPhone = PhoneUtils.removeSpaces(phone);
            PhoneUtils.setSavedPhone(finalPhone);

            showProgress();

            fetchLoginWay(finalPhone);
        }
    }

    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit first clears any error popup. For UAS exactly 10 digits enable submit;
         * otherwise PhoneNumberValidator decides, and a valid number must also be 11 digits.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String phone = getNormalPhone();
            if (mLoginView != null) {
                mLoginView.hidePopErr();
            }
            if (TextUtils.isEmpty(phone)) {
                //编辑框为空，
                mNextTextView.setEnabled(false);
                return;
            }

            //根据国家码来选择一个电话的校验的策略
            if (PhoneUtils.getCountry() == ECountryCode.UAS) {
                // Length is the only check for UAS numbers.
                if (phone.length() == 10) {
                    mNextTextView.setEnabled(true);
                } else {
                    mNextTextView.setEnabled(false);
                }
                return;
            }

            if (!PhoneNumberValidator.isValid(phone)) {
                mNextTextView.setEnabled(false);
                // An invalid number that starts with 1 and is not yet 11 digits shows no popup, so
                // typing "1380" stays quiet; an invalid input not starting with 1, or an invalid
                // 11-digit one, shows the count error.
                if (phone.startsWith("1") && phone.length() != 11) {
                    // 不展示
                } else {
                    if (mLoginView != null) {
                        mLoginView.showPopErr(getString(AppResources.StringRes.one_login_str_phone_number_count_error));
                    }
                }
            } else {
                // A valid number still needs exactly 11 digits, so shorter valid prefixes keep the
                // button disabled.
                if (phone.length() == 11) {
                    mNextTextView.setEnabled(true);
                } else {
                    mNextTextView.setEnabled(false);
                }
            }
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so the other callbacks are
     * not reached.
     */
    class SelectionActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Cached in each row view's tag so reused rows skip findViewById.
     */
    static class HistoryViewHolder {
        TextView textView;
    }

    /**
     * Adapter for a phone history dropdown. Its filter fills matchPositions and fuzzyMatch, and
     * getView reads them to highlight the differing character.
     */
    @Deprecated
    class PhoneHistoryAdapter extends ArrayAdapter<String> implements Filterable {

        /**
         * Holds one entry per filtered number, in the same order, giving the index of the single
         * character that differs from the input.
         */
        private LinkedList<Integer> matchPositions;   //模糊匹配中不同字符的位置
        /**
         * Set by performFiltering and read in getView, so getView uses whichever filter run
         * finished last.
         */
        private boolean fuzzyMatch;   //输入完整号码时启动模糊匹配
        /**
         * Supplies the activity for inflation and the edit text whose layout params getView
         * copies.
         */
        CardPhoneFragment host;

        protected PhoneHistoryAdapter() {
            super(null, 0);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    String inputStr = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", inputStr);
                    LinkedList<String> filteredData = new LinkedList<String>();
                    // 13 is the length of a formatted 3-4-4 number; for UAS the 3-3-4 form gives
                    // 12.
                    int length = "130 0000 0000".length();
                    if (PhoneUtils.getCountry() == ECountryCode.UAS) {
                        length = "110 000 8001".length();
                    }
                    if (inputStr.length() < length) {//启动完美匹配
                        fuzzyMatch = false;

                        // For example, input "130 1" keeps every saved number starting with those
                        // five characters.
                        for (String num : PhoneUtils.getCountryPhones()
                                ) {
                            // 以输入为前缀的号码加入结果
                            if (num.startsWith(inputStr)) {
                                filteredData.add(num);
                            }
                        }
                    } else {//看看是否是模糊匹配
                        fuzzyMatch = true;
                        matchPositions.clear();

                        //这种模糊匹配可能相当耗时，但是都是在非主线程，所以还可以容忍。
                        for (String num : PhoneUtils.getCountryPhones()
                                ) {
                            //将输入字符串与每一条历史记录比较看看有没有一个的差别
                            char[] inputToken = inputStr.toCharArray();

                            // 一条可能匹配的号码
                            char[] token = num.toCharArray();

                            int errorPos = -1;
                            int i;
                            int errorCount = 0;
                            // Only the first length characters are compared. For example, with
                            // length 13, input "130 1234 5679" against "130 1234 5678" differs
                            // only at index 12, so that number is kept with errorPos 12.
                            for (i = 0; i < length; i++) {
                                //有差别就立即标记，计算有多个不同的字符立即跳出循环
                                if (inputToken[i] != token[i]) {
                                    errorPos = i;
                                    errorCount++;
                                }
                                // 不同的字符超过了一个就直接忽略这个模糊匹配
                                if (errorCount > 1) {
                                    break;
                                }
                            }
                            // i == length means no early break. errorCount == 1 excludes exact
                            // matches, so a number equal to the input is not listed.
                            if (i == length && errorCount == 1) {
                                filteredData.add(num);
                                matchPositions.add(errorPos);
                            }
                        }
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredData;
                    filterResults.count = filteredData.size();

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    // 只显示第一个匹配结果
                    if (results != null && results.count > 0) {
                        clear();
                        addAll(((LinkedList<String>) results.values).getFirst());
                        notifyDataSetChanged();
                    } else {
                        // With no matches, the list is told its data is invalid instead of having
                        // its items cleared.
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);
            HistoryViewHolder holder;
            // Rows are inflated only when no recycled view is passed in; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(host.mActivity).inflate(AppResources.LayoutRes.one_login_layout_v_autov, null);
                holder = new HistoryViewHolder();
                holder.textView = (TextView) convertView.findViewById(AppResources.IdRes.phone_history);
                if (holder.textView != null) {
                    ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();

                    if (layoutParams != null) {
                        //设置历史记录的高度和宽度与输入框的一致
                        Log.d(TAG, "before, height: " + layoutParams.height + "width: " + layoutParams.width);
                        // Copies the edit text's layout params, which may be MATCH_PARENT or
                        // WRAP_CONTENT constants rather than pixel sizes.
                        layoutParams.height = host.mPhoneEditTxt.getLayoutParams().height;
                        layoutParams.width = host.mPhoneEditTxt.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + layoutParams.height + "width: " + layoutParams.width);
                    }
                }
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            String originStr = String.valueOf(getItem(position));

            Log.d("MyArrayAdapter", originStr);

            // The size check guards against rows without a recorded position. For example,
            // errorPos 12 on "130 1234 5678" wraps the final 8 in a red font tag.
            if (fuzzyMatch && position < matchPositions.size()) {//是模糊匹配需要高亮
                int specialIndex = matchPositions.get(position);
                String targetStr = originStr.substring(0, specialIndex)
                        + "<font color='red'>"
                        + originStr.charAt(specialIndex)
                        + "</font>"
                        + originStr.substring(specialIndex + 1, originStr.length());
                holder.textView.setText(Html.fromHtml(targetStr));
            } else {
                // Prefix matches, and rows without a position, show the plain number.
                holder.textView.setText(getItem(position));
            }

            return convertView;
        }
    }
}
