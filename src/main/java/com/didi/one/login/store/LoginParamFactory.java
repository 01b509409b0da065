/*
 * Builds the request parameter objects for the login, captcha, SMS code, password and user-info
 * calls. Device details come from SystemUtil, DeviceInfo and Build, and the stored phone, token,
 * role, kind and region are read from LoginStore without being changed. The parameters are signed
 * in one of two ways. buildKdLoginParams sorts its values into a TreeMap and passes that map to
 * SignUtil.signParams. The server-code, user-info and login builders instead sign the Gson JSON of
 * the object partway through filling it. The remaining builders only set fields, and only some of
 * them call putAll at the end.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKDTokenParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.LoadUserInfoParam;
import com.didi.one.login.model.LoginParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostLoginKDParam;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.net.UrlConfig;
import com.didi.one.login.utils.DeviceInfo;
import com.didi.one.login.utils.SignUtil;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 构建SDK请求参数
 */
public class LoginParamFactory {

    /**
     * Shifts the wall clock by the zone difference from getTimeZoneOffset. On a device set to
     * GMT+8 the offset is 0, so the current millis are returned unchanged. On a UTC device the
     * offset is -28,800,000, so the result is eight hours earlier.
     */
    private static long getCorrectedTimeMillis() {
        return System.currentTimeMillis() + getTimeZoneOffset();
    }

    /**
     * Returns the local zone's raw offset minus the raw offset of GMT+8, in milliseconds. For a
     * GMT+9 device that is 32,400,000 - 28,800,000 = 3,600,000. getRawOffset leaves out daylight
     * saving, so during DST the result does not follow the zone's actual current offset.
     */
    private static long getTimeZoneOffset() {
        //获取本地时区
        TimeZone localTimeZone = TimeZone.getDefault();
        // offset of the local zone against GMT+8
        long offset = localTimeZone.getRawOffset() - TimeZone.getTimeZone("GMT+8:00").getRawOffset();
        return offset;
    }

    /**
     * Returns a pair whose first item is the token request, carrying the signature and URL-encoded
     * values, and whose second item is the login body. The login body's values are not
     * URL-encoded. The phone and ticket come from LoginStore, so a token must already be stored
     * for the ticket to be meaningful.
     */
    public static Pair<GetKDTokenParam, PostLoginKDParam> buildKdLoginParams(Context context, String lat, String lng) {
        //1.ticket票据获取token
        GetKDTokenParam param = new GetKDTokenParam();

        param.setApi("lj.u.p.loginByDidi");
        param.setApiVersion("1.0.0");
        // Both app keys are fixed literals. Whichever one is chosen here also goes into the signed
        // map below.
        if (UrlConfig.isDebugMode()) {
            param.setAppKey("DEBUG_APP_KEY_PLACEHOLDER");
        } else {
            param.setAppKey("RELEASE_APP_KEY_PLACEHOLDER");
        }

        param.setAppVersion(AppVersionHelper.getAppVersion(context));
        param.setHwId(DeviceInfo.getDeviceId());
        param.setMobileType(android.os.Build.MODEL);
        param.setOsType("2");
        param.setOsVersion(android.os.Build.VERSION.RELEASE);
        // The timestamp is the decimal string of the zone-shifted millis, not raw
        // System.currentTimeMillis.
        param.setTimestamp(getCorrectedTimeMillis() + "");
        param.setTtid("theone");

        param.putAll();

        PostLoginKDParam login = new PostLoginKDParam();

        login.setNickName("");
        login.setMob(LoginStore.getPhone());
        login.setTicket(LoginStore.getToken());
        // A null coordinate becomes "0.0". The signed map reads lat and lng back from the login
        // object, so the signature covers this fallback value.
        login.setLat(lat == null ? "0.0" : lat);
        login.setLng(lng == null ? "0.0" : lng);

        login.putAll();

        //2.构造签名参数
        Map<String, String> params = new TreeMap<>();

        // A TreeMap orders String keys in ascending natural order, so the signing input does not
        // depend on the order of these puts. For example, "nickName", put last, still sorts after
        // "mobileType" and before "osType".
        params.put("api", param.getApi());
        params.put("apiVersion", param.getApiVersion());
        params.put("appKey", param.getAppKey());
        params.put("appVersion", param.getAppVersion());
        params.put("hwId", param.getHwId());
        params.put("lat", login.getLat());
        params.put("lng", login.getLng());
        params.put("mob", login.getMob());
        // This is the only value encoded before signing. The loop below encodes the param's raw
        // model exactly once, so the signed and sent forms of this field match. The other values
        // are signed raw and sent encoded.
        params.put("mobileType", SignUtil.urlEncode(param.getMobileType()));
        params.put("osType", param.getOsType());
        params.put("osVersion", param.getOsVersion());
        // The ticket is read from LoginStore again rather than from the login object. Both hold
        // the same value only if the stored token did not change in between.
        params.put("ticket", LoginStore.getToken());
        params.put("timestamp", param.getTimestamp());
        params.put("ttid", param.getTtid());
        // The nickName is an empty string, but its key is still part of the signed set.
        params.put("nickName", login.getNickName());

        String sign = SignUtil.signParams(params);
        param.setSign(sign);

        // After signing, every value already in the param is URL-encoded in place. The signature
        // was computed from the pre-encoding values.
        for (String key : param.keySet()) {
            // urlEncode
            String value = param.get(key);
            value = SignUtil.urlEncode(value);
            param.put(key, value);
        }
        // The signature is written after the loop, so it goes out unencoded and overwrites any
        // encoded copy the loop produced.
        param.put("sign", param.getSign());

        return new Pair<>(param, login);
    }

