/*
 * Turns Android connectivity broadcasts into transition callbacks by comparing each newly read
 * active network type with the last one seen. startWatch records the current type and registers a
 * receiver. Every broadcast re-reads the type, and onNetChanged dispatches on the pair (last,
 * new). The two listener interfaces divide the events: NetChangeListener hears Wi-Fi/mobile
 * switches and losses, while NetConnectedListener hears losses and recoveries. Each stopWatch must
 * follow a startWatch on the same instance, because registration is tracked by mWatching.
 */
package com.aliyun.vodplayerview.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connection while started: tells of a switch between Wi-Fi and mobile data, of the connection being
 * lost, and of it coming back.
 */
public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /**
     * Sentinel that netType returns when no network is connected.
     */
    private static final int NO_NET = -1;

    private final Context mContext;
    private NetChangeListener mNetChangeListener;
    private NetConnectedListener mNetConnectedListener;
    /**
     * Type seen at the last check. startWatch refreshes it, so a broadcast that arrives right
     * after registration and shows the same network is ignored.
     */
    private int mLastType = NO_NET;
    private boolean mWatching;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChanged(netType(mContext));
        }
    };

    public NetWatchdog(Context context) {
        // The application context is held so the watchdog keeps no activity alive, and so register
        // and unregister go through the same context.
        mContext = context.getApplicationContext();
    }

    public static boolean hasNet(Context context) {
        return netType(context) != NO_NET;
    }

    private static int netType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as NO_NET.
        return info != null && info.isConnected() ? info.getType() : NO_NET;
    }

    public void setNetChangeListener(NetChangeListener listener) {
        mNetChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        mNetConnectedListener = listener;
    }

    public void startWatch() {
        // Repeated starts do nothing, so a single stopWatch always undoes them.
        if (!mWatching) {
            mWatching = true;
            mLastType = netType(mContext);
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stopWatch() {
        // Without this flag, unregisterReceiver would throw for a receiver that is not registered.
        if (mWatching) {
            mWatching = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private void onNetChanged(int type) {
        int last = mLastType;
        // Stored before the early return, so every check becomes the next baseline, even one that
        // saw no change.
        mLastType = type;
        if (type == last) {
            return;
        }
        // Loss of connection: both listeners hear it, NetChangeListener first.
        if (type == NO_NET) {
            if (mNetChangeListener != null) {
                mNetChangeListener.onNetDisconnected();
            }
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onNetUnConnected();
            }
        } else if (last == NO_NET) {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(true);
            }
        } else if (mNetChangeListener != null) {
            // Only the Wi-Fi/mobile pair is reported. For example, a change from Wi-Fi to any
            // other type reaches no listener.
            if (last == ConnectivityManager.TYPE_WIFI && type == ConnectivityManager.TYPE_MOBILE) {
                mNetChangeListener.onWifiTo4G();
            } else if (last == ConnectivityManager.TYPE_MOBILE && type == ConnectivityManager.TYPE_WIFI) {
                mNetChangeListener.on4GToWifi();
            }
        }
    }
}
