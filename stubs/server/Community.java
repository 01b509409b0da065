/*
 * Stand-in for the app's community backend (the backend replacement, with BackendServer): the
 * endpoints of net/AnswerApi and net/HeadquarterApi, hooked in through BackendServer.route, on an
 * in-memory store seeded from community.json beside this file. Topics by category with their
 * banners, speeches with pictures, comments and likes, questions put to drivers with their voice
 * answers, reports, the message summary, and the whitelist login. Lists of these endpoints mark
 * their last page with next = 1.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.BackendServer.BAD_PARAM;
import static server.BackendServer.DENIED;
import static server.BackendServer.NOT_FOUND;
import static server.BackendServer.STATE;
import static server.BackendServer.error;
import static server.BackendServer.found;
import static server.BackendServer.now;

public class Community {

    static class Category {
        String cate_id, cate_name;
    }

    static class Topic {
        String topic_id, cate_id, topic, desc, thumb_img;
        boolean banner;
    }

    static class Comment {
        String comment_id, from_uid, to_uid, content;
    }

    static class Speech {
        String speech_id, topic_id, user_id, content, date;
        List<String> images = new ArrayList<>();
        Set<String> likes = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Answer {
        String answer_id, user_id, audio, date;
        int length;
        Set<String> likes = new HashSet<>();
    }

    static class Question {
        String question_id, user_id, content, date;
        List<String> to = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
    }

    static class Report {
        String user_id, info_id;
        int reason, type;
    }

    List<Category> categories;
    List<Topic> topics;
    List<Speech> speeches;
    List<Question> questions;
    final List<Report> reports = new ArrayList<>();

    private transient BackendServer server;

    /** Seeds the community from community.json and adds its endpoints to the server. */
    static Community routes(BackendServer server) {
        Community c;
        try (Reader reader = new InputStreamReader(Community.class.getResourceAsStream("community.json"), StandardCharsets.UTF_8)) {
            c = new Gson().fromJson(reader, Community.class);
        } catch (Exception e) {
            throw new IllegalStateException("community.json", e);
        }
        c.server = server;
        c.add();
        return c;
    }

    private Store store() {
        return server.store;
    }

    private void add() {
        server.route("sjb/app/topic/categories", true, c -> {
            List<Object> list = new ArrayList<>();
            for (Category cate : categories) {
                list.add(map("cate_id", cate.cate_id, "cate_name", cate.cate_name,
                        "topic_total", String.valueOf(topicsOf(cate.cate_id).size())));
            }
            return map("list", list);
        });
        server.route("sjb/app/topic/list", true, c -> {
            List<Object> list = new ArrayList<>();
            List<Topic> page = page(c, topicsOf(c.opt("cate_id")));
            for (Topic t : page) {
                list.add(map("topic_id", t.topic_id, "topic", t.topic, "desc", t.desc, "thumb_img", server.fileUrl(t.thumb_img),
                        "join_speech", joined(t)));
            }
            return map("list", list, "next", c.next);
        });
        server.route("sjb/app/topic/banner", true, c -> {
            List<Object> list = new ArrayList<>();
            for (Topic t : topicsOf(c.opt("cate_id"))) {
                if (t.banner) {
                    list.add(map("info_id", t.topic_id, "title", t.topic, "join_speech", joined(t),
                            "banner_pos", list.size(), "banner_img", server.fileUrl(t.thumb_img)));
                }
            }
            return map("list", list);
        });
        server.route("sjb/app/topic/detail", true, c -> {
            Topic t = topic(c.str("topic_id"));
            List<Object> list = new ArrayList<>();
            for (Speech s : page(c, speechesOf(t.topic_id))) {
                Store.User author = store().user(s.user_id);
                list.add(map("speech_id", s.speech_id, "speech_content", s.content, "speech_img", images(s),
                        "user_id", s.user_id, "user_name", author.name, "user_img", author.head_img,
                        "like_num", s.likes.size(), "comment_num", s.comments.size(), "speech_date", s.date));
            }
            return map("topic_id", t.topic_id, "topic", t.topic, "desc", t.desc, "join_speech", joined(t),
                    "list", list, "next", c.next);
        });
        server.route("sjb/app/speech/add", true, c -> {
            Topic t = topic(c.str("topic_id"));
            Speech s = new Speech();
            try {
                List<String> images = new Gson().fromJson(c.opt("speech_img"), new TypeToken<List<String>>() {
                }.getType());
                s.images = images == null ? s.images : images;
            } catch (JsonParseException e) {
                throw error(BAD_PARAM, "参数错误: speech_img");
            }
            if (c.opt("content") == null && s.images.isEmpty()) {
                throw error(BAD_PARAM, "内容不能为空");
            }
            s.speech_id = store().newId();
            s.topic_id = t.topic_id;
            s.user_id = c.user.id;
            s.content = c.opt("content");
            s.date = now();
            speeches.add(s);
            return null;
        });
        server.route("sjb/app/speech/detail", true, c -> {
            Speech s = speech(c.str("speech_id"));
            Store.User author = store().user(s.user_id);
            List<Object> comments = new ArrayList<>();
            for (Comment m : s.comments) {
                Store.User to = "0".equals(m.to_uid) ? null : store().user(m.to_uid);
                comments.add(map("comment_id", m.comment_id, "comment_content", m.content, "from_uid", m.from_uid,
                        "from_user", store().user(m.from_uid).name, "to_uid", m.to_uid, "to_user", to == null ? null : to.name));
            }
            return map("is_banned", 0, "user_id", author.id, "user_img", author.head_img, "user_name", author.name,
                    "company", author.company, "topic_id", s.topic_id, "topic_title", topic(s.topic_id).topic,
                    "speech_id", s.speech_id, "speech_content", s.content, "speech_img", images(s), "speech_date", s.date,
                    "delete_allowed", s.user_id.equals(c.user.id) ? 1 : 0, "comments", String.valueOf(s.comments.size()),
                    "like_num", s.likes.size(), "like_state", s.likes.contains(c.user.id) ? 1 : -1, "list", comments);
        });
        server.route("sjb/app/speech/del", true, c -> {
            Speech s = speech(c.str("speech_id"));
            if (!s.user_id.equals(c.user.id)) {
                throw error(DENIED, "只能删除自己的发言");
            }
            speeches.remove(s);
            return null;
        });
        server.route("sjb/app/speech/comment", true, c -> {
            Speech s = speech(c.str("speech_id"));
            Comment m = new Comment();
            m.comment_id = store().newId();
            m.from_uid = c.user.id;
            m.to_uid = c.opt("to_uid") == null || store().user(c.opt("to_uid")) == null ? "0" : c.opt("to_uid");
            m.content = c.str("content");
            s.comments.add(m);
            return null;
        });
        server.route("sjb/app/like", true, c -> {
            Set<String> likes = c.num("type") == 0 ? speech(c.str("info_id")).likes : answer(c.str("info_id")).likes;
            if (c.num("action") == 1) {
                likes.add(c.user.id);
            } else {
                likes.remove(c.user.id);
            }
            return null;
        });
        server.route("sjb/app/speech/user", true, c -> {
            Store.User user = c.opt("user_id") == null ? c.user : found(store().user(c.opt("user_id")), "用户");
            List<Speech> own = new ArrayList<>();
            for (Speech s : newestFirst(speeches)) {
                if (s.user_id.equals(user.id)) {
                    own.add(s);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Speech s : page(c, own)) {
                list.add(map("speech_id", s.speech_id, "topic_id", s.topic_id, "speech_content", s.content,
                        "speech_img", images(s), "speech_date", s.date, "topic", topic(s.topic_id).topic));
            }
            return map("user_id", user.id, "user_img", user.head_img, "user_name", user.name, "company", user.company,
                    "list", list, "next", c.next);
        });
        server.route("sjb/app/question/list", true, c -> {
            List<Question> answered = new ArrayList<>();
            for (Question q : questions) {
                if (!q.answers.isEmpty()) {
                    answered.add(q);
                }
            }
            answered.sort("hot".equals(c.opt("kind"))
                    ? Comparator.comparingInt((Question q) -> -top(q).likes.size())
                    : Comparator.comparing((Question q) -> top(q).date).reversed());
            List<Object> list = new ArrayList<>();
            for (Question q : page(c, answered)) {
                Answer a = top(q);
                Store.User answerer = store().user(a.user_id);
                Map<String, Object> row = question(q, 1);
                row.putAll(map("user_id", answerer.id, "user_name", answerer.name, "user_img", answerer.head_img,
                        "company", answerer.company, "audio_url", a.audio, "audio_length", a.length,
                        "listen", a.likes.size() + "人觉得有用", "more", q.answers.size() > 1 ? "另有" + (q.answers.size() - 1) + "个回答" : null,
                        "like_num", a.likes.size(), "answer_id", a.answer_id, "answer_date", a.date));
                list.add(row);
            }
            return map("list", list, "next", c.next);
        });
        server.route("sjb/app/question/stars", true, c -> {
            Map<String, Integer> answers = new LinkedHashMap<>();
            for (Question q : questions) {
                for (Answer a : q.answers) {
                    answers.merge(a.user_id, 1, Integer::sum);
                }
            }
            List<Object> list = new ArrayList<>();
            answers.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(6).forEach(e -> {
                Store.User u = store().user(e.getKey());
                list.add(map("user_id", u.id, "user_name", u.name, "user_img", u.head_img, "type", u.type));
            });
            return map("list", list);
        });
        server.route("sjb/app/question/detail", true, c -> {
            Question q = question(c.str("question_id"));
            List<Object> list = new ArrayList<>();
            for (String id : q.to) {
                Store.User u = store().user(id);
                Answer a = answerOf(q, id);
                list.add(map("user_id", u.id, "user_name", u.name, "user_img", u.head_img, "company", u.company,
                        "status", a == null ? 0 : 1, "is_expired", 0, "answer_id", a == null ? null : a.answer_id,
                        "answer_date", a == null ? null : a.date, "audio_url", a == null ? null : a.audio,
                        "audio_length", a == null ? null : String.valueOf(a.length), "like_num", a == null ? 0 : a.likes.size(),
                        "like_state", a != null && a.likes.contains(c.user.id) ? 1 : -1));
            }
            Map<String, Object> out = question(q, q.answers.isEmpty() ? 0 : 1);
            out.put("delete_allowed", q.user_id.equals(c.user.id) ? 1 : 0);
            out.put("list", list);
            return out;
        });
        server.route("sjb/app/question/del", true, c -> {
            Question q = question(c.str("question_id"));
            if (!q.user_id.equals(c.user.id)) {
                throw error(DENIED, "只能删除自己的问题");
            }
            questions.remove(q);
            return null;
        });
        server.route("sjb/app/question/add", true, c -> {
            Question q = new Question();
            q.content = c.str("content");
            for (String id : c.str("user_ids").split(",")) {
                found(store().user(id), "用户");
                q.to.add(id);
            }
            q.question_id = store().newId();
            q.user_id = c.user.id;
            q.date = now();
            questions.add(q);
            return map("speech_id", q.question_id);
        });
        server.route("sjb/app/question/asked", true, c -> {
            String user = c.opt("user_id") == null ? c.user.id : c.opt("user_id");
            List<Question> mine = new ArrayList<>();
            for (Question q : newestFirst(questions)) {
                if (q.user_id.equals(user) && q.answers.isEmpty() != (c.num("state") == 1)) {
                    mine.add(q);
                }
            }
            return questions(c, mine);
        });
        server.route("sjb/app/question/received", true, c -> {
            String user = c.opt("user_id") == null ? c.user.id : c.opt("user_id");
            List<Question> asked = new ArrayList<>();
            for (Question q : newestFirst(questions)) {
                if (q.to.contains(user) && (answerOf(q, user) != null) == (c.num("state") == 1)) {
                    asked.add(q);
                }
            }
            return questions(c, asked);
        });
        server.route("sjb/app/question/answer", true, c -> {
            Question q = question(c.str("question_id"));
            if (!q.to.contains(c.user.id)) {
                throw error(DENIED, "这个问题没有问你");
            }
            if (answerOf(q, c.user.id) != null) {
                throw error(STATE, "已经回答过了");
            }
            Answer a = new Answer();
            a.answer_id = store().newId();
            a.user_id = c.user.id;
            a.audio = server.baseUrl + "/files/" + c.str("upload_id").replaceAll("^/+", "");
            a.length = c.num("duration");
            a.date = now();
            q.answers.add(a);
            return null;
        });
        server.route("sjb/app/report", true, c -> {
            Report r = new Report();
            r.type = c.num("type");
            r.info_id = r.type == 0 ? speech(c.str("info_id")).speech_id : question(c.str("info_id")).question_id;
            r.reason = c.num("reason");
            if (r.reason < 1 || r.reason > 4) {
                throw error(BAD_PARAM, "参数错误: reason");
            }
            r.user_id = c.user.id;
            reports.add(r);
            return null;
        });
        server.route("sjb/app/msg/summary", true, c -> {
            int comments = 0, likes = 0, answers = 0, waiting = 0;
            for (Speech s : speeches) {
                if (s.user_id.equals(c.user.id)) {
                    comments += s.comments.size();
                    likes += s.likes.size();
                }
            }
            for (Question q : questions) {
                answers += q.user_id.equals(c.user.id) ? q.answers.size() : 0;
                waiting += q.to.contains(c.user.id) && answerOf(q, c.user.id) == null ? 1 : 0;
                for (Answer a : q.answers) {
                    likes += a.user_id.equals(c.user.id) ? a.likes.size() : 0;
                }
            }
            return map("topic", comments, "question", waiting, "answer", answers, "like", likes);
        });
        server.route("sjb/app/login/whitelist", false, c -> {
            Store.User user = store().byPhone(c.str("phone"));
            if (user == null || !c.str("password").equals(user.password)) {
                throw error(DENIED, "手机号或密码错误");
            }
            String ticket = store().issueTicket(user.phone);
            return map("uid", user.id, "ticket", ticket, "gticket", ticket);
        });
        server.route("sjb/app/login/register", true, c -> map("uid", c.user.id));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One page by page_no and page_size; call.next = 1 on the last one. */
    private static <T> List<T> page(BackendServer.Call c, List<T> all) throws BackendServer.ApiError {
        List<T> page = c.page(all);
        c.next = c.next == 1 ? 0 : 1;
        return page;
    }

    private List<Topic> topicsOf(String cateId) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics) {
            if (cateId == null || cateId.equals(t.cate_id)) {
                list.add(t);
            }
        }
        return list;
    }

    private List<Speech> speechesOf(String topicId) {
        List<Speech> list = new ArrayList<>();
        for (Speech s : newestFirst(speeches)) {
            if (s.topic_id.equals(topicId)) {
                list.add(s);
            }
        }
        return list;
    }

    private static <T> List<T> newestFirst(List<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private String joined(Topic t) {
        return speechesOf(t.topic_id).size() + "人参与";
    }

    private List<Object> images(Speech s) {
        List<Object> list = new ArrayList<>();
        for (String path : s.images) {
            String url = server.fileUrl(path);
            list.add(map("img_url", url, "thumb_url", url, "thumb_width", 0, "thumb_height", 0));
        }
        return list;
    }

    private Topic topic(String id) throws BackendServer.ApiError {
        return found(Store.find(topics, t -> t.topic_id.equals(id)), "话题");
    }

    private Speech speech(String id) throws BackendServer.ApiError {
        return found(Store.find(speeches, s -> s.speech_id.equals(id)), "发言");
    }

    private Question question(String id) throws BackendServer.ApiError {
        return found(Store.find(questions, q -> q.question_id.equals(id)), "问题");
    }

    private Answer answer(String id) throws BackendServer.ApiError {
        for (Question q : questions) {
            Answer a = Store.find(q.answers, x -> x.answer_id.equals(id));
            if (a != null) {
                return a;
            }
        }
        throw error(NOT_FOUND, "回答不存在");
    }

    /** The answer with the most likes. */
    private static Answer top(Question q) {
        return q.answers.stream().max(Comparator.comparingInt(a -> a.likes.size())).get();
    }

    /** The user's answer to the question, or null. */
    private static Answer answerOf(Question q, String userId) {
        return Store.find(q.answers, a -> a.user_id.equals(userId));
    }

    /** The question and its asker; status 1 answered, 0 waiting. */
    private Map<String, Object> question(Question q, int status) {
        Store.User asker = store().user(q.user_id);
        return map("status", status, "user_id", asker.id, "user_name", asker.name, "user_img", asker.head_img,
                "company", asker.company, "question_id", q.question_id, "question_content", q.content,
                "question_date", q.date);
    }

    private Object questions(BackendServer.Call c, List<Question> all) throws BackendServer.ApiError {
        List<Object> list = new ArrayList<>();
        for (Question q : page(c, all)) {
            list.add(question(q, q.answers.isEmpty() ? 0 : 1));
        }
        return map("list", list, "next", c.next);
    }
}
