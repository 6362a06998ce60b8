package com.aliyun.vodplayerview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.aliyun.vodplayerview.view.tipsview.TipsView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.eros.framework.activity.MainActivity;
import com.jallerex.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jallerex.live.eros.AliPlayerComponentTest.CLIP;
import static com.jallerex.live.eros.AliPlayerComponentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private final List<String> seen = new ArrayList<>();

    @Test
    public void errorTipRetriesTheSameSource() throws Exception {
        AliyunVodPlayerView view = new AliyunVodPlayerView(Robolectric.buildActivity(MainActivity.class).setup().get());
        view.setmOuterStateListener(state -> seen.add(state == IPlayer.error ? "error" : state == IPlayer.started ? "started" : "other"));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.mp4");
        UrlSource source = new UrlSource();
        source.setUri(clip.getPath());
        view.setLocalSource(source);
        await(seen, "error");
        TipsView tips = view.findViewById(R.id.player_tips);
        assertTrue(tips.isErrorShow());

        Files.copy(new File(CLIP).toPath(), clip.toPath());
        view.findViewById(R.id.player_retry).performClick();
        assertFalse(tips.isErrorShow());
        await(seen, "started");
    }

    private void connect(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void watchdogTellsSwitchesLossAndReturnWhileWatching() {
        NetWatchdog watchdog = new NetWatchdog(RuntimeEnvironment.getApplication());
        watchdog.setNetChangeListener(new NetWatchdog.NetChangeListener() {
            @Override
            public void onWifiTo4G() {
                seen.add("wifiTo4G");
            }

            @Override
            public void on4GToWifi() {
                seen.add("4GToWifi");
            }

            @Override
            public void onNetDisconnected() {
                seen.add("disconnected");
            }
        });
        watchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                seen.add("reconnected " + isReconnect);
            }

            @Override
            public void onNetUnConnected() {
                seen.add("unconnected");
            }
        });
        connect(ConnectivityManager.TYPE_WIFI);
        watchdog.startWatch();
        watchdog.startWatch();
        connect(ConnectivityManager.TYPE_WIFI);
        connect(ConnectivityManager.TYPE_MOBILE);
        connect(ConnectivityManager.TYPE_WIFI);
        connect(null);
        assertFalse(NetWatchdog.hasNet(RuntimeEnvironment.getApplication()));
        connect(ConnectivityManager.TYPE_MOBILE);
        watchdog.stopWatch();
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(Arrays.asList("wifiTo4G", "4GToWifi", "disconnected", "unconnected", "reconnected true"), seen);
    }
}
