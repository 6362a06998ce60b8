/*
 * Calls ZDApi's request helpers against whatever StandIns.start() sets up and checks the JSON they
 * deliver. call() gives each helper a listener that records its first outcome, and pumps the
 * Robolectric main looper until that outcome arrives. objData() then requires state to be true and
 * returns the objData object. The one test logs in with c1/s1, then reads channel info, the user
 * total, the hand-up and online lists and the live stream URL for channel c1.
 */
package com.jallerex.api;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZDApiTest {
    /**
     * Runs once before any test of the class, so every request below is made after
     * StandIns.start() has returned.
     */
    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    /** Makes the call and waits for its listener; gives the body, or "failure: msg". */
    public static String call(Function<StringCallback.StringRequestListener, ?> request) throws InterruptedException {
        // The answers are kept in a list because the anonymous listener cannot assign a local
        // variable; only the first entry is ever returned.
        final List<String> answers = new ArrayList<>();
        request.apply(new StringCallback.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(JsonResponse<String> jsonResponse) {
                answers.add("failure: " + jsonResponse.getMsg());
            }
        });
        // Each round idles the main looper, so a listener delivered through it can run, then
        // sleeps 10 ms; after 1000 empty rounds the loop gives up.
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The "no answer" text is not JSON, so objData() throws on it and the test fails there.
        return answers.isEmpty() ? "no answer" : answers.get(0);
    }

    public static JSONObject objData(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // The body is the assertion message, so a false state shows the server's whole answer.
        assertTrue(body, json.getBoolean("state"));
        return json.getJSONObject("objData");
    }

    @Test
    public void classroomCallsGetTheServersAnswers() throws Exception {
        String token = objData(call(l -> ZDApi.loginIMRequest(Config.URL_LOGIN_IM, "c1", "s1", "s1-pass", "dev1", "2", l)))
                .getString("userToken");
        assertFalse(token.isEmpty());

        JSONObject channel = objData(call(l -> ZDApi.getChannelInfoRequest(Config.URL_ZDCHANNELINFO + "/c1", "c1", "s1", "dev1", l)));
        assertEquals(2, channel.getInt("liveState"));
        assertEquals("1", channel.getString("canHandup"));
        assertEquals("t1", channel.getJSONObject("anchor").getString("openId"));

        assertTrue(objData(call(l -> ZDApi.getLiveUserTotalRequest(Config.URL_LIVEUSERTOTAL + "/c1", "c1", "s1", "dev1", l)))
                .has("total"));
        assertTrue(objData(call(l -> ZDApi.getHandupListRequest(Config.URL_GETHANDUPLIST + "/c1", "c1", "s1", "dev1", l)))
                .has("users"));
        assertTrue(objData(call(l -> ZDApi.getOnlineUserListRequest(Config.URL_GETONLINEUSERLIST + "/c1", "c1", "s1", "dev1", l)))
                .has("users"));
        assertEquals("rtmp://127.0.0.1/live/c1", objData(call(l -> ZDApi.getLiveUrlRequest(Config.URL_LIVE, "c1", "app1", "dev1", "1", l)))
                .getString("broadcastStreamUrl"));
    }
}
