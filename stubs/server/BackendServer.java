/*
 * Stand-in for the app's backend (the backend replacement): one HTTP server on the JDK's
 * com.sun.net.httpserver that answers every endpoint of net/DriverApi with the BaseResponse envelope,
 * from the in-memory Store seeded from seed.json, stores uploads (the COS stand-in's target) and serves the
 * pages the app opens, and the pictures of the seed, from the folder pages/ beside it, by their path.
 * Start: mvn -q -B compile exec:java -Dexec.mainClass=server.BackendServer -Dexec.classpathScope=compile -Dexec.args=PORT
 */
package server;

import com.didichuxing.drivercommunity.model.AppListIndex;
import com.didichuxing.drivercommunity.model.AppUpdateInfo;
import com.didichuxing.drivercommunity.model.BaseModel;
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
import com.didichuxing.drivercommunity.model.FilteringResult;
import com.didichuxing.drivercommunity.model.FilteringResultList;
import com.didichuxing.drivercommunity.model.Group;
import com.didichuxing.drivercommunity.model.GroupManager;
import com.didichuxing.drivercommunity.model.GroupManagerList;
import com.didichuxing.drivercommunity.model.GroupQrcode;
import com.didichuxing.drivercommunity.model.GroupSharedLocation;
import com.didichuxing.drivercommunity.model.GroupSharedLocationList;
import com.didichuxing.drivercommunity.model.GuYuBulletinDetail;
import com.didichuxing.drivercommunity.model.HomeData;
import com.didichuxing.drivercommunity.model.InviteDetail;
import com.didichuxing.drivercommunity.model.LoginResponse;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.model.MetricList;
import com.didichuxing.drivercommunity.model.MetricSetup;
import com.didichuxing.drivercommunity.model.ModifyGroupName;
import com.didichuxing.drivercommunity.model.Monitor;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.didichuxing.drivercommunity.model.MonitorDriverList;
import com.didichuxing.drivercommunity.model.MonitorList;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.OrgItem;
import com.didichuxing.drivercommunity.model.OrgModel;
import com.didichuxing.drivercommunity.model.OrgRankData;
import com.didichuxing.drivercommunity.model.QCloudSign;
import com.didichuxing.drivercommunity.model.RankData;
import com.didichuxing.drivercommunity.model.RescissionDetail;
import com.didichuxing.drivercommunity.model.Role;
import com.didichuxing.drivercommunity.model.RoleList;
import com.didichuxing.drivercommunity.model.ScanResult;
import com.didichuxing.drivercommunity.model.SearchDriver;
import com.didichuxing.drivercommunity.model.SearchList;
import com.didichuxing.drivercommunity.model.SearchOrder;
import com.didichuxing.drivercommunity.model.ShareGroup;
import com.didichuxing.drivercommunity.model.SignStatusChildData;
import com.didichuxing.drivercommunity.model.SignStatusGroupData;
import com.didichuxing.drivercommunity.model.StarData;
import com.didichuxing.drivercommunity.model.SwitchRole;
import com.didichuxing.drivercommunity.model.UconflgData;
import com.didichuxing.drivercommunity.model.User;
import com.didichuxing.drivercommunity.model.UserConfig;
import com.didichuxing.drivercommunity.model.Workbench;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final String BAD_PARAM = "10001";
    public static final String NOT_FOUND = "10002";
    public static final String DENIED = "10003";
    public static final String STATE = "10004";
    public static final String BAD_SIGN = "10005";

    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final String errno;

        public ApiError(String errno, String msg) {
            super(msg);
            this.errno = errno;
        }
    }

    /** One request: its parameters (query and form body), and the user its ticket names. */
    public static class Call {
        public final Map<String, String> params;
        public Store.User user;
        int next;

        Call(Map<String, String> params) {
            this.params = params;
        }

        public String opt(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        public String str(String key) throws ApiError {
            String v = opt(key);
            if (v == null) {
                throw new ApiError(BAD_PARAM, "缺少参数: " + key);
            }
            return v;
        }

        public int num(String key) throws ApiError {
            return (int) dbl(key, null);
        }

        double dbl(String key, Double def) throws ApiError {
            if (opt(key) == null && def != null) {
                return def;
            }
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "参数错误: " + key);
            }
        }

        /** One page of the list, by page_no|page and page_size|size; next says whether more follow. */
        public <T> ArrayList<T> page(List<T> all) throws ApiError {
            int no = (int) dbl(params.containsKey("page_no") ? "page_no" : "page", 1.0);
            int size = (int) dbl(params.containsKey("page_size") ? "page_size" : "size", 20.0);
            if (no < 1 || size < 1) {
                throw new ApiError(BAD_PARAM, "参数错误: page");
            }
            int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
            next = to < all.size() ? 1 : 0;
            return new ArrayList<>(all.subList(from, to));
        }
    }

    private static class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final Store store;
    public final Passport passport;
    public final String baseUrl;

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args[0]));
        System.out.println("backend replacement on " + server.baseUrl);
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store = Store.load(baseUrl);
        passport = new Passport(store);
        http.createContext("/", this::serve);
        publicRoutes();
        userRoutes();
        bulletinRoutes();
        groupRoutes();
        rankRoutes();
        managerRoutes();
        Community.routes(this);
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint (path without the leading slash); login: it needs a ticket the server issued. */
    public void route(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    public String issueTicket(String phone) {
        return store.issueTicket(phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] page = page(path.endsWith(".html") ? path : path + ".html", ex.getRequestURI().getRawQuery());
            if (page != null) {
                System.out.println(ex.getRequestMethod() + " " + path + " -> 200");
                send(ex, 200, "text/html; charset=utf-8", page);
            } else if (path.equals("/upload")) {
                upload(ex);
            } else if (path.startsWith("/files/")) {
                byte[] bytes = store.files.containsKey(path.substring(7)) ? store.files.get(path.substring(7)) : resource(path);
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, bytes == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        bytes == null ? new byte[0] : bytes);
            } else if (path.startsWith("/passport/")) {
                passport(ex, path.substring(10));
            } else if (path.startsWith("/qa/passenger/") || path.equals("/gateway")) {
                passport(ex, path.substring(path.startsWith("/qa/") ? 4 : 1));
            } else if (path.startsWith("/risk-pic/")) {
                send(ex, 200, "image/png", passport.captchaImage(params(ex).get("key")));
            } else {
                api(ex, path.substring(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file at this path in pages/, or null. */
    private static byte[] resource(String path) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("pages" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /**
     * The page at this path in pages/, with the store's cities in place of {cities}, the update's download address in
     * place of {download}, and the figures of the driver or order that the query's driver_id or order_id names in place
     * of {driver} or {order} (null for an unknown id); null when there is none.
     */
    private byte[] page(String path, String rawQuery) throws IOException {
        byte[] bytes = resource(path);
        if (bytes == null) {
            return null;
        }
        List<FilterCity> cities = new ArrayList<>();
        for (Store.City city : store.cities) {
            cities.add(copy(city, FilterCity.class));
        }
        Map<String, String> query = new HashMap<>();
        decode(rawQuery, query);
        return new String(bytes, StandardCharsets.UTF_8).replace("{cities}", gson.toJson(cities))
                .replace("{download}", store.app_update.downloadUrl)
                .replace("{driver}", gson.toJson(driverReport(store.user(query.get("driver_id")))))
                .replace("{order}", gson.toJson(orderDetail(store.order(query.get("order_id")))))
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A driver's report page: his figures by their labels (null for no driver). */
    private Map<String, String> driverReport(Store.User u) {
        if (u == null || u.isManager()) {
            return null;
        }
        Store.Org org = store.org(u.org_id);
        Store.MonitorType t = u.monitor_type == null ? null : store.monitorType(u.monitor_type);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("姓名", u.name);
        r.put("公司", u.company);
        r.put("车队", org == null ? null : org.org_name);
        r.put("车牌号", u.plate_no);
        r.put("当前状态", t == null ? null : t.desc + "（" + u.status_time + "起）");
        r.put("服务分", fmt(u.serve_score));
        r.put("计费时长", fmt(u.charge_time));
        r.put("完单流水", String.valueOf(u.finish_flow));
        r.put("本周完单", fmt(u.rank.getOrDefault("1", 0.0)) + "单");
        r.put("收入", fmt(u.rank.getOrDefault("0", 0.0)) + "元");
        return r;
    }

    /** An order's detail page: its figures by their labels (null for no order). */
    private Map<String, String> orderDetail(Store.Order o) {
        if (o == null) {
            return null;
        }
        Store.User driver = store.user(o.driver_id);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("订单号", o.order_id);
        r.put("司机", driver.name + "（" + driver.plate_no + "）");
        r.put("状态", o.status);
        r.put("下单时间", o.time);
        r.put("行程", o.from + " → " + o.to);
        r.put("里程", fmt(o.distance) + "公里");
        r.put("车费", fmt(o.fare) + "元");
        return r;
    }

    /** The login SDK's passport: its answers stand bare, without the API's envelope. */
    private void passport(HttpExchange ex, String path) throws IOException {
        JsonObject out;
        try {
            out = passport.answer(path, params(ex));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        System.out.println(ex.getRequestMethod() + " /passport/" + path + " -> " + (out == null ? 404 : out.get(out.has("errno") ? "errno" : "code").getAsString()));
        send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                gson.toJson(out == null ? new JsonObject() : out).getBytes(StandardCharsets.UTF_8));
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Route route = routes.get(path);
        Call call = new Call(params(ex));
        JsonObject out = new JsonObject();
        try {
            if (route == null) {
                throw new ApiError(NOT_FOUND, "接口不存在: " + path);
            }
            checkSign(call.params);
            if (route.login && (call.user = store.byTicket(call.opt("ticket"))) == null) {
                throw new ApiError(BaseModel.TICKET_ERR, "登录已失效，请重新登录");
            }
            Object data = route.handler.handle(call);
            out.addProperty("errno", BaseModel.RESPONSE_OK);
            out.addProperty("errmsg", "");
            out.add("data", gson.toJsonTree(data == null ? new NoneResponse() : data));
        } catch (ApiError e) {
            out.addProperty("errno", e.errno);
            out.addProperty("errmsg", e.getMessage());
            out.add("data", new JsonObject());
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + out.get("errno").getAsString());
        send(ex, route == null ? 404 : 200, "application/json; charset=utf-8",
                gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** A sign parameter must be the MD5 of the other parameters, sorted, as k=v joined by &. */
    private static void checkSign(Map<String, String> params) throws ApiError {
        String sign = params.get("sign");
        if (sign == null) {
            return;
        }
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            if (!hex.toString().equalsIgnoreCase(sign)) {
                throw new ApiError(BAD_SIGN, "签名错误");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("application/json")) {
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> e : body.entrySet()) {
                params.put(e.getKey(), URLDecoder.decode(e.getValue().getAsString(), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** POST /upload: multipart/form-data with a part named file (kept under the part path when given), or the raw body (name from ?name=). */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String name = null;
        String path = null;
        byte[] bytes = null;
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep >= 0 && part.substring(0, sep).contains("name=\"path\"")) {
                    path = part.substring(sep + 4).trim();
                }
                if (sep < 0 || !part.substring(0, sep).contains("name=\"file\"")) {
                    continue;
                }
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, sep));
                name = m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
                String content = part.substring(sep + 4);
                bytes = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                        .getBytes(StandardCharsets.ISO_8859_1);
            }
        } else if (body.length > 0) {
            Map<String, String> query = new HashMap<>();
            decode(ex.getRequestURI().getRawQuery(), query);
            name = query.get("name");
            bytes = body;
        }
        JsonObject out = new JsonObject();
        if (bytes == null) {
            out.addProperty("errno", BAD_PARAM);
            out.addProperty("errmsg", "缺少参数: file");
        } else {
            String stored = path != null && path.matches("[A-Za-z0-9/._-]+") ? path.replaceAll("^/+", "")
                    : store.newId() + "_" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
            store.files.put(stored, bytes);
            JsonObject data = new JsonObject();
            data.addProperty("url", baseUrl + "/files/" + stored);
            out.addProperty("errno", BaseModel.RESPONSE_OK);
            out.add("data", data);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static String fmt(double v) {
        return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
    }

    /** Sorts a list in store order newest first by its minute-resolution date, and within one minute the later stored first. */
    private static <T> void newestFirst(List<T> list, Function<T, String> date) {
        Collections.reverse(list);
        list.sort(Comparator.comparing(date).reversed());
    }

    /** The item as the app's model of the given type, without the store's own fields. */
    private <T> T copy(Object item, Class<T> type) {
        return gson.fromJson(gson.toJson(item), type);
    }

    /** The address where an uploaded path is served (a full address stays). */
    String fileUrl(String path) {
        return path.startsWith("http") ? path : baseUrl + "/files/" + path.replaceAll("^/+", "");
    }

    static ApiError error(String errno, String msg) {
        return new ApiError(errno, msg);
    }

    static <T> T found(T item, String what) throws ApiError {
        if (item == null) {
            throw error(NOT_FOUND, what + "不存在");
        }
        return item;
    }

    private static void manager(Call c) throws ApiError {
        if (!c.user.isManager()) {
            throw error(DENIED, "没有司管权限");
        }
    }

    /** The org a manager asks about (the key's value, else his own): it must lie in his own subtree. */
    private String orgParam(Call c, String key) throws ApiError {
        manager(c);
        String org = c.opt(key) == null ? c.user.org_id : c.opt(key);
        found(store.org(org), "组织");
        if (!store.under(org, c.user.org_id)) {
            throw error(DENIED, "无权查看该组织");
        }
        return org;
    }

    private static boolean signedToday(Store.User u) {
        return u.star > 0 && today().equals(u.star_date);
    }

    private static int choice(Call c, String key, int... allowed) throws ApiError {
        int v = c.num(key);
        for (int a : allowed) {
            if (a == v) {
                return v;
            }
        }
        throw error(BAD_PARAM, "参数错误: " + key);
    }

    private Store.City nearestCity(double lat, double lng) {
        Store.City best = null;
        for (Store.City city : store.cities) {
            if (best == null || distance(lat, lng, city.lat, city.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = city;
            }
        }
        return best;
    }

    /** Kilometres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- endpoints without login ----

    private void publicRoutes() {
        route("sjb/app/home", false, c -> {
            Store.City city = c.opt("city_id") != null && !"0".equals(c.opt("city_id")) ? store.city(c.str("city_id"))
                    : nearestCity(c.dbl("lat", null), c.dbl("lng", null));
            HomeData home = city == null || city.home == null ? new HomeData() : copy(city.home, HomeData.class);
            home.cityName = city == null ? "" : city.city_name;
            home.errorType = city == null ? 1 : city.error_type;
            return home;
        });
        route("invite/driver/revgeo", false, c -> {
            Store.City city = nearestCity(c.dbl("lat", null), c.dbl("lng", null));
            return copy(city, FilterCity.class);
        });
        route("sjb/app/appupdate", false, c -> {
            boolean current = store.app_update.md5.equalsIgnoreCase(c.str("appmd5"));
            return current ? new AppUpdateInfo() : copy(store.app_update, AppUpdateInfo.class);
        });
        route("invite/driver/processguide", false, c -> store.process_guide);
        route("sjb/app/login/newlogin", false, c -> {
            Store.User u = store.byTicket(c.str("ticket"));
            if (u == null) {
                throw error(BaseModel.TICKET_ERR, "登录已失效，请重新登录");
            }
            String type = c.opt("logintype") == null ? "200" : c.opt("logintype");
            if ("100".equals(type) && !u.isManager()) {
                throw error(DENIED, "没有司管权限");
            }
            u.role = type;
            LoginResponse r = new LoginResponse();
            r.status = "100".equals(type) ? 1 : 0;
            r.isManager = u.isManager() ? 1 : 0;
            r.cityId = u.city_id;
            r.orgId = u.org_id;
            r.phone = u.phone;
            r.ticket = c.str("ticket");
            return r;
        });
        route("sjb/app/user/register", false, c -> {
            String phone = c.str("phone"), password = c.str("password");
            if (!phone.matches("1\\d{10}")) {
                throw error(BAD_PARAM, "请输入正确的手机号");
            }
            if (password.length() < 6 || password.length() > 16) {
                throw error(BAD_PARAM, "密码应为6-16位");
            }
            if (store.byPhone(phone) != null) {
                throw error(STATE, "该手机号已注册");
            }
            Store.User u = new Store.User();
            u.id = store.newId();
            u.phone = phone;
            u.password = password;
            u.name = "司机" + phone.substring(7);
            u.type = "driver";
            // A new driver is in no fleet and no city of the store yet.
            u.org_id = "0";
            u.city_id = "0";
            store.users.add(u);
            JsonObject out = new JsonObject();
            out.addProperty("uid", u.id);
            out.addProperty("ticket", store.issueTicket(phone));
            return out;
        });
    }

    // ---- the user's own things ----

    private void userRoutes() {
        route("sjb/app/user/profile", true, c -> {
            User p = new User();
            p.common = new User.Common();
            p.common.userId = c.user.id;
            p.common.userImg = c.user.head_img;
            p.common.userName = c.user.name;
            p.driver = new User.Driver();
            p.driver.company = c.user.company;
            p.driver.phone = c.user.phone;
            p.driver.unreadBulletin = unread(c.user);
            p.driver.changeManager = c.user.isManager() ? 1 : 0;
            p.driver.isVip = c.user.isManager() ? 1 : 0;
            if (c.user.isManager()) {
                p.manager = new User.Manager();
                p.manager.driverNum = String.valueOf(store.drivers(c.user.org_id).size());
                p.manager.roleNum = c.user.roles.size();
                p.manager.changeDriver = 1;
                p.manager.orgName = store.org(c.user.org_id).org_name;
            }
            return p;
        });
        route("sjb/app/config/uconfig", true, c -> {
            UserConfig config = new UserConfig();
            UserConfig.UserInfo info = config.userInfo = config.new UserInfo();
            info.orgId = c.user.org_id;
            info.isBirthday = c.user.birthday != null && today().endsWith(c.user.birthday) ? 1 : 0;
            info.unreadBulletinNum = unread(c.user);
            for (Store.Invite i : store.invites) {
                if (i.user_id.equals(c.user.id) && i.status == 0) {
                    info.mGroupInvite = config.new GroupInvite();
                    info.mGroupInvite.inviteId = i.invite_id;
                    info.mGroupInvite.inviteText = inviteText(i);
                }
            }
            info.signInfo = config.new SignInfo();
            info.signInfo.entry = c.user.isManager() ? 0 : 1;
            info.signInfo.isShow = info.signInfo.entry;
            info.signInfo.showRed = signedToday(c.user) ? 0 : info.signInfo.entry;
            return config;
        });
        route("api/config/uconfig", true, c -> {
            UconflgData data = new UconflgData();
            data.driversign_module = c.user.isManager() ? 1 : 0;
            data.unread_bulletin_num = unread(c.user);
            return data;
        });
        route("sjb/app/register/getui", true, c -> {
            c.user.cid = c.str("cid");
            return null;
        });
        route("sjb/app/logout", true, c -> {
            if (c.opt("cid") != null && c.opt("cid").equals(c.user.cid)) {
                c.user.cid = null;
            }
            store.tickets.remove(c.str("ticket"));
            return null;
        });
        route("api/login/loginout", true, c -> {
            store.tickets.remove(c.str("ticket"));
            return null;
        });
        route("sjb/app/user/change", true, c -> {
            Store.User other = found(store.byPhone(c.str("phone")), "账号");
            Bigbang b = new Bigbang();
            b.uid = other.id;
            b.ticket = store.issueTicket(other.phone);
            return b;
        });
        route("sjb/app/login/change", true, c -> {
            String type = String.valueOf(choice(c, "logintype", 100, 200));
            if ("100".equals(type) && !c.user.isManager()) {
                throw error(DENIED, "没有司管权限");
            }
            c.user.role = type;
            SwitchRole r = new SwitchRole();
            r.role_id = type;
            r.org_id = c.user.org_id;
            return r;
        });
        route("sjb/app/qcloud/cos/sign", true, c -> {
            QCloudSign sign = new QCloudSign();
            // The signature is only a random hex string, computed from no secret key and no
            // request, so a real COS service, which checks an HMAC signature made with the
            // account's secret key, would refuse it. This server's /upload accepts it because it
            // never reads a signature.
            sign.signature = UUID.randomUUID().toString().replace("-", "");
            sign.expired = System.currentTimeMillis() / 1000 + 3600;
            return sign;
        });
        route("sjb/app/user/sign", true, c -> {
            int star = choice(c, "star", 1, 2, 3, 4, 5);
            if (signedToday(c.user)) {
                throw error(STATE, "今天已经签到过了");
            }
            c.user.star = star;
            c.user.star_date = today();
            return null;
        });
        route("sjb/app/user/star", true, c -> star(c.user, "今日签到"));
        route("sjb/app/user/signresult", true, c -> star(c.user, "签到结果"));
        route("sjb/app/feedback/catlist", true, c -> store.feedback_types);
        route("sjb/app/feedback/new", true, c -> {
            Store.Feedback f = new Store.Feedback();
            f.cate_id = c.num("q_type");
            found(store.feedbackType(f.cate_id), "问题类型");
            f.description = c.str("description");
            for (String key : Arrays.asList("img1", "img2", "img3")) {
                if (c.opt(key) != null) {
                    f.imgs.add(c.opt(key));
                }
            }
            f.id = store.newId();
            f.user_id = c.user.id;
            f.time = now();
            store.feedback.add(f);
            return null;
        });
        route("sjb/app/feedback/list", true, c -> {
            FeedbackRecordData data = new FeedbackRecordData();
            List<FeedbackRecordData.RecordItem> all = new ArrayList<>();
            for (Store.Feedback f : store.feedback) {
                if (f.user_id.equals(c.user.id)) {
                    FeedbackRecordData.RecordItem item = data.new RecordItem();
                    item.mRecordTitle = store.feedbackType(f.cate_id).cate_name;
                    item.mIsAnswer = f.answers.isEmpty() ? "未回复" : "已回复";
                    item.mRecordTime = f.time;
                    item.mRecordId = f.id;
                    all.add(item);
                }
            }
            newestFirst(all, item -> item.mRecordTime);
            data.list = c.page(all);
            data.next = c.next;
            return data;
        });
        route("sjb/app/feedback/detail", true, c -> {
            Store.Feedback f = found(store.feedback(c.str("fid")), "反馈");
            if (!f.user_id.equals(c.user.id)) {
                throw error(DENIED, "无权查看该反馈");
            }
            FeedbackRecordDetailData data = new FeedbackRecordDetailData();
            FeedbackRecordDetailData.RecordDetailItem q = data.mRecordQuestion = data.new RecordDetailItem();
            q.mRecordTitle = store.feedbackType(f.cate_id).cate_name;
            q.mRecordIcon = c.user.head_img;
            q.mRecordContent = f.description;
            q.mRecordTime = f.time;
            q.imgs = new ArrayList<>();
            for (String img : f.imgs) {
                q.imgs.add(fileUrl(img));
            }
            data.mRecordAnswer = f.answers;
            return data;
        });
        route("sjb/app/applist/index", true, c -> "100".equals(c.user.role) ? store.manager_apps : store.apps);
        route("sjb/app/workbench", true, c -> {
            Workbench w = workbench(c.user.org_id);
            AppListIndex.AppItem sign = new AppListIndex.AppItem();
            sign.id = 4;
            sign.title = "服务签到";
            sign.url = "guyu://wave.garmetro.com/driverSign?entry=" + (signedToday(c.user) ? 1 : 0);
            w.appList = new ArrayList<>(w.appList);
            w.appList.add(sign);
            return w;
        });
        route("api/metric/list", true, c -> {
            MetricList list = new MetricList();
            list.list = new ArrayList<>();
            for (Store.Metric m : store.metrics) {
                MetricList.Metric item = new MetricList.Metric();
                item.metric_id = m.metricId;
                item.metric_desc = m.metricDesc;
                item.status = m.status;
                list.list.add(item);
            }
            return list;
        });
        route("api/metric/setup", true, c -> {
            int id = c.num("metric_id");
            Store.Metric m = found(Store.find(store.metrics, x -> x.metricId == id), "指标");
            m.status = 1 - m.status;
            MetricSetup setup = new MetricSetup();
            setup.metric_id = id;
            setup.status = m.status;
            return setup;
        });
        route("sjb/app/recission/detail", true, c -> {
            RescissionDetail d = new RescissionDetail();
            d.type = c.user.rescission == 0 ? 1 : 2;
            d.companyName = c.user.company;
            d.companyId = c.user.org_id;
            d.button = c.user.rescission == 0 ? "申请解约" : "撤销解约申请";
            d.showText = c.user.rescission == 0 ? "" : "解约申请审核中";
            return d;
        });
        route("sjb/app/recission/index", true, c -> rescind(c.user, 0, 1, "已提交过解约申请"));
        route("sjb/app/recission/revoke", true, c -> rescind(c.user, 1, 0, "没有待审核的解约申请"));
        route("sjb/app/scan", true, c -> {
            Map<String, String> q = new HashMap<>();
            String url = c.str("url");
            decode(url.contains("?") ? url.substring(url.indexOf('?') + 1) : null, q);
            Store.Group g = url.startsWith(baseUrl + "/group/qrcode?") ? store.group(q.get("group_id")) : null;
            if (g == null || q.get("expire") == null || q.get("expire").compareTo(today()) < 0) {
                throw error(BAD_PARAM, "无法识别的二维码");
            }
            Store.Invite i = new Store.Invite();
            i.invite_id = store.newId();
            i.user_id = c.user.id;
            i.group_id = g.group_id;
            i.inviter = q.get("inviter");
            i.date = now();
            store.invites.add(i);
            ScanResult r = new ScanResult();
            r.url = "guyu://wave.garmetro.com/driver/group/invite?invite_id=" + i.invite_id;
            return r;
        });
    }

    private StarData star(Store.User u, String title) {
        StarData s = new StarData();
        s.title = title;
        s.star = signedToday(u) ? u.star : 0;
        s.comment = store.star_comments.get(s.star);
        return s;
    }

    private Object rescind(Store.User u, int from, int to, String wrongState) throws ApiError {
        if (u.rescission != from) {
            throw error(STATE, wrongState);
        }
        u.rescission = to;
        return null;
    }

    private Workbench workbench(String orgId) {
        Workbench w = new Workbench();
        w.orgId = orgId;
        w.appList = store.apps.appList;
        w.notice = store.workbench_notice;
        w.list = new ArrayList<>();
        for (Store.Metric m : store.metrics) {
            if (m.status == 1) {
                Workbench.MetricData d = copy(m, Workbench.MetricData.class);
                d.metricData = m.key == null ? m.metricData : metricValue(m.key, orgId);
                w.list.add(d);
            }
        }
        return w;
    }

    /** The count of the org's drivers the key names, or for "orders" the sum of their finished orders (the 完单 rank's figure). */
    private String metricValue(String key, String orgId) {
        double n = 0;
        for (Store.User u : store.drivers(orgId)) {
            Store.MonitorType t = u.monitor_type == null ? null : store.monitorType(u.monitor_type);
            if (key.equals("orders")) {
                n += u.rank.getOrDefault("1", 0.0);
            } else if (key.equals("drivers") || key.equals("signed") && signedToday(u)
                    || key.equals("listening") && t != null && t.group.equals("listening")) {
                n++;
            }
        }
        return fmt(n);
    }

    // ---- bulletins and messages ----

    private boolean read(Store.Bulletin b, Store.User u) {
        return b.read_by.contains(u.id);
    }

    /**
     * The user's received messages, newest first: bulletins that reach him and his group invites. An invite's msg_id is its
     * invite id (its screen asks for the invite by it), its bulletin_id the list's key for it.
     */
    private List<MessageItem> messages(Store.User u) {
        List<MessageItem> list = new ArrayList<>();
        for (Store.Bulletin b : store.bulletins) {
            if (store.recipients(b).contains(u)) {
                MessageItem m = item(b);
                m.msgId = "b" + b.id;
                m.status = read(b, u) ? 1 : 0;
                list.add(m);
            }
        }
        for (Store.Invite i : store.invites) {
            if (i.user_id.equals(u.id)) {
                MessageItem m = new MessageItem();
                m.msgId = i.invite_id;
                m.bulletinId = "i" + i.invite_id;
                m.type = 5;
                m.title = "小组邀请";
                m.desc = inviteText(i);
                m.date = i.date;
                m.status = i.read ? 1 : 0;
                list.add(m);
            }
        }
        newestFirst(list, m -> m.date);
        return list;
    }

    private MessageItem item(Store.Bulletin b) {
        MessageItem m = new MessageItem();
        m.bulletinId = b.id;
        m.title = b.title;
        m.desc = b.desc;
        m.date = b.date;
        return m;
    }

    private int unread(Store.User u) {
        int n = 0;
        for (MessageItem m : messages(u)) {
            n += 1 - m.status;
        }
        return n;
    }

    private String inviteText(Store.Invite i) {
        Store.User inviter = store.user(i.inviter);
        Store.Group g = store.group(i.group_id);
        return (inviter == null ? "" : inviter.name) + "邀请你加入" + (g == null ? "小组" : g.group_name);
    }

    /** A bulletin the user sent (or, as a manager, one sent within his subtree). */
    private Store.Bulletin ownBulletin(Call c, String id) throws ApiError {
        Store.Bulletin b = found(store.bulletin(id), "通知");
        Store.User author = store.user(b.author);
        if (!b.author.equals(c.user.id) && !(c.user.isManager() && author != null && store.under(author.org_id, c.user.org_id))) {
            throw error(DENIED, "无权查看该通知");
        }
        return b;
    }

    private List<Store.User> recipients(Store.Bulletin b, boolean read, String org) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.recipients(b)) {
            if (read(b, u) == read && (org == null || store.under(u.org_id, org))) {
                list.add(u);
            }
        }
        return list;
    }

    private void bulletinRoutes() {
        route("sjb/app/user/bulletin/list", true, c -> {
            List<MessageItem> all = new ArrayList<>();
            if (choice(c, "type", 1, 2) == 1) {
                all = messages(c.user);
            } else {
                for (Store.Bulletin b : store.bulletins) {
                    if (b.author.equals(c.user.id)) {
                        MessageItem m = item(b);
                        m.msgId = "b" + b.id;
                        m.status = 1;
                        m.unread = recipients(b, false, null).size() + "人未读";
                        all.add(m);
                    }
                }
                newestFirst(all, m -> m.date);
            }
            BulletinList list = new BulletinList();
            list.unReadNum = unread(c.user);
            list.messageList = c.page(all);
            list.next = c.next;
            return list;
        });
        route("sjb/app/user/bulletin/detail", true, c -> {
            Store.Bulletin b = found(store.bulletin(c.str("bulletin_id")), "通知");
            if (!b.author.equals(c.user.id) && !store.recipients(b).contains(c.user)) {
                throw error(DENIED, "无权查看该通知");
            }
            BulletinDetail d = new BulletinDetail();
            d.title = b.title;
            d.date = b.date;
            d.author = store.user(b.author).name;
            d.content = b.content;
            return d;
        });
        route("sjb/app/user/msg/read", true, c -> {
            String id = c.str("msg_id");
            Store.Bulletin b = id.startsWith("b") ? store.bulletin(id.substring(1)) : null;
            Store.Invite i = id.startsWith("b") ? null : store.invite(id);
            if (b != null && store.recipients(b).contains(c.user)) {
                if (!read(b, c.user)) {
                    b.read_by.add(c.user.id);
                }
            } else if (i != null && i.user_id.equals(c.user.id)) {
                i.read = true;
            } else {
                throw error(NOT_FOUND, "消息不存在");
            }
            return null;
        });
        route("api/bulletin/publish", true, c -> {
            manager(c);
            Store.Bulletin b = new Store.Bulletin();
            for (String org : c.str("org_ids").split(",")) {
                found(store.org(org.trim()), "组织");
                if (!store.under(org.trim(), c.user.org_id)) {
                    throw error(DENIED, "无权向该组织发通知");
                }
                b.org_ids.add(org.trim());
            }
            b.title = c.str("title");
            b.content = c.str("content");
            b.desc = b.content.length() > 30 ? b.content.substring(0, 30) : b.content;
            b.id = store.newId();
            b.author = c.user.id;
            b.date = now();
            store.bulletins.add(b);
            return null;
        });
        route("api/bulletin/detail", true, c -> {
            Store.Bulletin b = found(store.bulletin(c.str("id")), "通知");
            if (!store.recipients(b).contains(c.user)) {
                ownBulletin(c, b.id);
            }
            GuYuBulletinDetail d = new GuYuBulletinDetail();
            d.id = Integer.parseInt(b.id);
            d.title = b.title;
            d.date = b.date;
            d.author = store.user(b.author).name;
            d.receive = "共" + store.recipients(b).size() + "人接收";
            d.unread = recipients(b, false, null).size() + "人未读";
            d.content = b.content;
            return d;
        });
        route("api/bulletin/readlist", true, c -> {
            boolean read = choice(c, "type", 0, 1) == 1;
            Store.Bulletin b = ownBulletin(c, c.str("id"));
            BulletinStatusGroupData data = new BulletinStatusGroupData();
            data.list = new ArrayList<>();
            Map<String, Integer> counts = new TreeMap<>();
            List<Store.User> users = recipients(b, read, null);
            for (Store.User u : users) {
                counts.merge(u.org_id, 1, Integer::sum);
            }
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                BulletinStatusGroupData.BulletinStatusGroupItem item = data.new BulletinStatusGroupItem();
                item.org_id = e.getKey();
                item.org_name = store.org(e.getKey()).org_name;
                item.org_unread_num = String.valueOf(e.getValue());
                data.list.add(item);
            }
            data.list_total = String.valueOf(users.size());
            return data;
        });
        route("api/bulletin/driver", true, c -> {
            boolean read = choice(c, "type", 0, 1) == 1;
            Store.Bulletin b = ownBulletin(c, c.str("id"));
            BulletinStatusChildData data = new BulletinStatusChildData();
            data.list = new ArrayList<>();
            for (Store.User u : c.page(recipients(b, read, found(store.org(c.str("current_org_id")), "组织").org_id))) {
                BulletinStatusChildData.BulletinStatusChildItem item = data.new BulletinStatusChildItem();
                item.driver_name = u.name;
                item.head_img = u.head_img;
                data.list.add(item);
            }
            data.next = c.next;
            return data;
        });
    }

    // ---- groups ----

    private Store.Group myGroup(Call c, boolean leader) throws ApiError {
        Store.Group g = found(store.group(c.str("group_id")), "小组");
        if (g != store.groupOf(c.user.id)) {
            throw error(DENIED, "你不在该小组中");
        }
        if (leader && !c.user.id.equals(g.leader)) {
            throw error(DENIED, "只有组长可以操作");
        }
        return g;
    }

    private static Store.Member member(String userId, String inviter) {
        Store.Member m = new Store.Member();
        m.driver_id = userId;
        m.inviter = inviter;
        m.join_time = now();
        return m;
    }

    private String qrcodeUrl(Store.Group g, Store.User inviter) {
        return baseUrl + "/group/qrcode?group_id=" + g.group_id + "&inviter=" + inviter.id
                + "&expire=" + LocalDate.now().plusDays(7);
    }

    private void groupRoutes() {
        route("sjb/app/group/view", true, c -> {
            GroupManagerList list = new GroupManagerList();
            list.driver_id = c.user.id;
            Store.City city = store.city(c.user.city_id);
            list.city_name = city == null ? "" : city.city_name;
            list.list = new ArrayList<>();
            list.group_id = "0";
            Store.Group g = store.groupOf(c.user.id);
            if (g != null) {
                list.group_id = g.group_id;
                list.group_name = g.group_name;
                list.group_num = String.valueOf(g.members.size());
                list.is_group_leader = c.user.id.equals(g.leader) ? 1 : 0;
                for (Store.Member m : g.members) {
                    Store.User u = store.user(m.driver_id);
                    Store.User inviter = m.inviter == null ? null : store.user(m.inviter);
                    GroupManager item = new GroupManager();
                    item.driver_id = u.id;
                    item.name = u.name;
                    item.head_img = u.head_img;
                    item.join_time = m.join_time;
                    item.inviter = inviter == null ? "" : inviter.name;
                    list.list.add(item);
                }
            }
            return list;
        });
        route("sjb/app/group/create", true, c -> {
            if (c.user.isManager()) {
                throw error(DENIED, "只有司机可以建组");
            }
            if (store.groupOf(c.user.id) != null) {
                throw error(STATE, "你已经在一个小组中");
            }
            Store.Group g = new Store.Group();
            g.group_id = store.newId();
            g.group_name = c.user.name + "的小组";
            g.leader = c.user.id;
            g.members.add(member(c.user.id, null));
            store.groups.add(g);
            Group r = new Group();
            r.groupId = g.group_id;
            return r;
        });
        route("sjb/app/group/join", true, c -> {
            Store.Group g = found(store.group(c.str("group_id")), "小组");
            Store.Invite invite = c.opt("invite_id") == null ? null : found(store.invite(c.opt("invite_id")), "邀请");
            if (invite != null && (!invite.user_id.equals(c.user.id) || !invite.group_id.equals(g.group_id))) {
                throw error(DENIED, "邀请无效");
            }
            Store.Group current = store.groupOf(c.user.id);
            if (current == g) {
                throw error(STATE, "你已经在该小组中");
            }
            if (current != null) {
                if (c.num("is_force") != 1) {
                    throw error(STATE, "你已在" + current.group_name + "中，加入新小组将退出原小组");
                }
                store.leave(current, c.user.id);
            }
            g.members.add(member(c.user.id, invite == null ? null : invite.inviter));
            if (invite != null) {
                invite.status = 1;
                invite.read = true;
            }
            return null;
        });
        route("sjb/app/group/quit", true, c -> {
            store.leave(myGroup(c, false), c.user.id);
            return null;
        });
        route("sjb/app/group/rename", true, c -> {
            Store.Group g = myGroup(c, true);
            String name = c.str("group_name").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw error(BAD_PARAM, "小组名称须为1到20个字");
            }
            g.group_name = name;
            ModifyGroupName r = new ModifyGroupName();
            r.group_id = g.group_id;
            r.group_name = name;
            return r;
        });
        route("sjb/app/group/del", true, c -> {
            Store.Group g = store.groupOf(c.user.id);
            if (g == null || !c.user.id.equals(g.leader)) {
                throw error(DENIED, "只有组长可以删除组员");
            }
            List<String> ids = Arrays.asList(c.str("driverids").split(","));
            for (String id : ids) {
                if (id.trim().equals(c.user.id) || g.members.stream().noneMatch(m -> m.driver_id.equals(id.trim()))) {
                    throw error(BAD_PARAM, "参数错误: driverids");
                }
            }
            for (String id : ids) {
                store.leave(g, id.trim());
            }
            return null;
        });
        route("sjb/app/group/shareurl", true, c -> {
            Store.Group g = myGroup(c, false);
            ShareGroup s = new ShareGroup();
            s.invite_name = c.user.name;
            s.invite_img = c.user.head_img;
            s.invite_url = qrcodeUrl(g, c.user);
            return s;
        });
        route("sjb/app/group/qrcode", true, c -> {
            Store.Group g = myGroup(c, false);
            GroupQrcode q = new GroupQrcode();
            q.groupId = g.group_id;
            q.groupName = g.group_name;
            q.groupLeader = store.user(g.leader).name;
            q.qrCodeUrl = qrcodeUrl(g, c.user);
            q.expireAt = LocalDate.now().plusDays(7).toString();
            q.inviteName = c.user.name;
            q.inviteImg = c.user.head_img;
            return q;
        });
        route("sjb/app/user/invite/detail", true, c -> {
            Store.Invite i = found(store.invite(c.str("invite_id")), "邀请");
            if (!i.user_id.equals(c.user.id)) {
                throw error(DENIED, "邀请无效");
            }
            Store.Group g = found(store.group(i.group_id), "小组");
            Store.User inviter = store.user(i.inviter);
            InviteDetail d = new InviteDetail();
            d.title = "小组邀请";
            d.date = i.date;
            d.content = inviteText(i);
            d.inviteId = i.invite_id;
            Store.Group current = store.groupOf(c.user.id);
            d.currentGroupId = current == null ? null : current.group_id;
            d.currentGroupName = current == null ? null : current.group_name;
            d.invite = new InviteDetail.Invite();
            d.invite.headImg = inviter == null ? null : inviter.head_img;
            d.invite.title = i.status == 1 ? "已接受" : "加入车队";
            d.invite.groupId = g.group_id;
            d.invite.groupName = g.group_name;
            d.invite.status = i.status;
            return d;
        });
        route("sjb/app/position/index", true, c -> {
            GroupSharedLocationList list = new GroupSharedLocationList();
            list.driver_id = c.user.id;
            list.list = new ArrayList<>();
            Store.Group g = store.groupOf(c.user.id);
            if (g == null) {
                throw error(STATE, "你还没有加入小组");
            }
            list.group_id = g.group_id;
            list.group_name = g.group_name;
            for (Store.Member m : g.members) {
                Store.User u = store.user(m.driver_id);
                if (u.hide_position && u != c.user) {
                    continue;
                }
                GroupSharedLocation l = new GroupSharedLocation();
                l.driver_id = u.id;
                l.driver_name = u.name;
                l.driver_img = u.head_img;
                l.plate_no = u.plate_no;
                l.status = u.hide_position ? "0" : "1";
                l.latitude = String.valueOf(u.latitude);
                l.longitude = String.valueOf(u.longitude);
                l.location_time = u.location_time;
                l.distance = distance(c.user.latitude, c.user.longitude, u.latitude, u.longitude) * 1000;
                list.list.add(l);
            }
            return list;
        });
        route("sjb/app/position/switch", true, c -> {
            c.user.hide_position = !c.user.hide_position;
            return null;
        });
    }

    // ---- rankings ----

    private static class Entry {
        final String id, name, img;
        final double value;

        Entry(String id, String name, String img, double value) {
            this.id = id;
            this.name = name;
            this.img = img;
            this.value = value;
        }
    }

    private List<Entry> driverEntries(Store.User me, String key) {
        List<Entry> list = new ArrayList<>();
        for (Store.User u : store.users) {
            if (!u.isManager() && (me.isManager() ? store.under(u.org_id, me.org_id) : u.city_id.equals(me.city_id))) {
                list.add(new Entry(u.id, u.name, u.head_img, u.rank.getOrDefault(key, 0.0)));
            }
        }
        return list;
    }

    /** Orgs without children, each with the sum of its drivers' values. */
    private List<Entry> orgEntries(String key) {
        List<Entry> list = new ArrayList<>();
        for (Store.Org o : store.orgs) {
            if (store.children(o.org_id).isEmpty()) {
                double sum = 0;
                for (Store.User u : store.drivers(o.org_id)) {
                    sum += u.rank.getOrDefault(key, 0.0);
                }
                list.add(new Entry(o.org_id, o.org_name, null, sum));
            }
        }
        return list;
    }

    private RankData rank(Call c, String key, List<Entry> entries, String myId) throws ApiError {
        entries.sort(Comparator.comparingDouble((Entry e) -> e.value).reversed());
        RankData data = new RankData();
        data.title = store.rank_titles.get(key);
        data.date = c.opt("date") == null ? today() : c.opt("date");
        data.hasData = entries.isEmpty() ? 0 : 1;
        data.orgId = Integer.parseInt(c.user.org_id);
        Store.Group g = store.groupOf(c.user.id);
        data.groupId = g == null ? null : g.group_id;
        data.updateTime = now();
        data.rankInfo = data.new RankInfo();
        data.rankInfo.list = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            RankData.RankItem item = e.id.equals(myId) ? data.userInfo = data.new UserInfo() : new RankData.RankItem();
            item.driverId = e.id;
            item.driverName = e.name;
            item.data = fmt(e.value);
            item.rank = i + 1;
            data.rankInfo.list.add(item);
        }
        data.rankInfo.list = c.page(data.rankInfo.list);
        data.rankInfo.next = c.next;
        if (data.userInfo != null) {
            data.userInfo.userImg = c.user.head_img;
            data.userInfo.driverTotal = String.valueOf(entries.size());
            if (g != null && myId.equals(c.user.id)) {
                List<Entry> mates = new ArrayList<>();
                for (Entry e : entries) {
                    if (g.members.stream().anyMatch(m -> m.driver_id.equals(e.id))) {
                        mates.add(e);
                    }
                }
                data.userInfo.groupTotal = String.valueOf(mates.size());
                data.userInfo.groupRank = String.valueOf(mates.indexOf(entries.get(data.userInfo.rank - 1)) + 1);
            }
        }
        return data;
    }

    private void rankRoutes() {
        route("sjb/app/dc/rank", true, c -> {
            String key = String.valueOf(choice(c, "type", 0, 1));
            return rank(c, key, driverEntries(c.user, key), c.user.id);
        });
        route("sjb/app/servicerank", true, c -> rank(c, "4", driverEntries(c.user, "4"), c.user.id));
        route("sjb/app/org_cityrank", true, c -> {
            String key = String.valueOf(choice(c, "type", 0, 1, 4));
            return rank(c, key, orgEntries(key), c.user.org_id);
        });
        route("sjb/app/dc/city_rank", true, c -> {
            List<Entry> entries = new ArrayList<>();
            for (Store.Group g : store.groups) {
                double sum = 0;
                for (Store.Member m : g.members) {
                    sum += store.user(m.driver_id).rank.getOrDefault("0", 0.0);
                }
                if (store.user(g.leader).city_id.equals(c.user.city_id)) {
                    entries.add(new Entry(g.group_id, g.group_name, null, sum));
                }
            }
            entries.sort(Comparator.comparingDouble((Entry e) -> e.value).reversed());
            Store.Group mine = store.groupOf(c.user.id);
            Store.City city = store.city(c.user.city_id);
            OrgRankData data = new OrgRankData();
            data.orgId = Integer.parseInt(c.user.org_id);
            data.orgName = store.org(c.user.org_id).org_name;
            data.groupId = mine == null ? null : mine.group_id;
            data.date = today();
            data.companyName = c.user.company;
            data.cityName = city == null ? "" : city.city_name;
            data.orgInfo = data.new OrgInfo();
            data.orgInfo.groupTotal = String.valueOf(entries.size());
            List<OrgRankData.RankItem> items = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                OrgRankData.RankItem item = new OrgRankData.RankItem();
                item.orgId = entries.get(i).id;
                item.orgName = entries.get(i).name;
                item.rank = i + 1;
                item.data = fmt(entries.get(i).value);
                items.add(item);
                if (mine != null && mine.group_id.equals(item.orgId)) {
                    data.orgInfo.groupRank = item.rank;
                    data.orgInfo.groupData = item.data;
                }
            }
            data.rankInfo = data.new RankInfo();
            data.rankInfo.list = c.page(items);
            data.rankInfo.next = c.next;
            return data;
        });
    }

    // ---- the manager's views ----

    private void managerRoutes() {
        route("api/roles", true, c -> {
            manager(c);
            RoleList list = new RoleList();
            list.roles = new ArrayList<>();
            for (String id : c.user.roles) {
                Role role = new Role();
                role.orgId = id;
                role.orgName = store.org(id).org_name;
                list.roles.add(role);
            }
            return list;
        });
        route("api/org", true, c -> {
            String id = orgParam(c, "current_org_id");
            OrgModel model = new OrgModel();
            model.currentOrg = orgItem(store.org(id));
            model.childList = new ArrayList<>();
            for (Store.Org o : store.children(id)) {
                model.childList.add(orgItem(o));
            }
            model.navigate = new ArrayList<>();
            for (Store.Org o = store.org(id); o != null && store.under(o.org_id, c.user.org_id); o = store.org(o.parent)) {
                model.navigate.add(0, orgItem(o));
            }
            return model;
        });
        route("api/workbench", true, c -> workbench(orgParam(c, "home_org_id")));
        route("api/driversign/summary", true, c -> {
            boolean signed = choice(c, "type", 0, 1) == 1;
            String org = orgParam(c, "current_org_id");
            SignStatusGroupData data = new SignStatusGroupData();
            data.list = new ArrayList<>();
            List<Store.Org> parts = store.children(org).isEmpty() ? Collections.singletonList(store.org(org)) : store.children(org);
            int total = 0;
            for (Store.Org o : parts) {
                int n = 0;
                for (Store.User u : store.drivers(o.org_id)) {
                    n += signedToday(u) == signed ? 1 : 0;
                }
                SignStatusGroupData.SignStatusGroupItem item = data.new SignStatusGroupItem();
                item.org_id = o.org_id;
                item.org_name = o.org_name;
                item.count = String.valueOf(n);
                data.list.add(item);
                total += n;
            }
            data.tips = (signed ? "今日已签到" : "今日未签到") + total + "人";
            return data;
        });
        route("api/driversign/list", true, c -> {
            boolean signed = choice(c, "type", 0, 1) == 1;
            List<Store.User> all = new ArrayList<>();
            for (Store.User u : store.drivers(orgParam(c, "current_org_id"))) {
                if (signedToday(u) == signed) {
                    all.add(u);
                }
            }
            SignStatusChildData data = new SignStatusChildData();
            data.list = new ArrayList<>();
            for (Store.User u : c.page(all)) {
                SignStatusChildData.SignStatusChildItem item = data.new SignStatusChildItem();
                item.driver_id = u.id;
                item.driver_name = u.name;
                item.driver_img = u.head_img;
                item.phone = u.phone;
                data.list.add(item);
            }
            data.next = c.next;
            return data;
        });
        route("api/statistic/phoneview", true, c -> {
            store.phone_views++;
            return null;
        });
        route("api/monitor/summary", true, c -> {
            List<Store.User> drivers = store.drivers(orgParam(c, "current_org_id"));
            MonitorList list = new MonitorList();
            list.desc = "共" + drivers.size() + "名司机";
            list.tips = "更新于" + now();
            list.listening = new ArrayList<>();
            list.in_service = new ArrayList<>();
            list.offline_cars = new ArrayList<>();
            for (Store.MonitorType t : store.monitor_types) {
                Monitor m = new Monitor();
                m.type = t.type;
                m.desc = t.desc;
                m.value = String.valueOf(drivers.stream().filter(u -> t.type.equals(u.monitor_type)).count());
                (t.group.equals("listening") ? list.listening : t.group.equals("in_service") ? list.in_service
                        : list.offline_cars).add(m);
            }
            return list;
        });
        route("api/monitor/driverlist", true, c -> {
            Store.MonitorType t = found(store.monitorType(c.str("type")), "状态");
            boolean asc = choice(c, "order_type", 1, 2) == 1;
            List<Store.User> all = new ArrayList<>();
            for (Store.User u : store.drivers(orgParam(c, "current_org_id"))) {
                if (t.type.equals(u.monitor_type)) {
                    all.add(u);
                }
            }
            all.sort(Comparator.comparing((Store.User u) -> u.status_time));
            if (!asc) {
                Collections.reverse(all);
            }
            MonitorDriverList list = new MonitorDriverList();
            list.status = t.type;
            list.desc = t.desc;
            list.total = String.valueOf(all.size());
            list.list = new ArrayList<>();
            for (Store.User u : c.page(all)) {
                MonitorDriver d = new MonitorDriver();
                d.driver_id = u.id;
                d.driver_name = u.name;
                d.driver_image = u.head_img;
                d.status_time = u.status_time;
                d.listen_mode = u.listen_mode;
                d.validity = u.validity;
                list.list.add(d);
            }
            list.next = c.next;
            return list;
        });
        route("api/driver/monitor", true, c -> {
            Store.User u = found(store.user(c.str("driver_id")), "司机");
            Store.Group g = store.groupOf(c.user.id);
            boolean mate = g != null && g == store.groupOf(u.id);
            if (!mate && !(c.user.isManager() && store.under(u.org_id, c.user.org_id))) {
                throw error(DENIED, "无权查看该司机");
            }
            DriverMonitor d = new DriverMonitor();
            d.driver_id = u.id;
            d.plate_no = u.plate_no;
            Store.MonitorType t = u.monitor_type == null ? null : store.monitorType(u.monitor_type);
            d.status = t == null ? "" : t.desc;
            d.latitude = String.valueOf(u.latitude);
            d.longitude = String.valueOf(u.longitude);
            d.location_time = u.location_time;
            d.status_time = u.status_time;
            return d;
        });
        route("api/search", true, c -> {
            int type = choice(c, "type", 0, 1);
            String words = c.str("keywords");
            SearchList list = new SearchList();
            list.driver_list = new ArrayList<>();
            list.order_list = new ArrayList<>();
            if (type == 0) {
                for (Store.User u : store.drivers(orgParam(c, null))) {
                    if (u.name.contains(words) || u.phone.contains(words) || u.id.equals(words)) {
                        SearchDriver d = new SearchDriver();
                        d.driver_id = u.id;
                        d.driver_name = u.name;
                        d.driver_img = u.head_img;
                        list.driver_list.add(d);
                    }
                }
            } else {
                manager(c);
                for (Store.Order order : store.orders) {
                    if (order.order_id.contains(words)) {
                        SearchOrder o = new SearchOrder();
                        o.order_id = order.order_id;
                        list.order_list.add(o);
                    }
                }
            }
            return list;
        });
        route("api/filtering", true, c -> {
            manager(c);
            Filtering f = new Filtering();
            f.list = new ArrayList<>();
            for (Store.City city : store.cities) {
                f.list.add(copy(city, FilterCity.class));
            }
            f.tips = "按城市、服务分和充电时长筛选司机";
            return f;
        });
        route("api/filtering/result", true, c -> {
            int city = c.num("city_id");
            double scoreLow = c.dbl("serve_score_lower", Double.NEGATIVE_INFINITY), scoreHigh = c.dbl("serve_score_upper", Double.POSITIVE_INFINITY);
            double timeLow = c.dbl("charge_time_lower", Double.NEGATIVE_INFINITY), timeHigh = c.dbl("charge_time_upper", Double.POSITIVE_INFINITY);
            String field = c.opt("order_field") == null ? "serve_score" : c.opt("order_field");
            if (!field.equals("serve_score") && !field.equals("charge_time")) {
                throw error(BAD_PARAM, "参数错误: order_field");
            }
            List<Store.User> all = new ArrayList<>();
            for (Store.User u : store.drivers(orgParam(c, null))) {
                if ((city == 0 || String.valueOf(city).equals(u.city_id)) && u.serve_score >= scoreLow
                        && u.serve_score <= scoreHigh && u.charge_time >= timeLow && u.charge_time <= timeHigh) {
                    all.add(u);
                }
            }
            all.sort(Comparator.comparingDouble(u -> field.equals("serve_score") ? u.serve_score : u.charge_time));
            if (!"asc".equals(c.opt("order_type"))) {
                Collections.reverse(all);
            }
            FilteringResultList list = new FilteringResultList();
            list.result_list = new ArrayList<>();
            for (Store.User u : c.page(all)) {
                FilteringResult r = new FilteringResult();
                r.driver_id = u.id;
                r.driver_name = u.name;
                r.serve_score = fmt(u.serve_score);
                r.charge_time = fmt(u.charge_time);
                r.finish_flow = String.valueOf(u.finish_flow);
                list.result_list.add(r);
            }
            list.next = c.next;
            list.hint = "共" + all.size() + "名司机符合条件";
            return list;
        });
    }

    private OrgItem orgItem(Store.Org o) {
        OrgItem item = new OrgItem();
        item.orgId = o.org_id;
        item.orgName = o.org_name;
        item.level = o.level;
        item.isLast = store.children(o.org_id).isEmpty() ? 1 : 0;
        return item;
    }
}
