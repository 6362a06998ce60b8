/*
 * Builds and sends the channel REST requests through the xUtils HTTP client. Each method fills
 * RequestParams, calls addHeader with the caller's url to set the Host header, then sends GET or
 * POST with a new StringCallback wrapping the listener. The returned Cancelable lets the caller
 * abort the request, and results reach the listener only through StringCallback. Three methods
 * take their target address from Config instead of the url argument, which then only supplies the
 * Host value.
 */
package com.jallerex.api;

import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZDApi {
    /**
     * 登录
     */
    public static Callback.Cancelable loginIMRequest(String url, String channelID, String openID, String token, String clientID, String userRole, StringCallback.StringRequestListener listener) {
        // The only fixed POST in this class; the five credentials go as body parameters to the
        // caller-supplied url.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("channelID", channelID);
        params.addBodyParameter("openID", openID);
        params.addBodyParameter("token", token);
        params.addBodyParameter("clientID", clientID);
        params.addBodyParameter("userRole", userRole);
        addHeader(url, params);
        return x.http().post(params, new StringCallback(listener));
    }

    /**
     * 获取频道人数信息
     */
    public static Callback.Cancelable getLiveUserTotalRequest(String url, String channelID, String openID, String clientID, StringCallback.StringRequestListener listener) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("openID", openID);
        params.addBodyParameter("clientID", clientID);
        addHeader(url, params);
        return x.http().get(params, new StringCallback(listener));
    }

    /**
     * 获取频道信息
     */
    public static Callback.Cancelable getChannelInfoRequest(String url, String channelID, String openID, String clientID, StringCallback.StringRequestListener listener) {
        // The target is Config.URL_ZDCHANNELINFO plus "/" plus channelID, for example
        // ".../app/channel/42" for channel "42"; the url argument only feeds addHeader.
        RequestParams params = new RequestParams(Config.URL_ZDCHANNELINFO + "/" + channelID);
        params.addBodyParameter("openID", openID);
        params.addBodyParameter("clientID", clientID);
        addHeader(url, params);
        return x.http().get(params, new StringCallback(listener));
    }

    /**
     * 获取举手列表
     */
    public static Callback.Cancelable getHandupListRequest(String url, String channelID, String openID, String clientID, StringCallback.StringRequestListener listener) {
        // Same pattern as the channel info request: the channel ID becomes the last path segment
        // and url only sets the Host header.
        RequestParams params = new RequestParams(Config.URL_GETHANDUPLIST + "/" + channelID);
        params.addBodyParameter("openID", openID);
        params.addBodyParameter("clientID", clientID);
        addHeader(url, params);
        return x.http().get(params, new StringCallback(listener));
    }

    /**
     * 获取在线列表
     */
    public static Callback.Cancelable getOnlineUserListRequest(String url, String channelID, String openID, String clientID, StringCallback.StringRequestListener listener) {
        // The channel ID is appended to URL_GETONLINEUSERLIST; url again serves only addHeader.
        RequestParams params = new RequestParams(Config.URL_GETONLINEUSERLIST + "/" + channelID);
        params.addBodyParameter("openID", openID);
        params.addBodyParameter("clientID", clientID);
        addHeader(url, params);
        return x.http().get(params, new StringCallback(listener));
    }

    /**
     * 获取直播拉流地址
     */
    public static Callback.Cancelable getLiveUrlRequest(String url, String channelID, String appID, String clientID,
                                                        String agreementType, StringCallback.StringRequestListener listener) {
        // Unlike the three Config-based requests, this one sends to url itself and passes
        // channelID as a parameter.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appID", appID);
        params.addBodyParameter("clientID", clientID);
        params.addBodyParameter("channelID", channelID);
        params.addBodyParameter("agreementType", agreementType);
        addHeader(url, params);
        return x.http().get(params, new StringCallback(listener));
    }


    /**
     * Sends caller-built params without adding a Host header.
     */
    public static Callback.Cancelable wxRequest(String method, RequestParams params, StringCallback.StringRequestListener listener) {
        // The match is exact and case-sensitive: "POST" sends a POST, while anything else,
        // including "post", sends a GET.
        if (method.equals("POST")) {
            return x.http().post(params, new StringCallback(listener));
        } else {
            return x.http().get(params, new StringCallback(listener));
        }
    }

    public static void addHeader(String orUrl, RequestParams params) {
        try {
            // If orUrl cannot be parsed, the exception is swallowed and no Host header is added,
            // so the request is still sent.
            URL url = new URL(orUrl);
            params.addHeader("Host", url.getHost());
        } catch (Exception e) {
        }
    }
}
