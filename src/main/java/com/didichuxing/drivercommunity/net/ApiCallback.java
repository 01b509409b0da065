/*
 * Adapts a response listener to replies wrapped in BaseResponse. isValid passes each reply to
 * checkUidValid, which calls LoginManager.kickOff and answers false when the reply reports an
 * invalid uid. onSuccess routes the reply through handleResponse, which hands only the unwrapped
 * mData to the subclass's onSuccess2, or sends the error code and message to handleError. onError
 * shows the message and code to the user, either as a toast or as a one-button dialog whose
 * dismissal reaches the onDismissed hook.
 */
package com.didichuxing.drivercommunity.net;

import android.content.DialogInterface;
import android.view.View;

import com.android.volley.VolleyError;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.model.BaseResponse;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.widget.WaveDialog;

/**
 * Callback for API requests answered with a {@link BaseResponse}.
 *
 */
public abstract class ApiCallback<T> extends ResponseListener<BaseResponse<T>> {
    public ApiCallback() {
    }

    /**
     * Passes userAbort unchanged to the inherited listener constructor.
     */
    public ApiCallback(boolean userAbort) {
        super(userAbort);
    }

    @Override
    protected String getErrorMessage(VolleyError error) {
        // Ignores the VolleyError and always returns the same generic network error string, so
        // every transport failure reads the same to the user.
        return BaseApplication.getAppContext()
                              .getString(R.string.network_common_error);
    }

    @Override
    public Object getData() {
        // Returns null, so no callback of this kind carries extra data.
        return null;
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
    }

    /**
     * Receives only the payload mData, never the wrapper, and only when isAvailable is true.
     */
    public abstract void onSuccess2(T data);

    @Override
    public boolean isValid(BaseResponse<T> response) {
        return checkUidValid(response);
    }

    @Override
    public void onSuccess(BaseResponse<T> response) {
        handleResponse(response);
    }

    public void handleResponse(BaseResponse<T> response) {
        // Unavailable replies never reach onSuccess2; their code and message go to handleError
        // instead.
        if (response.isAvailable()) {
            onSuccess2(response.mData);
        } else {
            handleError(response.mErrCode, response.getErrorMsg());
        }
    }

    /**
     * check if uid is invalid or not
     * if invalid, kick off the user and return false
     */
    public boolean checkUidValid(BaseResponse response) {
        boolean valid;
        // Nothing else in the reply is inspected here, so any reply without an invalid uid counts
        // as valid.
        if (response.isUidInvalid()) {
            LoginManager.kickOff();
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * handle error
     *
     * @param code
     * @param msg
     */
    @Override
    public void onError(String code, String msg) {
        // The text shown is the message followed by the code in brackets; for example, msg "Busy"
        // and code "1002" give "Busy[1002]". Normal users, and any user whose top activity is
        // MainActivity, get a toast; other users on other screens get a dialog.
        if (UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL) {
            ToastUtil.showToast(WaveApplication.getTopActivity(), msg + "[" + code + "]");
        } else {
            if (WaveApplication.getTopActivity() instanceof MainActivity) {
                ToastUtil.showToast(WaveApplication.getTopActivity(), msg + "[" + code + "]");
            } else {
                try {
                    final WaveDialog dialog = new WaveDialog(WaveApplication.getTopActivity());
                    dialog.setTitle(msg + "[" + code + "]");
                    dialog.addButtons(new WaveDialog.DialogButton[]{new WaveDialog.DialogButton() {
                        @Override
                        public WaveDialog.ButtonType getType() {
                            return WaveDialog.ButtonType.NEGATIVE;
                        }

                        @Override
                        public String getText() {
                            // Reads the top activity when the text is requested, which may not be
                            // the activity the dialog was built with.
                            return WaveApplication.getTopActivity().getString(R.string.confirm);
                        }

                        @Override
                        public View.OnClickListener getListener() {
                            return new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            };
                        }
                    }});
                    // onDismissed runs on any dismissal of the dialog, not only the one triggered
                    // by the confirm button.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            onDismissed();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    // If building or showing the dialog throws, the same text is shown as a toast
                    // instead.
                    ToastUtil.showToast(WaveApplication.getTopActivity(), msg + "[" + code + "]");
                }
            }
        }
    }

    /**
     * called when the error dialog is dismissed
     */
    protected void onDismissed() {

    }

}
