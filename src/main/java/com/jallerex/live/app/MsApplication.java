/*
 * Runs before any screen. It records itself as the static instance, starts xUtils and the HTTP DNS
 * service, optionally repoints the API endpoints, then registers the native modules and the player
 * component with the Weex engine under the names pages use.
 */
package com.jallerex.live.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.jallerex.api.Config;
import com.jallerex.live.eros.AliPlayerComponent;
import com.jallerex.live.eros.CommonModule;
import com.jallerex.live.eros.LiveModule;
import com.jallerex.live.eros.RequestModule;
import com.jallerex.live.eros.SettingModule;
import com.jallerex.live.eros.UserModule;
import com.taobao.weex.WXSDKEngine;

import org.xutils.x;

import java.lang.reflect.Field;

public class MsApplication extends Application {
    /**
     * Set in onCreate. Before that, getInstance returns null and getContext throws
     * NullPointerException.
     */
    private static MsApplication instance;

    public HttpDnsService httpdns;

    public static MsApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        httpdns = HttpDns.getService(this);
        // The system property wins over the environment variable. With neither set, base is null
        // and the endpoints keep their built-in values.
        pointApiAt(System.getProperty("api.base", System.getenv("API_BASE")));
        WXSDKEngine.registerModule("SettingModule", SettingModule.class);
        WXSDKEngine.registerModule("UserModule", UserModule.class);
        WXSDKEngine.registerComponent("AliPlayerComponent", AliPlayerComponent.class);
        WXSDKEngine.registerModule("CommonModule", CommonModule.class);
        WXSDKEngine.registerModule("RequestModule", RequestModule.class);
        WXSDKEngine.registerModule("LiveModule", LiveModule.class);
    }

    /**
     * The setting "api.base" (system property) or API_BASE (environment), such as http://127.0.0.1:8897, replaces
     * the scheme and host of each Config endpoint; runs and tests use it to reach a server on this machine.
     */
    private static void pointApiAt(String base) {
        if (base == null) {
            return;
        }
        try {
            for (Field field : Config.class.getFields()) {
                field.set(null, ((String) field.get(null)).replaceFirst("^\\w+://[^/]+", base));
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, so a field that cannot be written stops startup rather than
            // continuing with some endpoints unchanged.
            throw new IllegalStateException(e);
        }
    }
}
