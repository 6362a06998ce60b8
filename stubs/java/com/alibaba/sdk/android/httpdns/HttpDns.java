// Stand-in for Aliyun HTTPDNS (not served): resolves names through the system resolver, except the names the
// setting maps to addresses (system property "httpdns.hosts" or environment variable HTTPDNS_HOSTS, as
// "host=ip,host=ip"), which runs and tests use to point the app's hosts at this machine.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context) {
        if (service == null) {
            service = new Resolver();
        }
        return service;
    }

    /**
     * Rereads the property or environment variable on every lookup, so a changed mapping applies
     * to the next call; pairs without exactly one equals sign are dropped.
     */
    static Map<String, String> hostMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
        String setting = System.getProperty("httpdns.hosts", System.getenv("HTTPDNS_HOSTS"));
        if (setting != null) {
            for (String pair : setting.split(",")) {
                String[] parts = pair.trim().split("=");
                if (parts.length == 2) {
                    map.put(parts[0].trim(), parts[1].trim());
                }
            }
        }
        return map;
    }

    private static class Resolver implements HttpDnsService {
        private final Map<String, String> cache = new ConcurrentHashMap<>();
        private boolean logEnabled;

        @Override
        public String getIpByHostAsync(String host) {
            String ip = hostMap().get(host);
            if (ip == null) {
                ip = cache.get(host);
            }
            if (ip == null) {
                try {
                    // Resolves on the calling thread, blocking it, and returns the address at
                    // once, where the real getIpByHostAsync returns null for an uncached host and
                    // resolves it in the background.
                    ip = InetAddress.getByName(host).getHostAddress();
                    cache.put(host, ip);
                } catch (Exception e) {
                    if (logEnabled) {
                        Log.w("HttpDns", "cannot resolve " + host + ": " + e);
                    }
                    return null;
                }
            }
            if (logEnabled) {
                Log.d("HttpDns", host + " -> " + ip);
            }
            return ip;
        }

        @Override
        public void setLogEnabled(boolean enabled) {
            logEnabled = enabled;
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
            for (String host : hosts) {
                getIpByHostAsync(host);
            }
        }
    }
}
