/*
 * Keeps one process-wide login session. A persistent key-value cache inherited from BaseCache
 * holds the ticket, account ids, phone and country code, and a set of RPC services carries the
 * login, SMS, captcha, profile and gateway requests. Each request method builds its body through
 * LoginParamFactory, creates the services it needs on first use, and picks the debug-mode or
 * regular service by UrlConfig.isDebugMode(). Each method also hands over an RpcCallback that
 * writes response fields into the cache, posts the caller's ResultCallback to the main thread and
 * notifies the listener queues held on this instance; the static getters read back what those
 * callbacks stored. ensureStorage should run before the first getInstance, because the RPC factory
 * is built with the static context when the instance is created, and every cache read or write
 * passes that same context.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.location.GeoInfo;
import com.didi.one.login.location.Locator;
import com.didi.one.login.log.LoginLogger;
import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKDTokenParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.LoadUserInfoParam;
import com.didi.one.login.model.LoginParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.PostLoginKDParam;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.net.LoginApi;
import com.didi.one.login.net.UrlConfig;
import com.didi.one.login.utils.SignUtil;
import com.didi.sdk.cache.BaseCache;
import com.didi.sdk.cache.util.ParcelUtils;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcServiceFactory;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits put, get and remove from BaseCache; every call here passes the static appContext, so
 * all reads and writes go through the same context-bound cache that the static getters read.
 */
public class LoginStore extends BaseCache {

    private static int maxRetries = 3;
    /**
     * Both listener fields are only set and returned by the accessors near the end; no request
     * method here calls them.
     */
    private FurtherAuthListener furtherAuthListener;
    private LoginFinishListener loginFinishListener;
    /**
     * Default role for the debug-mode server-code request in fetchServerCode, changed through
     * setRole; requestChangePhoneNumber ignores it and always sends role 1.
     */
    private int role = 1;
    /**
     * Only written by setKind and read by getKind; no request here reads it directly.
     */
    private int kind = 0;

    /**
     * Never assigned after this, so getRegion returns "1" for the life of the instance.
     */
    private String region = "1";

    /**
     * Static so ensureStorage can set it before the singleton exists; the RPC factory and every
     * cache call use it, and a null value here is passed straight through to them.
     */
    private static Context appContext = null;

    /**
     * Created by initKdServices with commonHeaders; fetchKdToken uses kdTestRpc in debug mode and
     * kdRpc otherwise.
     */
    private LoginApi.GatewayApi kdRpc, kdTestRpc;