    /**
     * Copies the caller's key, bizType and coordinates as given; unlike the KD builder, null lat
     * and lng get no default. The remaining fields are device version, IMEI, device id, model and
     * OS release.
     */
    public static CaptchaGetParam buildCaptchaGetParam(Context context, String key, String bizType, String lat, String lng) {
        CaptchaGetParam param = new CaptchaGetParam();
        param.setAppversion(SystemUtil.getVersionName());
        param.setImei(SystemUtil.getIMEI());
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setModel(Build.MODEL);
        param.setLat(lat);
        param.setLng(lng);
        param.setKey(key);
        param.setBiz_type(bizType);
        param.setOs(Build.VERSION.RELEASE);

        // putAll runs only after every setter, so it sees the fully filled object.
        param.putAll();

        return param;
    }

    /**
     * The role, kind and region come from the LoginStore singleton. The sendSms flag is sent as
     * the string "true" or "false". Callers pass countryId raw because it is URL-encoded here.
     * Unlike buildCaptchaGetParam, putAll is not called.
     */
    public static CaptchaVerifyParam buildCaptchaVerifyParam(Context context, String cell, String verifyCode, boolean sendSms, String lat, String lng, String countryId, int locCountry, int verifyType) {
        CaptchaVerifyParam param = new CaptchaVerifyParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setOriginId(LoginStore.getInstance().getRegion());
        param.setVerifycode(verifyCode);
        param.setSendsms(sendSms ? "true" : "false");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setAppVersion(SystemUtil.getVersionName());
        param.setVcode(SystemUtil.getVersionCode());
        param.setChannel(SystemUtil.getChannelId());
        param.setModel(Build.MODEL);
        param.setOs(Build.VERSION.RELEASE);
        param.setLng(lng);
        param.setLat(lat);
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        param.setVerifytype(verifyType);
        return param;
    }

    /**
     * Fills public fields directly. Role, source and origin come from the LoginStore singleton,
     * and datatype is fixed at 1.
     */
    public static GetCodeParam buildGetCodeParam(Context context, String cell, int smstype,
                                                 String countryId, int locCountry) {
        GetCodeParam param = new GetCodeParam();
        param.cell = cell;
        param.role = LoginStore.getInstance().getRole();
        param.source = LoginStore.getInstance().getKind();
        param.origin_id = LoginStore.getInstance().getRegion();
        param.smstype = smstype;
        param.datatype = 1;
        param.suuid = DeviceInfo.getDeviceId();
        param.imei = SystemUtil.getIMEI();
        param.appversion = SystemUtil.getVersionName();
        param.model = Build.MODEL;
        param.channel = SystemUtil.getChannelId();
        param.vcode = SystemUtil.getVersionCode();

        // countryId is stored URL-encoded, so passing an already encoded value would encode it
        // twice.
        param.country_id = SignUtil.urlEncode(countryId);
        param.loc_country = locCountry;
        return param;
    }

    /**
     * The same field set as the password and public-key builders, minus the password and RSA key.
     */
    public static GetKeeperParam buildGetKeeperParam(Context context, String cell, String lat, String lng, int smstype, String countryId, int locCountry) {
        GetKeeperParam param = new GetKeeperParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setOriginId(LoginStore.getInstance().getRegion());
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        // The city id "1" and map type "soso" are fixed literals and do not depend on lat or lng.
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSmstype(smstype);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        return param;
    }

