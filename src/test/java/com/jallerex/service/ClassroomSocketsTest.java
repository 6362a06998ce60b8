/*
 * Runs ZDIMService against the StandIns servers while a TeacherClient is connected on the IM port.
 * Each test first logs in through ZDApi to get an IM token, then connects the service. It watches
 * RxBus Message events to learn when the join has happened. AppServices.await drives the waiting.
 * After each test, stop destroys the services and closes the teacher client. One test checks that
 * twenty text sends in a row all arrive; the other checks that connecting a second time leaves a
 * single ping timer.
 */
package com.jallerex.service;

import android.app.Application;

import com.jallerex.api.Config;
import com.jallerex.api.ZDApi;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.live.AppServices;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import standin.ClassroomSockets;
import standin.StandIns;
import standin.TeacherClient;

import static com.jallerex.api.ZDApiTest.call;
import static com.jallerex.api.ZDApiTest.objData;
import static org.junit.Assert.assertTrue;

/** The classroom's IM service against the stand-ins, with a raw client as the teacher. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomSocketsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own AppServices for this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppServices services = new AppServices(app);
    private TeacherClient teacher;

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @After
    public void stop() throws IOException {
        services.destroy();
        teacher.close();
    }

    @Test
    public void aBurstOfChatLinesAllReachTheTeacher() throws Exception {
        // The trailing lambda discards frames as they arrive; the test looks them up later with
        // teacher.frame.
        teacher = new TeacherClient(ClassroomSockets.IM_PORT, "c1", "t1", "t1-pass", f -> { });
        List<Message> joins = new CopyOnWriteArrayList<>();
        // The subscription is made before connectIM so that the Join event cannot be missed.
        Disposable listening = RxBus.getInstance().toObservable(Message.class)
                .filter(m -> m.getType() == Message.MessageType.Join).subscribe(joins::add);
        // The token is userToken from the login answer's objData, and the connect call reuses the
        // same open id, channel, role and device id "dev-s1".
        String token = objData(call(l -> ZDApi.loginIMRequest(Config.URL_LOGIN_IM, "c1", "s1", "s1-pass", "dev-s1", "2", l)))
                .getString("userToken");
        ZDIMService.connectIM(app, "s1", token, "student1", "c1", "2", "dev-s1", 7L);
        // With a null first argument, await polls until the condition holds.
        services.await(null, () -> !joins.isEmpty());
        listening.dispose();

        // All twenty lines are sent back to back, with no waiting between them.
        for (int i = 0; i < 20; i++) {
            ZDIMService.sendMessage(app, ZDIMService.MESSAGE_TEXT, "burst " + i);
        }
        // Once the last line has reached the teacher as a type 11 frame, the loop below checks
        // every line.
        services.await(null, () -> teacher.frame(11, d -> d.get("content").getAsString().contains("burst 19")) != null);
        for (int i = 0; i < 20; i++) {
            // The closing quote makes each match exact: for i = 1 the pattern is "body":"burst 1"
            // followed by a quote, so it cannot match burst 10 through 19.
            String body = "\"body\":\"burst " + i + "\"";
            assertTrue(body, teacher.frame(11, d -> d.get("content").getAsString().contains(body)) != null);
        }
    }

    @Test
    public void connectingAgainKeepsOnePingEveryFiveSeconds() throws Exception {
        teacher = new TeacherClient(ClassroomSockets.IM_PORT, "c1", "t1", "t1-pass", f -> { });
        List<Message> joins = new CopyOnWriteArrayList<>();
        List<Long> pings = new CopyOnWriteArrayList<>();
        // One subscription collects both Join messages and the arrival time of each Ping.
        Disposable listening = RxBus.getInstance().toObservable(Message.class).subscribe(m -> {
            if (m.getType() == Message.MessageType.Join) {
                joins.add(m);
            } else if (m.getType() == Message.MessageType.Ping) {
                pings.add(System.currentTimeMillis());
            }
        });
        String token = objData(call(l -> ZDApi.loginIMRequest(Config.URL_LOGIN_IM, "c1", "s1", "s1-pass", "dev-s1", "2", l)))
                .getString("userToken");
        ZDIMService.connectIM(app, "s1", token, "student1", "c1", "2", "dev-s1", 7L);
        services.await(null, () -> !joins.isEmpty());
        // Waits two seconds after the first join so that the first connection's ping timer is well
        // under way before the second connect.
        long later = System.currentTimeMillis() + 2000;
        services.await(null, () -> System.currentTimeMillis() > later);
        // Joins are cleared so that the next await waits for the second join only.
        joins.clear();
        ZDIMService.connectIM(app, "s1", token, "student1", "c1", "2", "dev-s1", 7L);
        services.await(null, () -> !joins.isEmpty());
        // Pings seen before the reconnect are dropped, so only pings sent after the second join
        // are timed.
        pings.clear();
        services.await(null, () -> pings.size() >= 2);
        listening.dispose();
        // With one timer at five seconds, two pings are about 5000 ms apart; two timers offset by
        // two seconds would give gaps near 2000 or 3000 ms and fail this.
        assertTrue(pings.toString(), pings.get(1) - pings.get(0) > 4000);
    }
}
