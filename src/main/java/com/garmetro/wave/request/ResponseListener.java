/*
 * Base listener that routes Volley callbacks into the subclass hooks. Errors and null responses
 * both go through `handleError`. That method calls `onError` only when `showCommonError` is set,
 * and it always calls `onFailure` afterwards. Non-null responses are first checked with `isValid`,
 * and only valid ones reach `onSuccess`.
 */
package com.garmetro.wave.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garmetro.wave.log.WaveLogger;

public abstract class ResponseListener<T> implements Response.ErrorListener,Response.Listener<T>{

    /**
     * `getLogTag` runs during field initialisation, so a subclass override runs before that
     * subclass's own fields are set.
     */
    protected WaveLogger logger = WaveLogger.forTag(getLogTag());

    private boolean showCommonError = true;

    public ResponseListener() {
        this(true);
    }

    /**
     * @param showCommonError
     *            是否调用 onError 显示公共错误
     */
    public ResponseListener(boolean showCommonError) {
        this.showCommonError = showCommonError;
    }


    public abstract Object getData() ;

    /**
     * 获取error提示信息，url请求失败
     */
    protected abstract String getErrorMessage(final VolleyError volleyError);

    /**
     * 自己处理失败
     */
    public abstract void onFailure(String errCode, String errMsg);

    /**
     * 验证成功解析成功回调
     */
    public abstract boolean isValid(T response);

    /**
     * 网络正常返回，逻辑成功回调
     */
    public abstract void onSuccess(T response);

    /**
     * 逻辑处理错误(统一展示,和onFailure自行选择)
     */
    public abstract void onError(String errCode, String errMsg);

    public void handleError(String errCode, String errMsg) {
        logger.error("onErrorResponse isShowCommonError=" + showCommonError + ", [" + errCode + "]" + errMsg);
        if (showCommonError) {
            // `onError` always runs before `onFailure` when both are called.
            onError(errCode, errMsg);
        }

        /**
         * 自己最好处理错误
         */
        onFailure(errCode, errMsg);
    }

    public String getLogTag() {
        return "IResponseListener";
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Without a network response, for example on a timeout, the code passed on is the string
        // "-1".
        int code = -1;

        if (null != volleyError && null != volleyError.networkResponse) {
            code = volleyError.networkResponse.statusCode;
        }
        handleError(String.valueOf(code), getErrorMessage(volleyError));
    }

    @Override
    public void onResponse(T response) {
        if (null == response) {
            handleError("-1", "Data is null");
            return;
        }

        // When `isValid` returns false, no hook is called at all, so the subclass must report the
        // problem itself inside `isValid` if it wants one.
        if (isValid(response)) {
            onSuccess(response);
        }
    }
}