    /**
     * Collects the phone plus device fingerprint fields, signs part of them, and calls putAll once
     * all fields are set.
     */
    public static GetServerCodeParam buildServerCodeParam(Context context, String phone) {
        GetServerCodeParam param = new GetServerCodeParam();
        param.phone = phone;
        param.vcode = SystemUtil.getVersionCode();
        // deviceid and imei both hold SystemUtil.getIMEI().
        param.deviceid = SystemUtil.getIMEI();
        param.appversion = SystemUtil.getVersionName();
        param.model = Build.MODEL;
        param.os = Build.VERSION.RELEASE;
        param.imei = SystemUtil.getIMEI();
        param.suuid = DeviceInfo.getDeviceId();
        param.channel = SystemUtil.getChannelId();
        param.datatype = 1;
        // The cancel value is "test" followed by the md5Upper result of suuid plus a fixed suffix,
        // converted to lower case. suuid must therefore be assigned above this line.
        param.cancel = "test" + SignUtil.md5Upper(param.suuid + "SALT_PLACEHOLDER").toLowerCase();
        param.maptype = "soso";
        param.city_id = "1";
        // The signature covers the Gson JSON of the object at this point. Gson omits null fields
        // by default, so pixels, mac, cpu, android_id, networkType, uuid, role, source and
        // origin_id, all set below, are outside the signature. Moving any assignment across this
        // line changes what is signed.
        param.sig = SignUtil.signWithSecret(new Gson().toJson(param));
        // The pixel size is a fixed literal string and is not measured from the screen.
        param.pixels = "1440*2392";
        param.mac = SystemUtil.getMacSerialno();
        param.cpu = SystemUtil.getCPUSerialno();
        param.android_id = DeviceInfo.getAndroidId();
        param.networkType = SystemUtil.getNetworkType();
        // The parts are concatenated with no separators besides the prefixes, so android_id "a",
        // imei "b" and cpu "c" give md5Upper("1_a2_b3_c"). android_id, imei and cpu must be
        // assigned before this line; a null value would be concatenated as the text "null".
        param.uuid = SignUtil.md5Upper("1_" + param.android_id + "2_" + param.imei + "3_" + param.cpu);
        param.role = LoginStore.getInstance().getRole();
        param.source = LoginStore.getInstance().getKind();
        param.origin_id = LoginStore.getInstance().getRegion();
        param.putAll();
        return param;
    }

    public static GetTokenParamV2 buildGetTokenParamV2(Context context, String code, String cell, String lat, String lng, int smstype, String countryId, int locCountry) {
        GetTokenParamV2 param = new GetTokenParamV2();
        param.setCode(code);
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setOriginId(LoginStore.getInstance().getRegion());
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSmstype(smstype);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        return param;
    }

    public static IdentityAuthParam buildIdentityAuthParam(Context context, String cell, String idCard, String code, String lat, String lng, String countryId, int locCountry) {
        IdentityAuthParam param = new IdentityAuthParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setIdCard(idCard);
        param.setSource(LoginStore.getInstance().getKind());
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        param.setCode(code);
        return param;
    }

    /**
     * Builds the same fingerprint and signature scheme as buildServerCodeParam, but carries the
     * stored token instead of a phone number.
     */
    public static LoadUserInfoParam buildLoadUserInfoParam(Context context) {
        LoadUserInfoParam param = new LoadUserInfoParam();
        param.token = LoginStore.getToken();
        param.vcode = SystemUtil.getVersionCode();
        param.deviceid = SystemUtil.getIMEI();
        param.appversion = SystemUtil.getVersionName();
        param.model = Build.MODEL;
        param.os = Build.VERSION.RELEASE;
        param.imei = SystemUtil.getIMEI();
        param.suuid = DeviceInfo.getDeviceId();
        param.channel = SystemUtil.getChannelId();
        param.datatype = 1;

        param.cancel = "test" + SignUtil.md5Upper(param.suuid + "SALT_PLACEHOLDER").toLowerCase();
        param.maptype = "soso";
        param.city_id = "1";
        // The signature covers the token through city_id. pixels and the fields after it are set
        // too late to be included.
        param.sig = SignUtil.signWithSecret(new Gson().toJson(param));
        param.pixels = "1440*2392";
        param.mac = SystemUtil.getMacSerialno();
        param.cpu = SystemUtil.getCPUSerialno();
        param.android_id = DeviceInfo.getAndroidId();
        param.networkType = SystemUtil.getNetworkType();
        param.uuid = SignUtil.md5Upper("1_" + param.android_id + "2_" + param.imei + "3_" + param.cpu);
        param.putAll();
        return param;
    }

