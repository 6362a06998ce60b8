/*
 * Runs the player component inside a Weex page under Robolectric and checks it through the page's
 * global events. It loads a clip, seeks, reports its time, pauses and resumes with the activity,
 * switches screen modes, and falls silent once destroyed. Events are recorded as strings in a
 * list, and each step clears the list before checking its own events.
 */
package com.jallerex.live.eros;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eros.framework.activity.MainActivity;
import com.jallerex.live.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliPlayerComponentTest {
    private static final String CLIP = "src/test/resources/player/clip.mp4";
    private final List<String> events = new ArrayList<>();

    /**
     * Playback runs off the main thread, so this sleeps in real time for up to 500 rounds of 10
     * ms, idling the main looper each round so posted events reach the listener.
     */
    private static void await(List<String> events, String event) throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pageCreatesPlayerPlaysSeeksAndHearsItsEvents() throws Exception {
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        WXSDKInstance instance = page.get().getWXSDKInstance();
        // Parameters are added in key order through TreeMap, so the event strings compare exactly.
        instance.setGlobalEventListener((name, params) -> events.add(params.isEmpty() ? name : name + new TreeMap<>(params)));
        Map<String, Object> props = new HashMap<>();
        props.put("title", "Lesson 1");
        props.put("coverImage", "cover.png");
        props.put("url", CLIP);
        AliPlayerComponent player = (AliPlayerComponent) instance.createComponent("AliPlayerComponent", "p1", props);
        View host = player.getHostView();
        assertEquals("Lesson 1", ((TextView) host.findViewById(R.id.player_title)).getText().toString());

        // Playback starts at 500 ms, so after the looper advances 1000 ms the current time reads
        // 1500.
        player.play("{\"url\":\"" + CLIP + "\",\"time\":500}");
        await(events, "p1.onSeekEnd");
        assertEquals(Arrays.asList("p1.onLoadingStart", "p1.onLoadingEnd", "p1.onLoadingStart", "p1.onPlay",
                "p1.onFirstRenderedStart", "p1.onLoadingEnd", "p1.onSeekEnd"), events);
        assertEquals(View.GONE, host.findViewById(R.id.player_cover).getVisibility());

        advance(1000);
        events.clear();
        player.getCurrentTime();
        assertEquals(Arrays.asList("p1.onGetCurrentTime{time=1500, videoHeight=240}"), events);

        // Stopping the activity pauses the player, and resuming the activity plays again.
        page.pause().stop();
        assertTrue(events.contains("p1.onPause"));
        events.clear();
        advance(5000);
        page.restart().start().resume();
        assertTrue(events.contains("p1.onPlay"));
        advance(1000);
        assertEquals("p1.onCompletion", events.get(events.size() - 1));

        events.clear();
        // Full screen comes first, so the first back only returns to part screen and the second
        // reaches onBack.
        host.findViewById(R.id.player_screen_mode).performClick();
        host.findViewById(R.id.player_back).performClick();
        host.findViewById(R.id.player_back).performClick();
        assertEquals(Arrays.asList("p1.onFullScreen", "p1.onPartScreen", "p1.onBack"), events);

        host.findViewById(R.id.player_play_state).performClick();
        player.onDestroy();
        events.clear();
        // After onDestroy, no event arrives however long the looper runs.
        advance(5000);
        assertEquals(Arrays.asList(), events);
    }
}
