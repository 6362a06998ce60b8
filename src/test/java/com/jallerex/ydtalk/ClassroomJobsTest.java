/*
 * Checks the classroom activity end to end through helpers inherited from ClassroomRoom, which
 * enter the room as a given user and keep the activity in room. The static helpers here walk view
 * trees. onScreen finds the first shown view with an id, and texts collects the text of shown
 * TextViews depth-first. chat and dialogTexts apply texts to the chat list and to the latest
 * dialog. Each test drives the room with clicks, teacher frames or RxBus posts, then waits with
 * await until the UI or the teacher's frames reflect them.
 */
package com.jallerex.ydtalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.ydtalk.R;
import com.google.gson.JsonObject;
import com.jallerex.api.Config;
import com.jallerex.api.ZDApi;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.data.Response;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.im.IMData;
import com.jallerex.live.eros.LiveModule;
import com.jallerex.service.ZDIMService;
import com.jallerex.service.ZDWhiteBoardService;
import com.jallerex.view.SignalBar;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.model.user.UserInfo;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.utils.TimeUtils;
import com.jallerex.ydtalk.view.MenuView;
import com.jallerex.ydtalk.view.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import io.reactivex.disposables.Disposable;
import standin.ArrowImServer;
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
public class ClassroomJobsTest extends ClassroomRoom {
    /** The first view with this id that is on screen, or null. */
    private static View onScreen(View view, int id) {
        // isShown is false when any ancestor is hidden, so hidden subtrees are still walked but
        // never produce a match.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        View found = null;
        // The search is depth-first and stops at the first match, so the earlier child wins when
        // two shown views share the id.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = onScreen(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }

    /** The texts shown under the view, in order. */
    private static List<String> texts(View view, List<String> into) {
        // The order is parent before children, so texts come out in layout order; hidden TextViews
        // are skipped.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static String size(ImageView view) {
        Drawable picture = view.getDrawable();
        // Gives "" when no drawable is set yet, otherwise the intrinsic size, such as "600x300"
        // for the test picture.
        return picture == null ? "" : picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight();
    }

    private List<String> chat() {
        return texts(room.findViewById(R.id.talkList), new ArrayList<>());
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when there is no dialog or the latest one is dismissed, otherwise a list string
        // such as "[a, b]" that callers search with contains.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView(), new ArrayList<>()).toString() : "";
    }

    /** The Arrow IM stand-in's custom messages from this Arrow user, as "from>to server/command: body". */
    private static String heartbeatFrom(ArrowImServer arrow, int userId) {
        for (String message : arrow.customMessages) {
            // The prefix includes the ">", so user 3001 matches "3001>..." but not "30011>...".
            if (message.startsWith(userId + ">")) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void enteringOpensTheRoomConnectsAndLoadsIt() throws Exception {
        ArrowImServer arrow = ArrowImServer.start();
        // Clearing earlier messages makes sure the heartbeat found below was sent by this test's
        // room.
        arrow.customMessages.clear();
        ArrowMainAct act = enter("s1", 3001, "2");

        Intent intent = act.getIntent();
        UserInfo user = (UserInfo) intent.getSerializableExtra("userInfo");
        assertEquals("s1", user.getOpenId());
        assertEquals("dev-s1", user.getClientID());
        assertEquals("Maths 101", ((ClassRoomInfo) intent.getSerializableExtra("classRoomInfo")).getClassRoomName());
        // The tenant id 7 has to reach the activity as a long extra; the default 0 would show that
        // it was missing.
        assertEquals(7L, intent.getLongExtra("tenantID", 0));
        assertTrue(services.isRunning(ZDIMService.class) && services.isRunning(ZDWhiteBoardService.class));
        // The own join loaded the room: state, head count, user list, hand-up icon.
        assertTrue(onlineNames().contains("Li Lei"));
        // The header text must be its fixed prefix followed directly by an opening parenthesis and
        // the count.
        assertTrue(text(R.id.headerTextName).startsWith("全部学员("));
        // The head count comes with its own answer, in any order with the user list's.
        await(() -> text(R.id.online_users_num_txt).matches("已经开课 \\([1-9]\\d*人\\)"));
        assertEquals(act.getString(R.string.ready_class_str), text(R.id.class_state_info_tv));
        assertEquals("Maths 101", text(R.id.class_lesson_name_txt));
        // Right after entering, the hand-up button shows its normal icon.
        assertEquals(R.mipmap.btn_menu_handup_n, handUpIcon((MenuView) room.findViewById(R.id.menuView)));

        await(() -> heartbeatFrom(arrow, 3001) != null);
        String beat = heartbeatFrom(arrow, 3001);
        // The heartbeat's text must start with this user's prefix and carry the heartbeat command,
        // chatroom c1 and source id 3001 in its JSON.
        assertTrue(beat, beat.startsWith("3001>1 1/1873: ") && beat.contains("\"command\":\"USER_HEARTBEAT_REQUEST\"")
                && beat.contains("\"chatroomId\":\"c1\"") && beat.contains("\"sourceId\":\"3001\""));
    }

    @Test
    public void aRefusedLoginTellsTheUserAndOpensNothing() throws Exception {
        // Logs in with a wrong password, without going through enter.
        login("s1", "wrong", 3001, "2");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.classroom_login_failed), ShadowToast.getTextOfLatestToast());
        // After the refusal no activity has been started from main.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void chatGoesBothWaysWithGifsAndPictures() throws Exception {
        // The teacher connects before the student enters, so the teacher is already in the channel
        // when the room joins.
        TeacherClient teacher = teacher();
        enter("s1", 3001, "2");
        teacher.chat(0, "hello class");
        teacher.chat(6, "gif_1f472");
        await(() -> chat().size() >= 5);
        // Only the first five texts are checked: label, sender and body of the text line, then
        // label and sender of the GIF line.
        assertEquals("[老师, t1, hello class, 老师, t1]", chat().subList(0, 5).toString());

        click(R.id.open_imfrag_tv);
        await(() -> shown(R.id.sentDiscussLinear));
        ((TextView) room.findViewById(R.id.emojiconInput)).setText("hi teacher");
        click(R.id.sendWordsTxt);
        // A type 11 frame from s1 is the student's chat line as the teacher receives it.
        await(() -> teacher.frame(11, d -> d.get("from").getAsString().equals("s1")) != null);
        JsonObject text = teacher.frame(11, d -> d.get("from").getAsString().equals("s1"));
        assertEquals(0, text.get("msgType").getAsInt());
        assertTrue(text.toString(), text.get("content").getAsString().contains("\"body\":\"hi teacher\""));
        await(() -> chat().contains("我"));
        // After sending, the soft keyboard must be hidden.
        assertFalse(shadowOf(room.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        // A big emoji from the emoji panel goes out as its GIF's name.
        click(R.id.open_imfrag_tv);
        await(() -> shown(R.id.sentDiscussLinear));
        click(R.id.emoticonTxt);
        click(com.belritia.im.kit.R.id.fanfanTab);
        AdapterView<?> gifs = (AdapterView<?>) room.findViewById(com.belritia.im.kit.R.id.fanfanGrid);
        // Clicks the item at adapter position 1; the line that goes out must carry the same GIF
        // name the teacher sent earlier.
        gifs.performItemClick(gifs.getAdapter().getView(1, null, gifs), 1, 1);
        await(() -> teacher.frame(11, d -> d.get("msgType").getAsInt() == 6 && d.get("from").getAsString().equals("s1")) != null);
        assertTrue(teacher.frame(11, d -> d.get("msgType").getAsInt() == 6 && d.get("from").getAsString().equals("s1"))
                .get("content").getAsString().contains("\"body\":\"gif_1f472\""));

        // The teacher's picture, from the media host, shows in the chat and opens in the picture viewer.
        File board = new File(Files.createTempDirectory("pics").toFile(), "board.png");
        // Writes a real 600 by 300 PNG that the teacher then sends as a picture.
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", board);
        teacher.picture(board);
        await(() -> onScreen(room.getWindow().getDecorView(), R.id.roundedImageView) != null);
        ImageView row = (ImageView) onScreen(room.getWindow().getDecorView(), R.id.roundedImageView);
        // Waits until the row's drawable has loaded at the picture's own size.
        await(() -> size(row).equals("600x300"));
        row.performClick();
        Intent viewer = shadowOf(room).getNextStartedActivity();
        // The click starts the picture viewer, whose image_bean extra holds the picture's media
        // URL.
        assertTrue(viewer.getStringExtra("image_bean").contains("https://media.example/pics/board.png"));
        ImagePagerAct pager = Robolectric.buildActivity(ImagePagerAct.class, viewer).setup().get();
        ImageView page = pager.findViewById(R.id.pager).findViewById(0);
        // The page view has id 0 under the pager. A 2:1 picture that covers the page is twice as
        // wide as the page is high; for example, a height of 540 gives "1080x540".
        await(() -> size(page).equals(2 * page.getHeight() + "x" + page.getHeight()));  // scaled to cover the page
    }

    @Test
    public void menusPanelsOnlineUsersSignalBatteryAndClock() throws Exception {
        // The battery broadcast is sticky and sent before entering, so the room receives it as
        // soon as it registers its receiver.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55).putExtra(BatteryManager.EXTRA_SCALE, 100));
        List<Long> pings = new CopyOnWriteArrayList<>();
        Disposable listen = RxBus.getInstance().toObservable(Message.class)
                .filter(m -> m.getType() == Message.MessageType.Ping).subscribe(m -> pings.add(m.getResponse().getTime()));
        enter("s1", 3001, "2");
        View battery = room.findViewById(R.id.topBarLinear_battery);
        // The battery bar is 55% of its parent's width, truncated; for example, a parent 201 px
        // wide gives 110.
        assertEquals((int) (0.55f * ((View) battery.getParent()).getWidth()), battery.getLayoutParams().width);
        assertEquals(TimeUtils.getTimeNow("HH:mm"), text(R.id.topBarLinear_clock_tv));
        View signal = room.findViewById(R.id.signal);
        // The signal bar's value is set to -2 first, so the wait passes only once a later ping has
        // overwritten it with that ping's time.
        ReflectionHelpers.setField(signal, "showValue", -2);
        await(() -> !pings.isEmpty() && (int) ReflectionHelpers.getField(signal, "showValue") == pings.get(pings.size() - 1));
        listen.dispose();

        // The menu folds into its button and comes back.
        click(R.id.btn_menu);
        // The menu's own button hides the menu, and btnViewMenu shows it again.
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
        // Opening the users panel hides the settings panel.
        assertFalse(shown(R.id.view_setting));
        assertFalse(onlineNames().contains("Ms. Wang"));
        TeacherClient teacher = teacher();
        await(() -> onlineNames().contains("Ms. Wang"));
        // The header's count must equal the number of names in the list.
        assertTrue(text(R.id.headerTextName), text(R.id.headerTextName).equals("全部学员(" + onlineNames().size() + ")"));
        teachers.remove(teacher);
        teacher.close();
        await(() -> !onlineNames().contains("Ms. Wang"));
    }

    @Test
    public void aTrialStudentGetsTheNoticeInsteadOfChatOrHandUp() throws Exception {
        enter("s2", 3002, "4");
        click(R.id.open_imfrag_tv);
        // For this user, the discuss button opens the notice dialog instead of the input panel.
        assertTrue(dialogTexts(), dialogTexts().contains(room.getString(R.string.zdtald_unformal_info)));
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> !shown(R.id.sentDiscussLinear));
        // Once the notice is dismissed, neither the input panel nor the keyboard shows.
        assertFalse(shadowOf(room.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        click(R.id.btn_handup);
        // The hand-up button shows the same notice.
        assertTrue(dialogTexts(), dialogTexts().contains(room.getString(R.string.zdtald_unformal_info)));
    }

    @Test
    public void classActionsStaleTokenAndForcedOffline() throws Exception {
        TeacherClient teacher = teacher();
        enter("s1", 3001, "2");
        MenuView menu = (MenuView) room.findViewById(R.id.menuView);
        teacher.action(2, null);
        // After action 2 the state text changes and the hand-up icon becomes the f variant; action
        // 1 brings back the first state text.
        await(() -> text(R.id.class_state_info_tv).equals(room.getString(R.string.ready_class_belritia)));
        assertEquals(R.mipmap.btn_menu_handup_f, handUpIcon(menu));
        teacher.action(1, null);
        await(() -> text(R.id.class_state_info_tv).equals(room.getString(R.string.ready_class_str)));

        // A newer token for this device makes the room's stale: the next frame gets the token error, the
        // room logs in again and joins anew.
        call(l -> ZDApi.loginIMRequest(Config.URL_LOGIN_IM, "c1", "s1", "s1-pass", "dev-s1", "2", l));
        // The room still holds the older token when it sends this line.
        ZDIMService.sendMessage(room, ZDIMService.MESSAGE_TEXT, "lost");
        // Two type 9 frames that mention s1 mean the first join and the join after logging in
        // again.
        await(() -> teacher.frames(9, d -> d.toString().contains("\"s1\"")) == 2);
        ZDIMService.sendMessage(room, ZDIMService.MESSAGE_TEXT, "after login");
        await(() -> teacher.frame(11, d -> d.get("content").getAsString().contains("after login")) != null);
        // The line sent with the stale token never reaches the teacher.
        assertNull(teacher.frame(11, d -> d.get("content").getAsString().contains("lost")));

        // Forced offline for another device does nothing; for this one the notice leaves the room.
        List<IMAction> kicks = new CopyOnWriteArrayList<>();
        // The action itself is recorded, so the test can tell that the room received it even when
        // it shows nothing.
        Disposable listen = RxBus.getInstance().toObservable(IMAction.class)
                .filter(a -> a.getType() == IMAction.IMType.forcedOffline).subscribe(kicks::add);
        JsonObject device = new JsonObject();
        device.addProperty("clientID", "dev-other");
        teacher.action(16, device);
        await(() -> kicks.size() == 1);
        // Idling runs any UI work the room posted for the first action before the dialog check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogTexts().contains("下线通知"));
        // Overwrites the same property, so the second action names this room's device.
        device.addProperty("clientID", "dev-s1");
        teacher.action(16, device);
        await(() -> dialogTexts().contains("下线通知"));
        listen.dispose();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick());
        assertTrue(room.isFinishing());
        // Clicking the notice's single button finishes the room and stops both services.
        await(() -> !services.isRunning(ZDIMService.class) && !services.isRunning(ZDWhiteBoardService.class));
    }

    @Test
    public void backThenConfirmLeavesTheRoomAndReleasesEverything() throws Exception {
        TeacherClient teacher = teacher();
        enter("s1", 3001, "2");
        File cached = new File(FilePathConfig.receiveFile, "whiteBoard/page.png");
        // Accepting an existing directory or file lets the setup pass when a cache is already
        // there; the room must remove the whole folder when it leaves.
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        assertTrue(cached.createNewFile() || cached.exists());

        // Sends both key events, down then up, for the back key.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back alone does not finish the room; it shows the exit confirmation instead.
        assertFalse(room.isFinishing());
        assertTrue(dialogTexts(), dialogTexts().contains("退出教室"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sureTxt).performClick());
        assertTrue(room.isFinishing());
        // A type 10 frame that mentions s1 tells the teacher the student left.
        await(() -> !services.isRunning(ZDIMService.class) && !services.isRunning(ZDWhiteBoardService.class)
                && teacher.frame(10, d -> d.toString().contains("\"s1\"")) != null);
        assertFalse(new File(FilePathConfig.receiveFile).exists());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver r = receiver.getBroadcastReceiver();
            // Checking the name prefix also catches the activity's inner and anonymous receiver
            // classes.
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
        // A Discuss message built like an incoming type 11 line is posted straight to the bus.
        RxBus.getInstance().post(new Message(Message.MessageType.Discuss, response));
        // Idling runs anything the post queued on the main thread before the chat is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat().contains("too late"));
    }

    @Test
    public void aRoomTheSystemDestroysReleasesItsReceiversBusAndRtcToo() throws Exception {
        enter("s1", 3001, "2");
        // Waits until the RTC engine describes itself as being in channel c1.
        await(() -> AliRtcEngine.getInstance(room).toString().startsWith("in c1"));
        // Drives the lifecycle through the controller instead of calling finish, the way the
        // system would destroy the room.
        roomController.pause().stop().destroy();
        assertReleased(room, R.id.signal);
        assertTrue(AliRtcEngine.getInstance(room).toString().startsWith("not in a channel"));
        // The IM service has to be stopped here with an exit call.
        ZDIMService.exit(room, "1");
        room = null;
        await(() -> !services.isRunning(ZDIMService.class));
    }
}