    /**
     * Takes the phone and ticket from the static LoginStore getters, not from the loginStore
     * argument. lat and lng are copied without a null default.
     */
    public static LoginParam buildLoginParam(Context context, String lat, String lng, LoginStore loginStore, String countryCode) {
        LoginParam param = new LoginParam();
        param.cell = LoginStore.getPhone();
        param.ticket = LoginStore.getToken();
        param.lat = lat;
        param.lng = lng;
        param.platform = 1;
        param.ostype = 2;
        param.vcode = SystemUtil.getVersionCode();

        param.deviceid = SystemUtil.getIMEI();
        param.appversion = SystemUtil.getVersionName();
        param.model = Build.MODEL;
        param.os = Build.VERSION.RELEASE;
        param.imei = SystemUtil.getIMEI();
        param.suuid = DeviceInfo.getDeviceId();
        param.channel = SystemUtil.getChannelId();
        param.datatype = 1;

        param.cancel = "test" + SignUtil.md5Upper(param.suuid + "SALT_PLACEHOLDER").toLowerCase();
        param.maptype = "soso";
        param.city_id = "1";
        // The signature is taken before pixels, the hardware fields, uuid and countryCode are set,
        // so none of those are covered.
        param.sig = SignUtil.signWithSecret(new Gson().toJson(param));
        param.pixels = "1440*2392";
        param.mac = SystemUtil.getMacSerialno();
        param.cpu = SystemUtil.getCPUSerialno();
        param.android_id = DeviceInfo.getAndroidId();
        param.networkType = SystemUtil.getNetworkType();
        param.uuid = SignUtil.md5Upper("1_" + param.android_id + "2_" + param.imei + "3_" + param.cpu);

        // countryCode is stored as passed, without the URL-encoding applied to countryId in the
        // other builders.
        param.countryCode = countryCode;
        param.putAll();
        return param;
    }

    /**
     * The password and rsaKey are passed through exactly as the caller supplies them. Role and
     * source come from LoginStore, and this builder adds an SMS code.
     */
    public static Password4DriverParam buildPassword4DriverParam(Context context, String cell, String password, String rsaKey, String code, String lat, String lng, String countryId, int locCountry) {
        Password4DriverParam param = new Password4DriverParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setPassword(password);
        param.setRsakey(rsaKey);
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        /*国码*/
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        param.setCode(code);
        return param;
    }

    /**
     * Like buildSetPasswordParam but without the stored ticket. The password and rsaKey are copied
     * unchanged.
     */
    public static PasswordParam buildPasswordParam(Context context, String cell, String password, String rsaKey, String lat, String lng, int smstype, String countryId, int locCountry) {
        PasswordParam param = new PasswordParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setOriginId(LoginStore.getInstance().getRegion());
        param.setPassword(password);
        param.setRsakey(rsaKey);
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSmstype(smstype);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        return param;
    }

    /**
     * Carries the same contact, device and location fields as the password builders, with no
     * password, key or ticket.
     */
    public static GetPublicKeyParam buildGetPublicKeyParam(Context context, String cell, String lat, String lng, int smstype, String countryId, int locCountry) {
        GetPublicKeyParam param = new GetPublicKeyParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setOriginId(LoginStore.getInstance().getRegion());
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSmstype(smstype);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        return param;
    }

    /**
     * Also carries the stored LoginStore token as the ticket, so the result reflects whatever
     * token is stored at call time.
     */
    public static SetPasswordParam buildSetPasswordParam(Context context, String cell, String password, String rsaKey, String lat, String lng, int smstype, String countryId, int locCountry) {
        SetPasswordParam param = new SetPasswordParam();
        param.setCell(cell);
        param.setRole(LoginStore.getInstance().getRole());
        param.setSource(LoginStore.getInstance().getKind());
        param.setOriginId(LoginStore.getInstance().getRegion());
        param.setPassword(password);
        param.setRsakey(rsaKey);
        param.setTicket(LoginStore.getToken());
        param.setAppversion(SystemUtil.getVersionName());
        param.setChannel(SystemUtil.getChannelId());
        param.setCity_id("1");
        param.setDatatype(1);
        param.setImei(SystemUtil.getIMEI());
        param.setLat(lat);
        param.setLng(lng);
        param.setMaptype("soso");
        param.setModel(Build.MODEL);
        param.setNetworkType(SystemUtil.getNetworkType());
        param.setOs(Build.VERSION.RELEASE);
        param.setSmstype(smstype);
        param.setSuuid(DeviceInfo.getDeviceId());
        param.setVcode(SystemUtil.getVersionCode());
        param.setCountryId(SignUtil.urlEncode(countryId));
        param.setLocCountry(locCountry);
        return param;
    }
}
