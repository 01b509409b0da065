/*
 * Starts the Omega monitoring SDK as a Swarm plugin: start reads the plugin's JSON config, passes
 * hotpatch and plugin version data to OmegaSDK, initializes the SDK with the host Application, and
 * then turns SDK features on or off from remote toggles. Global switches are read through the
 * ApolloService taken from the BundleContext, while the native crash, ANR, APM, lag and FPS
 * modules are configured through the static Apollo API. APM toggles are chosen per host package:
 * the package name joined with an ApolloToggle name keys apolloToggleMap, whose value is the
 * toggle actually queried. Each of those five modules is guarded by a static flag, and
 * mPackageName must be set before the APM helpers run.
 */
package com.didichuxing.omega.swarm;

import android.app.Application;

import com.didichuxing.alpha.lag.LagMonitor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.ditest.agent.android.ApmConfig;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.launcher.toolkit.HotPatchService;
import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.didichuxing.swarm.toolkit.ConfigStreamProvider;
import com.didichuxing.swarm.toolkit.PluginInfoService;
import com.didichuxing.swarm.toolkit.TimeService;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.osgi.framework.BundleContext;

/**
 * 插件入口类
 */
public class OmegaActivator extends SwarmPlugin {

    /**
     * Host package names; each one is joined with an ApolloToggle name to form a key of
     * apolloToggleMap, so a package with no entry for a feature gets that feature disabled.
     */
    private static final String pkgNamePsnger = "com.sdu.didi.psnger";
    private static final String pkgNameDriver = "com.sdu.didi.gsui";
    private static final String pkgNameEs = "com.didi.es.psngr";
    private static final String pkgNameCp = "com.duoduo.passenger";
    private static final String pkgNameCpDriver = "com.duoduo.vip.taxi";
    private static final String pkgNameDaijiaDriver = "com.kuaidi.daijia.driver";
    private static final String pkgNameUber = "com.didi.echo";
    private static final String pkgNameUberDeriver = "com.didi.echo.driver";
    private static final String pkgNameSofa = "com.didichuxing.provider";
    private static final String pkgNameBeatles = "com.sdu.didi.beatles";

    /**
     * Only the constant's name matters here: string concatenation calls the enum's default
     * toString, which returns the name, so the key is, for example, the pkgNameDriver value
     * followed by "APM_UI".
     */
    private enum ApolloToggle {
        ALPHA_VENUS, // omega_venus
        ALPHA_ANR, // omega_lag
        ALPHA_NET_MONITOR, // omega_net_monitor
        APM_NET, // omega_apm_net
        APM_UI, // omega_apm_ui
        ALPHA_NATIVE_CRASH, // omega_native
        APM_NET_ERR, // omega_apm_net_err
        APM_USER_REQS, // omega_user_reqs
        APM_ALL_NET, // omega_all_net
        APM_HTTP_DNS, // omega_http_dns
        ALPHA_TEST, // alpha_test
    }

