/*
 * Sends requests through RequestModule.fetch and checks the maps it answers with. The class setup
 * starts the StandIns servers once and builds an API base from the port in the api.base property.
 * Each test takes the module from a newly built MainActivity's SDK instance. The fetch helper
 * sends a JSON option string, then pumps the main looper until the callback has answered, and
 * objData unwraps a successful answer. The failure test aims requests at a closed port and at a
 * small local HttpServer, then checks that a normal API call still answers 200.
 */
package com.jallerex.live.eros;

import android.os.Looper;

import com.jallerex.live.Answers;
import com.eros.framework.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestModuleTest {
    private static String api;
    private RequestModule module;

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
        // Only the port comes from the api.base property; the host and path are fixed here, so
        // every test URL extends one base that ends in a slash.
        api = "http://api.talkservice.example:" + new URL(System.getProperty("api.base")).getPort() + "/rest/v1/app/";
    }

    @Before
    public void start() throws Exception {
        // The activity is built and set up for each test, and the module is looked up by its
        // registered name; the cast fails if that name maps to another module class.
        module = (RequestModule) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getWXSDKInstance().getModule("RequestModule");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> fetch(String method, String url) throws InterruptedException {
        Answers answers = new Answers();
        // The options are joined as plain text, so the method and URL must not contain quotes or
        // backslashes, or the JSON breaks.
        module.fetch("{\"method\":\"" + method + "\",\"url\":\"" + url + "\"}", answers);
        // This runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about ten
        // seconds, and stops early once any answer has arrived.
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the first answer is returned; any later ones are ignored.
        return (Map<String, Object>) answers.get(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> objData(Map<String, Object> answer) {
        // Status and errorMsg are compared as strings, so an answer carries its status as a String
        // such as "200".
        assertEquals("200", answer.get("status"));
        assertEquals("", answer.get("errorMsg"));
        return (Map<String, Object>) ((Map<String, Object>) answer.get("data")).get("objData");
    }

    @Test
    public void getAndPostReturnTheServersJson() throws Exception {
        // The expected 2.0 is a Double, so the answer must hold liveState as a Double; an Integer
        // 2 would not be equal to it.
        assertEquals(2.0, objData(fetch("GET", api + "channel/c1?openID=s1&clientID=dev1")).get("liveState"));
        String login = "channelAuth?channelID=c1&openID=s1&token=s1-pass&clientID=dev1&userRole=2";
        assertFalse(((String) objData(fetch("POST", api + login)).get("userToken")).isEmpty());
    }

    @Test
    public void failuresAnswerMinusOneAndTheAppGoesOn() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once leaves a free port with nothing listening,
        // so the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Map<String, Object> answer = fetch("GET", "http://127.0.0.1:" + closed + "/");
        assertEquals("-1", answer.get("status"));
        assertFalse(((String) answer.get("errorMsg")).isEmpty());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path /page gets an HTML body and every other path gets plain text, both with
            // status 200.
            byte[] body = exchange.getRequestURI().getPath().equals("/page") ? "<html></html>".getBytes() : "plain text".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // A 200 reply with plain text still answers status "-1", while the HTML reply comes
            // back with its body in errorMsg.
            assertEquals("-1", fetch("GET", base + "/text").get("status"));
            assertEquals("<html></html>", fetch("GET", base + "/page").get("errorMsg"));
        } finally {
            server.stop(0);
        }
        // After these failures a normal API call still answers 200, so one failed request does not
        // stop the module.
        assertEquals("200", fetch("GET", api + "channel/c1").get("status"));
    }
}
