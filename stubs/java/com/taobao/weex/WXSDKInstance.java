// Stand-in for the Weex SDK (not served): one rendered page. It creates the page's modules on first use,
// hands them the activity's results and its destruction as Weex does, and passes global events to whoever listens.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.common.WXModule;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKInstance {
    public interface GlobalEventListener {
        void onEvent(String eventName, Map<String, Object> params);
    }

    private final Context context;
    private final Map<String, WXModule> modules = new LinkedHashMap<>();
    private GlobalEventListener globalEventListener;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public WXModule getModule(String name) throws ReflectiveOperationException {
        WXModule module = modules.get(name);
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(name);
        if (module == null && moduleClass != null) {
            module = moduleClass.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    public void setGlobalEventListener(GlobalEventListener listener) {
        globalEventListener = listener;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (globalEventListener != null) {
            globalEventListener.onEvent(eventName, params);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : modules.values()) {
            module.onActivityDestroy();
        }
    }
}
