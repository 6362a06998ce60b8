package com.jallerex.ydtalk;

import android.app.Dialog;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.belritia.ydtalk.R;
import com.eros.framework.activity.MainActivity;
import com.google.gson.JsonObject;
import com.jallerex.bus.RxBus;
import com.jallerex.data.action.IMAction;
import com.jallerex.live.AppServices;
import com.jallerex.live.SystemApps;
import com.jallerex.live.eros.LiveModule;
import com.jallerex.live.eros.UserModule;
import com.jallerex.service.ZDIMService;
import com.jallerex.ydtalk.module.ArrowMainAct;
import com.jallerex.ydtalk.module.ppt.JsInteraction;
import com.jallerex.ydtalk.view.DrawView;
import com.jallerex.ydtalk.view.MenuView;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import standin.ClassroomSockets;
import standin.FileServer;
import standin.StandIns;
import standin.TeacherClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom's hand-up and mic, video, whiteboard, answer-card, free-mode and RTC-error jobs, from the Weex
 * page's LiveModule.enterClassroom into ArrowMainAct, with a raw client as the teacher (who also publishes into
 * the RTC stand-in's channel). The screen is a 1920 x 1080 landscape one, as the room's pixel constants expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ClassroomMediaJobsTest {
    private MainActivity main;
    private AppServices services;
    private ArrowMainAct room;
    private TeacherClient teacher;

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Before
    public void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        services = new AppServices(main.getApplication());
        teacher = new TeacherClient(ClassroomSockets.IM_PORT, "c1", "t1", "t1-pass", f -> { });
    }

    @After
    public void stop() throws Exception {
        AliRtcEngine.publishRemote("c1", "t1", AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        if (room != null && !room.isFinishing()) {
            room.exitClassRoom("1");
        }
        await(() -> !services.isRunning(ZDIMService.class));
        services.destroy();
        teacher.close();
    }

    private static final JSCallback IGNORED = new JSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    /** Student s1 logs in and enters the channel; gives the room once its class data has loaded. */
    private ArrowMainAct enter(String channel) throws Exception {
        ((UserModule) main.getWXSDKInstance().getModule("UserModule")).onSuccess("{\"openID\":\"s1\",\"userName\":\"s1\","
                + "\"password\":\"s1-pass\",\"clientID\":\"dev-s1\",\"userId\":3001}", IGNORED);
        ((LiveModule) main.getWXSDKInstance().getModule("LiveModule")).enterClassroom("{\"channelID\":\"" + channel
                + "\",\"userRole\":\"2\",\"tenantID\":7,\"liveState\":2,\"channelType\":1}", IGNORED);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        room = Robolectric.buildActivity(ArrowMainAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> text(R.id.headerTextName).startsWith("全部学员("));
        return room;
    }

    /** Runs the app (services, keyboard, task list, main looper, its clock following real time) until done, at most 15 s. */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            services.run();
            if (room != null) {
                SystemApps.keyboard(room);
                SystemApps.task(room);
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

    private static String rtc() {
        return AliRtcEngine.getInstance(RuntimeEnvironment.getApplication()).toString();
    }

    private int handUpIcon() {
        return shadowOf(((ImageView) ((MenuView) room.findViewById(R.id.menuView)).btnHandup).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the button showing this text in the dialog in front, once it shows. */
    private void answerDialog(String button) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
                found.removeIf(v -> !((TextView) v).getText().toString().equals(button));
            }
            return !found.isEmpty();
        });
        assertTrue(found.get(0).performClick());
    }

    /** Whether the teacher got this class action (notifyType) from s1. */
    private boolean teacherGot(int notifyType) {
        return teacher.frame(101, d -> d.get("notifyType").getAsInt() == notifyType && d.get("from").getAsString().equals("s1")) != null;
    }

    /** The teacher sends a class action (to a target), and the room has handled it once this returns. */
    private void action(String type, String target) throws Exception {
        JsonObject fields = new JsonObject();
        if (target != null) {
            fields.addProperty("target", target);
        }
        List<IMAction> seen = new ArrayList<>();
        Disposable listening = RxBus.getInstance().toObservable(IMAction.class).subscribe(seen::add);
        teacher.action(IMAction.IMType.valueOf(type).ordinal() + 1, fields);
        await(() -> seen.stream().anyMatch(a -> a.getType() == IMAction.IMType.valueOf(type)));
        listening.dispose();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void handUpReachesTheTeacherAndFollowsWhatTheButtonOffers() throws Exception {
        enter("c1");
        assertEquals(R.mipmap.btn_menu_handup_n, handUpIcon());
        click(R.id.btn_handup);
        assertEquals("android.permission.RECORD_AUDIO", SystemApps.answerPermissions(room, true));
        answerDialog("继续");
        await(() -> teacherGot(5) && handUpIcon() == R.mipmap.btn_menu_handup_s);

        click(R.id.btn_handup);
        answerDialog("放弃举手");
        await(() -> teacherGot(6) && handUpIcon() == R.mipmap.btn_menu_handup_n);

        action("prohibitHandUp", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_f);
        action("allowHandUp", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_n);
        click(R.id.btn_handup);
        answerDialog("继续");
        await(() -> teacher.frames(101, d -> d.get("notifyType").getAsInt() == 5) == 2 && handUpIcon() == R.mipmap.btn_menu_handup_s);
        action("cleanHandUp", null);
        await(() -> handUpIcon() == R.mipmap.btn_menu_handup_n);
    }

    @Test
    public void readyMicSpeaksThroughRtcUntilOverMicAndOtherStudentsMicsLeaveItAlone() throws Exception {
        enter("c1");
        action("readyMic", "s1");
        await(() -> shadowOf(room).getLastRequestedPermission() != null);
        assertEquals("android.permission.RECORD_AUDIO", SystemApps.answerPermissions(room, true));
        await(() -> teacherGot(10) && rtc().contains("publishing audio"));
        assertEquals(R.drawable.addto_handarea_animation, handUpIcon());
        assertEquals(room.getString(R.string.up_mic_str), ShadowToast.getTextOfLatestToast());

        // Another student's overMic leaves this speaker's mic switch working.
        action("overMic", "s2");
        click(R.id.switch_mic);
        await(() -> !rtc().contains("publishing audio"));
        click(R.id.switch_mic);
        await(() -> rtc().contains("publishing audio"));

        action("prohibitMic", "s1");
        await(() -> !rtc().contains("publishing audio"));
        action("clearProhibitMic", "s1");
        await(() -> rtc().contains("publishing audio"));

        action("overMic", "s1");
        await(() -> teacherGot(11) && !rtc().contains("publishing audio") && handUpIcon() == R.mipmap.btn_menu_handup_n);
        assertEquals(room.getString(R.string.down_mic_str), ShadowToast.getTextOfLatestToast());

        // Another student's readyMic does not let this one open the mic.
        action("readyMic", "s2");
        click(R.id.switch_mic);
        click(R.id.switch_mic);
        assertFalse(rtc().contains("publishing audio"));
        assertEquals(2, teacher.frames(101, d -> d.get("notifyType").getAsInt() == 10));
    }
}
