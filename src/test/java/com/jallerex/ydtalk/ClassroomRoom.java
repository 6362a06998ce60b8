/*
 * Shared groundwork for the classroom tests: each test builds the Weex MainActivity and a fresh
 * AppServices, stores a student through UserModule.onSuccess, and enters a channel through
 * LiveModule.enterClassroom, after which the intent MainActivity started is built into an
 * ArrowMainAct. StandIns.start launches the servers once per class, and every TeacherClient made
 * by teacher() is kept in teachers so stop can close it. All waiting goes through await, which
 * hands the current room to AppServices.await; before the first enter that room is still null. The
 * view helpers read from room, so they need enter to have run first.
 */
package com.jallerex.ydtalk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.live.Answers;
import com.belritia.ydtalk.R;
import com.eros.framework.activity.MainActivity;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.data.Response;
import com.jallerex.live.AppServices;
import com.jallerex.live.SystemApps;
import com.jallerex.live.eros.LiveModule;
import com.jallerex.live.eros.UserModule;
import com.jallerex.service.ZDIMService;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.view.MenuView;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ArrowImServer;
import standin.ClassroomSockets;
import standin.StandIns;
import standin.TeacherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom tests' part: the app with its services against the stand-ins, a student who enters a room from
 * the Weex page's LiveModule.enterClassroom, raw clients as teachers, and the room left as the app leaves it.
 */
abstract class ClassroomRoom {
    MainActivity main;
    AppServices services;
    /**
     * Set by enter and read by every view helper; stop checks it, so a test that never entered
     * skips the exit step.
     */
    ArrowMainAct room;
    ActivityController<ArrowMainAct> roomController;
    /**
     * Every client from teacher() lands here so stop can close it, and JUnit runs stop even after
     * a failed test.
     */
    final List<TeacherClient> teachers = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once per test class, before any test connects to the servers it launches.
        StandIns.start();
    }

    @Before
    public void start() {
        // setup drives the activity through create, start, resume and visible, so its Weex
        // instance is ready before login reads its modules.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        services = new AppServices(main.getApplication());
    }

    /** Leaves the room as the app does, so the stand-ins do not keep this student online. */
    @After
    public void stop() throws Exception {
        // Only a room still running is exited; a room the test already finished is left alone.
        if (room != null && !room.isFinishing()) {
            room.exitClassRoom("1");
            // Waits until ZDIMService has stopped so the next test does not start with this
            // student's session still open.
            await(() -> !services.isRunning(ZDIMService.class));
        }
        services.destroy();
        for (TeacherClient teacher : teachers) {
            teacher.close();
        }
        // The server reached through ArrowImServer.start() keeps customMessages across tests;
        // clearing them keeps one test's messages out of the next.
        ArrowImServer.start().customMessages.clear();
    }

    /**
     * Answers both Weex module calls; the tests never read what it receives.
     */
    private static final JSCallback IGNORED = new Answers();

    /** The page stores the login and enters room c1. */
    void login(String openID, String password, int userId, String role) throws Exception {
        login(openID, password, userId, role, "c1");
    }

    /**
     * The JSON is built by string concatenation, so openID, password and channel must not contain
     * quotes or backslashes; e.g. openID "s1" gives userName "s1" and clientID "dev-s1". The
     * channel is always entered with tenantID 7, liveState 2 and channelType 1.
     */
    void login(String openID, String password, int userId, String role, String channel) throws Exception {
        ((UserModule) main.getWXSDKInstance().getModule("UserModule")).onSuccess("{\"openID\":\"" + openID
                + "\",\"userName\":\"" + openID + "\",\"password\":\"" + password + "\",\"clientID\":\"dev-" + openID
                + "\",\"userId\":" + userId + "}", IGNORED);
        ((LiveModule) main.getWXSDKInstance().getModule("LiveModule")).enterClassroom("{\"channelID\":\"" + channel
                + "\",\"userRole\":\"" + role + "\",\"tenantID\":7,\"liveState\":2,\"channelType\":1}", IGNORED);
    }

    /** Logs in and enters c1; gives the classroom screen once it is open and its user list has loaded. */
    ArrowMainAct enter(String openID, int userId, String role) throws Exception {
        return enter(openID, userId, role, "c1");
    }

    ArrowMainAct enter(String openID, int userId, String role, String channel) throws Exception {
        // The password is always openID plus "-pass", e.g. "s1-pass".
        login(openID, openID + "-pass", userId, role, channel);
        // enterClassroom starts the room through an intent, so the test first waits until
        // MainActivity has recorded a started activity.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes that intent, and building the room from it gives the
        // room the extras enterClassroom set.
        roomController = Robolectric.buildActivity(ArrowMainAct.class, shadowOf(main).getNextStartedActivity()).setup();
        room = roomController.get();
        // An empty online list means the user list has not arrived yet.
        await(() -> !onlineNames().isEmpty());
        return room;
    }

    TeacherClient teacher() throws Exception {
        // Always joins c1 as t1 whatever channel the student entered; its frame callback ignores
        // every frame.
        TeacherClient teacher = new TeacherClient(ClassroomSockets.IM_PORT, "c1", "t1", "t1-pass", f -> { });
        teachers.add(teacher);
        return teacher;
    }

    /** Runs the app until done, at most 15 s (see AppServices.await). */
    void await(BooleanSupplier done) throws Exception {
        services.await(room, done);
    }

    String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return room.findViewById(id).isShown();
    }

    void click(int id) {
        // performClick returns false when the view has no click listener, so an unwired button
        // fails the test here.
        assertTrue(room.findViewById(id).performClick());
    }

    /** The real names in the online-user panel. */
    List<String> onlineNames() {
        List<String> names = new ArrayList<>();
        AdapterView<?> list = (ListView) room.findViewById(R.id.listUserOnline);
        // The adapter is checked on every pass because it can be null before the list is filled;
        // each row is built fresh with a null convertView just to read its textName.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textName)).getText().toString());
        }
        return names;
    }

    /** The destroyed room has unregistered its receivers, and the bus no longer reaches it (its signal bar). */
    static void assertReleased(Activity room, int signal) {
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            String name = receiver.getBroadcastReceiver().getClass().getName();
            // A prefix match on the room's class name also catches its inner and anonymous
            // receivers, e.g. ArrowMainAct$1.
            assertFalse(name, name.startsWith(room.getClass().getName()));
        }
        View bar = room.findViewById(signal);
        // Plants -2 in the bar's showValue, so any change after the Ping below shows the destroyed
        // room still takes bus messages.
        ReflectionHelpers.setField(bar, "showValue", -2);
        RxBus.getInstance().post(new Message(Message.MessageType.Ping, new Response(0, 30)));
        // Idling the main looper delivers whatever the bus posted to the main thread before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-2, (int) ReflectionHelpers.getField(bar, "showValue"));
    }

    static int handUpIcon(MenuView menu) {
        // Gives the resource id the hand-up button's drawable was created from, so tests compare
        // icons by id.
        return shadowOf(((ImageView) menu.btnHandup).getDrawable()).getCreatedFromResId();
    }
}
