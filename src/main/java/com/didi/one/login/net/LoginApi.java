/*
 * Declares the login module's remote calls as annotated RpcService interfaces, which the RPC
 * library turns into HTTP requests. Each method's annotations give the verb, the path appended to
 * the service's base address, how the arguments are encoded and how the reply is decoded. Every
 * method is void and delivers its decoded reply to the RpcCallback it receives, never as a return
 * value. The LoginV2Api methods put their request object under a single body field named q.
 * LoginApi itself only groups the interfaces and holds no state.
 */
package com.didi.one.login.net;

import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.io.KDJsonSerializer;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.UserInfo;
import com.didi.sdk.io.JsonDeserializer;
import com.didi.sdk.io.JsonFormSerializer;
import com.didi.sdk.io.StringDeserializer;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcService;
import com.didi.sdk.net.rpc.annotation.BodyParameter;
import com.didi.sdk.net.rpc.annotation.Deserialization;
import com.didi.sdk.net.rpc.annotation.HttpGet;
import com.didi.sdk.net.rpc.annotation.HttpPost;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParameter;
import com.didi.sdk.net.rpc.annotation.Serialization;
import com.didi.sdk.net.rpc.annotation.TargetThread;
import com.didi.sdk.net.rpc.annotation.ThreadType;

import java.util.Map;

public class LoginApi {

    /**
     * Posts to /gateway with KDJsonSerializer for the body, and StringDeserializer hands the reply
     * to the callback as a raw string, so parsing it is up to the caller. Both maps are passed
     * with an empty parameter name.
     */
    public interface GatewayApi extends RpcService {
        @Path("/gateway")
        @HttpPost
        @Serialization(KDJsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        void callGateway(@QueryParameter("") Map<String, String> queryParams, @BodyParameter("") Map<String, String> bodyParams, RpcCallback<String> callback);
    }

    /**
     * Has no Path annotation, so the GET goes to the base address the service is created with.
     * BitmapDeserializer turns the reply into a DecodeResult rather than a JSON model.
     */
    public interface CaptchaImageApi extends RpcService {
        @HttpGet
        @Serialization(JsonFormSerializer.class)
        @Deserialization(BitmapDeserializer.class)
        void getCaptchaImage(@QueryParameter("") Map<String, String> params, RpcCallback<BitmapDeserializer.DecodeResult> callback);
    }

    /**
     * GET with the map as query parameters; the JSON reply is decoded into ResponseInfo.
     */
    public interface SmsApi extends RpcService {
        @HttpGet
        @Path("/getloginsms")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void getLoginSms(@QueryParameter("") Map<String, String> params, RpcCallback<ResponseInfo> callback);
    }

    /**
     * loginPassenger posts its map in the body, while getProfile sends its map as query
     * parameters. The two decode into different types, ResponseInfo and UserInfo.
     */
    public interface PassengerApi extends RpcService {
        @HttpPost
        @Path("/passenger/login")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void loginPassenger(@BodyParameter("") Map<String, String> params, RpcCallback<ResponseInfo> rpcCallback);

        @HttpGet
        @Path("/passenger/getprofile")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void getProfile(@QueryParameter("") Map<String, String> params, RpcCallback<UserInfo> rpcCallback);
    }

    /**
     * Every endpoint here decodes into ResponseInfo through JsonDeserializer except the two
     * change-phone calls, which have their own response types.
     */
    public interface LoginV2Api extends RpcService {
        @HttpPost
        @Path("/login/v2/gatekeeper")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void getKeeper(@BodyParameter(value = "q") GetKeeperParam params, RpcCallback<ResponseInfo> rpcCallback);

        @HttpPost
        @Path("/login/v2/getpublickey")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void getPublicKey(@BodyParameter(value = "q") GetPublicKeyParam params, RpcCallback<ResponseInfo> rpcCallback);

        /**
         * sendSmsCode and sendSmsCodeNcu send two body fields, q and sig. The sig string is passed
         * separately from the request object and is not derived here.
         */
        @HttpPost
        @Path("/login/v2/smsMt")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void sendSmsCode(@BodyParameter(value = "q") GetCodeParam q, @BodyParameter(value = "sig") String sig, RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/smsMtNcu")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void sendSmsCodeNcu(@BodyParameter(value = "q") GetCodeParam q, @BodyParameter(value = "sig") String sig, RpcCallback<ResponseInfo> callback);

        /**
         * Unlike the other calls in this interface, this path has no v2 segment.
         */
        @HttpPost
        @Path("/login/smsgetmo")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void requestTestServerCode(@BodyParameter(value = "q") GetServerCode4Test q, RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/sms")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void getToken(@BodyParameter(value = "q") GetTokenParamV2 q, RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/password")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void loginWithPassword(@BodyParameter(value = "q") PasswordParam q, RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/driverPassword")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void loginWithDriverPassword(@BodyParameter(value = "q") Password4DriverParam q, RpcCallback<ResponseInfo> callback);

        /**
         * logout takes a plain map under q instead of a model class, so its keys are whatever the
         * caller puts in.
         */
        @HttpPost
        @Path("/login/logout")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void logout(@BodyParameter(value = "q") Map<String, String> q, RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/setpassword")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void setPassword(@BodyParameter(value = "q") SetPasswordParam q, RpcCallback<ResponseInfo> callback);

        @HttpPost
        @Path("/login/v2/captchaverify")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void verifyCaptcha(@BodyParameter(value = "q") CaptchaVerifyParam q, RpcCallback<ResponseInfo> callback);

        /**
         * Uses the same smsMtNcu path as sendSmsCodeNcu but sends no sig field and decodes into
         * ResponseChangePhoneNumber. TargetThread(MAIN) delivers the callback on the main thread,
         * as it does for verifyChangePhoneNumber; the other methods here carry no thread
         * annotation.
         */
        @HttpPost
        @Path("/login/v2/smsMtNcu")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void sendChangePhoneCode(@BodyParameter(value = "q") PostChangePhoneNumber p, @TargetThread(ThreadType.MAIN) RpcCallback<ResponseChangePhoneNumber> callback);

        @HttpPost
        @Path("/login/v2/changeCell")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void verifyChangePhoneNumber(@BodyParameter(value = "q") PostChangePhoneNumberVerify p, @TargetThread(ThreadType.MAIN) RpcCallback<ResponseChangePhoneNumberVerify> callback);

        @HttpPost
        @Path("/login/v2/identityAuth")
        @Serialization(JsonFormSerializer.class)
        @Deserialization(JsonDeserializer.class)
        void identityAuth(@BodyParameter(value = "q") IdentityAuthParam q, RpcCallback<ResponseInfo> callback);

    }
}
