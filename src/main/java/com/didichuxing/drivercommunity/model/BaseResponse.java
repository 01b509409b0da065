/*
 * Generic Gson envelope for server replies: an errno, an error message read from either "error" or
 * "errmsg", and a typed data payload. isAvailable and isUidInvalid test errno against the codes in
 * BaseModel. formJson and toJson convert to and from JSON with a parameterized type, so the
 * payload keeps its class.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garmetro.wave.request.volley.GsonRequest;

public class BaseResponse<T> extends BaseModel {

    /**
     * Defaults to "-10", so a reply with no errno field is never available.
     */
    @SerializedName("errno")
    public String mErrCode = "-10";

    @SerializedName(value = "error", alternate = "errmsg")
    String mErrMsg;

    @SerializedName("data")
    public T mData;

    public String getErrorMsg() {
        return mErrMsg;
    }

    public boolean isAvailable() {
        return RESPONSE_OK.equals(mErrCode);
    }

    public boolean isUidInvalid() {
        return TICKET_ERR.equals(mErrCode) || CODE_CLICK.equals(mErrCode);
    }

    public String toJson() {
        String result;

        Gson gson = new Gson();
        try {
            // Serializes using the payload's runtime class. If mData is null, getClass throws, and
            // the catch falls back to plain serialization of this object.
            result = gson.toJson(this, GsonRequest.parameterizedType(BaseResponse.class, mData.getClass()));
        } catch (Exception e) {
            result = gson.toJson(this);
        }

        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [errno=" + mErrCode + ", errmsg=" + getErrorMsg() + "]";
    }

    /**
     * A null dataClass is replaced with NoneResponse, so the data field still gets a type.
     */
    public static BaseResponse formJson(String json, Class dataClass) {
        if (dataClass == null) {
            dataClass = NoneResponse.class;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, GsonRequest.parameterizedType(BaseResponse.class, dataClass));
    }


}