    /**
     * Filled once in the constructor and passed to the factory only when the gateway services are
     * first built in initKdServices.
     */
    private final HashMap<String, String> commonHeaders = new HashMap<String, String>();
    private final HashMap<String, String> extraHeaders = new HashMap<String, String>();
    /**
     * Built during instance construction with whatever appContext holds at that moment; a later
     * ensureStorage call does not change the context this factory was given.
     */
    private final RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);

    /**
     * Each entry gets onCancel after fetchUserInfo stores a new profile. The concurrent queues let
     * the RPC callbacks iterate while other threads add or remove entries, without
     * ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.CancelCallback> userInfoListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.CancelCallback>();
    /**
     * Each entry gets onStart after a successful performLogin, fetchTokenV2 or errno-0
     * passwordLogin, and onStop when performLogin, fetchTokenV2 or passwordLogin fails at the
     * transport level.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.ActionCallback> loginListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.ActionCallback>();
    /**
     * Each entry gets onText with the new ticket after fetchTokenV2 or fetchTokenV2Checked
     * succeed, and onDone when either request fails.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.StatusCallback> tokenListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.StatusCallback>();
    private final ConcurrentLinkedQueue<Object> pendingListeners =
            new ConcurrentLinkedQueue<Object>();
    /**
     * Notified only by fetchKdToken; each entry is dispatched by its runtime type, with
     * BundleCallback checked before ErrorCallback, so an object implementing both only gets the
     * bundle calls.
     */
    private final ConcurrentLinkedQueue<LoginCallbacks.BaseCallback> kdListeners =
            new ConcurrentLinkedQueue<LoginCallbacks.BaseCallback>();

    private final Timer timer = new Timer(true);
    private TimerTask timerTask = null;
    int counter = 0;

    /**
     * Lazy holder: the JVM initializes this class, and so runs the private constructor, exactly
     * once on the first getInstance call, which makes creation thread-safe without locking.
     */
    private static class Holder {
        private static LoginStore INSTANCE = new LoginStore();
    }

    private LoginStore() {
        super("com.didi.sdk.login.c.j");

        // These three headers make up commonHeaders, which initKdServices passes to the factory
        // for both gateway services.
        commonHeaders.put("Cache-Control", "no-cache");
        commonHeaders.put("Content-Type", "application/json");
        commonHeaders.put("Accept", "*/*");

        commonHeaders.putAll(extraHeaders);
    }

    /**
     * The first call creates the instance, so ensureStorage must come before it for the RPC
     * factory to receive a context.
     */
    public static LoginStore getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Only sets the static context; it does not create the instance or any service.
     */
    public static void ensureStorage(Context context) {
        appContext = context;
    }

    /**
     * Despite its name, writes dirName under "country_code", the same key getCountryCode reads and
     * that fetchTokenV2 and the password logins overwrite.
     */
    public static void validateDirName(String dirName) {
        LoginStore store = LoginStore.getInstance();
        store.storeString("country_code", dirName);
    }

    /**
     * Used only for "UserInfo"; getUserInfo reads it back whether the cache returns the object or
     * its bytes.
     */
    private void storeParcelable(String key, Parcelable value) {
        super.put(appContext, key, value);
    }

    /**
     * All string keys of the session go through here; a null value is passed to BaseCache.put
     * unchanged.
     */
    private void storeString(String key, String value) {
        super.put(appContext, key, value);
    }

    /**
     * The static getters are thin wrappers around readString on the singleton; none of them
     * validates or defaults the value.
     */
    public static String getLat() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("lat");
    }

    public static String getLng() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("lng");
    }

    public static String getPhone() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("phone");
    }

    public static String getCountryCode() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("country_code");
    }

    /**
     * The session ticket lives under "Token" with a capital T; fetchTokenV2, setPassword,
     * passwordLogin and the driver logins write it, while clearTokens and failed password or
     * driver logins remove it.
     */
    public static String getToken() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("Token");
    }

    /**
     * Normalizes the two forms the cache can return: a byte array is decoded with the platform
     * default charset, and anything else is cast to String. A missing value fails the instanceof
     * test and comes back as null through the cast, while a stored object of another type would
     * throw ClassCastException.
     */
    private String readString(String key) {
        Object v;
        // Goes through getInstance() rather than this, which is the same object since only the
        // holder calls the private constructor.
        if ((v = getInstance().readStoredObject(key)) instanceof byte[]) {
            return new String((byte[]) v);
        } else {
            return (String) v;
        }
    }

    private Object readStoredObject(String key) {
        return get(appContext, key);
    }

    /**
     * uid is written by performLogin, fetchTokenV2 and passwordLogin unconditionally, but by
     * fetchTokenV2Checked and the driver flows only when the response carries a non-empty uid.
     */
    public static String getUid() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("uid");
    }

    public static String getPid() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("pid");
    }

    public static String getTmpToken() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("tmp_token");
    }

    /**
     * Written only by a successful fetchKdToken response and removed by clearTokens.
     */
    public static String getKdToken() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("kd_token");
    }

    /**
     * pop is written by fetchTokenV2, fetchTokenV2Checked and identityAuth4Driver, and removed by
     * passwordLogin and passwordLoginDriver when they succeed with errno 0.
     */
    public static String getPop() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("pop");
    }

    /**
     * skip is written only by fetchTokenV2 and fetchTokenV2Checked.
     */
    public static String getSkip() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("skip");
    }

    /**
     * Kept in memory, not in the cache, so both reset to these defaults when the process restarts;
     * fetchWay overwrites them when it succeeds and has a listener.
     */
    private String gkFlag = "1";
    private String userType = "0";

    public static String getGkFlag() {
        LoginStore store = LoginStore.getInstance();
        return store.gkFlag;
    }

    /**
     * setPassword uses this value to pick which tracking event to send: "0" selects one event
     * name, any other value the other.
     */
    public static String getUserType() {
        LoginStore store = LoginStore.getInstance();
        return store.userType;
    }

    /**
     * Written with kd_uid and kd_token when fetchKdToken succeeds, removed by clearAccountIds.
     */
    public static String getKdPid() {
        LoginStore store = LoginStore.getInstance();
        return store.readString("kd_pid");
    }

    /**
     * Same two-form handling as readString, but bytes are turned back into a UserInfo through
     * ParcelUtils with UserInfo.CREATOR; a missing entry yields null through the cast.
     */
    public static UserInfo getUserInfo() {
        LoginStore store = LoginStore.getInstance();
        Object v;
        if ((v = store.readStoredObject("UserInfo")) instanceof byte[]) {
            return ParcelUtils.parse((byte[]) v, UserInfo.CREATOR);
        } else {
            return (UserInfo) v;
        }
    }

    /**
     * Service fields come in pairs, a debug-mode one and a regular one; each init method fills in
     * only the fields still null, so a service is built once and then reused.
     */
    private LoginApi.LoginV2Api mainRpc, passportRpc, mainTimeoutRpc, passportTimeoutRpc, qaPassportRpc;
    private LoginApi.SmsApi smsRpc;
    private LoginApi.PassengerApi commonRpc, commonTestRpc;
    private LoginApi.CaptchaImageApi captchaRpc, captchaTestRpc;

    /**
     * synchronized on the instance so two threads starting requests together cannot both see null
     * and build duplicate services; the same holds for the other init methods.
     */
    private synchronized void initSmsServices() {
        if (smsRpc == null) {
            smsRpc = rpcServiceFactory.newRpcService(LoginApi.SmsApi.class, "https://smsgw.example");
        }

        // qaPassportRpc is created here rather than in initPassportServices, so fetchServerCode
        // needs this call before using it in debug mode.
        if (qaPassportRpc == null) {
            qaPassportRpc = rpcServiceFactory.newRpcService(LoginApi.LoginV2Api.class,
                    "http://passport.qatest.example/passport");
        }
    }

    /**
     * Creates the passenger service pair used by fetchUserInfo and performLogin; the debug flag
     * chooses between them at each request.
     */
    private synchronized void initCommonServices() {

        if (commonRpc == null) {
            commonRpc = rpcServiceFactory.newRpcService(LoginApi.PassengerApi.class, "https://common.example");
        }

        if (commonTestRpc == null) {
            commonTestRpc = rpcServiceFactory.newRpcService(LoginApi.PassengerApi.class,
                    "http://common.rdtest.example/qa");
        }
    }

    /**
     * Builds six LoginV2 and captcha services: the plain pair used by most passport requests, a
     * pair with explicit timeouts used by loginOut, and the captcha pair used by fetchCaptcha.
     */
    private synchronized void initPassportServices() {

        if (mainRpc == null) {
            // UrlConfig is asked for the base address only here, while the field is still null.
            mainRpc = rpcServiceFactory.newRpcService(LoginApi.LoginV2Api.class,
                    UrlConfig.getPassportUrl());
        }

        if (passportRpc == null) {
            passportRpc = rpcServiceFactory.newRpcService(LoginApi.LoginV2Api.class,
                    "http://passport.qatest.example/passport");
        }

        if (mainTimeoutRpc == null) {
            // Sets 5000 for the connection, read and write timeouts through the factory's option
            // map; loginOut uses these services, so logout runs within these bounds.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("rpc.http.connection.timeout", String.valueOf(5000));
            hashMap.put("rpc.http.read.timeout", String.valueOf(5000));
            hashMap.put("rpc.http.write.timeout", String.valueOf(5000));
            mainTimeoutRpc = rpcServiceFactory.newRpcService(LoginApi.LoginV2Api.class,
                    UrlConfig.getPassportUrl(), hashMap);
        }

        // Same three timeouts for the debug-mode logout service.
        if (passportTimeoutRpc == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("rpc.http.connection.timeout", String.valueOf(5000));
            hashMap.put("rpc.http.read.timeout", String.valueOf(5000));
            hashMap.put("rpc.http.write.timeout", String.valueOf(5000));
            passportTimeoutRpc = rpcServiceFactory.newRpcService(LoginApi.LoginV2Api.class,
                    "http://passport.qatest.example/passport", hashMap);
        }

        // The captcha pair is built here too, so fetchCaptcha gets its services from this same
        // call.
        if (captchaRpc == null) {
            captchaRpc = rpcServiceFactory.newRpcService(LoginApi.CaptchaImageApi.class,
                    UrlConfig.getCaptchaUrl());
        }

        if (captchaTestRpc == null) {
            captchaTestRpc = rpcServiceFactory.newRpcService(LoginApi.CaptchaImageApi.class,
                    "http://203.0.113.1:7022/risk-pic/verification-code/img/create-get.htm");
        }
    }

    /**
     * Both gateway services receive commonHeaders; each takes its base address from a different
     * UrlConfig getter.
     */
    private synchronized void initKdServices() {

        if (kdRpc == null) {
            kdRpc = rpcServiceFactory.newRpcService(LoginApi.GatewayApi.class, UrlConfig.getDaijiaUrl(), commonHeaders);
        }

        if (kdTestRpc == null) {
            kdTestRpc = rpcServiceFactory.newRpcService(LoginApi.GatewayApi.class, UrlConfig.getTestUrl(), commonHeaders);
        }
    }

    /**
     * Changes only the in-memory role used by fetchServerCode and returned by getRole; it is not
     * persisted.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Sends a code for changing the account phone number. Unlike the other requests it fills the
     * body by hand instead of through LoginParamFactory, and the caller's RpcCallback receives the
     * response directly, on the RPC callback thread, with nothing stored in the cache.
     */
    public void requestChangePhoneNumber(Context context, Locator locator, final String phone, int smstype, final RpcCallback<ResponseChangePhoneNumber> callback) {
        initPassportServices();
        // The debug flag is read on every call, so switching modes at run time changes the service
        // for the next request.
        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportRpc : mainRpc;
        PostChangePhoneNumber postChangePhoneNumber = new PostChangePhoneNumber();
        postChangePhoneNumber.cell = phone;
        // role is fixed at 1 here regardless of setRole; datatype, maptype and city_id are also
        // constants.
        postChangePhoneNumber.role = 1;
        postChangePhoneNumber.datatype = 1;

        postChangePhoneNumber.imei = SystemUtil.getIMEI();
        postChangePhoneNumber.suuid = SystemUtil.getUtDid(context);
        postChangePhoneNumber.appversion = SystemUtil.getVersionName();
        postChangePhoneNumber.vcode = SystemUtil.getVersionCode();
        postChangePhoneNumber.channel = SystemUtil.getChannelId();
        postChangePhoneNumber.model = Build.MODEL;
        postChangePhoneNumber.os = Build.VERSION.RELEASE;
        postChangePhoneNumber.smstype = smstype;
        // Coordinates are set only when both a locator and its GeoInfo exist; otherwise lng and
        // lat keep whatever defaults the request object has.
        if (locator != null) {
            GeoInfo geoInfo = locator.getGeoInfo();
            if (null != geoInfo) {
                postChangePhoneNumber.lng = geoInfo.lng;
                postChangePhoneNumber.lat = geoInfo.lat;
            }
        }
        postChangePhoneNumber.networkType = SystemUtil.getNetworkType();
        postChangePhoneNumber.maptype = "soso";
        postChangePhoneNumber.city_id = "1";
        postChangePhoneNumber.area = null;
        rpc.sendChangePhoneCode(postChangePhoneNumber, callback);
    }

    /**
     * Loads the profile from the common service, caches it under "UserInfo" and tells the
     * userInfoListeners queue.
     */
    public void fetchUserInfo(Context context, final ResultCallback<UserInfo> listener) {
        // Java assert statements run only when assertions are enabled, so by default a null
        // context is not rejected here; the same applies to the other request methods.
        assert context != null;
        initCommonServices();
        LoginApi.PassengerApi passengerApi = UrlConfig.isDebugMode() ? commonTestRpc : commonRpc;
        LoadUserInfoParam param = LoginParamFactory.buildLoadUserInfoParam(context);
        LoginLogger.log("fetchUserInfo Request:" + param);
        passengerApi.getProfile(param, new RpcCallback<UserInfo>() {

            // handleSuccess is a plain method, not an override; onSuccess below delegates to it, a
            // pattern every request method here repeats.
            public void handleSuccess(Object tag, final UserInfo info) {
                Log.d("LoginStore", "[fetchUserInfo] onResponse: " + info);
                LoginLogger.log("fetchUserInfo onSuccess:" + info.writeToLog());
                // A null response reaches neither onSuccess nor onError of the listener, and
                // nothing is stored.
                if (info != null) {
                    if (listener != null) {
                        // The listener is posted to the main thread, while the cache write and
                        // listener queue calls below run on the thread that delivered the RPC
                        // result.
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }

                    storeParcelable("UserInfo", info);
                    // Fire userinfo listeners
                    for (LoginCallbacks.CancelCallback callback : userInfoListeners) {
                        callback.onCancel();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "[fetchUserInfo] onErrorResponse:" + error);
                LoginLogger.log("fetchUserInfo onFailure:" + error);
                // Notify failure
                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, UserInfo info) {
                handleSuccess(tag, info);
            }
        });
    }

    /**
     * Requests an SMS code. The body is serialized once with Gson and signed, and authLogin
     * chooses between the two send endpoints.
     */
    public void fetchSmsCode(Context context, final String phone, int smstype, String countryId, int locCountry,
                             final boolean authLogin, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final GetCodeParam param = LoginParamFactory.buildGetCodeParam(context, phone, smstype, countryId, locCountry);

        // The signature is computed from this JSON snapshot of param, so any change to param must
        // be made before this line to be covered by the signature.
        String json = new Gson().toJson(param);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "fetchSMSCode: onResponse: " + info);
                LoginLogger.log("fetchSMSCode: onSuccess: " + info.writeToLog());

                // A null response produces no listener call.
                if (info != null) {
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                // Failure is only logged and forwarded; the SMS request stores nothing on either
                // path.
                Log.d("LoginStore", "fetchSMSCode: onErrorResponse: " + error);
                LoginLogger.log("fetchSMSCode: onFailure: " + error);
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };

        // Services are created after the callback object is built but before the endpoint is
        // chosen, because the rpc choice needs mainRpc and passportRpc to exist.
        initPassportServices();
        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportRpc : mainRpc;
        LoginLogger.log("fetchSMSCode Request: " + param);
        // authLogin true calls sendSmsCode and false calls sendSmsCodeNcu, with the service chosen
        // above and the same signed JSON.
        if (UrlConfig.isDebugMode()) {
            if (authLogin) {
                rpc.sendSmsCode(param, SignUtil.signWithSecret(json), callback);
            } else {
                rpc.sendSmsCodeNcu(param, SignUtil.signWithSecret(json), callback);
            }
        } else {
            if (authLogin) {
                rpc.sendSmsCode(param, SignUtil.signWithSecret(json), callback);
            } else {
                rpc.sendSmsCodeNcu(param, SignUtil.signWithSecret(json), callback);
            }
        }
    }

    /**
     * Gets a verification code through one of two paths: in debug mode a request to qaPassportRpc
     * carrying the phone and the current role, otherwise a getLoginSms request to smsRpc with a
     * body from LoginParamFactory. Neither path stores anything.
     */
    public void fetchServerCode(Context context, String phone, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        // initSmsServices must run first because both qaPassportRpc and smsRpc are created there.
        initSmsServices();

        initPassportServices();

        if (UrlConfig.isDebugMode()) {
            LoginApi.LoginV2Api rpc = qaPassportRpc;
            GetServerCode4Test param = new GetServerCode4Test();
            param.setPhone(phone);
            // role is the in-memory field, so a setRole call before this request changes what is
            // sent.
            param.setRole(role);
            // Result handling matches the regular branch, except that nothing is logged.
            rpc.requestTestServerCode(param, new RpcCallback<ResponseInfo>() {

                public void handleSuccess(Object tag, final ResponseInfo info) {
                    if (info != null) {
                        if (listener != null) {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(info);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Object tag, final Throwable error) {
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object tag, ResponseInfo info) {
                    handleSuccess(tag, info);
                }
            });
        } else {
            LoginApi.SmsApi rpc = smsRpc;
            GetServerCodeParam param = LoginParamFactory.buildServerCodeParam(context, phone);
            LoginLogger.log("fetchServerCode Request: " + param);
            rpc.getLoginSms(param, new RpcCallback<ResponseInfo>() {

                public void handleSuccess(Object tag, final ResponseInfo info) {
                    LoginLogger.log("fetchServerCode onSuccess:" + info.writeToLog());
                    if (info != null) {
                        if (listener != null) {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(info);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Object tag, final Throwable error) {
                    LoginLogger.log("fetchServerCode onFailure:" + error);
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error);
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(Object tag, ResponseInfo info) {
                    handleSuccess(tag, info);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchKdToken(Context context, String lat, String lng, final Bundle bundle, final ResultCallback<Object> listener) {
        assert context != null;
        // One factory call returns both the query parameters and the body as a Pair.
        Pair<GetKDTokenParam, PostLoginKDParam> pair = LoginParamFactory.buildKdLoginParams(context, lat, lng);

        GetKDTokenParam params = pair.first;
        PostLoginKDParam body = pair.second;
        initKdServices();
        LoginApi.GatewayApi rpc = UrlConfig.isDebugMode() ? kdTestRpc : kdRpc;

        rpc.callGateway(params, body, new RpcCallback<String>() {

            public void handleSuccess(Object tag, final String info) {
                Log.d("LoginStore", "fetchKDToken onResponse");
                // These defaults carry into the catch block, so errno is still -1000 there if the
                // parse fails.
                boolean hasError = true;
                int errno = -1000;
                String errmsg = "";
                JSONObject data = null;

                try {
                    // The text is parsed three times, once per field; a malformed body throws
                    // JSONException on the first parse and skips straight to the catch.
                    data = new JSONObject(info).optJSONObject("data");
                    String inErr = new JSONObject(info).optString("code");
                    // An absent or empty code maps to -1000. Worked example:
                    // {"code":"200","msg":"ok","data":{...}} gives errno 200 and a non-null data,
                    // so hasError is false; {"code":"500","data":{...}} gives hasError true
                    // because errno is not 200.
                    errno = TextUtils.isEmpty(inErr) ? -1000 : Integer.valueOf(inErr);
                    errmsg = new JSONObject(info).optString("msg");
                    // An empty data object still counts as present, since JSONObject prints it as
                    // "{}"; only a missing or non-object data field or a code other than 200 is an
                    // error.
                    hasError = (data == null || TextUtils.isEmpty(data.toString()) || errno != 200);

                    LoginLogger.log("fetchKDToken onSuccess: errno:" + inErr + ", errmsg:" + errmsg);

                    // On error each kd listener gets one call chosen by type: BundleCallback gets
                    // the original bundle, ErrorCallback gets errno and msg, and any other type
                    // just onComplete.
                    if (hasError) {
                        for (LoginCallbacks.BaseCallback callback : kdListeners) {
                            if (callback instanceof LoginCallbacks.BundleCallback) {
                                ((LoginCallbacks.BundleCallback) callback).onBundle(bundle);
                            } else if (callback instanceof LoginCallbacks.ErrorCallback) {
                                ((LoginCallbacks.ErrorCallback) callback).onError(errno, errmsg);
                            } else {
                                callback.onComplete();
                            }
                        }
                    } else {
                        // data is turned into a ResponseInfo so its pid, uid and token getters can
                        // be used; the three keys are written before any listener hears the token.
                        final ResponseInfo status = new Gson().fromJson(data.toString(), ResponseInfo.class);
                        storeString("kd_pid", status.getPid());
                        storeString("kd_uid", status.getUid());
                        storeString("kd_token", status.getToken());

                        // BundleCallback receives the token together with the caller's bundle;
                        // every other type receives only the token through onMessage.
                        for (LoginCallbacks.BaseCallback callback : kdListeners) {
                            if (callback instanceof LoginCallbacks.BundleCallback) {
                                ((LoginCallbacks.BundleCallback) callback).onMessageBundle(status.getToken(), bundle);
                            } else {
                                callback.onMessage(status.getToken());
                            }
                        }
                    }

                    // Runs for both the error and success branches above, passing the unparsed
                    // response text; only a JSON parse failure skips the caller's listener.
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }
                } catch (JSONException error) {
                    error.printStackTrace();
                    Log.d("LoginStore", "fetchKDToken: " + error.getMessage());
                    LoginLogger.log("fetchKDToken Exception: " + error.getMessage());

                    for (LoginCallbacks.BaseCallback callback : kdListeners) {
                        if (callback instanceof LoginCallbacks.BundleCallback) {
                            ((LoginCallbacks.BundleCallback) callback).onBundle(bundle);
                        } else if (callback instanceof LoginCallbacks.ErrorCallback) {
                            ((LoginCallbacks.ErrorCallback) callback).onError(errno, "fetchKDToken: " + error.getMessage());
                        } else {
                            callback.onComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "fetchKDToken: onErrorResponse: " + error);
                LoginLogger.log("fetchKDToken: onFailure: " + error);
                Log.d("LoginStore", error.getMessage(), error);

                for (LoginCallbacks.BaseCallback callback : kdListeners) {
                    if (callback instanceof LoginCallbacks.BundleCallback) {
                        ((LoginCallbacks.BundleCallback) callback).onBundle(bundle);
                    } else if (callback instanceof LoginCallbacks.ErrorCallback) {
                        ((LoginCallbacks.ErrorCallback) callback).onError(-703, "fetchKDToken: onErrorResponse: " + error);
                    } else {
                        callback.onComplete();
                    }
                }

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, String info) {
                handleSuccess(tag, info);
            }
        });
    }

    /**
     * Queries the keeper endpoint and keeps the returned gkflag and usertype in memory; the
     * response is otherwise only forwarded.
     */
    public void fetchWay(Context context, final String phone, final String lat, String lng, final int smstype, String countryId, int locCountry, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        GetKeeperParam param = LoginParamFactory.buildGetKeeperParam(context, phone, lat, lng, smstype, countryId, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {
            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "fetchWay success " + info);
                // Calls RpcCallback's own onSuccess before handling the response; several
                // callbacks below do the same, and their onFailure methods call super.onFailure
                // likewise.
                super.onSuccess(tag, info);
                if (info != null) {
                    if (listener != null) {
                        // Both values are updated only when a listener was given, so a call with a
                        // null listener leaves gkFlag and userType at their previous values.
                        gkFlag = info.getGkflag();
                        userType = info.getUsertype();
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "fetchWay onFailure: " + error.getMessage());
                // Failure leaves gkFlag and userType unchanged.
                super.onFailure(tag, error);
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };
        initPassportServices();
        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportRpc : mainRpc;
        Log.d("LoginStore", "fetchWay param: " + param);
        if (UrlConfig.isDebugMode()) {
            rpc.getKeeper(param, callback);
        } else {
            rpc.getKeeper(param, callback);
        }
    }

    /**
     * Logs in as a passenger on the common service; the factory receives this instance along with
     * the location and country code, and a success stores uid and pid.
     */
    public void performLogin(Context context, final String lat, String lng, String countryCode, final ResultCallback<ResponseInfo> listener) {
        assert context != null;
        initCommonServices();
        LoginApi.PassengerApi passengerApi = UrlConfig.isDebugMode() ? commonTestRpc : commonRpc;
        LoginParam param = LoginParamFactory.buildLoginParam(context, lat, lng, LoginStore.getInstance(), countryCode);
        LoginLogger.log("performLogin Request:" + param);
        passengerApi.loginPassenger(param, new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "onResponse: " + info);
                LoginLogger.log("performLogin onResponse:" + info.writeToLog());
                if (info != null) {
                    // Only uid and pid are stored; the ticket, phone and country code are left as
                    // they were.
                    storeString("uid", info.getUid());
                    storeString("pid", info.getPid());
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }

                    // loginListeners get onStart on the callback thread, after the caller's
                    // listener has been posted to the main thread.
                    for (LoginCallbacks.ActionCallback callback : loginListeners) {
                        callback.onStart();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "onErrorResponse: " + error);
                LoginLogger.log("performLogin onFailure:" + error);

                // Notify failure
                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }

                // A transport failure removes nothing from the cache but tells every login
                // listener onStop.
                for (LoginCallbacks.ActionCallback callback : loginListeners) {
                    callback.onStop();
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        });
    }

    /**
     * Exchanges an SMS code for a session ticket and is the fullest success path: it stores the
     * phone, country code, ticket, refresh time, pop, skip, uid and pid, then notifies the caller,
     * the token listeners and the login listeners in that order.
     */
    public void fetchTokenV2(Context context, final String code, final String phone, final String lat,
                             String lng, int smstype, final String countryCode, int locCountry,
                             final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final GetTokenParamV2 param = LoginParamFactory.buildGetTokenParamV2(context, code, phone, lat, lng, smstype,
                countryCode, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "fetchTokenV2: onResponse: " + info);
                LoginLogger.log("fetchTokenV2: onSuccess: " + info.writeToLog());

                if (info != null) {
                    // phone and countryCode are the caller's arguments, not values from the
                    // response; everything else comes from info, and getters that return null pass
                    // null to the cache.
                    storeString("phone", phone);
                    storeString("country_code", countryCode);
                    storeString("Token", info.getTicket());
                    // The refresh time is the current wall-clock time in milliseconds since the
                    // epoch, stored as a decimal string.
                    storeString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                    storeString("pop", info.getPop());
                    storeString("skip", info.getSkip());
                    storeString("uid", info.getUid());
                    storeString("pid", info.getPid());

                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }

                    // Fire token listeners
                    for (LoginCallbacks.StatusCallback callback : tokenListeners) {
                        callback.onText(info.getTicket());
                    }

                    // Login listeners run after the token listeners, so by onStart both the ticket
                    // and the ids are already in the cache.
                    for (LoginCallbacks.ActionCallback callback : loginListeners) {
                        callback.onStart();
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "fetchTokenV2: onErrorResponse: " + error);
                LoginLogger.log("fetchTokenV2: onFailure: " + error);
                // A failed request removes only the phone; Token, uid and the other keys from an
                // earlier session stay.
                remove("phone");
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }

                // Token listeners hear onDone before login listeners hear onStop.
                for (LoginCallbacks.StatusCallback callback : tokenListeners) {
                    callback.onDone();
                }

                for (LoginCallbacks.ActionCallback callback : loginListeners) {
                    callback.onStop();
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };

        initPassportServices();
        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportRpc : mainRpc;
        Log.d("LoginStore", "fetchTokenV2 param: " + param);
        LoginLogger.log("fetchTokenV2 Request: " + param);
        if (UrlConfig.isDebugMode()) {
            rpc.getToken(param, callback);
        } else {
            rpc.getToken(param, callback);

        }
    }

    /**
     * Fetches a captcha image as a decoded BitmapDeserializer.DecodeResult; the debug flag picks
     * captchaTestRpc or captchaRpc, both created by initPassportServices.
     */
    public void fetchCaptcha(Context context, String phone, String bizType, String lat, String lng, final ResultCallback<BitmapDeserializer.DecodeResult> listener) {
        assert context != null;

        CaptchaGetParam param = LoginParamFactory.buildCaptchaGetParam(context, phone, bizType, lat, lng);
        RpcCallback<BitmapDeserializer.DecodeResult> callback = new RpcCallback<BitmapDeserializer.DecodeResult>() {

            public void handleSuccess(Object tag, final BitmapDeserializer.DecodeResult result) {
                LoginLogger.log("getCaptcha onSuccess");
                // A null result is dropped: the listener gets neither onSuccess nor onError.
                if (result != null) {
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {

                LoginLogger.log("getCaptcha onFailure" + error);
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, BitmapDeserializer.DecodeResult result) {
                handleSuccess(tag, result);
            }
        };

        initPassportServices();

        Log.d("LoginStore", "getCaptcha param: " + param);

        if (UrlConfig.isDebugMode()) {
            captchaTestRpc.getCaptchaImage(param, callback);
        } else {
            captchaRpc.getCaptchaImage(param, callback);
        }
    }

    /**
     * Sets a password for the account and records a tracking event for every outcome; on a
     * non-null response with a listener it also replaces the stored ticket.
     */
    public void setPassword(Context context, final String phone, String password, String rsaKey, String lat,
                            String lng, int smstype, String countryId, int locCountry, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final SetPasswordParam param = LoginParamFactory.buildSetPasswordParam(context, phone, password, rsaKey, lat
                , lng, smstype, countryId, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "setPassword success " + info);
                LoginLogger.log("setPassword success " + info.writeToLog());
                super.onSuccess(tag, info);

                // Tracking status is 1 for any response that reaches here, even one whose errno
                // reports an error, and 0 on transport failure below.
                Map<String, Object> params = new HashMap<>();
                params.put("status", 1);
                // userType comes from the last fetchWay; with no fetchWay in this process it is
                // the default "0", which selects the first event name.
                if ("0".equals(getUserType())) {
                    OmegaSDK.trackEvent("tone_p_x_psptset_ok_ck", "", params);
                } else {
                    OmegaSDK.trackEvent("tone_p_x_reliefpsptset_ok_ck", "", params);
                }

                if (info != null) {
                    // Token and refresh time are stored only when a listener was passed, so with a
                    // null listener the new ticket is never saved.
                    if (listener != null) {
                        // 保存 token
                        storeString("Token", info.getTicket());
                        storeString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "setPassword onFailure " + error);
                LoginLogger.log("setPassword onFailure " + error);
                // Failure sends the same choice of event name with status 0 and leaves the cache
                // untouched.
                Map<String, Object> params = new HashMap<>();
                params.put("status", 0);
                if ("0".equals(getUserType())) {
                    OmegaSDK.trackEvent("tone_p_x_psptset_ok_ck", "", params);
                } else {
                    OmegaSDK.trackEvent("tone_p_x_reliefpsptset_ok_ck", "", params);
                }
                super.onFailure(tag, error);
                error.printStackTrace();
                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };

        initPassportServices();

        Log.d("LoginStore", "setPassword param: " + param);
        LoginLogger.log("setPassword Request: " + param);
        if (UrlConfig.isDebugMode()) {
            passportRpc.setPassword(param, callback);
        } else {
            mainRpc.setPassword(param, callback);

        }
    }

    /**
     * Authenticates a driver by ID card and code. errno is checked before storing, and unlike most
     * methods here the listener is called directly on the RPC callback thread instead of being
     * posted to the main thread.
     */
    public void identityAuth4Driver(Context context, final String phone, String idCard, String code, String lat, String lng,
                                    String countryCode, int locCountry, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final IdentityAuthParam param = LoginParamFactory.buildIdentityAuthParam(context, phone, idCard, code, lat, lng, countryCode, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {

                Log.d("LoginStore", "identityAuth4Driver success " + info);
                LoginLogger.log("identityAuth4Driver success " + info.writeToLog());
                super.onSuccess(tag, info);

                if (info != null) {
                    // errno arrives as a string and is compared as an integer, so "0" stores the
                    // session while "-1" only forwards the response; both still reach
                    // listener.onSuccess.
                    if (Integer.valueOf(info.getErrno()).intValue() == 0) {
                        storeString("phone", phone);
                        storeString("country_code", countryCode);
                        storeString("Token", info.getTicket());
                        storeString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                        // An empty uid keeps any uid already in the cache instead of erasing it.
                        if (!TextUtils.isEmpty(info.getUid())) {
                            storeString("uid", info.getUid());
                        }
                        storeString("pop", info.getPop());
                    }

                    if (listener != null) {
                        // Called without runOnMainThread, so the listener runs on whatever thread
                        // the RPC layer delivers results on.
                        listener.onSuccess(info);
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {

                Log.d("LoginStore", "identityAuth4Driver onFailure " + error);
                LoginLogger.log("identityAuth4Driver onFailure " + error);

                // A transport failure removes the phone and ticket, which drops any earlier
                // session stored under those keys.
                remove("phone");
                remove("Token");
                super.onFailure(tag, error);
                error.printStackTrace();
                if (listener != null) {
                    // The error also arrives on the RPC callback thread.
                    listener.onError(error);
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };

        initPassportServices();

        Log.d("LoginStore", "identityAuth4Driver param: " + param);
        LoginLogger.log("identityAuth4Driver Request: " + param);
        if (UrlConfig.isDebugMode()) {
            passportRpc.identityAuth(param, callback);
        } else {
            mainRpc.identityAuth(param, callback);
        }
    }

    /**
     * Driver password login with a code; the same storing rules and direct listener calls as
     * identityAuth4Driver, except that a successful login removes pop instead of writing it.
     */
    public void passwordLoginDriver(Context context, final String phone, String password, String rsaKey,
                                    String code, String lat, String lng,
                                    String countryCode, int locCountry, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final Password4DriverParam param = LoginParamFactory.buildPassword4DriverParam(context, phone, password, rsaKey, code,
                lat, lng, countryCode, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {

                Log.d("LoginStore", "passwordLogin4Driver success " + info);
                LoginLogger.log("passwordLogin4Driver success " + info.writeToLog());
                super.onSuccess(tag, info);

                if (info != null) {
                    if (Integer.valueOf(info.getErrno()).intValue() == 0) {
                        storeString("phone", phone);
                        storeString("country_code", countryCode);
                        storeString("Token", info.getTicket());
                        storeString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                        if (!TextUtils.isEmpty(info.getUid())) {
                            storeString("uid", info.getUid());
                        }
                        // pop is removed on success so a value left by fetchTokenV2 or
                        // identityAuth4Driver does not carry over into this session.
                        remove("pop");
                    }

                    if (listener != null) {
                        // Reached for every non-null response, whatever its errno.
                        listener.onSuccess(info);
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {

                Log.d("LoginStore", "passwordLogin4Driver onFailure " + error);
                LoginLogger.log("passwordLogin4Driver onFailure " + error);

                remove("phone");
                remove("Token");
                super.onFailure(tag, error);
                error.printStackTrace();
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };

        initPassportServices();

        Log.d("LoginStore", "Password4DriverParam param: " + param);
        LoginLogger.log("Password4DriverParam Request: " + param);
        if (UrlConfig.isDebugMode()) {
            passportRpc.loginWithDriverPassword(param, callback);
        } else {
            mainRpc.loginWithDriverPassword(param, callback);
        }
    }

    /**
     * sendSms and the verify type are passed to the param builder. The response is forwarded as
     * is and nothing is stored.
     */
    public void verifyCaptcha(Context context, String verifyCode, String phone, String lat, String lng,
                              boolean sendSms, String countryId, int locCountry, int verifyType,
                              final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        CaptchaVerifyParam param = LoginParamFactory.buildCaptchaVerifyParam(context, phone, verifyCode, sendSms, lat, lng, countryId, locCountry, verifyType);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "verifyCaptcha: onResponse: " + info);
                LoginLogger.log("verifyCaptcha: onSuccess: " + info.writeToLog());

                if (info != null) {
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "verifyCaptcha: onErrorResponse: " + error);
                LoginLogger.log("verifyCaptcha: onFailure: " + error);
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };

        initPassportServices();
        Log.d("LoginStore", "verifyCaptcha param: " + param);
        LoginLogger.log("verifyCaptcha Request: " + param);

        // Debug mode uses passportRpc, otherwise mainRpc; the callback above is the same either
        // way.
        if (UrlConfig.isDebugMode()) {
            passportRpc.verifyCaptcha(param, callback);
        } else {
            mainRpc.verifyCaptcha(param, callback);
        }
    }

    /**
     * Like requestChangePhoneNumber, passes the caller's RpcCallback straight to the service, so
     * the result arrives on the RPC thread and nothing is stored.
     */
    public void verifyPhoneNumberChange(PostChangePhoneNumberVerify changePhoneNumberVerify, RpcCallback<ResponseChangePhoneNumberVerify> rpcCallback) {
        initPassportServices();
        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportRpc : mainRpc;
        rpc.verifyChangePhoneNumber(changePhoneNumberVerify, rpcCallback);
    }

    /**
     * Replaces any previous listener; passing null clears it.
     */
    public void setFurtherAuthListener(FurtherAuthListener listener) {
        this.furtherAuthListener = listener;
    }

    public void setLoginFinishListener(LoginFinishListener listener) {
        this.loginFinishListener = listener;
    }

    /**
     * Tells the server to end the session identified by the stored ticket, using the services with
     * the 5000 timeouts. It does not touch the cache; logout clears the local keys itself.
     */
    public void loginOut(final ResultCallback<ResponseInfo> listener) {
        initPassportServices();
        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportTimeoutRpc : mainTimeoutRpc;
        HashMap<String, String> params = new HashMap<>();
        // The ticket is read synchronously while params are built, before the request is sent, so
        // a caller may clear the cache right after this method returns and the old ticket is still
        // sent.
        params.put("ticket", LoginStore.getToken());
        rpc.logout(params, new RpcCallback<ResponseInfo>() {
            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "loginOut onSuccess: " + info);
                // The listener is posted to the main thread, though logout's own listener only
                // logs.
                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(info);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "loginOut onFailure: " + error);
                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        });
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Requests the public key; the response is only forwarded to the listener on the main thread,
     * and nothing is stored.
     */
    public void fetchPublicKey(Context context, String phone, String lat, String lng, int smstype, String countryId, int locCountry, final ResultCallback<ResponseInfo> listener) {
        assert context != null;
        GetPublicKeyParam param = LoginParamFactory.buildGetPublicKeyParam(context, phone, lat, lng, smstype, countryId, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {
            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "fetchPublicKey success: " + info);
                LoginLogger.log("fetchPublicKey success: " + info.writeToLog());
                super.onSuccess(tag, info);
                // A null response is ignored, as in the other forwarding callbacks.
                if (info != null) {
                    if (listener != null) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "fetchPublicKey onFailure " + error);
                LoginLogger.log("fetchPublicKey onFailure " + error);
                super.onFailure(tag, error);
                error.printStackTrace();
                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };
        initPassportServices();
        Log.d("LoginStore", "fetchPublicKey param: " + param);
        LoginLogger.log("fetchPublicKey Request：" + param);
        if (UrlConfig.isDebugMode()) {
            passportRpc.getPublicKey(param, callback);
        } else {
            mainRpc.getPublicKey(param, callback);
        }

    }

    /**
     * Same request as fetchTokenV2. On success
     * only tokenListeners fire, not loginListeners, and pid is not stored.
     */
    public void fetchTokenV2Checked(Context context, final String code, final String phone, final String lat,
                                    String lng, int smstype, final String countryCode, int locCountry, final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final GetTokenParamV2 param = LoginParamFactory.buildGetTokenParamV2(context, code, phone, lat, lng, smstype, countryCode, locCountry);

        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {
                Log.d("LoginStore", "fetchTokenV2: onResponse: " + info);
                LoginLogger.log("fetchTokenV2: onSuccess: " + info.writeToLog());

                // Unlike fetchTokenV2, every key is stored only when a listener was passed, uid is
                // kept when the response has none, and a failure below tells only the token
                // listeners.
                if (info != null) {
                    if (listener != null) {
                        storeString("phone", phone);
                        storeString("country_code", countryCode);
                        storeString("Token", info.getTicket());
                        storeString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                        storeString("pop", info.getPop());
                        storeString("skip", info.getSkip());
                        if (!TextUtils.isEmpty(info.getUid())) {
                            storeString("uid", info.getUid());
                        }
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });

                        // Fire token listeners
                        for (LoginCallbacks.StatusCallback callback : tokenListeners) {
                            callback.onText(info.getTicket());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {
                Log.d("LoginStore", "fetchTokenV2: onErrorResponse: " + error);
                LoginLogger.log("fetchTokenV2: onFailure: " + error);
                remove("phone");
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }

                for (LoginCallbacks.StatusCallback callback : tokenListeners) {
                    callback.onDone();
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };


        initPassportServices();

        LoginApi.LoginV2Api rpc = UrlConfig.isDebugMode() ? passportRpc : mainRpc;

        Log.d("LoginStore", "fetchTokenV2 param: " + param);

        LoginLogger.log("fetchTokenV2 Request: " + param);

        if (UrlConfig.isDebugMode()) {
            rpc.getToken(param, callback);
        } else {
            rpc.getToken(param, callback);
        }

    }

    /**
     * Logs in with phone and password. The tracking status comes from errno, and only errno 0
     * stores the session and starts the login listeners; other errnos still reach the caller's
     * onSuccess.
     */
    public void passwordLogin(Context context, final String phone, String password, String rsaKey,
                              String lat, String lng, int smstype, String countryCode, int locCountry,
                              final ResultCallback<ResponseInfo> listener) {
        assert context != null;

        final PasswordParam param = LoginParamFactory.buildPasswordParam(context, phone, password, rsaKey, lat, lng,
                smstype, countryCode, locCountry);
        RpcCallback<ResponseInfo> callback = new RpcCallback<ResponseInfo>() {

            public void handleSuccess(Object tag, final ResponseInfo info) {

                Log.d("LoginStore", "passwordLogin success " + info);
                LoginLogger.log("passwordLogin success " + info.writeToLog());
                super.onSuccess(tag, info);

                Map<String, Object> params = new HashMap<>();
                // An empty errno counts as -1. Example: errno "-414" gives status 0 plus the extra
                // event, stores nothing and skips the login listeners; errno "0" gives status 1;
                // "-1" or "" gives status -1.
                int errno = Integer.parseInt(TextUtils.isEmpty(info.getErrno()) ? "-1" : info.getErrno());
                if (errno == 0) {
                    params.put("status", 1);
                } else if (errno == -414) {
                    params.put("status", 0);
                    OmegaSDK.trackEvent("tone_p_x_pswd_false_sw");
                } else {
                    params.put("status", -1);
                }
                OmegaSDK.trackEvent("tone_p_x_pswd_login_ck", "", params);

                // Keys are stored only for a non-null response with a listener and errno 0.
                // errno above also sets the tracking status.
                if (info != null) {
                    if (listener != null) {
                        if (errno == 0) {
                            // 保存 token
                            storeString("phone", phone);
                            storeString("country_code", countryCode);
                            storeString("Token", info.getTicket());
                            storeString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                            storeString("uid", info.getUid());
                            storeString("pid", info.getPid());
                            // pop is removed on a successful password login, so a pop stored by an
                            // earlier login is dropped.
                            remove("pop");
                        }
                        // The caller's onSuccess is posted for every errno, so it must check errno
                        // itself to tell a rejected password from a completed login.
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(info);
                            }
                        });

                        // Fire login listeners
                        if (errno == 0) {
                            // Login listeners start only for errno 0, after the session keys are
                            // stored.
                            for (LoginCallbacks.ActionCallback callback : loginListeners) {
                                callback.onStart();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object tag, final Throwable error) {

                Log.d("LoginStore", "passwordLogin onFailure " + error);
                LoginLogger.log("passwordLogin onFailure " + error);
                // Transport failure is tracked with status -1, the same value as an unknown errno
                // above.
                Map<String, Object> params = new HashMap<>();
                params.put("status", -1);
                OmegaSDK.trackEvent("tone_p_x_pswd_login_ck", "", params);

                // Phone and ticket are removed before anyone is notified, so listeners already see
                // the logged-out state.
                remove("phone");
                remove("Token");
                super.onFailure(tag, error);
                error.printStackTrace();

                if (listener != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }

                // Notify failure
                for (LoginCallbacks.ActionCallback callback : loginListeners) {
                    callback.onStop();
                }
            }

            @Override
            public void onSuccess(Object tag, ResponseInfo info) {
                handleSuccess(tag, info);
            }
        };


        initPassportServices();

        Log.d("LoginStore", "passwordLogin param: " + param);

        LoginLogger.log("passwordLogin Request: " + param);

        if (UrlConfig.isDebugMode()) {
            passportRpc.loginWithPassword(param, callback);
        } else {
            mainRpc.loginWithPassword(param, callback);
        }
    }

    public int getRole() {
        return this.role;
    }

    public int getKind() {
        return this.kind;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Local logout: broadcasts first, asks the server to end the session, then clears the tokens
     * and ids without waiting for the server's answer. Phone, country code, pop, skip, UserInfo
     * and the refresh time stay in the cache.
     */
    public void logout() {
        LoginBroadcastSender.sendLoginOutBroadcast(appContext);
        // The callback only logs, so a failed server logout does not stop the local clearing
        // below.
        loginOut(new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                Log.d("LoginStore", "loginOut onNotify onSuccess: " + responseInfo);
            }

            @Override
            public void onError(Throwable reason) {
                Log.d("LoginStore", "loginOut onNotify onFail: " + reason);
            }
        });
        // loginOut has already read the ticket into its request, so removing it now does not
        // change what the server receives.
        clearTokens();
        clearAccountIds();
    }

    /**
     * Removes both stored tokens; the ids are left to clearAccountIds and the phone stays.
     */
    public void clearTokens() {
        remove("Token");
        remove("kd_token");
    }

    /**
     * Removes both the main and kd ids; kd_token is handled by clearTokens.
     */
    public void clearAccountIds() {
        remove("uid");
        remove("pid");
        remove("kd_pid");
        remove("kd_uid");
    }

    public FurtherAuthListener getFurtherAuthListener() {
        return furtherAuthListener;
    }

    public LoginFinishListener getLoginFinishListener() {
        return loginFinishListener;
    }
}
