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
import com.jallerex.data.Response;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.im.IMData;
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
import java.util.concurrent.CopyOnWriteArrayList;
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
        ArrowImServer.start().customMessages.clear();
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
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            services.run();
            if (room != null) {
                SystemApps.keyboard(room);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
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

    @Test
    public void menusPanelsOnlineUsersSignalBatteryAndClock() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55).putExtra(BatteryManager.EXTRA_SCALE, 100));
        List<Long> pings = new CopyOnWriteArrayList<>();
        Disposable listen = RxBus.getInstance().toObservable(Message.class)
                .filter(m -> m.getType() == Message.MessageType.Ping).subscribe(m -> pings.add(m.getResponse().getTime()));
        enter("s1", 3001, "2");
        View battery = room.findViewById(R.id.topBarLinear_battery);
        assertEquals((int) (0.55f * ((View) battery.getParent()).getWidth()), battery.getLayoutParams().width);
        assertEquals(TimeUtils.getTimeNow("HH:mm"), text(R.id.topBarLinear_clock_tv));
        View signal = room.findViewById(R.id.signal);
        ReflectionHelpers.setField(signal, "showValue", -2);
        await(() -> !pings.isEmpty() && (int) ReflectionHelpers.getField(signal, "showValue") == pings.get(pings.size() - 1));
        listen.dispose();

        // The menu folds into its button and comes back.
        click(R.id.btn_menu);
        assertFalse(shown(R.id.menuView));
        click(R.id.btnViewMenu);
        assertTrue(shown(R.id.menuView));
        // Settings: the voice and mic switches.
        click(R.id.btn_setting);
        assertTrue(shown(R.id.view_setting) && shown(R.id.switch_voice) && shown(R.id.switch_mic));
        click(R.id.switch_voice);
        assertFalse(((SwitchView) room.findViewById(R.id.switch_voice)).isOpened());
        click(R.id.switch_voice);
        assertTrue(((SwitchView) room.findViewById(R.id.switch_voice)).isOpened());
        // The online users, refreshed as the teacher comes and goes; the panels exclude each other.
        click(R.id.btn_user);
        assertTrue(shown(R.id.view_useronline));
        assertFalse(shown(R.id.view_setting));
        assertFalse(onlineNames().contains("Ms. Wang"));
        TeacherClient teacher = teacher();
        await(() -> onlineNames().contains("Ms. Wang"));
        assertTrue(text(R.id.headerTextName), text(R.id.headerTextName).equals("全部学员(" + onlineNames().size() + ")"));
        teachers.remove(teacher);
        teacher.close();
        await(() -> !onlineNames().contains("Ms. Wang"));
    }

    @Test
    public void aTrialStudentGetsTheNoticeInsteadOfChatOrHandUp() throws Exception {
        enter("s2", 3002, "4");
        click(R.id.open_imfrag_tv);
        assertTrue(dialogTexts(), dialogTexts().contains(room.getString(R.string.zdtald_unformal_info)));
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> !shown(R.id.sentDiscussLinear));
        assertFalse(shadowOf(room.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        click(R.id.btn_handup);
        assertTrue(dialogTexts(), dialogTexts().contains(room.getString(R.string.zdtald_unformal_info)));
    }

    @Test
    public void classActionsStaleTokenAndForcedOffline() throws Exception {
        TeacherClient teacher = teacher();
        enter("s1", 3001, "2");
        MenuView menu = (MenuView) room.findViewById(R.id.menuView);
        teacher.action(2, null);
        await(() -> text(R.id.class_state_info_tv).equals(room.getString(R.string.ready_class_belritia)));
        assertEquals(R.mipmap.btn_menu_handup_f, handUpIcon(menu));
        teacher.action(1, null);
        await(() -> text(R.id.class_state_info_tv).equals(room.getString(R.string.ready_class_str)));

        // A newer token for this device makes the room's stale: the next frame gets the token error, the
        // room logs in again and joins anew.
        call(l -> ZDApi.loginIMRequest(Config.URL_LOGIN_IM, "c1", "s1", "s1-pass", "dev-s1", "2", l));
        ZDIMService.sendMessage(room, ZDIMService.MESSAGE_TEXT, "lost");
        await(() -> teacher.frames(9, d -> d.toString().contains("\"s1\"")) == 2);
        ZDIMService.sendMessage(room, ZDIMService.MESSAGE_TEXT, "after login");
        await(() -> teacher.frame(11, d -> d.get("content").getAsString().contains("after login")) != null);
        assertNull(teacher.frame(11, d -> d.get("content").getAsString().contains("lost")));

        // Forced offline for another device does nothing; for this one the notice leaves the room.
        List<IMAction> kicks = new CopyOnWriteArrayList<>();
        Disposable listen = RxBus.getInstance().toObservable(IMAction.class)
                .filter(a -> a.getType() == IMAction.IMType.forcedOffline).subscribe(kicks::add);
        JsonObject device = new JsonObject();
        device.addProperty("clientID", "dev-other");
        teacher.action(16, device);
        await(() -> kicks.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogTexts().contains("下线通知"));
        device.addProperty("clientID", "dev-s1");
        teacher.action(16, device);
        await(() -> dialogTexts().contains("下线通知"));
        listen.dispose();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick());
        assertTrue(room.isFinishing());
        await(() -> !services.isRunning(ZDIMService.class) && !services.isRunning(ZDWhiteBoardService.class));
    }

    @Test
    public void backThenConfirmLeavesTheRoomAndReleasesEverything() throws Exception {
        TeacherClient teacher = teacher();
        enter("s1", 3001, "2");
        File cached = new File(FilePathConfig.receiveFile, "whiteBoard/page.png");
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        assertTrue(cached.createNewFile() || cached.exists());

        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(room.isFinishing());
        assertTrue(dialogTexts(), dialogTexts().contains("退出教室"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sureTxt).performClick());
        assertTrue(room.isFinishing());
        await(() -> !services.isRunning(ZDIMService.class) && !services.isRunning(ZDWhiteBoardService.class)
                && teacher.frame(10, d -> d.toString().contains("\"s1\"")) != null);
        assertFalse(new File(FilePathConfig.receiveFile).exists());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver r = receiver.getBroadcastReceiver();
            assertFalse(r.getClass().getName(), r.getClass().getName().startsWith(ArrowMainAct.class.getName()));
        }
        // The room no longer hears the bus.
        IMData late = new IMData();
        late.setFrom("t1");
        late.setNick("t1");
        late.setBody("too late");
        late.setGroup_id("c1");
        Response response = new Response(11);
        response.setImData(late);
        RxBus.getInstance().post(new Message(Message.MessageType.Discuss, response));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat().contains("too late"));
    }
}
