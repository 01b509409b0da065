/*
 * Wraps each server endpoint in one static method. Each method builds SignedRequestParams from a
 * relative path, adds its arguments under fixed snake_case keys with putNumber or putString, wraps
 * them in a BaseResponseRequest typed by the expected model class, and hands that request to the
 * RequestManager singleton's queue. The class keeps no state and every method returns void, so
 * results reach callers only through the ApiCallback they pass in. Parameter keys vary by
 * endpoint, for example page_no and page_size against page and size, so each method's keys must be
 * kept as they are. sendRequest and sendGet are the exception: they take an optional base URL and
 * a free list of name-value pairs, and deliver the raw string body to a plain ResponseListener.
 */
package com.didichuxing.drivercommunity.net;

import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.didichuxing.drivercommunity.model.AppListIndex;
import com.didichuxing.drivercommunity.model.AppUpdateInfo;
import com.didichuxing.drivercommunity.model.Bigbang;
import com.didichuxing.drivercommunity.model.BulletinDetail;
import com.didichuxing.drivercommunity.model.BulletinList;
import com.didichuxing.drivercommunity.model.BulletinStatusChildData;
import com.didichuxing.drivercommunity.model.BulletinStatusGroupData;
import com.didichuxing.drivercommunity.model.DriverMonitor;
import com.didichuxing.drivercommunity.model.FeedbackRecordData;
import com.didichuxing.drivercommunity.model.FeedbackRecordDetailData;
import com.didichuxing.drivercommunity.model.FeedbackType;
import com.didichuxing.drivercommunity.model.FilterCity;
import com.didichuxing.drivercommunity.model.Filtering;
import com.didichuxing.drivercommunity.model.FilteringResultList;
import com.didichuxing.drivercommunity.model.Group;
import com.didichuxing.drivercommunity.model.GroupManagerList;
import com.didichuxing.drivercommunity.model.GroupQrcode;
import com.didichuxing.drivercommunity.model.GroupSharedLocationList;
import com.didichuxing.drivercommunity.model.GuYuBulletinDetail;
import com.didichuxing.drivercommunity.model.HomeData;
import com.didichuxing.drivercommunity.model.InviteDetail;
import com.didichuxing.drivercommunity.model.LoginResponse;
import com.didichuxing.drivercommunity.model.MetricList;
import com.didichuxing.drivercommunity.model.MetricSetup;
import com.didichuxing.drivercommunity.model.ModifyGroupName;
import com.didichuxing.drivercommunity.model.MonitorDriverList;
import com.didichuxing.drivercommunity.model.MonitorList;
import com.didichuxing.drivercommunity.model.NameValuePair;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.OrgModel;
import com.didichuxing.drivercommunity.model.OrgRankData;
import com.didichuxing.drivercommunity.model.ProcessGuideList;
import com.didichuxing.drivercommunity.model.QCloudSign;
import com.didichuxing.drivercommunity.model.RankData;
import com.didichuxing.drivercommunity.model.RescissionDetail;
import com.didichuxing.drivercommunity.model.RoleList;
import com.didichuxing.drivercommunity.model.ScanResult;
import com.didichuxing.drivercommunity.model.SearchList;
import com.didichuxing.drivercommunity.model.ShareGroup;
import com.didichuxing.drivercommunity.model.SignStatusChildData;
import com.didichuxing.drivercommunity.model.SignStatusGroupData;
import com.didichuxing.drivercommunity.model.StarData;
import com.didichuxing.drivercommunity.model.SwitchRole;
import com.didichuxing.drivercommunity.model.UconflgData;
import com.didichuxing.drivercommunity.model.User;
import com.didichuxing.drivercommunity.model.UserConfig;
import com.didichuxing.drivercommunity.model.Workbench;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.request.volley.StringRequest;

import java.util.List;

/**
 * Wave API
 *
 */

public class DriverApi {

