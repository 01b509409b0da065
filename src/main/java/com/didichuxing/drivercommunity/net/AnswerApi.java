/*
 * Each public method names a server path under "sjb/app/", an HTTP method and a response class,
 * and passes its parameters to send as alternating name and value pairs. send packs them into
 * SignedRequestParams and queues a BaseResponseRequest on the shared RequestManager, so every call
 * returns at once and results reach the caller through the ApiCallback. Numbers and strings are
 * added through different put methods.
 */
package com.didichuxing.drivercommunity.net;

import com.android.volley.Request.Method;
import com.didichuxing.drivercommunity.model.Asking;
import com.didichuxing.drivercommunity.model.MsgSummary;
import com.didichuxing.drivercommunity.model.MyQAList;
import com.didichuxing.drivercommunity.model.MySpeechList;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.model.QADetailList;
import com.didichuxing.drivercommunity.model.QAHotList;
import com.didichuxing.drivercommunity.model.QAHotStars;
import com.didichuxing.drivercommunity.model.RegisterData;
import com.didichuxing.drivercommunity.model.SpeechDetailData;
import com.didichuxing.drivercommunity.model.TopicBannerData;
import com.didichuxing.drivercommunity.model.TopicDetailData;
import com.didichuxing.drivercommunity.model.TopicListData;
import com.didichuxing.drivercommunity.model.WhiteListData;
import com.garmetro.wave.request.RequestManager;

/**
 * The community API: topics and their speeches, questions with voice answers, likes, reports, the
 * message summary and the whitelist login.
 */
public class AnswerApi {

