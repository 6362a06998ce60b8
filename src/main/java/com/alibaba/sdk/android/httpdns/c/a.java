/*
 * Detects the device's current network and caches its type, name and access-point ID in one shared
 * instance. Callers fetch the instance with a() and refresh it with c_4. The refresh reads the
 * type first, then reads either the Wi-Fi SSID and BSSID or the SIM operator code, depending on
 * that type. The getters only return the cached fields, so they show the defaults (0 and
 * "UNKNOWN") until c_4 has run, and keep the old values until the next refresh.
 */
package com.alibaba.sdk.android.httpdns.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class a {
    // 0 unknown, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 255 no usable connection
    private int networkType = 0;
    // SSID on Wi-Fi, SIM operator code on mobile networks
    private String ssidOrOperator = "UNKNOWN";
    // BSSID on Wi-Fi
    private String bssid = "UNKNOWN";

    /**
     * Private so that the only instance is the one held by InstanceHolder.
     */
    private a() {

    }

    /**
     * The JVM creates the instance when InstanceHolder is first loaded, on the first call here, so
     * every caller shares the same object.
     */
    public static a a() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This is the only way the cached fields change, so call it again whenever the connection may
     * have changed.
     */
    public void c_4(Context context) {
        this.update(context);
    }

    /**
     * After any refresh this is never empty: it is "UNKNOWN", an SSID, an operator code, or "0".
     */
    public String g() {
        return this.ssidOrOperator;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public String h() {
        return this.bssid;
    }

    /**
     * This is false until c_4 has detected Wi-Fi, because networkType starts at 0.
     */
    public boolean h_2() {
        return this.networkType == 1;
    }

    private void update(Context context) {
        // For 0 and 255 the switch skips both fields, so ssidOrOperator and bssid keep the previous
        // refresh's values.
        this.networkType = this.detectNetworkType(context);
        switch (this.networkType) {
            case 1: {
                this.ssidOrOperator = this.getSsid(context);
                this.bssid = this.getBssid(context);
                break;
            }
            case 2:
            case 3:
            case 4: {
                this.ssidOrOperator = this.getSimOperator(context);
                break;
            }
        }
        // Only ssidOrOperator is normalized here. bssid can still be null after a Wi-Fi refresh
        // that has no connection info.
        if (TextUtils.isEmpty(this.ssidOrOperator)) {
            this.ssidOrOperator = "UNKNOWN";
        }
    }

    /**
     * Returns 0 when the connectivity service is missing, and 255 when there is no active
     * connected network or any exception is thrown. For example, LTE gives 4, HSPAP gives 3 and
     * EDGE gives 2.
     */
    private int detectNetworkType(Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm == null) {
                return 0;
            }
            final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 255;
            }
            // A network that is reported but not available or not connected counts as no
            // connection, the same as having no active network.
            if (!networkInfo.isAvailable() || !networkInfo.isConnected()) {
                return 255;
            }
            // Other transports, such as Ethernet, report 0.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Maps the mobile network subtype to a 2G/3G/4G generation
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: {
                        return 2;
                    }
                    case TelephonyManager.NETWORK_TYPE_EDGE: {
                        return 2;
                    }
                    case TelephonyManager.NETWORK_TYPE_CDMA: {
                        return 2;
                    }
                    case TelephonyManager.NETWORK_TYPE_1xRTT: {
                        return 2;
                    }
                    case TelephonyManager.NETWORK_TYPE_IDEN: {
                        return 2;
                    }
                    case TelephonyManager.NETWORK_TYPE_LTE: {
                        return 4;
                    }
                    case TelephonyManager.NETWORK_TYPE_UMTS: {
                        return 3;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                        return 3;
                    }
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                        return 3;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSDPA: {
                        return 3;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSUPA: {
                        return 3;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSPA: {
                        return 3;
                    }
                    case TelephonyManager.NETWORK_TYPE_HSPAP: {
                        return 3;
                    }
                    // Mobile subtypes not listed above give 0, the same value as an unknown
                    // transport.
                    default: {
                        return 0;
                    }
                }
            }
            else {
                return 0;
            }
        }
        catch (Exception e) {
            return 255;
        }
    }

    private String getSimOperator(Context context) {
        try {
            // If no telephony service is returned, the call below throws; the catch swallows it
            // and the method returns "0".
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            final String operator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        }
        catch (Throwable t) {}
        // Falls back to "0" rather than empty, so on mobile ssidOrOperator becomes "0", not
        // "UNKNOWN", when no SIM operator is readable.
        return String.valueOf(0);
    }

    private String getSsid(Context context) {
        try {
            // The Wi-Fi manager comes from the application context, not from the context that was
            // passed in.
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // A null result here is replaced by "UNKNOWN" in update; the BSSID read below gets no
            // such replacement.
            return (connectionInfo != null) ? connectionInfo.getSSID() : null;
        }
        catch (Throwable t) {
            return null;
        }
    }

    private String getBssid(Context context) {
        try {
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            return (connectionInfo != null) ? connectionInfo.getBSSID() : null;
        }
        catch (Throwable t) {
            return null;
        }
    }

    /**
     * Holder idiom: class initialization gives a single, lazily created instance without explicit
     * locking.
     */
    private static final class InstanceHolder {
        private static final a INSTANCE;

        static {
            INSTANCE = new a();
        }
    }
}
