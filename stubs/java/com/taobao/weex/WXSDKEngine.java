// Stand-in for the Weex SDK (not served): the registry the Application fills with modules and components.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new LinkedHashMap<>();
    private static final Map<String, Class<?>> components = new LinkedHashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    public static void registerComponent(String name, Class<?> componentClass) {
        components.put(name, componentClass);
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return modules.get(name);
    }

    public static Class<?> getComponentClass(String name) {
        return components.get(name);
    }
}