    // apollo开关参数集合，key包名+apollo开关
    static final Map<String, String> apolloToggleMap = new HashMap<String, String>(){{
        // venus
        put(pkgNamePsnger + ApolloToggle.ALPHA_VENUS, "omega_venus");
        // Keys built this way resolve to different toggle names per package; for example, the
        // pkgNameDriver value plus ALPHA_VENUS resolves to "venus_toggle_driver".
        put(pkgNameDriver + ApolloToggle.ALPHA_VENUS, "venus_toggle_driver");
        // anr
        put(pkgNamePsnger + ApolloToggle.ALPHA_ANR, "omega_lag");
        // Several packages share a toggle name: both pkgNamePsnger and pkgNameBeatles map
        // ALPHA_ANR to "omega_lag", so one toggle drives both.
        put(pkgNameBeatles + ApolloToggle.ALPHA_ANR, "omega_lag");
        put(pkgNameDriver + ApolloToggle.ALPHA_ANR, "alpha_anr_driver");
        put(pkgNameEs + ApolloToggle.ALPHA_ANR, "omega_anr_es");
        put(pkgNameCp + ApolloToggle.ALPHA_ANR, "omega_anr_YCAR");
        put(pkgNameCpDriver + ApolloToggle.ALPHA_ANR, "omega_anr_Driver_YCAR");
        put(pkgNameUber + ApolloToggle.ALPHA_ANR, "omega_anr_ECHO");
        put(pkgNameUberDeriver + ApolloToggle.ALPHA_ANR, "omega_anr_Driver_ECHO");
        put(pkgNameDaijiaDriver + ApolloToggle.ALPHA_ANR, "omega_daijia_anr");
        put(pkgNameSofa + ApolloToggle.ALPHA_ANR, "omega_sofa_anr");
        // net_monitor
        put(pkgNamePsnger + ApolloToggle.ALPHA_NET_MONITOR, "omega_net_monitor");
        put(pkgNameBeatles + ApolloToggle.ALPHA_NET_MONITOR, "omega_net_monitor");
        put(pkgNameDriver + ApolloToggle.ALPHA_NET_MONITOR, "alpha_net_monitor_driver");
        // apm_net
        put(pkgNamePsnger + ApolloToggle.APM_NET, "omega_apm_net");
        put(pkgNameBeatles + ApolloToggle.APM_NET, "omega_apm_net");
        put(pkgNameDriver + ApolloToggle.APM_NET, "ditest-net-apm-driver");
        put(pkgNameUber + ApolloToggle.APM_NET, "omega_apm_net_echo");
        put(pkgNameSofa + ApolloToggle.APM_NET, "omega_apm_net_sofa");
        // apm_net_err
        put(pkgNamePsnger + ApolloToggle.APM_NET_ERR, "omega_apm_net_err");
        put(pkgNameBeatles + ApolloToggle.APM_NET_ERR, "omega_apm_net_err");
        put(pkgNameDriver + ApolloToggle.APM_NET_ERR, "omega_apm_net_err_driver");
        put(pkgNameUber + ApolloToggle.APM_NET_ERR, "omega_apm_net_err_echo");
        put(pkgNameSofa + ApolloToggle.APM_NET_ERR, "omega_apm_net_err_sofa");
        // apm_ui
        put(pkgNamePsnger + ApolloToggle.APM_UI, "omega_apm_ui");
        put(pkgNameBeatles + ApolloToggle.APM_UI, "omega_apm_ui");
        put(pkgNameDriver + ApolloToggle.APM_UI, "ditest-ui-apm-driver");
        // native_crash
        put(pkgNamePsnger + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native");
        put(pkgNameBeatles + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native");
        put(pkgNameDriver + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native_driver");
        put(pkgNameUber + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native_echo");
        put(pkgNameSofa + ApolloToggle.ALPHA_NATIVE_CRASH, "omega_native_sofa");
        // user_reqs
        put(pkgNamePsnger + ApolloToggle.APM_USER_REQS, "omega_user_reqs");
        put(pkgNameBeatles + ApolloToggle.APM_USER_REQS, "omega_user_reqs");
        put(pkgNameDriver + ApolloToggle.APM_USER_REQS, "omega_user_reqs_driver");
        put(pkgNameUber + ApolloToggle.APM_USER_REQS, "omega_user_reqs_echo");
        put(pkgNameSofa + ApolloToggle.APM_USER_REQS, "omega_user_reqs_sofa");
        // all_net
        put(pkgNamePsnger + ApolloToggle.APM_ALL_NET, "omega_all_net");
        put(pkgNameBeatles + ApolloToggle.APM_ALL_NET, "omega_all_net");
        put(pkgNameDriver + ApolloToggle.APM_ALL_NET, "omega_all_net_driver");
        put(pkgNameUber + ApolloToggle.APM_ALL_NET, "omega_all_net_echo");
        put(pkgNameSofa + ApolloToggle.APM_ALL_NET, "omega_all_net_sofa");
        // http_dns
        put(pkgNamePsnger + ApolloToggle.APM_HTTP_DNS, "omega_http_dns");
        put(pkgNameBeatles + ApolloToggle.APM_HTTP_DNS, "omega_http_dns");
        put(pkgNameDriver + ApolloToggle.APM_HTTP_DNS, "omega_http_dns_driver");
        put(pkgNameUber + ApolloToggle.APM_HTTP_DNS, "omega_http_dns_echo");
        // alpha_test
        put(pkgNamePsnger + ApolloToggle.ALPHA_TEST, "alpha_test");
    }};

    // 插件启动标志
    private static boolean isNetHeartbeatStarted = false;
    /**
     * These flags are static, so they outlive a single plugin instance; once set, a later start
     * call in the same process skips launching that module again.
     */
    private static boolean isApmStarted = false;
    private static boolean isAnrStarted = false;
    private static boolean isNativeCrashStarted = false;
    private static boolean isLagStarted = false;
    private static boolean isFPSStarted = false;

    /**
     * Stays null until start reads the Application's package name, which happens after SDK init
     * and before the APM block; until then both lookup helpers return their empty defaults.
     */
    private static String mPackageName = null;

    /**
     * 根据包名+开关,获取apollo开关参数
     * @param toggle
     * @return
     */
    private String getApolloToggleParam(ApolloToggle toggle, String paramName) {
        // The empty string is returned for a null package, an unmapped key or an unset parameter,
        // and the numeric parsers in start reject it, so the caller's default value is kept.
        String param = "";
        if (mPackageName == null) {
            OLog.e("get app package fail!");
            return param;
        }
        // Example: a driver package with APM_NET_ERR builds the pkgNameDriver value plus
        // "APM_NET_ERR", which maps to "omega_apm_net_err_driver".
        String key = mPackageName + toggle;
        if (!apolloToggleMap.containsKey(key)) {
            OLog.e("apollo key not exist, key:"+key);
            return param;
        }
        String apollokey = apolloToggleMap.get(key);
        // The "" fallback of getParam covers a toggle that exists but lacks this parameter.
        param = Apollo.getToggle(apollokey).getParams().getParam(paramName, "");
        return param;
    }
    /**
     * 根据包名+开关,获取apollo开关
     * @param toggle
     * @return
     */
    private boolean isApolloToggleEnable(ApolloToggle toggle) {
        // False for a null package or an unmapped key, so features a package has no entry for stay
        // off rather than failing.
        boolean enable = false;
        if (mPackageName == null) {
            OLog.e("get app package fail!");
            return enable;
        }
        String key = mPackageName + toggle;
        if (!apolloToggleMap.containsKey(key)) {
            OLog.e("apollo key not exist, key:"+key);
            return enable;
        }
        String apollokey = apolloToggleMap.get(key);
        // The toggle's enabled state comes from the static Apollo API, not from the ApolloService
        // that start uses for the global switches.
        enable = Apollo.getToggle(apollokey).isEnabled();
        return enable;
    }

    /**
     * Runs in a fixed order: config, hotpatch and plugin info, the enabled check, SDK init, global
     * switches, then each feature module; every module after init assumes OmegaSDK.init has
     * already run.
     */
    @Override
    public void start(BundleContext ctx) {
        // Stays null if reading the stream fails; parsing then throws and is caught below.
        String configContent = null;
        /**
         * 读取开关控制插件工作
         */
        ConfigStreamProvider configStreamProvider = ctx.getService(ctx.getServiceReference(ConfigStreamProvider.class));
        // Defaults to true, so any failure to read or parse the config leaves the plugin enabled.
        Boolean enabled = true;
        String fullUi = null;
        try {
            // A null stream makes the Scanner constructor throw, which is caught by the outer
            // handler with enabled still true.
            InputStream is = configStreamProvider.getConfigStream("com.didichuxing.omega.swarm");

            try {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole stream as a single token; an empty stream yields "".
                java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter("\\A");
                configContent = s.hasNext() ? s.next() : "";
            } finally {
                if (is != null) {
                    is.close();
                }
            }

            // Parsing "" fails at nextValue with a JSONException, caught below.
            JSONTokener tokener = new JSONTokener(configContent);

            // A top-level JSON array fails this cast with a ClassCastException, which the
            // Throwable handler also catches.
            JSONObject json = (JSONObject) tokener.nextValue();
            // JSONObject.get throws when the key is absent, so a config without "enabled" stops
            // parsing here with enabled still true and toggle_full_ui never read.
            Object enabledValue = json.get("enabled");
            // A non-boolean value such as a string fails the cast and is caught, leaving enabled
            // at true.
            enabled = enabledValue == null ? enabled : (Boolean) enabledValue;
            Object fullUiValue = json.get("toggle_full_ui");
            fullUi = fullUiValue == null ? fullUi : (String) fullUiValue;
        } catch (Throwable t) {
            OLog.e("parse omega-swarm config fail!", t);
        }
        // 获取hotpatch版本号
        try {
            // Each service lookup is wrapped on its own so a missing service only logs a warning
            // and the remaining steps still run.
            HotPatchService hotPatchService = ctx.getService(ctx.getServiceReference(HotPatchService.class));
            OLog.i("hotpatch version:"+hotPatchService.getVersion());
            OmegaSDK.setHotpatchVersion(hotPatchService.getVersion());
        } catch(Throwable e) {
            OLog.w("Get HotpatchService fail:" + e.toString());
        }
        // 获取插件工程的版本信息
        try {
            // These version details go to OmegaSDK before the enabled check, so they are set even
            // when the plugin is turned off by config.
            PluginInfoService pluginInfoService = ctx.getService(ctx.getServiceReference(PluginInfoService.class));
            Map<String, Object> map = new HashMap<String, Object>();
            if (pluginInfoService.getPluginInfo() != null) {
                List<PluginInfoService.PluginInfo> infoList = pluginInfoService.getPluginInfo();
                for (PluginInfoService.PluginInfo info : infoList) {
                    // Keyed by package name; if two entries share a package, the later version
                    // overwrites the earlier one.
                    map.put(info.packageName, info.version);
                }
                String jsonStr = JsonUtil.map2Json(map);
                OLog.i("plugin info:" + jsonStr);
                OmegaSDK.setPluginInfo(jsonStr);
            }
        } catch (Throwable e) {
            OLog.w("Get PluginInfoService fail:" + e.toString());
        }
        // Returning here skips SDK init and every feature below.
        if (enabled == false) {
            //不开启
            return;
        }
        // 初始化SDK
        Application application = ctx.getService(ctx.getServiceReference(Application.class));
        // Without an Application the SDK cannot be initialized, so start stops before any toggle
        // is read.
        if (application == null) {
            OLog.e("null app object from swarm!");
            return;
        }
        do {
            OmegaSDK.init(application);
        } while (false);
        // 获取apollo开关服务，读取其他插件的开关
        com.didichuxing.apollo.sdk.swarm.ApolloService apolloToggleService = ctx.getService(ctx
                .getServiceReference(com.didichuxing.apollo.sdk.swarm.ApolloService.class));
        // A "close" toggle is inverted: when omega_close_uiauto_v5 is off, full UI auto tracking
        // is switched on, so tracking is on by default.
        if (apolloToggleService.isToggleEnabled("omega_close_uiauto_v5") == false) {
            OmegaSDK.switchFullUIAutoTracker(true);
        } else {
            OmegaSDK.switchFullUIAutoTracker(false);
        }
        // Unlike the close toggle above, this one is applied directly: enabled means the
        // environment switch is on.
        if (apolloToggleService.isToggleEnabled("omega_full_ui_env") == true) {
            OmegaSDK.switchFullUIAutoEnv(true);
        } else {
            OmegaSDK.switchFullUIAutoEnv(false);
        }
        if (apolloToggleService.isToggleEnabled("omega_http_hijack_check") == true) {
            OmegaSDK.switchH5Hijack(true);
        } else {
            OmegaSDK.switchH5Hijack(false);
        }
        // The toggle's state is passed straight through, on or off.
        boolean omegaPic = apolloToggleService.isToggleEnabled("omega_picture");
        OmegaSDK.switchScreenshot(omegaPic);
        if (apolloToggleService.isToggleEnabled("omega_print_trace_log") == true) {
            OmegaSDK.switchPrintTraceLog(true);
        } else {
            OmegaSDK.switchPrintTraceLog(false);
        }
        // Inverted like the UI tracker: event persistence stays on unless
        // omega_close_event_persistent is enabled.
        if (apolloToggleService.isToggleEnabled("omega_close_event_persistent") == false) {
            OmegaSDK.switchEventPersistent(true);
        } else {
            OmegaSDK.switchEventPersistent(false);
        }
        // The upload host changes only when the toggle is on; otherwise the SDK keeps its own
        // host.
        if (apolloToggleService.isToggleEnabled("omega_use_omgu")) {
            OmegaSDK.setUploadHost("omgu.example");
        }
        // HTTPS is only ever switched on here; a disabled toggle leaves the SDK's current setting
        // untouched.
        if(apolloToggleService.isToggleEnabled("omega_use_https_android")){
            OmegaSDK.switchUseHttps(true);
        }
        // The battery monitor follows the toggle state directly.
        OmegaSDK.exSwitchBatteryMonitor(apolloToggleService.isToggleEnabled("omega_battery"));

        try {
            // The threshold falls back to 5 when lowbattery is unset; a failure such as a missing
            // toggle only logs a warning.
            int lowerBattery = apolloToggleService.getToggle("omega_mode").getParams().getParam("lowbattery", 5);
            OmegaSDK.exSetLowBatteryThreshold(lowerBattery);
        } catch (Throwable e) {
            OLog.w("Set omega_mode fail", e);
        }

        try {
            // If the time service is absent, no offset is passed to the SDK.
            TimeService timeService = ctx.getService(ctx.getServiceReference(TimeService.class));
            long diffValue = timeService.getTimeDifference();
            OmegaSDK.setTimeOffset(diffValue);
        } catch(Throwable e) {
            OLog.w("Not has TimeService");
        }
        // These pages are registered on every start call, not guarded by a flag.
        OmegaSDK.addBlackPage("c.d.s.a.MainActivity");
        OmegaSDK.addBlackPage("c.d.c.f.BtsFwHomeFragment");
        /**
         * 判断各个功能的开关并启动相应的功能
         */
        mPackageName = application.getPackageName();
        // The flag is set before launching, so the module is not retried on a later start call
        // even if the launch throws.
        if (!isNativeCrashStarted) {
            boolean isNativeOpend = Apollo.getToggle("omg_native_crash").isEnabled();
            if (isNativeOpend) {
                isNativeCrashStarted = true;
                // Falls back to 10 uploads per day when the limit parameter is unset.
                int maxUploadNum = Apollo.getToggle("omg_native_crash").getParams().getParam("limit", 10);
                OmegaSDK.setMaxNativeCrashUploadPerDay(maxUploadNum);
                OLog.i("omega native crash enalbe! limit:" + maxUploadNum);
                OmegaSDK.launchNativeCrashModuleV2();
            }
        }
        // anr start
        if (!isAnrStarted) {
            boolean isAnrOpend = Apollo.getToggle("omg_anr").isEnabled();
            if (isAnrOpend) {
                isAnrStarted = true;
                // Uses the same default of 10 as the native crash limit.
                int maxUploadNum = Apollo.getToggle("omg_anr").getParams().getParam("limit", 10);
                OmegaSDK.setMaxAnrUploadPerDay(maxUploadNum);
                OLog.i("omega anr enalbe! limit:" + maxUploadNum);
                // The default is null, and the check below also maps an empty parameter to null,
                // so both an unset and an empty filter reach the SDK as null.
                String filter = Apollo.getToggle("omg_anr").getParams().getParam("filter", null);
                if ("".equals(filter)) {
                    filter = null;
                }
                OLog.i("omega anr filter:" + filter);
                OmegaSDK.setAnrFilterReg(filter);
                OmegaSDK.launchAnrModule(application);
            }
        }

        // 诊断网络
        boolean isOpenMem = Apollo.getToggle("omg_net_diag_memory_cache").isEnabled();
        // Set before the APM block so the network diagnosis setting is in place before APM
        // launches.
        OmegaSDK.setNetDiagMemoryCacheEnable(isOpenMem);

        // apm初始化
        if (!isApmStarted) {
            // Each flag resolves through the package map, so a package with no entry for a feature
            // gets false; pkgNameEs has only an ALPHA_ANR entry, so every APM flag is false for it
            // and APM does not launch.
            boolean isApmUiOpen = isApolloToggleEnable(ApolloToggle.APM_UI);
            boolean isApmNetOpen = isApolloToggleEnable(ApolloToggle.APM_NET);
            boolean isApmNetErrOpen = isApolloToggleEnable(ApolloToggle.APM_NET_ERR);
            boolean isApmUserReqsCollect = isApolloToggleEnable(ApolloToggle.APM_USER_REQS);
            boolean isApmHttpDnsReport = isApolloToggleEnable(ApolloToggle.APM_HTTP_DNS);
            boolean isApmAllNetOpen = isApolloToggleEnable(ApolloToggle.APM_ALL_NET);
            // 除http dns外只要有一个为true，则启动apm
            if (isApmUiOpen || isApmNetOpen || isApmNetErrOpen || isApmUserReqsCollect || isApmAllNetOpen) {
                // apm ui start
                // 性能管理界面
                OmegaSDK.switchApmUI(isApmUiOpen);
                // apm net start
                // 网络性能分析
                OmegaSDK.switchApmNet(isApmNetOpen || isApmNetErrOpen || isApmUserReqsCollect ||
                        isApmHttpDnsReport || isApmAllNetOpen);
                // HTTP DNS alone does not open the gate above, but once APM launches it still
                // counts toward enabling APM network monitoring.
                OmegaSDK.switchApmUploadNetPerf(isApmNetOpen);
                // 网络异常诊断
                OmegaSDK.switchApmUploadNetErrDiag(isApmNetErrOpen);
                // apollo控制如下并发能力
                ApmConfig.setUserReqsCollectEnabled(isApmUserReqsCollect);
                ApmConfig.setHttpDnsReportEnabled(isApmHttpDnsReport);
                // All-network upload is enabled only when ALL_NET is on and NET is off; with both
                // on, this passes false.
                ApmConfig.setAllNetUploadEnabled(isApmAllNetOpen && !isApmNetOpen); // 全网采集开，网络性能分析关闭
                // apollo配置项
                long maxTrafficPerDay = 0;
                // Each default below holds unless its parameter parses: an unset parameter comes
                // back as "", Long.valueOf("") throws NumberFormatException, the catch logs it,
                // and the default stays.
                long maxTrafficFiveMins = 0;
                // Parsed with Integer.valueOf, so a value outside the int range also throws and
                // keeps 20000.
                int maxDiagTimesPerDay = 20000;
                long overRequestTime = 5000;
                long maxEventNumber = 10000;
                long netEventUploadInterval = 3600000;
                long uploadAllNetLimit = 10000;
                String whiteListUrl = "";
                double exceptionCollectRate = 0.00;
                try {
                    // Each parameter has its own try block, so one bad value does not discard the
                    // others.
                    String value = getApolloToggleParam(ApolloToggle.APM_NET_ERR, "maxPerDay");
                    maxTrafficPerDay = Long.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param maxTrafficPerDay err:" + e.toString());
                }
                try {
                    String value = getApolloToggleParam(ApolloToggle.APM_NET_ERR, "maxFiveMins");
                    maxTrafficFiveMins = Long.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param maxTrafficFiveMins err:" + e.toString());
                }
                try {
                    String value = getApolloToggleParam(ApolloToggle.APM_NET_ERR, "maxDiagPerDay");
                    maxDiagTimesPerDay = Integer.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param maxDiagTimesPerDay err:" + e.toString());
                }
                try {
                    String value = getApolloToggleParam(ApolloToggle.APM_NET_ERR, "overReqTime");
                    overRequestTime = Long.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param overRequestTime err:" + e.toString());
                }
                try {
                    String value = getApolloToggleParam(ApolloToggle.APM_USER_REQS, "maxEventNum");
                    maxEventNumber = Long.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param maxEventNumber err:" + e.toString());
                }
                try {
                    String value = getApolloToggleParam(ApolloToggle.APM_USER_REQS, "interval");
                    netEventUploadInterval = Long.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param netEventUploadInterval err:" + e.toString());
                }
                try {
                    // If the limit fails to parse, the urls read in this block is skipped and
                    // whiteListUrl is reset to "".
                    String value = getApolloToggleParam(ApolloToggle.APM_ALL_NET, "limit");
                    uploadAllNetLimit = Long.valueOf(value);
                    whiteListUrl = getApolloToggleParam(ApolloToggle.APM_ALL_NET, "urls");
                } catch (Exception e) {
                    OLog.e("Apollo param uploadAllNetLimit err:" + e.toString());
                    whiteListUrl = "";
                }
                try {
                    // This separate read sets whiteListUrl whether or not the limit parsed above.
                    whiteListUrl = getApolloToggleParam(ApolloToggle.APM_ALL_NET, "urls");
                } catch (Exception e) {
                    OLog.e("Apollo param whiteListUrl err:" + e.toString());
                }
                try {
                    String value = getApolloToggleParam(ApolloToggle.APM_NET_ERR, "eCollectRate");
                    // Parsed as a double, so a value like "0.05" is accepted; anything unparsable
                    // keeps 0.00.
                    exceptionCollectRate = Double.valueOf(value);
                } catch (Exception e) {
                    OLog.e("Apollo param exceptionCollectRate err:" + e.toString());
                }
                OLog.i("maxPerDay:" + maxTrafficPerDay + " maxFiveMins:" + maxTrafficFiveMins +
                        " maxDiagPerDay:" + maxDiagTimesPerDay + " overReqTime:" + overRequestTime +
                        " maxEventNumber:" + maxEventNumber + " netEventUploadInterval:" + netEventUploadInterval +
                        " allNetLimit:" + uploadAllNetLimit + " whiteListUrl:" + whiteListUrl +
                        " exceptionCollectRate:" + exceptionCollectRate);

                // All limits are pushed to ApmConfig before launchApmModule, so the module starts
                // with them in place.
                ApmConfig.setMaxTrafficPerDay(maxTrafficPerDay);
                ApmConfig.setMaxTrafficFiveMins(maxTrafficFiveMins);
                ApmConfig.setMaxDiagTimesPerDay(maxDiagTimesPerDay);
                ApmConfig.setOverRequestTime(overRequestTime);
                ApmConfig.setMaxEventNumber(maxEventNumber);
                ApmConfig.setNetEventUploadInterval(netEventUploadInterval);
                ApmConfig.setUploadAllNetLimit(uploadAllNetLimit);
                ApmConfig.setWhiteListUrl(whiteListUrl);
                ApmConfig.setExceptionCollectRate(exceptionCollectRate);

                // 记录日志
                Map<String, Object> params = new HashMap<String, Object>();
                // Booleans are recorded as 1 or 0 in the tracked event.
                params.put("isApmNetOpen", isApmNetOpen?1:0);
                params.put("isApmNetErrOpen", isApmNetErrOpen?1:0);
                params.put("isApmUserReqsCollect", isApmUserReqsCollect?1:0);
                params.put("isApmHttpDnsReport", isApmHttpDnsReport?1:0);
                params.put("isApmAllNetOpen", isApmAllNetOpen?1:0);
                params.put("maxTrafficPerDay", maxTrafficPerDay);
                params.put("maxTrafficFiveMins", maxTrafficFiveMins);
                params.put("maxDiagTimesPerDay", maxDiagTimesPerDay);
                params.put("overRequestTime", overRequestTime);
                params.put("maxEventNumber", maxEventNumber);
                params.put("netEventUploadInterval", netEventUploadInterval);
                params.put("uploadAllNetLimit", uploadAllNetLimit);
                params.put("whiteListUrl", whiteListUrl);
                params.put("exceptionCollectRate", exceptionCollectRate);
                // The event records the toggle states and the values actually applied after
                // defaults.
                OmegaSDK.trackEvent("omg_apm_apollo_toggle", params);
                // 启动apm监控
                OmegaSDK.launchApmModule(application);
                // Unlike the other modules, the flag is set only after the launch call returns, so
                // an exception there leaves it false.
                isApmStarted = true;
            }
        }
        /// apollo配置apm网络采样配置路径开关
        if (isApmStarted && Apollo.getToggle("Omega_Http_Api_NP_Sampling").isEnabled()) {
            // The "[]" default yields an empty array, so nothing is added when urlpaths is unset.
            String urlpaths = Apollo.getToggle("Omega_Http_Api_NP_Sampling").getParams().getParam("urlpaths", "[]");
            OLog.d("urlapths:"+urlpaths);
            // 解析json数组
            try{
                // A value that is not a JSON array fails here, before any path is added, and is
                // only logged.
                JSONArray jsonArray = new JSONArray(urlpaths);
                for (int i = 0; i < jsonArray.length(); i++){
                    String url = jsonArray.getString(i);
                    if (url != null) {
                        ApmConfig.addSamplingUrlPath(url);
                    }
                }
            }catch (Exception ex) {
                OLog.e("Omega_Http_Api_NP_Sampling read fail:" + ex.toString());
            }
        }
        if (!isLagStarted) {
            boolean isLagOpend = Apollo.getToggle("omg_lag").isEnabled();
            if (isLagOpend) {
                // Set before the launch, like the native crash and ANR flags.
                isLagStarted = true;
                // The defaults are 10 uploads per day and 3000 for the lag time when the
                // parameters are unset.
                int maxUploadNum = Apollo.getToggle("omg_lag").getParams().getParam("limit", 10);
                OmegaSDK.setMaxLagUploadPerDay(maxUploadNum);
                long time = Apollo.getToggle("omg_lag").getParams().getParam("time", 3000L);
                OmegaSDK.setLagTime(time);
                OLog.i("omega lag enalbe! limit:" + maxUploadNum + " time:" + time);
                // The monitor starts only after its limit and time are set on the SDK.
                LagMonitor.getInstance().start(application);
            }
        }
        if (!isFPSStarted) {
            boolean isFPSOpend = Apollo.getToggle("omg_fps").isEnabled();
            if (isFPSOpend) {
                isFPSStarted = true;
                // Defaults: interval 60000, interval_anr 1000 and fps_num 60 when the parameters
                // are unset.
                long interval = Apollo.getToggle("omg_fps").getParams().getParam("interval", 60000L);
                OmegaSDK.setFPSDetectInterval(interval);
                OLog.i("omega fps enalbe! interval:" + interval);
                // apollo分析anr时最频繁检测帧率的间隔
                long intervalForAnr = Apollo.getToggle("omg_fps").getParams().getParam("interval_anr", 1000L);
                OmegaSDK.setFPSDetectIntervalForAnrTrace(intervalForAnr);
                OLog.i("omega fps detect interval for anr:" + intervalForAnr);
                // apollo帧率采集缓存数量
                int cacheNum = Apollo.getToggle("omg_fps").getParams().getParam("fps_num", 60);
                OLog.i("omega fps latest cache num:" + cacheNum);
                OmegaSDK.setLatestFPSCacheNum(cacheNum);
                // Both intervals are passed to the monitor directly, in addition to the SDK
                // setters above.
                com.didichuxing.alpha.fps.FpsMonitor.getInstance().start(application, interval, intervalForAnr);
            }
        }
    }

    /**
     * Does nothing: modules started in start keep running and the static flags stay set.
     */
    @Override
    public void stop(BundleContext context) {
    }
}
