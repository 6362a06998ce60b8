/*
 * Forwards a fetch from the JS side to ZDApi.wxRequest and answers the JS callback on every path
 * shown. When the application's HTTPDNS client resolves the URL's host, the host is replaced by
 * that address and the original name is sent in a Host header. Every reply is a map with header,
 * status, errorMsg and data; status is "200" on success and "-1" for any failure.
 */
package com.jallerex.live.eros;

import android.util.Log;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.jallerex.api.JsonResponse;
import com.jallerex.api.StringCallback;
import com.jallerex.api.ZDApi;
import com.jallerex.live.app.MsApplication;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RequestModule extends WXModule {
    /**
     * Runs off the UI thread. options must be a JSON object, and a missing method or url key reads
     * as an empty string.
     */
    @JSMethod(uiThread = false)
    public void fetch(String options, final JSCallback jsCallback) {
        try {
            final JSONObject jsonObject = new JSONObject(options);
            String method = jsonObject.optString("method");

            String url = jsonObject.optString("url");

            // An empty or malformed url throws here, and the outer catch answers it with status
            // "-1".
            final URL parsedUrl = new URL(url);
            String ip = MsApplication.getInstance().httpdns.getIpByHostAsync(parsedUrl.getHost());


            // 通过 HTTPDNS 解析到 IP 时，用 IP 替换请求地址中的主机名
            String newUrl = url;
            if (ip != null && !ip.isEmpty()) {
                // Only the first match is replaced, which in an absolute URL is the host part;
                // with no resolved IP the URL is sent unchanged.
                newUrl = url.replaceFirst(parsedUrl.getHost(), ip);
            }


            RequestParams params = new RequestParams(newUrl);
            // Lets the server still see the original host name after the host in the URL has
            // become an IP.
            params.addHeader("Host", parsedUrl.getHost());


            ZDApi.wxRequest(method, params, new StringCallback.StringRequestListener() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onSuccess(String goodResultMessage) {
                    Map<String, String> data = null;
                    try {


                        Gson gson = new Gson();
                        // Gson reads the body into a generic map, so nested objects become maps
                        // and JSON numbers become doubles.
                        data = gson.fromJson(goodResultMessage, Map.class);


                        JSONObject object = new JSONObject(goodResultMessage);


                        HashMap<String, Object> result = new HashMap<String, Object>();
                        result.put("header", "");
                        result.put("status", "200");
                        result.put("errorMsg", "");
                        result.put("data", data);

                        Gson gsonObject = new Gson();
                        String json = gsonObject.toJson(result);

                        jsCallback.invoke(result);

                    } catch (Exception e) {
                        // A body that is not a JSON object is answered as a failure.
                        JsonResponse<String> failure = new JsonResponse<>();
                        failure.setMsg(String.valueOf(e.getMessage()));
                        // Uses this listener's own failure path, so a bad body gets the same "-1"
                        // reply as a failed request. A null exception message becomes the text
                        // "null".
                        onFailure(failure);
                    }
                }

                @Override
                public void onFailure(JsonResponse<String> response) {
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    result.put("header", "");
                    result.put("status", "-1");
                    result.put("errorMsg", response.getMsg());
                    result.put("data", "");

                    jsCallback.invoke(result);

                    Log.i("", "");
                }
            });


        } catch (Exception e) {
            // Catches bad options JSON, a malformed URL and any exception from the DNS lookup or
            // request setup, so JS still gets a "-1" reply.
            e.printStackTrace();
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("header", "");
            result.put("status", "-1");
            result.put("errorMsg", String.valueOf(e.getMessage()));
            result.put("data", "");
            jsCallback.invoke(result);
        }

    }


    /**
     * Copies each top-level key into a string map. optString turns nested objects, arrays and
     * numbers into their text form, so the map is always flat.
     */
    public Map<String, String> jsonToHashMap(JSONObject json) {
        Map<String, String> data = new HashMap<String, String>();
        Iterator it = json.keys();
        // 遍历jsonObject数据，添加到Map对象
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            String value = json.optString(key);
            data.put(key, value);
        }
        return data;
    }

}
