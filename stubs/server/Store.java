/*
 * Stand-in for the app's backend data (the backend replacement, with BackendServer): an in-memory store,
 * seeded at start from seed.json beside this file, that the server's handlers read and change.
 */
package server;

import com.didichuxing.drivercommunity.model.AppListIndex;
import com.didichuxing.drivercommunity.model.AppUpdateInfo;
import com.didichuxing.drivercommunity.model.FeedbackRecordDetailData;
import com.didichuxing.drivercommunity.model.FeedbackType;
import com.didichuxing.drivercommunity.model.FilterCity;
import com.didichuxing.drivercommunity.model.HomeData;
import com.didichuxing.drivercommunity.model.ProcessGuideList;
import com.didichuxing.drivercommunity.model.Workbench;
import com.google.gson.Gson;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    public static class User {
        public String id, phone, password, name, type, org_id, city_id, head_img, company, plate_no, birthday;
        /** The passport's: the ID card number, and the device the account last logged in from. */
        public String id_card, device;
        public String role, cid, star_date;
        public List<String> roles = new ArrayList<>();
        public int star, rescission;
        public boolean hide_position;
        public String monitor_type, listen_mode, status_time, location_time;
        public int validity;
        public double latitude, longitude, serve_score, charge_time;
        public int finish_flow;
        public Map<String, Double> rank = new HashMap<>();

        public boolean isManager() {
            return "manager".equals(type);
        }
    }

    public static class Org {
        public String org_id, org_name, parent;
        public int level;
    }

    /**
     * A city with its market (the home's banners, services and cars); error_type as HomeFragment reads it: 1 location
     * failed, 2 city not opened.
     */
    public static class City extends FilterCity {
        public double lat, lng;
        public int error_type;
        public HomeData home;
    }

    public static class Bulletin {
        public String id, title, desc, content, author, date;
        public List<String> org_ids = new ArrayList<>();
        public List<String> read_by = new ArrayList<>();
    }

    public static class Member {
        public String driver_id, join_time, inviter;
    }

    public static class Group {
        public String group_id, group_name, leader;
        public List<Member> members = new ArrayList<>();
    }

    public static class Invite {
        public String invite_id, user_id, group_id, inviter, date;
        public int status;
        public boolean read;
    }

    public static class Feedback {
        public String id, user_id, description, time;
        public int cate_id;
        public List<String> imgs = new ArrayList<>();
        public List<FeedbackRecordDetailData.RecordDetailItem> answers = new ArrayList<>();
    }

    public static class Order {
        public String order_id, driver_id, status, time, from, to;
        public double distance, fare;
    }

    public static class MonitorType {
        public String type, desc, group;
    }

    public static class Metric extends Workbench.MetricData {
        public int status;
        public String key;
    }

    public static class Update extends AppUpdateInfo {
        public String md5;
    }

    public List<User> users;
    public List<Org> orgs;
    public List<City> cities;
    public List<Bulletin> bulletins;
    public List<Group> groups;
    public List<Invite> invites;
    public FeedbackType feedback_types;
    public List<Feedback> feedback;
    public List<MonitorType> monitor_types;
    public List<Metric> metrics;
    public AppListIndex apps, manager_apps;
    public String workbench_notice;
    public ProcessGuideList process_guide;
    public Update app_update;
    public Map<String, String> rank_titles;
    public List<String> star_comments;
    public List<Order> orders;
    public int phone_views;
    public int nextId = 100;

    final Map<String, String> tickets = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    /**
     * Reads server/seed.json from the class path; "{base}" becomes the server's address, "{today}" the date. The
     * update's package is stored under its download name.
     */
    static Store load(String baseUrl) {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            String seed = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{base}", baseUrl).replace("{today}", LocalDate.now().toString());
            Store store = new Gson().fromJson(seed, Store.class);
            String apk = store.app_update.downloadUrl;
            store.files.put(apk.substring(apk.lastIndexOf('/') + 1),
                    ("driver community " + store.app_update.version).getBytes(StandardCharsets.UTF_8));
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The first item that passes the test, or null. */
    static <T> T find(List<T> items, Predicate<T> test) {
        for (T item : items) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** Issues a login ticket for the user with this phone (null for an unknown phone). */
    public synchronized String issueTicket(String phone) {
        User user = byPhone(phone);
        if (user == null) {
            return null;
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, user.id);
        return ticket;
    }

    public User byTicket(String ticket) {
        return ticket == null ? null : user(tickets.get(ticket));
    }

    public User user(String id) {
        return find(users, u -> u.id.equals(id));
    }

    public User byPhone(String phone) {
        return find(users, u -> u.phone != null && u.phone.equals(phone));
    }

    public Org org(String id) {
        return find(orgs, o -> o.org_id.equals(id));
    }

    public List<Org> children(String orgId) {
        List<Org> list = new ArrayList<>();
        for (Org o : orgs) {
            if (orgId.equals(o.parent)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Whether org lies in the subtree of ancestor (itself included). */
    public boolean under(String org, String ancestor) {
        for (Org o = org(org); o != null; o = org(o.parent)) {
            if (o.org_id.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    public List<User> drivers(String orgId) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (!u.isManager() && under(u.org_id, orgId)) {
                list.add(u);
            }
        }
        return list;
    }

    public City city(String id) {
        return find(cities, c -> String.valueOf(c.city_id).equals(id));
    }

    public Bulletin bulletin(String id) {
        return find(bulletins, b -> b.id.equals(id));
    }

    /** The users a bulletin reaches: those in the subtree of one of its orgs, its author aside. */
    public List<User> recipients(Bulletin b) {
        List<User> list = new ArrayList<>();
        for (User u : users) {
            if (u.id.equals(b.author)) {
                continue;
            }
            for (String org : b.org_ids) {
                if (under(u.org_id, org)) {
                    list.add(u);
                    break;
                }
            }
        }
        return list;
    }

    public Group group(String id) {
        return find(groups, g -> g.group_id.equals(id));
    }

    public Group groupOf(String userId) {
        return find(groups, g -> g.members.stream().anyMatch(m -> m.driver_id.equals(userId)));
    }

    /** Takes the user out of his group; a group left empty goes, a leader who leaves hands it on. */
    public void leave(Group g, String userId) {
        g.members.removeIf(m -> m.driver_id.equals(userId));
        if (g.members.isEmpty()) {
            groups.remove(g);
        } else if (userId.equals(g.leader)) {
            g.leader = g.members.get(0).driver_id;
        }
    }

    public Invite invite(String id) {
        return find(invites, i -> i.invite_id.equals(id));
    }

    public Feedback feedback(String id) {
        return find(feedback, f -> f.id.equals(id));
    }

    public FeedbackType.TypeItem feedbackType(int cateId) {
        return find(feedback_types.typeList, t -> t.cate_id == cateId);
    }

    public Order order(String id) {
        return find(orders, o -> o.order_id.equals(id));
    }

    public MonitorType monitorType(String type) {
        return find(monitor_types, t -> t.type.equals(type));
    }
}
