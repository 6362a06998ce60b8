package com.jallerex.ydtalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.ydtalk.R;
import com.eros.framework.activity.MainActivity;
import com.google.gson.JsonObject;
import com.jallerex.api.Config;
import com.jallerex.api.ZDApi;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.live.AppServices;
import com.jallerex.live.SystemApps;
import com.jallerex.live.eros.LiveModule;
import com.jallerex.live.eros.UserModule;
import com.jallerex.service.ZDIMService;
import com.jallerex.service.ZDWhiteBoardService;
import com.jallerex.view.SignalBar;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.utils.TimeUtils;
import com.jallerex.ydtalk.view.MenuView;
import com.jallerex.ydtalk.view.SwitchView;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import standin.ArrowImServer;
import standin.ClassroomSockets;
import standin.StandIns;
import standin.TeacherClient;

import static com.jallerex.api.ZDApiTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom's jobs, from the Weex page's LiveModule.enterClassroom into ArrowMainAct, against the stand-ins,
 * with a raw client as the teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomJobsTest {
    private MainActivity main;
    private AppServices services;
    private ArrowMainAct room;
    private final List<TeacherClient> teachers = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        services = new AppServices(main.getApplication());
    }

    /** Leaves the room as the app does, so the stand-ins do not keep this student online. */
    @After
    public void stop() throws Exception {
        if (room != null && !room.isFinishing()) {
            room.exitClassRoom("1");
            await(() -> !services.isRunning(ZDIMService.class));
        }
        services.destroy();
        for (TeacherClient teacher : teachers) {
            teacher.close();
        }
    }

    private static final JSCallback IGNORED = new JSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    /** The page stores the login and enters room c1. */
    private void login(String openID, String password, int userId, String role) throws Exception {
        ((UserModule) main.getWXSDKInstance().getModule("UserModule")).onSuccess("{\"openID\":\"" + openID
                + "\",\"userName\":\"" + openID + "\",\"password\":\"" + password + "\",\"clientID\":\"dev-" + openID
                + "\",\"userId\":" + userId + "}", IGNORED);
        ((LiveModule) main.getWXSDKInstance().getModule("LiveModule")).enterClassroom("{\"channelID\":\"c1\",\"userRole\":\""
                + role + "\",\"tenantID\":7,\"liveState\":2,\"channelType\":1}", IGNORED);
    }

    /** Logs in and enters; gives the classroom screen once it is open and its user list has loaded. */
    private ArrowMainAct enter(String openID, int userId, String role) throws Exception {
        login(openID, openID + "-pass", userId, role);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        room = Robolectric.buildActivity(ArrowMainAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> !onlineNames().isEmpty());
        return room;
    }

    private TeacherClient teacher() throws Exception {
        TeacherClient teacher = new TeacherClient(ClassroomSockets.IM_PORT, "c1", "t1", "t1-pass", f -> { });
        teachers.add(teacher);
        return teacher;
    }

    /** Runs the app (services, keyboard, main looper, its clock following real time) until done, at most 15 s. */
    private void await(BooleanSupplier done) throws Exception {
        services.await(room, done);
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return room.findViewById(id).isShown();
    }

    private void click(int id) {
        assertTrue(room.findViewById(id).performClick());
    }

    /** The real names in the online-user panel. */
    private List<String> onlineNames() {
        List<String> names = new ArrayList<>();
        AdapterView<?> list = (ListView) room.findViewById(R.id.listUserOnline);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textName)).getText().toString());
        }
        return names;
    }

    /** The first view with this id that is on screen, or null. */
    private static View onScreen(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = onScreen(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    /** The texts shown under the view, in order. */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private List<String> chat() {
        return texts(room.findViewById(R.id.talkList), new ArrayList<>());
    }

    private static int handUpIcon(MenuView menu) {
        return shadowOf(((ImageView) menu.btnHandup).getDrawable()).getCreatedFromResId();
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView(), new ArrayList<>()).toString() : "";
    }

    /** The Arrow IM stand-in's custom messages from this Arrow user, as "from>to server/command: body". */
    private static String heartbeatFrom(ArrowImServer arrow, int userId) {
        for (String message : arrow.customMessages) {
            if (message.startsWith(userId + ">")) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void enteringOpensTheRoomConnectsAndLoadsIt() throws Exception {
        ArrowImServer arrow = ArrowImServer.start();
        arrow.customMessages.clear();
        ArrowMainAct act = enter("s1", 3001, "2");

        Intent intent = act.getIntent();
        UserInfo user = (UserInfo) intent.getSerializableExtra("userInfo");
        assertEquals("s1", user.getOpenId());
        assertEquals("dev-s1", user.getClientID());
        assertEquals("Maths 101", ((ClassRoomInfo) intent.getSerializableExtra("classRoomInfo")).getClassRoomName());
        assertEquals(7L, intent.getLongExtra("tenantID", 0));
        assertTrue(services.isRunning(ZDIMService.class) && services.isRunning(ZDWhiteBoardService.class));
        // The own join loaded the room: state, head count, user list, hand-up icon.
        assertTrue(onlineNames().contains("Li Lei"));
        assertTrue(text(R.id.headerTextName).startsWith("全部学员("));
        assertTrue(text(R.id.online_users_num_txt), text(R.id.online_users_num_txt).matches("已经开课 \\([1-9]\\d*人\\)"));
        assertEquals(act.getString(R.string.ready_class_str), text(R.id.class_state_info_tv));
        assertEquals("Maths 101", text(R.id.class_lesson_name_txt));
        assertEquals(R.mipmap.btn_menu_handup_n, handUpIcon((MenuView) room.findViewById(R.id.menuView)));

        await(() -> heartbeatFrom(arrow, 3001) != null);
        String beat = heartbeatFrom(arrow, 3001);
        assertTrue(beat, beat.startsWith("3001>1 1/1873: ") && beat.contains("\"command\":\"USER_HEARTBEAT_REQUEST\"")
                && beat.contains("\"chatroomId\":\"c1\"") && beat.contains("\"sourceId\":\"3001\""));
    }

    @Test
    public void aRefusedLoginTellsTheUserAndOpensNothing() throws Exception {
        login("s1", "wrong", 3001, "2");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.classroom_login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chatGoesBothWaysWithGifsAndPictures() throws Exception {
        TeacherClient teacher = teacher();
        enter("s1", 3001, "2");
        teacher.chat(0, "hello class");
        teacher.chat(6, "gif_1f472");
        await(() -> chat().size() >= 5);
        assertEquals("[老师, t1, hello class, 老师, t1]", chat().subList(0, 5).toString());

        click(R.id.open_imfrag_tv);
        await(() -> shown(R.id.sentDiscussLinear));
        ((TextView) room.findViewById(R.id.emojiconInput)).setText("hi teacher");
        click(R.id.sendWordsTxt);
        await(() -> teacher.frame(11, d -> d.get("from").getAsString().equals("s1")) != null);
        JsonObject text = teacher.frame(11, d -> d.get("from").getAsString().equals("s1"));
        assertEquals(0, text.get("msgType").getAsInt());
        assertTrue(text.toString(), text.get("content").getAsString().contains("\"body\":\"hi teacher\""));
        await(() -> chat().contains("我"));
        assertFalse(shadowOf(room.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        // A big emoji from the emoji panel goes out as its GIF's name.
        click(R.id.open_imfrag_tv);
        await(() -> shown(R.id.sentDiscussLinear));
        click(R.id.emoticonTxt);
        click(com.belritia.im.kit.R.id.fanfanTab);
        AdapterView<?> gifs = (AdapterView<?>) room.findViewById(com.belritia.im.kit.R.id.fanfanGrid);
        gifs.performItemClick(gifs.getAdapter().getView(1, null, gifs), 1, 1);
        await(() -> teacher.frame(11, d -> d.get("msgType").getAsInt() == 6 && d.get("from").getAsString().equals("s1")) != null);
        assertTrue(teacher.frame(11, d -> d.get("msgType").getAsInt() == 6 && d.get("from").getAsString().equals("s1"))
                .get("content").getAsString().contains("\"body\":\"gif_1f472\""));

        // The teacher's picture opens in the picture viewer.
        teacher.chat(1, "pics/board.png");
        await(() -> onScreen(room.getWindow().getDecorView(), R.id.roundedImageView) != null);
        onScreen(room.getWindow().getDecorView(), R.id.roundedImageView).performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity();
        assertEquals(ImagePagerAct.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("image_bean").contains("https://media.example/pics/board.png"));
    }
}
