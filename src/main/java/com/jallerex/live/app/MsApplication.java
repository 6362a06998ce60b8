package com.jallerex.live.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.jallerex.live.eros.AliPlayerComponent;
import com.jallerex.live.eros.CommonModule;
import com.jallerex.live.eros.SettingModule;
import com.jallerex.live.eros.UserModule;
import com.taobao.weex.WXSDKEngine;

import org.xutils.x;

public class MsApplication extends Application {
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
        WXSDKEngine.registerModule("SettingModule", SettingModule.class);
        WXSDKEngine.registerModule("UserModule", UserModule.class);
        WXSDKEngine.registerComponent("AliPlayerComponent", AliPlayerComponent.class);
        WXSDKEngine.registerModule("CommonModule", CommonModule.class);
    }
}
