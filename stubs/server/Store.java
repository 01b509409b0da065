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

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

    public static class City extends FilterCity {
        public double lat, lng;
        public int error_type;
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
    public AppListIndex apps;
    public HomeData home;
    public ProcessGuideList process_guide;
    public Update app_update;
    public Map<String, String> rank_titles;
    public List<String> star_comments;
    public List<String> orders;
    public int phone_views;
    public int nextId = 100;

    final Map<String, String> tickets = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    /**
     * Reads server/seed.json from the class path; "{base}" becomes the server's address, "{today}" the date. The
     * update's package is stored under its download name.
     */
    static Store load(String baseUrl) {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = reader.read(buf)) > 0; ) {
                text.append(buf, 0, n);
            }
            String seed = text.toString().replace("{base}", baseUrl).replace("{today}", LocalDate.now().toString());
            Store store = new Gson().fromJson(seed, Store.class);
            String apk = store.app_update.downloadUrl;
            store.files.put(apk.substring(apk.lastIndexOf('/') + 1),
                    ("driver community " + store.app_update.version).getBytes(StandardCharsets.UTF_8));
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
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
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public User byPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public Org org(String id) {
        for (Org o : orgs) {
            if (o.org_id.equals(id)) {
                return o;
            }
        }
        return null;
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
        for (City c : cities) {
            if (String.valueOf(c.city_id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Bulletin bulletin(String id) {
        for (Bulletin b : bulletins) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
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
        for (Group g : groups) {
            if (g.group_id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    public Group groupOf(String userId) {
        for (Group g : groups) {
            for (Member m : g.members) {
                if (m.driver_id.equals(userId)) {
                    return g;
                }
            }
        }
        return null;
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
        for (Invite i : invites) {
            if (i.invite_id.equals(id)) {
                return i;
            }
        }
        return null;
    }

    public Feedback feedback(String id) {
        for (Feedback f : feedback) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }

    public FeedbackType.TypeItem feedbackType(int cateId) {
        for (FeedbackType.TypeItem t : feedback_types.typeList) {
            if (t.cate_id == cateId) {
                return t;
            }
        }
        return null;
    }

    public MonitorType monitorType(String type) {
        for (MonitorType t : monitor_types) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return null;
    }
}
