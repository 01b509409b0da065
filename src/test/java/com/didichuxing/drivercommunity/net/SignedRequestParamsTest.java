/*
 * Sends requests built from SignedRequestParams straight through RequestManager's queue to the
 * local server and reads the raw JSON reply. The tests check that form parameters and the ticket
 * reach the server, and how JsonUtils reshapes error replies into the code and message the web
 * bridge reads.
 */
package com.didichuxing.drivercommunity.net;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request.Method;
import com.didichuxing.drivercommunity.model.BaseModel;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.utils.JsonUtils;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.request.volley.StringRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(application = TestBackend.App.class)
public class SignedRequestParamsTest extends TestBackend {

    /**
     * Puts one key and value into the signed params for the path, then queues a StringRequest with
     * a Reply listener. It idles the looper until a body or an error code arrives; on a failure
     * body stays null, and building the JSONObject then throws.
     */
    private JSONObject send(int method, String path, String key, String value) throws Exception {
        SignedRequestParams params = SignedRequestParams.create(path);
        params.putString(key, value);
        TestBackend.Reply reply = new TestBackend.Reply();
        RequestManager.getInstance().addToQueue(new StringRequest(method, params, reply));
        TestBackend.await(reply::arrived);
        return new JSONObject(reply.body);
    }

    @Test
    public void postSendsFormParametersWithTicketAndSignature() throws Exception {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13800000005"));

        // The first POST stores star 3 for this ticket's user, and the second, sent with a null
        // key and value, reads 3 back, which shows the value reached the server as a form
        // parameter.
        assertEquals(BaseModel.RESPONSE_OK, send(Method.POST, "sjb/app/user/sign", "star", "3").getString("errno"));
        JSONObject star = send(Method.POST, "sjb/app/user/star", null, null);
        assertEquals(3, star.getJSONObject("data").getInt("star"));
    }

    @Test
    public void unknownTicketReachesTheBridgeAsInvalidUser() throws Exception {
        GlobalInfoPrefs.getInstance().setTicket("not-issued");

        // The server rejects the unissued ticket, and fillResponse turns that reply into the
        // bridge's ticket error code and re-login message.
        String body = send(Method.GET, "sjb/app/user/profile", null, null).toString();
        JSONObject answer = new JSONObject(JsonUtils.fillResponse(body, new JSONObject()));
        assertEquals(BaseModel.TICKET_ERR, answer.getString("code"));
        assertEquals("登录已失效，请重新登录", answer.getString("message"));
    }

    @Test
    public void anErrorReplyWithoutDataKeepsItsCodeAndMessage() throws Exception {
        // wrapResponse keeps errno as code and errmsg as message even when the reply has no data
        // field.
        JSONObject answer = new JSONObject(JsonUtils.wrapResponse("{\"errno\":\"10001\",\"errmsg\":\"参数错误\"}"));
        assertEquals("10001", answer.getString("code"));
        assertEquals("参数错误", answer.getString("message"));
    }
}
