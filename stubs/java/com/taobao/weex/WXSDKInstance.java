// Stand-in for the Weex SDK (not served): one rendered page. It creates the page's modules on first use,
// hands them the activity's results and its destruction as Weex does, and passes global events to whoever listens.
// It creates the components the page asks for by their registered names, passes their events to the same listener
// as "<ref>.<event>", and hands them the activity's lifecycle.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKInstance {
    public interface GlobalEventListener {
        void onEvent(String eventName, Map<String, Object> params);
    }

    private final Context context;
    private final Map<String, WXModule> modules = new LinkedHashMap<>();
    private final Map<String, WXComponent> components = new LinkedHashMap<>();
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

    /** Returns null when no component is registered under type. */
    public WXComponent createComponent(String type, String ref, Map<String, Object> attrs)
            throws ReflectiveOperationException {
        Class<?> componentClass = WXSDKEngine.getComponentClass(type);
        if (componentClass == null) {
            return null;
        }
        WXComponent component = (WXComponent) componentClass
                .getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(this, new WXDomObject(ref, attrs), null);
        component.createView();
        components.put(ref, component);
        return component;
    }

    public WXComponent getComponent(String ref) {
        return components.get(ref);
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
        fireGlobalEventCallback(ref + "." + type, params);
    }

    public void onActivityResume() {
        for (WXComponent component : components.values()) {
            component.onActivityResume();
        }
    }

    public void onActivityStop() {
        for (WXComponent component : components.values()) {
            component.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (WXComponent component : components.values()) {
            component.destroy();
        }
        components.clear();
        for (WXModule module : modules.values()) {
            module.onActivityDestroy();
        }
    }
}
