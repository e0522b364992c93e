/*
 * Exercises the app's HTTP layer against StandInServer: RetrofitService's clients, MyCallback's
 * routing of replies, and JsonResponseBodyConverter. Recorder is a MyCallback that records which
 * hook fired and with what value. await enqueues a call and pumps the main looper until an outcome
 * is set, so each assertion sees a settled result. The tests cover success, server errors, a
 * not-found reply, a refused connection, the session cookie after login, the platformType
 * parameter on requests, keeping the cookie off /php/ requests, and raw JSON bodies.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.JsonResponseBodyConverter;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import app.util.UserSession;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private final StandInServer server = TestSupport.server();

    /**
     * Each hook sets outcome last, after data or error, and await stops waiting on outcome alone.
     */
    static class Recorder<K> extends MyCallback<K, HttpResult<K>> {
        String outcome;
        K data;
        HttpResult.ErrorCtx error;

        @Override
        public void onSuccess(K data) {
            this.data = data;
            outcome = "success";
        }

        @Override
        public void onFailed(HttpResult.ErrorCtx errorCtx) {
            error = errorCtx;
            outcome = "failed";
        }

        @Override
        public void onAutoLogin() {
            outcome = "autoLogin";
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    private static <K> Recorder<K> await(retrofit2.Call<HttpResult<K>> call) throws InterruptedException {
        Recorder<K> r = new Recorder<>();
        call.enqueue(r);
        // Callbacks are delivered through the main looper, so waitFor must idle it for outcome to
        // be set at all.
        waitFor(() -> r.outcome != null);
        return r;
    }

    @Test
    public void callbackRoutesEachKindOfReply() throws Exception {
        Api api = RetrofitService.INSTANCE.createAPINoCache();

        // Before any login, fetching personal info routes to onAutoLogin, not to onFailed.
        assertEquals("autoLogin", await(api.getPersonalInfo()).outcome);

        // A wrong fixed code: the server's 400 code and its message arrive through the ErrorCtx
        // passed to onFailed.
        Recorder<PersonalBean> wrongCode = await(api.login("13800000001", "DYNAMIC", "000000"));
        assertEquals("failed", wrongCode.outcome);
        assertEquals("400", wrongCode.error.getErrorCode());
        assertEquals("验证码错误", wrongCode.error.getErrorMsg());

        Recorder<?> missing = await(api.getRules());
        assertEquals("failed", missing.outcome);
        assertEquals("404", missing.error.getErrorCode());

        // Port 1 refuses connections, so the transport itself fails: the code is -1, there is no
        // message, and the throwable is kept.
        Api unreachable = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        Recorder<?> down = await(unreachable.getTopTag());
        assertEquals("failed", down.outcome);
        assertEquals("-1", down.error.getErrorCode());
        assertNull(down.error.getErrorMsg());
        assertNotNull(down.error.getThrowable());
    }

    @Test
    public void sessionCookieIsKeptAndEveryCallCarriesPlatformType() throws Exception {
        Api api = RetrofitService.INSTANCE.createAPINoCache();
        // Only requests made from here on are checked, since the log also holds requests from
        // earlier tests.
        int earlier = server.requests().size();
        String phone = "13800000002";
        assertEquals("success", await(api.sendSmsCode(phone, "LOGIN")).outcome);
        Recorder<PersonalBean> login = await(api.login(phone, "DYNAMIC", server.smsCode("LOGIN", phone)));
        assertEquals("success", login.outcome);
        // The login reply's session cookie is stored in UserSession.
        assertTrue(UserSession.INSTANCE.getCookies().contains("platform-portal-sid="));

        // createAPI is a different client from the one used to log in, yet it returns the same
        // user, so the stored session carries over.
        Recorder<PersonalBean> me = await(RetrofitService.INSTANCE.createAPI().getPersonalInfo());
        assertEquals("success", me.outcome);
        assertEquals(login.data.getUserId(), me.data.getUserId());

        for (String request : server.requests().subList(earlier, server.requests().size())) {
            assertTrue(request, request.contains("platformType=ANDROID"));
        }
    }

    @Test
    public void theSessionCookieGoesToTheApiOnly() throws Exception {
        PersonalBean user = TestSupport.logIn("13800000003");
        // getMysqlData goes to a /php/ path. It appears in the request log but not among requests
        // that carried the cookie, while the API call after it still succeeds.
        assertEquals("success", await(RetrofitService.INSTANCE.createAPIPHP().getMysqlData(1, 20, user.getUserId())).outcome);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /php/getMysqlData.php")));
        assertFalse(server.requestsWithCookie().stream().anyMatch(r -> r.startsWith("GET /php/")));
        assertEquals("success", await(RetrofitService.INSTANCE.createAPI().getPersonalInfo()).outcome);
    }

    @Test
    public void rawJsonCallsAreSentAndRead() throws Exception {
        // getLatestApp takes a raw JSONObject body and posts it to the getLastedApp path.
        RetrofitService.INSTANCE.createAPINoCache().getLatestApp(new JSONObject()).execute();
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST /zhuawawa/app/getLastedApp")));

        // The converter is called directly and parses a response body into org.json's JSONObject.
        JSONObject reply = new JsonResponseBodyConverter<JSONObject>()
                .convert(ResponseBody.create(MediaType.parse("application/json"), "{\"status\":1}"));
        assertEquals(1, reply.getInt("status"));
    }
}
