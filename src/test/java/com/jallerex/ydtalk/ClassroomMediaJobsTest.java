/*
 * Runs the room's media jobs on a 1920 by 1080 landscape mdpi screen, where one dp is one pixel,
 * so the sizes in the asserts are exact pixels. Before each test the app re-measures the screen
 * and a teacher client connects; after each test the static courseware web mode is reset and the
 * teacher's remote video is withdrawn. The action helper sends a class action by name and returns
 * only after the room's bus has seen it and the main looper has idled. teacherGot checks the
 * teacher's frames, answerDialog clicks a dialog button, and rtc reads the engine's state string.
 * Tests chain clicks, teacher actions and remote publishes, then wait on icons, frames and view
 * geometry.
 */
package com.jallerex.ydtalk;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.ydtalk.R;
import com.google.gson.JsonObject;
import com.jallerex.bus.RxBus;
import com.jallerex.data.action.IMAction;
import com.jallerex.live.SystemApps;
import com.jallerex.ydtalk.module.ppt.JsInteraction;
import com.jallerex.ydtalk.module.ppt.PPTFrag;
import com.jallerex.ydtalk.utils.ScreenUtils;
import com.jallerex.ydtalk.view.MenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import standin.FileServer;
import standin.TeacherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom's hand-up and mic, video, whiteboard, answer-card, free-mode and RTC-error jobs, from the Weex
 * page's LiveModule.enterClassroom into ArrowMainAct, with a raw client as the teacher (who also publishes into
 * the RTC stand-in's channel). The screen is a 1920 x 1080 landscape one, as the room's pixel constants expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ClassroomMediaJobsTest extends ClassroomRoom {
    private TeacherClient teacher;

    @Before
    public void teacherJoins() throws Exception {
        // The app keeps the screen size it measured last; other tests' screens are smaller than this one.
        ScreenUtils.create(main);
        teacher = teacher();
    }

    /** The teacher's video ends, and the courseware's web mode is the default again. */
    @After
    public void endMedia() {
        // webMode is static, so without this reset a test that changes it would carry the change
        // into the next test.
        PPTFrag.webMode = "1";
        // Publishing with no video track takes the teacher's video away.
        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
    }

    private static String rtc() {
        // The engine's toString describes its state, and the tests match it with contains and
        // startsWith.
        return AliRtcEngine.getInstance(RuntimeEnvironment.getApplication()).toString();
    }

    private int handUpIcon() {
        return handUpIcon((MenuView) room.findViewById(R.id.menuView));
    }

    /** Clicks the button showing this text in the dialog in front, once it shows. */
    private void answerDialog(String button) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // findViewsWithText matches case-insensitive substrings, so the next step keeps
                // only views whose text equals the button exactly.
                dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
                found.removeIf(v -> !((TextView) v).getText().toString().equals(button));
            }
            return !found.isEmpty();
        });
        // Clicks the first exact match and asserts that the click was handled.
        assertTrue(found.get(0).performClick());
    }

    /** Whether the teacher got this class action (notifyType) from s1. */
    private boolean teacherGot(int notifyType) {
        // Type 101 frames carry class actions; the match also needs sender s1.
        return teacher.frame(101, d -> d.get("notifyType").getAsInt() == notifyType && d.get("from").getAsString().equals("s1")) != null;
    }

    /** The teacher sends a class action (to a target), and the room has handled it once this returns. */
    private void action(String type, String target) throws Exception {
        JsonObject fields = new JsonObject();
        if (target != null) {
            fields.addProperty("target", target);
        }
        List<IMAction> seen = new CopyOnWriteArrayList<>();
        // The subscription starts before sending, so a fast reply cannot be missed.
        Disposable listening = RxBus.getInstance().toObservable(IMAction.class).subscribe(seen::add);
        // The teacher's action number is the IMType ordinal plus one; for example, the first
        // constant is sent as 1.
        teacher.action(IMAction.IMType.valueOf(type).ordinal() + 1, fields);
        await(() -> seen.stream().anyMatch(a -> a.getType() == IMAction.IMType.valueOf(type)));
        listening.dispose();
        // Idling runs the UI work the room posted while it handled the action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handUpReachesTheTeacherAndFollowsWhatTheButtonOffers() throws Exception {
        enter("s1", 3001, "2");
        assertEquals(R.mipmap.btn_menu_handup_n, handUpIcon());
        click(R.id.btn_handup);
        // Raising a hand asks for the record-audio permission, which is granted here.
        assertEquals("android.permission.RECORD_AUDIO", SystemApps.answerPermissions(room, true));
        answerDialog("继续");
        // After the dialog is confirmed, the teacher gets notifyType 5 and the icon turns to the s
        // variant.
        await(() -> teacherGot(5) && handUpIcon() == R.mipmap.btn_menu_handup_s);

        click(R.id.btn_handup);
        // A second click offers the cancel button, and the teacher then gets notifyType 6.
        answerDialog("放弃举手");
        await(() -> teacherGot(6) && handUpIcon() == R.mipmap.btn_menu_handup_n);

        action("prohibitHandUp", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_f);
        action("allowHandUp", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_n);
        click(R.id.btn_handup);
        answerDialog("继续");
        // The second raise makes two notifyType 5 frames in all.
        await(() -> teacher.frames(101, d -> d.get("notifyType").getAsInt() == 5) == 2 && handUpIcon() == R.mipmap.btn_menu_handup_s);
        action("cleanHandUp", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_n);

        // After class nobody raises a hand; once the class begins again the channel allows it. The channel
        // info that the hand-up echoes asked for must have come back first: a late answer would undo the state.
        long settled = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > settled);
        action("overClass", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_f);
        action("beginClass", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_n);
    }

    @Test
    public void readyMicSpeaksThroughRtcUntilOverMicAndOtherStudentsMicsLeaveItAlone() throws Exception {
        enter("s1", 3001, "2");
        // The student tries the mic switch before being called on: it stays off until the teacher's readyMic.
        click(R.id.switch_mic);
        click(R.id.switch_mic);
        // Before readyMic, switching the mic off and on publishes no audio.
        assertFalse(rtc().contains("publishing audio"));
        action("readyMic", "s1");
        await(() -> shadowOf(room).getLastRequestedPermission() != null);
        assertEquals("android.permission.RECORD_AUDIO", SystemApps.answerPermissions(room, true));
        // After readyMic for s1 and the granted permission, the teacher gets notifyType 10 and the
        // engine publishes audio.
        await(() -> teacherGot(10) && rtc().contains("publishing audio"));
        assertEquals(R.drawable.addto_handarea_animation, handUpIcon());
        assertEquals(room.getString(R.string.up_mic_str), ShadowToast.getTextOfLatestToast());

        // Another student's overMic leaves this speaker's mic switch working.
        action("overMic", "s2");
        // While s1 speaks, the mic switch turns publishing off and on again.
        click(R.id.switch_mic);
        await(() -> !rtc().contains("publishing audio"));
        click(R.id.switch_mic);
        await(() -> rtc().contains("publishing audio"));

        action("prohibitMic", "s1");
        // prohibitMic for s1 stops the audio, and clearProhibitMic starts it again.
        await(() -> !rtc().contains("publishing audio"));
        action("clearProhibitMic", "s1");
        await(() -> rtc().contains("publishing audio"));

        action("overMic", "s1");
        // overMic for s1 sends notifyType 11, stops the audio and brings back the normal hand-up
        // icon.
        await(() -> teacherGot(11) && !rtc().contains("publishing audio") && handUpIcon() == R.mipmap.btn_menu_handup_n);
        assertEquals(room.getString(R.string.down_mic_str), ShadowToast.getTextOfLatestToast());

        // Another student's readyMic does not let this one open the mic.
        action("readyMic", "s2");
        click(R.id.switch_mic);
        click(R.id.switch_mic);
        // After readyMic for s2, this room's mic switch still publishes nothing.
        assertFalse(rtc().contains("publishing audio"));
        assertEquals(2, teacher.frames(101, d -> d.get("notifyType").getAsInt() == 10));
    }

    @Test
    public void teachersVideoShowsSmallOrFullSwitchesDragsAndTheRoomCanBeMuted() throws Exception {
        enter("s1", 3001, "2");
        // The room must be in the channel before the teacher publishes, so it sees the remote
        // track.
        await(() -> rtc().startsWith("in c1 as s1"));
        View window = room.findViewById(R.id.rtcFrame);
        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // The room's videoSize is 1: a quarter-width 16:9 window at the top right.
        await(() -> shown(R.id.remote_view_group) && window.getWidth() == 480 && window.getHeight() == 270);
        // A quarter of 1920 is 480 and 480 × 9/16 is 270; the left edge is 1920 − 480 − 5 = 1435,
        // leaving a 5 px margin like the top.
        assertEquals(1920 - 480 - 5, window.getLeft());
        assertEquals(5, window.getTop());

        action("rtcBigWindown", null);
        await(() -> window.getWidth() == 1920 && window.getHeight() == 1080);
        action("rtcSmallWindown", null);
        // The small window returns to its place at the top right, with left 1435.
        await(() -> window.getWidth() == 480 && window.getLeft() == 1435);

        // Dragged by a touch that starts on it (the room counts a 220 px bar above the touch layer).
        drag(R.id.zdtalk_button_layout, 1500, 20, 1000, 400);
        // The window moves by the drag distance: left 1000 − 1500 + 1435 = 935, top 400 − 20 + 5 −
        // 220 = 165.
        await(() -> window.getLeft() == 1000 - 1500 + 1435 && window.getTop() == 400 - 20 + 5 - 220);

        click(R.id.switch_voice);
        // The voice switch mutes and unmutes the room's audio in the engine.
        assertTrue(rtc(), rtc().contains("room audio muted"));
        click(R.id.switch_voice);
        assertTrue(rtc(), rtc().contains("room audio playing"));

        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
        // A screen track alone fills the whole screen.
        await(() -> window.getWidth() == 1920 && window.getHeight() == 1080);
        // Back to the camera alone, then camera and screen together.
        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        await(() -> window.getWidth() == 480);
        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth);
        // Camera and screen together also fill the screen, and no track hides the video group.
        await(() -> window.getWidth() == 1920);
        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        await(() -> !shown(R.id.remote_view_group));
    }

    /** A finger goes down on the view at one point, moves to another and lifts. */
    private void drag(int id, float x0, float y0, float x1, float y1) {
        View view = room.findViewById(id);
        // All three events share the same down time, with move and up 50 and 100 ms later; the
        // points are in the view's own coordinates.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void whiteboardFramesBringTheCoursewarePagesAndStrokesAndAnEmptyOneClearsThem() throws Exception {
        enter("s1", 3001, "2");
        String zip = FileServer.serve(new File("src/test/resources/classroom/course.zip").getAbsoluteFile(), 0);
        // Page 0 of the zip, with an 800 by 600 board, carries one red line from corner to corner
        // and one text command.
        teacher.board("fileUrl: '" + zip + "' index: 0 width: 800 height: 600 cmdSet { cmdDrawLine { color: 'red'"
                + " line: [0, 0, 800, 600] lineWidth: 2 } cmdDrawText { pointX: 20 pointY: 20 textWidth: 200 text: 'x+1' } }");
        await(() -> shadowOf(room).getLastRequestedPermission() != null);
        // Saving the courseware asks for the storage permission, which is granted here.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", SystemApps.answerPermissions(room, true));
        await(() -> pageSize().equals("8x6") && shown(R.id.iv_raw_image));

        // The pages are kept encrypted, and the strokes are drawn over the page (1440 px wide, centred).
        File folder = Arrays.stream(new File(FilePathConfig.receiveFile, "whiteBoard").listFiles())
                .filter(f -> new File(f, "course.zip").exists()).findFirst().get();
        assertEquals("[1aes.png, 2aes.png, course.zip]", new TreeSet<>(Arrays.asList(folder.list())).toString());
        // A plain PNG has the IHDR chunk right after its signature. ISO-8859-1 maps each byte to
        // one character, so the search is byte-exact, and its absence shows the page is not stored
        // as plain PNG.
        assertFalse(new String(Files.readAllBytes(new File(folder, "1aes.png").toPath()), "ISO-8859-1").contains("IHDR"));
        List<String> lines = new ArrayList<>();
        ((ViewGroup) room.findViewById(R.id.ll_process_linear)).getChildAt(0).draw(new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add((paint.getColor() == Color.RED ? "red " : "") + (int) x0 + "," + (int) y0 + "-" + (int) x1 + "," + (int) y1);
            }
        });
        // The 800 px board is scaled to a 1440 px page centred in 1920, a factor of 1.8: x 0
        // becomes 240, 800 becomes 1680, and y 600 becomes 1080.
        assertEquals("[red 240,0-1680,1080]", lines.toString());

        teacher.board("fileUrl: '" + zip + "' index: 1 width: 800 height: 600");
        // Index 1 shows the zip's second page, which is a different size from the first.
        await(() -> pageSize().equals("12x9"));
        teacher.board("fileUrl: '' index: 1 width: 800 height: 600");
        // An empty fileUrl clears the page and leaves the class state text as it was.
        await(() -> pageSize().isEmpty());
        assertEquals(room.getString(R.string.ready_class_str), text(R.id.class_state_info_tv));

        // A courseware that cannot be downloaded offers to load it again.
        teacher.board("fileUrl: '" + zip.replace("course.zip", "gone.zip") + "' index: 0 width: 800 height: 600");
        // A file name the server does not serve makes the reload view visible.
        await(() -> room.findViewById(R.id.reloadRelative).getVisibility() == View.VISIBLE);
    }

    /** The size of the courseware page on show, or "" when none shows. */
    private String pageSize() {
        // The cast requires the page drawable to be a BitmapDrawable whenever one is set.
        BitmapDrawable page = (BitmapDrawable) ((ImageView) room.findViewById(R.id.iv_raw_image)).getDrawable();
        return page == null ? "" : page.getBitmap().getWidth() + "x" + page.getBitmap().getHeight();
    }

    @Test
    public void answerCardsAreAnsweredRetractedBroughtBackAndFinished() throws Exception {
        enter("s1", 3001, "2");
        card(1, 1);
        await(() -> onScreen(R.id.answercard_simple_layout) && text(R.id.answercard_title_simple_tv).equals("2+2?"));
        RecyclerView options = room.findViewById(R.id.answercard_simple_recyclerview);
        // Waits until both option rows are bound before reading the second one.
        await(() -> options.getChildCount() == 2);
        assertEquals("4", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        await(() -> teacher.frame(103, d -> d.get("notifyType").getAsInt() == 2) != null);
        JsonObject answer = teacher.frame(103, d -> d.get("notifyType").getAsInt() == 2);
        assertEquals("t1", answer.get("to").getAsString());
        // The answer goes as a type 103 frame to t1, with the question id and the id of the chosen
        // option.
        assertEquals("{\"questionID\":\"q1\",\"optionIDs\":[{\"optionID\":\"o4\"}]}", answer.get("extras").toString());
        await(() -> !onScreen(R.id.answercard_simple_layout));
        // After answering, the card slides out and the answer-card button stays hidden.
        assertFalse(shown(R.id.zdtalk_answercard_img));

        // A complex card is put away, brought back with the answer-card button, and closed when the teacher finishes.
        card(1, 2);
        await(() -> onScreen(R.id.answercard_complex_layout));
        // Retracting a complex card shows the answer-card button, which brings the card back.
        click(R.id.answercard_retract_complex_layout);
        await(() -> !onScreen(R.id.answercard_complex_layout) && shown(R.id.zdtalk_answercard_img));
        click(R.id.zdtalk_answercard_img);
        await(() -> onScreen(R.id.answercard_complex_layout));
        card(3, 2);
        // notifyType 3 ends the card: it slides out and the button is hidden.
        await(() -> !onScreen(R.id.answercard_complex_layout) && !shown(R.id.zdtalk_answercard_img));
    }

    /** The teacher's answer card (notifyType 1) or its end (3): "2+2?", with options 3 and 4, in this template. */
    private void card(int notifyType, int template) throws Exception {
        // Both options carry an index, an id and a description; the second, "4", is the one the
        // first test clicks.
        teacher.send(103, "{\"groupId\":\"c1\",\"notifyType\":" + notifyType + ",\"extras\":{\"questionID\":\"q1\",\"title\":"
                + "\"2+2?\",\"template\":" + template + ",\"options\":[{\"optionIndex\":0,\"optionID\":\"o3\",\"optionDes\":\"3\"},"
                + "{\"optionIndex\":1,\"optionID\":\"o4\",\"optionDes\":\"4\"}]}}");
    }

    /** Whether the card has slid in (the card is parked past the right edge while hidden). */
    private boolean onScreen(int card) {
        View view = room.findViewById(card);
        // A shown card still counts as off screen until its right margin is 0.
        return view.isShown() && ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin == 0;
    }

    @Test
    public void freeModeButtonsSwitchTheLayoutTheirGuidesCloseForGoodAndTheCoursewareEndsIt() throws Exception {
        enter("s1", 3001, "2");
        // The courseware's web page asks for free mode through the whiteboard's JS bridge.
        WebView web = (WebView) ((ViewGroup) room.findViewById(R.id.pptfrag_web_layout)).getChildAt(0);
        ((JsInteraction) shadowOf(web).getJavascriptInterface("jsInteraction")).setCoursewareWebMode("2");
        // Web mode "2" shows the close button together with its guide.
        await(() -> shown(R.id.zdtalk_close_freemodle_img) && shown(R.id.close_freemodle_guide_layout));
        click(R.id.close_freemodle_guide_close_img);
        assertFalse(shown(R.id.close_freemodle_guide_layout));

        click(R.id.zdtalk_close_freemodle_img);
        // Closing free mode swaps in the button that enters it, along with that button's guide.
        await(() -> !shown(R.id.zdtalk_close_freemodle_img) && shown(R.id.zdtalk_into_freemodle_img)
                && shown(R.id.into_freemodle_guide_layout));
        click(R.id.into_freemodle_guide_close_img);
        click(R.id.zdtalk_into_freemodle_img);
        await(() -> shown(R.id.zdtalk_close_freemodle_img) && !shown(R.id.zdtalk_into_freemodle_img));
        // Each guide shows only the first time; later switches show the buttons alone.
        assertFalse(shown(R.id.close_freemodle_guide_layout));
        click(R.id.zdtalk_close_freemodle_img);
        await(() -> shown(R.id.zdtalk_into_freemodle_img));
        assertFalse(shown(R.id.into_freemodle_guide_layout));

        click(R.id.zdtalk_into_freemodle_img);
        await(() -> shown(R.id.zdtalk_close_freemodle_img));
        action("showCourseware", null);
        // The showCourseware action hides both free-mode buttons.
        await(() -> !shown(R.id.zdtalk_close_freemodle_img) && !shown(R.id.zdtalk_into_freemodle_img));
    }

    @Test
    public void aFailedRtcJoinIsRetriedThenTheDialogOffersToLeave() throws Exception {
        // The fourth argument enters channel c3, where the RTC join is refused.
        enter("s1", 3001, "2", "c3");
        answerDialog("退出教室");
        assertEquals("网络波动,连接异常\n请尝试退出教室后重新进入",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString());
        // The engine reports three refused joins before the room gives up and shows the dialog.
        assertEquals("not in a channel, 3 joins refused", rtc());
        // Clicking the exit button finishes the room.
        await(() -> room.isFinishing());
    }
}
