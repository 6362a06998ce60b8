/*
 * Drives LiveActivity end to end: student s1 is stored through UserModule.onSuccess and enters
 * channel c2 through LiveModule.enterClassroom, and the intent MainActivity starts is built into
 * the room. A TeacherClient opened in start sends class actions and chat, and action waits for
 * each one's echo so a test can set the class state before or after entering. Tests then check the
 * player, read by reflection from the live view's mAliyunVodPlayer, along with views, dialogs and
 * the frames the teacher receives. stop exits any room still open, destroys AppServices, closes
 * the teacher and resets ZDIMService's two static flags, which would otherwise carry into later
 * tests.
 */
package com.jallerex.ydtalk;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.belritia.ydtalk.R;
import com.eros.framework.activity.MainActivity;
import com.google.gson.JsonObject;
import com.jallerex.live.Answers;
import com.jallerex.live.AppServices;
import com.jallerex.live.eros.LiveModule;
import com.jallerex.live.eros.UserModule;
import com.jallerex.service.ZDIMService;
import com.jallerex.service.ZDWhiteBoardService;
import com.jallerex.ydtalk.model.classroom.ClassRoomInfo;
import com.jallerex.ydtalk.module.LiveActivity;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.ClassroomSockets;
import standin.StandIns;
import standin.TeacherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-stream room's jobs, from the Weex page's LiveModule.enterClassroom with the broadcast channel c2 into
 * LiveActivity, against the stand-ins (whose stream server serves c2 while its class is on), the teacher played
 * by a raw client.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    private MainActivity main;
    private AppServices services;
    /**
     * Null until enter runs; stop exits it only when set and still running, and the destroy test
     * clears it to skip that.
     */
    private LiveActivity room;
    private ActivityController<LiveActivity> roomController;
    private TeacherClient teacher;

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Before
    public void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        services = new AppServices(main.getApplication());
        // One teacher per test on c2, opened before any room so actions can come before enter;
        // frames are looked up later through frame.
        teacher = new TeacherClient(ClassroomSockets.IM_PORT, "c2", "t1", "t1-pass", f -> { });
    }

    @After
    public void stop() throws Exception {
        if (room != null && !room.isFinishing()) {
            room.exitClassRoom("1");
            await(() -> !services.isRunning(ZDIMService.class));
        }
        services.destroy();
        teacher.close();
        // These statics outlive the test; setting them back undoes what the connection-state test
        // sets or causes.
        ZDIMService.isServiceConnectionSuccess = true;
        ZDIMService.isNetConnecAgain = false;
    }

    private static final JSCallback IGNORED = new Answers();

    /** The teacher's class action, once the stand-in has taken it (its echo came back). */
    private void action(int notifyType) throws Exception {
        JsonObject marker = new JsonObject();
        // The marker makes each echo unique, e.g. "12345-20", so an earlier echo of the same
        // action is not taken for this one.
        marker.addProperty("mark", SystemClock.uptimeMillis() + "-" + notifyType);
        teacher.action(notifyType, marker);
        // The action counts as taken once a type-101 frame carrying this marker comes back to the
        // teacher.
        await(() -> teacher.frame(101, d -> d.get("mark").equals(marker.get("mark"))) != null);
    }

    /** Student s1 logs in on the page and enters the broadcast channel; gives the room once its class data loaded. */
    private LiveActivity enter(int liveState) throws Exception {
        ((UserModule) main.getWXSDKInstance().getModule("UserModule")).onSuccess("{\"openID\":\"s1\",\"userName\":"
                + "\"s1\",\"password\":\"s1-pass\",\"clientID\":\"dev-s1\",\"userId\":3001}", IGNORED);
        ((LiveModule) main.getWXSDKInstance().getModule("LiveModule")).enterClassroom("{\"channelID\":\"c2\","
                + "\"userRole\":\"2\",\"tenantID\":7,\"liveState\":" + liveState + ",\"channelType\":2}", IGNORED);
        // liveState is passed through unchanged; e.g. enter(2) leads to pushStreamState 2 on the
        // room's intent, as the first test checks.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Built from the recorded intent so the room gets appID, tenantID and the other extras.
        roomController = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        room = roomController.get();
        // The user list and the channel info (which sets the teacher's avatar) answer in any order.
        await(() -> text(R.id.live_headerTextName).startsWith("全部学员(") && ((ClassRoomInfo) ReflectionHelpers
                .getStaticField(LiveActivity.class, "chatRoomInitInfo")).getAvatarUrl() != null);
        return room;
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

    private Object player() {
        // The player sits in a private field of the live view, so every check on play state, mute
        // and release reaches it by reflection.
        return ReflectionHelpers.getField(room.findViewById(R.id.live_view), "mAliyunVodPlayer");
    }

    /** The URL the player is playing, or null. */
    private String playing() {
        int state = ReflectionHelpers.getField(player(), "state");
        // Only a player in the started state counts; any other state gives null, so awaiting a
        // non-null value waits for playback to begin.
        return state == IPlayer.started ? ((UrlSource) ReflectionHelpers.getField(player(), "source")).getUri() : null;
    }

    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a newer dialog of another kind makes this false
        // even if the loading dialog is still up.
        return dialog != null && dialog.isShowing() && dialog.getClass().getSimpleName().equals("LiveLoadingDialog");
    }

    @Test
    public void enteringALiveBroadcastPlaysItsStream() throws Exception {
        // The action goes before enter, so the room meets the class already in that state.
        action(1);
        enter(2);
        Intent intent = room.getIntent();
        assertEquals("app2", intent.getStringExtra("appID"));
        assertEquals(2, intent.getIntExtra("pushStreamState", 0));
        // tenantID 7 from the page's JSON reaches the intent as a long extra.
        assertEquals(7L, intent.getLongExtra("tenantID", 0));
        await(() -> playing() != null);
        // The expected URL is the api.base system property followed by /live/ and the channel.
        assertEquals(System.getProperty("api.base") + "/live/c2.flv", playing());
        assertTrue(shown(R.id.live_view));
        // The loading dialog must close once playback has started.
        await(() -> !loading());
    }

    @Test
    public void withoutAStreamThePlayerWaitsForTheCoursewareAndStopLiveStopsIt() throws Exception {
        enter(1);
        // Entered with liveState 1 and no action sent, so the live view starts hidden.
        assertFalse(shown(R.id.live_view));
        action(20);
        // After action 20 the view must both show and play; after action 21 it hides and the
        // player is left stopped, not idle.
        await(() -> shown(R.id.live_view) && playing() != null);
        assertEquals(System.getProperty("api.base") + "/live/c2.flv", playing());
        action(21);
        await(() -> !shown(R.id.live_view));
        assertEquals(IPlayer.stopped, (int) ReflectionHelpers.getField(player(), "state"));
    }

    @Test
    public void aPlayerErrorShowsTheRetryTipAndRetryPlays() throws Exception {
        action(2);
        enter(2);
        // With action 2 sent before entering, the player ends in its error view, whose message
        // must include the stream path.
        await(() -> shown(R.id.player_error));
        assertTrue(text(R.id.player_error_msg), text(R.id.player_error_msg).contains("/live/c2.flv"));
        // Action 1 goes out before the retry click, so the retry plays as in the first test and
        // the error view hides.
        action(1);
        click(R.id.player_retry);
        await(() -> playing() != null);
        assertFalse(shown(R.id.player_error));
    }

    @Test
    public void chatGoesBothWays() throws Exception {
        enter(1);
        teacher.chat(0, "hello class");
        await(() -> {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText searches everything under talkList, so the message's exact row
            // does not matter.
            room.findViewById(R.id.talkList).findViewsWithText(found, "hello class", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The input panel must be opened before the input field and send button are on screen.
        click(R.id.live_open_imfrag_tv);
        await(() -> shown(R.id.sentDiscussLinear));
        ((TextView) room.findViewById(R.id.emojiconInput)).setText("hi teacher");
        click(R.id.sendWordsTxt);
        // The sent text reaches the teacher as a type-11 frame from s1 whose content is a JSON
        // string, so the check matches the body as a substring.
        await(() -> teacher.frame(11, d -> d.get("from").getAsString().equals("s1")
                && d.get("content").getAsString().contains("\"body\":\"hi teacher\"")) != null);
    }

    @Test
    public void menuSettingsAndTheVoiceSwitchMutingThePlayer() throws Exception {
        enter(1);
        click(R.id.btn_menu);
        // After btn_menu the menu view is still hidden; it shows only after live_btnViewMenu.
        assertFalse(shown(R.id.live_menuView));
        click(R.id.live_btnViewMenu);
        assertTrue(shown(R.id.live_menuView));
        click(R.id.btn_setting);
        assertTrue(shown(R.id.live_view_setting));
        click(R.id.live_switch_voice);
        // Each press of live_switch_voice flips the player's mute field, checked both ways.
        assertTrue((boolean) ReflectionHelpers.getField(player(), "mute"));
        click(R.id.live_switch_voice);
        assertFalse((boolean) ReflectionHelpers.getField(player(), "mute"));
        // Closing the menu closes settings too.
        click(R.id.btn_menu);
        assertFalse(shown(R.id.live_view_setting));
    }

    @Test
    public void aTapTogglesTheTopBarAndClosingTheInputBringsTheStripBack() throws Exception {
        enter(1);
        View strip = room.findViewById(R.id.live_ydtalk_button_layout);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; each
        // ACTION_DOWN at (10, 10) on the strip toggles the top bar, first hiding it and then
        // showing it.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(shown(R.id.live_topBarLinear));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shown(R.id.live_topBarLinear));

        // The emoji panel hides the strip; Back closes the input and brings it back.
        click(R.id.live_open_imfrag_tv);
        await(() -> shown(R.id.sentDiscussLinear));
        // With the keyboard up the first tap swaps the panel's content, the second shows the panel in its place.
        click(R.id.emoticonTxt);
        await(() -> !room.findViewById(R.id.panelLinear).isShown());
        click(R.id.emoticonTxt);
        await(() -> !strip.isShown());
        // Back goes through the activity's dispatchKeyEvent, which closes the input and restores
        // the strip with no wait needed.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(R.id.sentDiscussLinear));
        assertTrue(strip.isShown());
    }

    @Test
    public void forcedOfflineShowsTheNoticeAndConfirmingLeaves() throws Exception {
        enter(1);
        JsonObject device = new JsonObject();
        device.addProperty("clientID", "dev-s1");
        // Action 16 carries the clientID "dev-s1" that the login stored for this student.
        teacher.action(16, device);
        // A showing dialog with a singleTxt button tells this notice apart from other dialogs.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt) != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.singleTxt).performClick());
        assertTrue(room.isFinishing());
        // The room finishes at once on confirm; the IM and whiteboard services stop a little
        // later, hence the wait.
        await(() -> !services.isRunning(ZDIMService.class) && !services.isRunning(ZDWhiteBoardService.class));
    }

    /** Leaving while the stream plays; the closed room releases its player. */
    @Test
    public void theBackAreaThenConfirmLeavesTheRoom() throws Exception {
        action(1);
        enter(2);
        await(() -> playing() != null);
        Object player = player();
        click(R.id.live_backLinear);
        // The back area opens a dialog whose sureTxt button confirms leaving.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sureTxt).performClick());
        assertTrue(room.isFinishing());
        // Also waits until the teacher has a type-10 frame that mentions s1.
        await(() -> !services.isRunning(ZDIMService.class) && !services.isRunning(ZDWhiteBoardService.class)
                && teacher.frame(10, d -> d.toString().contains("\"s1\"")) != null);
        // Under Robolectric a finished activity is not destroyed on its own, so the controller
        // drives pause, stop and destroy; only then must the player be idle.
        roomController.pause().stop().destroy();
        assertEquals(IPlayer.idle, (int) ReflectionHelpers.getField(player, "state"));
    }

    @Test
    public void aRoomTheSystemDestroysReleasesItsReceiversAndTheBus() throws Exception {
        enter(1);
        // Destroyed without exitClassRoom, as when the system reclaims the room.
        roomController.pause().stop().destroy();
        ClassroomRoom.assertReleased(room, R.id.live_signal);
        // The IM service is still running after a plain destroy, so it is exited directly; room is
        // cleared so stop does not exit it again.
        ZDIMService.exit(room, "1");
        room = null;
        await(() -> !services.isRunning(ZDIMService.class));
    }

    /** The room reads and writes the IM service's connection state. */
    @Test
    public void theRoomSharesTheConnectionStateWithTheImService() throws Exception {
        enter(1);
        ConnectivityManager manager = room.getSystemService(ConnectivityManager.class);
        // Both mobile and wifi are marked disconnected, so no network is left.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // CONNECTIVITY_ACTION reaches the room's receiver only once the main looper is idled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getString(R.string.net_word3), text(R.id.live_class_state_info_tv));
        // The IM service logs in again on its own exit notice after this drop.
        assertTrue(ZDIMService.isNetConnecAgain);

        // The IM service's failed connect stops the chat input.
        ZDIMService.isServiceConnectionSuccess = false;
        // With the connect flag false, opening the input shows this toast and keeps the input
        // panel hidden; stop sets the flag back to true.
        click(R.id.live_open_imfrag_tv);
        assertEquals("网络不稳定，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.sentDiscussLinear));
    }
}