    /**
     * Queues a signed request; keysAndValues alternate a parameter name and its value.
     */
    static <T> void send(int method, String path, Class<T> clazz, ApiCallback<T> callback, Object... keysAndValues) {
        SignedRequestParams params = SignedRequestParams.create(path);
        // Steps two at a time: even indexes hold names and odd ones values, so keysAndValues needs
        // an even length. Example: ("page_size", 20, "page_no", 1) gives two pairs.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Integer and other Number values go through putNumber; anything else is cast to
            // String, so values must be Numbers or Strings, and a null passes that cast.
            if (value instanceof Number) {
                params.putNumber((String) keysAndValues[i], (Number) value);
            } else {
                params.putString((String) keysAndValues[i], (String) value);
            }
        }
        // Only queued here; send returns before any response arrives.
        RequestManager.getInstance().addToQueue(new BaseResponseRequest<T>(method, params, clazz, callback));
    }

    public static void getTopicBanner(int bannerPos, ApiCallback<TopicBannerData> callback) {
        // The int banner position travels through putNumber.
        send(Method.GET, "sjb/app/topic/banner", TopicBannerData.class, callback, "banner_pos", bannerPos);
    }

    public static void getTopicList(int pageSize, int pageNo, ApiCallback<TopicListData> callback) {
        // Paging is page_size then page_no here; getQuestionList takes the page number before the
        // page size, so argument order differs between methods.
        send(Method.GET, "sjb/app/topic/list", TopicListData.class, callback, "page_size", pageSize, "page_no", pageNo);
    }

    public static void getTopicDetail(String topicId, int pageSize, int pageNo, ApiCallback<TopicDetailData> callback) {
        // topicId is a String and goes through putString, while the paging ints go through
        // putNumber.
        send(Method.GET, "sjb/app/topic/detail", TopicDetailData.class, callback,
                "topic_id", topicId, "page_size", pageSize, "page_no", pageNo);
    }

    /**
     * speechImages: the JSON list of the uploaded images' paths, or "".
     */
    public static void postSpeech(String topicId, String content, String speechImages, ApiCallback<NoneResponse> callback) {
        // The images list travels as one string parameter, not as separate values.
        send(Method.POST, "sjb/app/speech/add", NoneResponse.class, callback,
                "topic_id", topicId, "content", content, "speech_img", speechImages);
    }

    public static void getSpeechDetail(String speechId, ApiCallback<SpeechDetailData> callback) {
        send(Method.GET, "sjb/app/speech/detail", SpeechDetailData.class, callback, "speech_id", speechId);
    }

    public static void deleteSpeech(String speechId, ApiCallback<NoneResponse> callback) {
        // Deletion is a POST with the id as a parameter, not an HTTP DELETE.
        send(Method.POST, "sjb/app/speech/del", NoneResponse.class, callback, "speech_id", speechId);
    }

    /**
     * replyToUid "0": a comment on the speech itself.
     */
    public static void addComment(String speechId, String replyToUid, String content, ApiCallback<NoneResponse> callback) {
        // replyToUid is sent under the name to_uid.
        send(Method.POST, "sjb/app/speech/comment", NoneResponse.class, callback,
                "speech_id", speechId, "to_uid", replyToUid, "content", content);
    }

    /**
     * action 1 likes, -1 takes the like back; type 0 a speech, 1 an answer.
     */
    public static void like(int action, int type, String infoId, ApiCallback<NoneResponse> callback) {
        // Both flags are ints sent as numbers, next to the String info_id.
        send(Method.POST, "sjb/app/like", NoneResponse.class, callback, "action", action, "type", type, "info_id", infoId);
    }

    public static void fetchUserSpeeches(String userId, int pageSize, int pageNo, ApiCallback<MySpeechList> callback) {
        // The same paging order as the topic calls: page_size, then page_no.
        send(Method.GET, "sjb/app/speech/user", MySpeechList.class, callback,
                "user_id", userId, "page_size", pageSize, "page_no", pageNo);
    }

    /**
     * kind "hot" or "normal" (the latest first).
     */
    public static void getQuestionList(String kind, int pageNo, int pageSize, ApiCallback<QAHotList> callback) {
        // Watch the argument order: the page number comes before the page size, unlike in
        // getTopicList.
        send(Method.GET, "sjb/app/question/list", QAHotList.class, callback,
                "kind", kind, "page_no", pageNo, "page_size", pageSize);
    }

    public static void getHotStars(ApiCallback<QAHotStars> callback) {
        // Sends no parameters of its own.
        send(Method.GET, "sjb/app/question/stars", QAHotStars.class, callback);
    }

    public static void getQuestionDetail(String questionId, ApiCallback<QADetailList> callback) {
        send(Method.GET, "sjb/app/question/detail", QADetailList.class, callback, "question_id", questionId);
    }

    public static void deleteQuestion(String questionId, ApiCallback<NoneResponse> callback) {
        send(Method.POST, "sjb/app/question/del", NoneResponse.class, callback, "question_id", questionId);
    }

    /**
     * userIds: the drivers asked, comma-joined.
     */
    public static void postQuestion(String content, String userIds, ApiCallback<Asking> callback) {
        // The id list is sent as one String parameter, user_ids.
        send(Method.POST, "sjb/app/question/add", Asking.class, callback, "content", content, "user_ids", userIds);
    }

    /**
     * The questions a user asked (userId null: the caller); state 1 answered, 0 waiting.
     */
    public static void requestQuestionList(String userId, int state, int pageNo, int pageSize, ApiCallback<MyQAList> callback) {
        // Takes the same parameters as requestAnswerList; only the path differs between asked and
        // received.
        send(Method.GET, "sjb/app/question/asked", MyQAList.class, callback,
                "user_id", userId, "state", state, "page_no", pageNo, "page_size", pageSize);
    }

    /**
     * The questions put to a user (userId null: the caller); state 1 answered, 0 waiting.
     */
    public static void requestAnswerList(String userId, int state, int pageNo, int pageSize, ApiCallback<MyQAList> callback) {
        send(Method.GET, "sjb/app/question/received", MyQAList.class, callback,
                "user_id", userId, "state", state, "page_no", pageNo, "page_size", pageSize);
    }

    /**
     * uploadId: the path the recording was uploaded to; duration in seconds.
     */
    public static void submitAnswer(String questionId, String uploadId, int duration, ApiCallback<NoneResponse> callback) {
        // duration is an int and goes through putNumber.
        send(Method.POST, "sjb/app/question/answer", NoneResponse.class, callback,
                "question_id", questionId, "upload_id", uploadId, "duration", duration);
    }

    /**
     * reason 1 obscene, 2 political, 3 false, 4 an attack; type 0 a speech, 1 a question.
     */
    public static void reportInfo(int reason, int type, String infoId, ApiCallback<NoneResponse> callback) {
        // For a speech the type code 0 matches the one in like, but 1 here means a question, not
        // an answer.
        send(Method.POST, "sjb/app/report", NoneResponse.class, callback, "reason", reason, "type", type, "info_id", infoId);
    }

    public static void getMessageSummary(ApiCallback<MsgSummary> callback) {
        // Sends no parameters; the response is parsed into MsgSummary.
        send(Method.GET, "sjb/app/msg/summary", MsgSummary.class, callback);
    }

    public static void checkWhiteList(String phone, String password, ApiCallback<WhiteListData> callback) {
        // Phone and password travel as two String parameters of a POST.
        send(Method.POST, "sjb/app/login/whitelist", WhiteListData.class, callback, "phone", phone, "password", password);
    }

    /**
     * Registers the whitelist ticket's driver with the app.
     */
    public static void register(ApiCallback<RegisterData> callback) {
        // Sends no parameters of its own.
        send(Method.POST, "sjb/app/login/register", RegisterData.class, callback);
    }
}