    /**
     * Has no callback parameter and passes null in its place, so the caller gets no outcome back;
     * the request carries no arguments of its own.
     */
    public static void reportPhoneView() {
        SignedRequestParams params = SignedRequestParams.create("api/statistic/phoneview");
        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method
                .GET, params, NoneResponse.class, null);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * Sends position and city together. coord_type is always 4 here and in fetchCityByLocation, so
     * lat and lng must match that fixed coordinate type.
     */
    public static void fetchHome(double lat, double lng, int cityId,
                                 ApiCallback<HomeData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/home");
        params.putNumber("lat", lat);
        params.putNumber("lng", lng);
        params.putNumber("city_id", cityId);
        params.putNumber("coord_type", 4);

        BaseResponseRequest<HomeData> request = new BaseResponseRequest<HomeData>(Method.GET, params,
                HomeData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Resolves a city from a lat and lng pair with the same fixed coord_type; unlike fetchHome, it
     * sends no city_id.
     */
    public static void fetchCityByLocation(double lat, double lng, ApiCallback<FilterCity> callback) {
        SignedRequestParams params = SignedRequestParams.create("invite/driver/revgeo");
        params.putNumber("lat", lat);
        params.putNumber("lng", lng);
        params.putNumber("coord_type", 4);

        BaseResponseRequest<FilterCity> request = new BaseResponseRequest<FilterCity>(Method.GET, params,
                FilterCity.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Pages by page_no and page_size; type is a caller-chosen int passed through without any check
     * here.
     */
    public static void fetchBulletinList(int pageNo, int pageSize, int type, ApiCallback<BulletinList> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/bulletin/list");
        params.putNumber("page_no", pageNo);
        params.putNumber("page_size", pageSize);
        params.putNumber("type", type);

        BaseResponseRequest<BulletinList> request = new BaseResponseRequest<BulletinList>(Method.GET, params, BulletinList.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * 查询排行榜
     *
     */
    public static void fetchRank(int type, int pageNo, int pageSize, String date, ApiCallback<RankData> callback) {
        // Arguments come as type, pageNo, pageSize, date, unlike fetchBulletinList where type
        // comes last. date is sent as a string with no format check.
        SignedRequestParams params = SignedRequestParams.create("sjb/app/dc/rank");
        params.putNumber("type", type);
        params.putNumber("page_no", pageNo);
        params.putNumber("page_size", pageSize);
        params.putString("date", date);

        BaseResponseRequest<RankData> request = new BaseResponseRequest<RankData>(Method.GET, params,
                RankData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * 查询城市排行榜
     *
     */
    public static void fetchCityRank(int pageNo, int pageSize, ApiCallback<OrgRankData> callback) {
        // Takes only paging arguments and decodes into OrgRankData rather than the RankData used
        // by the other rank calls.
        SignedRequestParams params = SignedRequestParams.create("sjb/app/dc/city_rank");
        params.putNumber("page_no", pageNo);
        params.putNumber("page_size", pageSize);

        BaseResponseRequest<OrgRankData> request = new BaseResponseRequest<OrgRankData>(Method.GET,
                params, OrgRankData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * 签到
     *
     */
    public static void signIn(int star, ApiCallback<NoneResponse> callback) {
        // Sends the star value by POST with no range check, so any int reaches the server.
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/sign");
        params.putNumber("star", star);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * 司机签到数据列表
     *
     */
    public static void fetchSignStatusList(int type, String currentOrgId, int size, int page, ApiCallback<SignStatusChildData> callback) {
        // The signature takes size before page, but the keys are page and size, not page_no and
        // page_size. Swapping the two ints at a call site would still compile and would request
        // the wrong page.
        SignedRequestParams params = SignedRequestParams.create("api/driversign/list");
        params.putNumber("type", type);
        params.putString("current_org_id",currentOrgId);
        params.putNumber("page",  page);
        params.putNumber("size", size);

        BaseResponseRequest<SignStatusChildData> request = new BaseResponseRequest<SignStatusChildData>(Method.GET,
                params, SignStatusChildData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * 通知阅读状况
     *
     */
    public static void fetchBulletinReadList(int type, String id,
                                             ApiCallback<BulletinStatusGroupData> callback) {
        // Sends the type and bulletin id without paging. The per-driver breakdown for the same id
        // is paged through fetchBulletinDriverStatus.
        SignedRequestParams params = SignedRequestParams.create("api/bulletin/readlist");
        params.putNumber("type", type);
        params.putString("id", id);

        BaseResponseRequest<BulletinStatusGroupData> request = new BaseResponseRequest<BulletinStatusGroupData>(Method.GET,
                params, BulletinStatusGroupData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }


    /**
     * Takes pageSize before pageNo, the reverse of fetchBulletinList. This api/ path uses
     * page_size and page_no, while other api/ list calls use page and size.
     */
    public static void fetchBulletinDriverStatus(int type, String id, String currentOrgId, int pageSize,
                                                 int pageNo, ApiCallback<BulletinStatusChildData> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/bulletin/driver");
        params.putNumber("type", type);
        params.putString("id", id);
        params.putString("current_org_id", currentOrgId);
        params.putNumber("page_size", pageSize);
        params.putNumber("page_no", pageNo);

        BaseResponseRequest<BulletinStatusChildData> request = new BaseResponseRequest<BulletinStatusChildData>(Method.GET,
                params, BulletinStatusChildData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * The three image values go out as separate strings under img1 to img3. Whatever the caller
     * supplies for an unused slot is passed to putString unchanged.
     */
    public static void submitFeedback(int qType, String description, String img1,
                                      String img2, String img3, ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/feedback/new");
        params.putNumber("q_type", qType);
        params.putString("description", description);
        params.putString("img1", img1);
        params.putString("img2", img2);
        params.putString("img3", img3);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * All score and charge-time bounds travel as strings in whatever form the caller gives;
     * nothing here checks that a lower bound is below its upper bound.
     */
    public static void fetchFilteringResult(int cityId, String serveScoreLower,
                                            String serveScoreUpper, String chargeTimeLower,
                                            String chargeTimeUpper, String orderField,
                                            String orderType,int page, int size, ApiCallback<FilteringResultList> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/filtering/result");
        params.putNumber("city_id", cityId);
        params.putString("serve_score_lower", serveScoreLower);
        params.putString("serve_score_upper", serveScoreUpper);
        params.putString("charge_time_lower", chargeTimeLower);
        params.putString("charge_time_upper", chargeTimeUpper);
        params.putString("order_field", orderField);
        params.putString("order_type", orderType);
        params.putNumber("page", page);
        params.putNumber("size", size);

        BaseResponseRequest<FilteringResultList> request = new BaseResponseRequest<FilteringResultList>(Method.GET,
                params, FilteringResultList.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends no arguments of its own and expects a QCloudSign model in the callback.
     */
    public static void fetchCosSign(ApiCallback<QCloudSign> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/qcloud/cos/sign");

        BaseResponseRequest<QCloudSign> request = new BaseResponseRequest<QCloudSign>(Method.GET,
                params, QCloudSign.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * Unlike the other ApiCallback methods here, the callback comes first and the extra argument
     * last, so call sites must keep that order.
     */
    public static void checkAppUpdate(ApiCallback<AppUpdateInfo> callback, String appMd5) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/appupdate");
        params.putString("appmd5", appMd5);

        BaseResponseRequest<AppUpdateInfo> request = new BaseResponseRequest<AppUpdateInfo>(Method.GET,
                params, AppUpdateInfo.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * type is a string here, although most type arguments in this class are ints; paging uses page
     * and size, and orderType is an int.
     */
    public static void fetchMonitorDriverList(String type, int page, int size, int orderType,
                                              ApiCallback<MonitorDriverList> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/monitor/driverlist");
        params.putString("type", type);
        params.putNumber("page", page);
        params.putNumber("size", size);
        params.putNumber("order_type", orderType);

        BaseResponseRequest<MonitorDriverList> request = new BaseResponseRequest<MonitorDriverList>(Method.GET,
                params, MonitorDriverList.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * isForce is an int flag sent unchanged, and the invite id goes in the same POST as the group
     * id.
     */
    public static void joinGroup(String groupId, int isForce, String inviteId,
                                 ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/join");
        params.putString("group_id", groupId);
        params.putNumber("is_force", isForce);
        params.putString("invite_id", inviteId);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Fetches a bulletin by bulletin_id from the sjb/app path; fetchBulletinDetailGuYu reads
     * api/bulletin/detail with the key id instead.
     */
    public static void fetchBulletinDetail(String bulletinId, ApiCallback<BulletinDetail> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/bulletin/detail");
        params.putString("bulletin_id", bulletinId);

        BaseResponseRequest<BulletinDetail> request = new BaseResponseRequest<BulletinDetail>(Method.GET, params, BulletinDetail.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }


    /**
     * Sends the ticket and login type by POST and decodes the reply into LoginResponse; switchRole
     * reuses the logintype key on another path.
     */
    public static void login(String ticket, String loginType, ApiCallback<LoginResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/login/newlogin");
        params.putString("ticket", ticket);
        params.putString("logintype", loginType);

        BaseResponseRequest<LoginResponse> request = new BaseResponseRequest<LoginResponse>(Method.POST, params,
                LoginResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * orgIds is a single string, so several organisations must already be joined by the caller
     * before this POST.
     */
    public static void publishBulletin(String orgIds, String title,
                                       String content, ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/bulletin/publish");
        params.putString("org_ids", orgIds);
        params.putString("title", title);
        params.putString("content", content);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST, params,
                NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * 发送请求
     * method 为 "get"（不区分大小写）时用 GET，否则用 POST
     */
    public static void sendRequest(String baseUrl, String url, String method,
                                List<NameValuePair> paramList, ResponseListener<String> listener) {
        // 赋值参数
        SignedRequestParams params = SignedRequestParams.create(TextUtils.isEmpty(baseUrl) ? ApiUrls.getApiBaseUrl() : baseUrl, url);
        // params was built against ApiUrls.getApiBaseUrl() when baseUrl is null or empty, because
        // TextUtils.isEmpty counts both as empty. A null list skips this loop and adds nothing.
        // The reply goes to a plain String listener, so no BaseResponse unwrapping and no
        // checkUidValid happen on this path.
        if (paramList != null) {
            for (NameValuePair pair : paramList) {
                // Every value is added with putString in list order, so numbers must already be
                // strings. The request built next uses GET only when method equals "get" ignoring
                // case, so "GET" or "Get" give GET; any other value, null included, gives POST.
                params.putString(pair.getName(), pair.getValue());
            }
        }

        // 客户端请求
        StringRequest request = new StringRequest("get".equalsIgnoreCase(method) ? Method.GET : Method.POST, params,
                listener);

        // 请求加入请求队列
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * 通过get请求url。baseUrl为空，则使用默认服务器地址
     */
    public static void sendGet(String baseUrl, String url,
                              List<NameValuePair> paramList,
                               ResponseListener<String> listener) {
        // Always passes "get", so the request is a GET; a null or empty baseUrl still falls back
        // to the default server.
        sendRequest(baseUrl, url, "get", paramList, listener);
    }

    /**
     * Uses the same type and paging keys as fetchRank, but on a different path and without a date.
     */
    public static void fetchOrgRank(int type, int pageNo, int pageSize, ApiCallback<RankData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/org_cityrank");
        params.putNumber("type", type);
        params.putNumber("page_no", pageNo);
        params.putNumber("page_size", pageSize);

        BaseResponseRequest<RankData> request = new BaseResponseRequest<RankData>(Method.GET, params,
                RankData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends paging only, and shares the RankData model with fetchRank and fetchOrgRank.
     */
    public static void fetchServiceRank(int pageNo, int pageSize, ApiCallback<RankData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/servicerank");
        params.putNumber("page_no", pageNo);
        params.putNumber("page_size", pageSize);

        BaseResponseRequest<RankData> request = new BaseResponseRequest<RankData>(Method.GET, params,
                RankData.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Sent by POST even though it only carries a metric id and returns a MetricSetup.
     */
    public static void fetchMetricSetup(int metricId, ApiCallback<MetricSetup> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/metric/setup");
        params.putNumber("metric_id", metricId);

        BaseResponseRequest<MetricSetup> request = new BaseResponseRequest<>(
                Method.POST,
                params,
                MetricSetup.class,
                callback
        );
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends keywords unchanged next to an int type and decodes the reply into SearchList.
     */
    public static void search(int type, String keywords, ApiCallback<SearchList> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/search");
        params.putNumber("type", type);
        params.putString("keywords", keywords);

        BaseResponseRequest<SearchList> request = new BaseResponseRequest<SearchList>(Method.GET, params, SearchList.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Takes no arguments and decodes the reply into User.
     */
    public static void fetchUserProfile(ApiCallback<User> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/profile");

        BaseResponseRequest<User> request = new BaseResponseRequest<User>(Method.GET, params, User.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends one message id by POST; the reply carries no payload model.
     */
    public static void markMessageRead(String msgId, ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/msg/read");
        params.putString("msg_id", msgId);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Returns a ModifyGroupName model rather than NoneResponse, so the callback receives data back
     * from the rename.
     */
    public static void renameGroup(String groupId, String groupName,
                                   ApiCallback<ModifyGroupName> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/rename");
        params.putString("group_id", groupId);
        params.putString("group_name", groupName);

        BaseResponseRequest<ModifyGroupName> request = new BaseResponseRequest<ModifyGroupName>(Method.POST,
                params, ModifyGroupName.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * Pages with page_no and page_size, like the other sjb/app list calls.
     */
    public static void fetchFeedbackList(int pageNo, int pageSize, ApiCallback<FeedbackRecordData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/feedback/list");
        params.putNumber("page_no", pageNo);
        params.putNumber("page_size", pageSize);

        BaseResponseRequest<FeedbackRecordData> request = new BaseResponseRequest<FeedbackRecordData>(Method.GET,
                params, FeedbackRecordData.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Sends only type. The paged per-driver list comes from fetchSignStatusList.
     */
    public static void fetchSignSummary(int type, ApiCallback<SignStatusGroupData> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/driversign/summary");
        params.putNumber("type", type);

        BaseResponseRequest<SignStatusGroupData> request = new BaseResponseRequest<SignStatusGroupData>(Method.GET,
                params, SignStatusGroupData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Reads sjb/app/config/uconfig into UserConfig. fetchUconfig reads api/config/uconfig into
     * UconflgData, so the two callbacks are not interchangeable.
     */
    public static void fetchUserConfig(ApiCallback<UserConfig> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/config/uconfig");

        BaseResponseRequest<UserConfig> request = new BaseResponseRequest<UserConfig>(Method.GET,
                params, UserConfig.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends the cid by POST; logout sends the same cid key on its own path.
     */
    public static void registerGetui(String cid,
                                     ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/register/getui");
        params.putString("cid", cid);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * Sends from as a plain string next to driver_id, by GET.
     */
    public static void fetchDriverMonitor(String driverId, String from,
                                               ApiCallback<DriverMonitor> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/driver/monitor");
        params.putString("driver_id", driverId);
        params.putString("from", from);

        BaseResponseRequest<DriverMonitor> request = new BaseResponseRequest<DriverMonitor>(Method.GET,
                params, DriverMonitor.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Sent by POST despite having no arguments. fetchSignResult reads the same StarData model by
     * GET from another path.
     */
    public static void fetchStar(ApiCallback<StarData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/star");

        BaseResponseRequest<StarData> request = new BaseResponseRequest<StarData>(Method.POST, params, StarData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends cid by POST, the same key registerGetui uses. logoutAccount reaches a different path
     * with no arguments.
     */
    public static void logout(String cid, ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/logout");
        params.putString("cid", cid);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * GET with no arguments, decoding into the same StarData model as fetchStar.
     */
    public static void fetchSignResult(ApiCallback<StarData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/signresult");

        BaseResponseRequest<StarData> request = new BaseResponseRequest<StarData>(Method.GET,
                params, StarData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * Sends the phone string by POST and expects a Bigbang model back rather than NoneResponse.
     */
    public static void changePhone(String phone, ApiCallback<Bigbang> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/change");
        params.putString("phone", phone);

        BaseResponseRequest<Bigbang> request = new BaseResponseRequest<Bigbang>(Method.POST,
                params, Bigbang.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * Takes no arguments and decodes the reply into FeedbackType.
     */
    public static void fetchFeedbackTypes(ApiCallback<FeedbackType> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/feedback/catlist");

        BaseResponseRequest<FeedbackType> request = new BaseResponseRequest<FeedbackType>(Method.GET,
                params, FeedbackType.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Looks up one feedback record by fid, by GET.
     */
    public static void fetchFeedbackDetail(String fid, ApiCallback<FeedbackRecordDetailData> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/feedback/detail");
        params.putString("fid", fid);

        BaseResponseRequest<FeedbackRecordDetailData> request = new BaseResponseRequest<FeedbackRecordDetailData>(Method.GET,
                params, FeedbackRecordDetailData.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Takes no arguments. fetchWorkbenchByOrg decodes the same Workbench model from api/workbench
     * with a home_org_id.
     */
    public static void fetchWorkbench(ApiCallback<Workbench> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/workbench");
        BaseResponseRequest<Workbench> request = new BaseResponseRequest<Workbench>(Method.GET,
                params, Workbench.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * Reuses the logintype key that login sends, here by POST to a separate path, and returns
     * SwitchRole.
     */
    public static void switchRole(String loginType,
                                  ApiCallback<SwitchRole> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/login/change");
        params.putString("logintype", loginType);

        BaseResponseRequest<SwitchRole> request = new BaseResponseRequest<SwitchRole>(Method.POST,
                params, SwitchRole.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * Takes no arguments and returns MetricList; per-metric details come from fetchMetricSetup.
     */
    public static void fetchMetricList(ApiCallback<MetricList> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/metric/list");
        BaseResponseRequest<MetricList> request = new BaseResponseRequest<MetricList>(Method.GET,
                params, MetricList.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Adds a fixed value under scan next to the scanned url, so only url varies between calls.
     */
    public static void scan(String url, ApiCallback<ScanResult> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/scan");
        params.putString("url", url);
        params.putString("scan", "guyu");

        BaseResponseRequest<ScanResult> request = new BaseResponseRequest<ScanResult>(Method.GET,
                params, ScanResult.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Takes no arguments and decodes the reply into AppListIndex.
     */
    public static void fetchAppList(ApiCallback<AppListIndex> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/applist/index");

        BaseResponseRequest<AppListIndex> request = new BaseResponseRequest<AppListIndex>(Method.GET,
                params, AppListIndex.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Sends the ticket by GET under the invite/driver path prefix, the same prefix
     * fetchCityByLocation uses.
     */
    public static void fetchProcessGuide(final String ticket, ApiCallback<ProcessGuideList> callback) {
        SignedRequestParams params = SignedRequestParams.create("invite/driver/processguide");
        params.putString("ticket", ticket);

        BaseResponseRequest<ProcessGuideList> request = new BaseResponseRequest<ProcessGuideList>(Method.GET,
                params, ProcessGuideList.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * Takes no arguments and decodes the reply into GroupManagerList.
     */
    public static void fetchGroupManagers(ApiCallback<GroupManagerList> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/view");

        BaseResponseRequest<GroupManagerList> request = new BaseResponseRequest<GroupManagerList>(Method.GET,
                params, GroupManagerList.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Uses the same invite_id key that joinGroup sends.
     */
    public static void fetchInviteDetail(String inviteId, ApiCallback<InviteDetail> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/user/invite/detail");
        params.putString("invite_id", inviteId);

        BaseResponseRequest<InviteDetail> request = new BaseResponseRequest<InviteDetail>(Method.GET,
                params, InviteDetail.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * POST with no arguments, decoding the reply into GroupSharedLocationList.
     */
    public static void fetchPositionIndex(ApiCallback<GroupSharedLocationList> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/position/index");

        BaseResponseRequest<GroupSharedLocationList> request = new BaseResponseRequest<>(Method.POST,
                params,
                GroupSharedLocationList.class,
                callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends group_id by POST; the reply carries no payload model.
     */
    public static void quitGroup(String groupId,
                                 ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/quit");
        params.putString("group_id", groupId);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * POST with no arguments, and only a NoneResponse is expected back.
     */
    public static void switchPosition(ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/position/switch");

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * GET with group_id, returning ShareGroup.
     */
    public static void fetchGroupShareUrl(String groupId,
                                   ApiCallback<ShareGroup> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/shareurl");
        params.putString("group_id", groupId);

        BaseResponseRequest<ShareGroup> request = new BaseResponseRequest<ShareGroup>(Method.GET,
                params, ShareGroup.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * POST with no arguments; the new Group arrives only through the callback.
     */
    public static void createGroup(ApiCallback<Group> callback){
        SignedRequestParams params =SignedRequestParams.create("sjb/app/group/create");

        BaseResponseRequest<Group> request = new BaseResponseRequest<Group>(Method.POST,params,Group.class,callback);
        RequestManager.getInstance().addToQueue(request);

    }
    /**
     * GET with group_id, returning GroupQrcode.
     */
    public static void fetchGroupQrcode(String groupId, ApiCallback<GroupQrcode> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/qrcode");
        params.putString("group_id", groupId);

        BaseResponseRequest<GroupQrcode> request = new BaseResponseRequest<GroupQrcode>(Method.GET,
                params, GroupQrcode.class, callback);
        RequestManager.getInstance().addToQueue(request);

    }

    /**
     * Takes no arguments and decodes the reply into RoleList.
     */
    public static void fetchRoles(ApiCallback<RoleList> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/roles");

        BaseResponseRequest<RoleList> request = new BaseResponseRequest<RoleList>(Method.GET, params, RoleList.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends current_org_id, the same key used by fetchSignStatusList and
     * fetchBulletinDriverStatus.
     */
    public static void fetchOrg(String currentOrgId, ApiCallback<OrgModel> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/org");
        params.putString("current_org_id", currentOrgId);

        BaseResponseRequest<OrgModel> request = new BaseResponseRequest<OrgModel>(Method.GET,
                params, OrgModel.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * POST with no cid, unlike logout, and to an api/ path.
     */
    public static void logoutAccount(ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/login/loginout");

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends the key id, where fetchBulletinDetail sends bulletin_id, and decodes into
     * GuYuBulletinDetail.
     */
    public static void fetchBulletinDetailGuYu(String id, ApiCallback<GuYuBulletinDetail> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/bulletin/detail");
        params.putString("id", id);

        BaseResponseRequest<GuYuBulletinDetail> request = new BaseResponseRequest<GuYuBulletinDetail>(Method.GET, params, GuYuBulletinDetail.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * Takes no arguments and returns Filtering; results for chosen bounds come from
     * fetchFilteringResult.
     */
    public static void fetchFiltering (ApiCallback<Filtering> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/filtering");

        BaseResponseRequest<Filtering> request = new BaseResponseRequest<Filtering>(Method.GET,
                params, Filtering.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Sends home_org_id by GET and reuses the Workbench model of fetchWorkbench.
     */
    public static void fetchWorkbenchByOrg(String homeOrgId, ApiCallback<Workbench> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/workbench");
        params.putString("home_org_id", homeOrgId);

        BaseResponseRequest<Workbench> request = new BaseResponseRequest<Workbench>(Method.GET,
                params, Workbench.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Takes no arguments and returns MonitorList; the driver-level list comes from
     * fetchMonitorDriverList.
     */
    public static void fetchMonitorSummary(ApiCallback<MonitorList> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/monitor/summary");

        BaseResponseRequest<MonitorList> request = new BaseResponseRequest<MonitorList>(Method.GET,
                params, MonitorList.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * driverIds is one string under driverids, so several ids must be joined by the caller before
     * this POST.
     */
    public static void deleteGroupDrivers(String driverIds, ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/group/del");
        params.putString("driverids", driverIds);

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * Reads the api/ config path into UconflgData; it is distinct from fetchUserConfig.
     */
    public static void fetchUconfig(ApiCallback<UconflgData> callback) {
        SignedRequestParams params = SignedRequestParams.create("api/config/uconfig");

        BaseResponseRequest<UconflgData> request = new BaseResponseRequest<UconflgData>(Method.GET,
                params, UconflgData.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * POST with no arguments that expects only a NoneResponse, although its name reads like a
     * fetch.
     */
    public static void fetchRescissionIndex(ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/recission/index");

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
    /**
     * POST with no arguments to the same sjb/app/recission prefix as the neighbouring calls.
     */
    public static void revokeRescission(ApiCallback<NoneResponse> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/recission/revoke");

        BaseResponseRequest<NoneResponse> request = new BaseResponseRequest<NoneResponse>(Method.POST,
                params, NoneResponse.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }

    /**
     * GET with no arguments, the only call on this prefix that decodes a model, RescissionDetail.
     */
    public static void fetchRescissionDetail(ApiCallback<RescissionDetail> callback) {
        SignedRequestParams params = SignedRequestParams.create("sjb/app/recission/detail");

        BaseResponseRequest<RescissionDetail> request = new BaseResponseRequest<RescissionDetail>(Method.GET,
                params, RescissionDetail.class, callback);
        RequestManager.getInstance().addToQueue(request);
    }
}
