/*
 * Turns a host name into an IP address string through the HttpDns service obtained for the given
 * Context. No lookup of its own happens here.
 */
package com.jallerex.ydtalk.utils;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;

public class ToolUtils {
    /**
     * The address HTTPDNS has for the host, or null when it has none (the caller then looks the name up itself).
     */
    public static String getIpFromHost(String host, Context context) {
        return HttpDns.getService(context).getIpByHostAsync(host);
    }
}
