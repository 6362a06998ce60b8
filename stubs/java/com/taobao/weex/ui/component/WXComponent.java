// Stand-in for the Weex SDK (not served): a native element of the page. Its view is made when it is created, then
// its props are handed to the setters marked @WXComponentProp (as strings, which is what the app's setters take);
// its events go to the page through the instance; the instance passes on the activity's lifecycle. Pages here hold
// their components side by side, so the parent container is not kept.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        mInstance = instance;
        mDomObj = node;
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() throws ReflectiveOperationException {
        mHost = initComponentHostView(mInstance.getContext());
        Map<String, Object> attrs = mDomObj.getAttrs();
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && attrs.containsKey(prop.name())) {
                Object value = attrs.get(prop.name());
                method.invoke(this, value == null ? null : String.valueOf(value));
            }
        }
    }

    public T getHostView() {
        return mHost;
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mDomObj.getRef(), type, params == null ? new HashMap<String, Object>() : params);
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    /** Takes the view off the page. */
    public void destroy() {
        if (mHost != null && mHost.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHost.getParent()).removeView(mHost);
        }
    }
}
