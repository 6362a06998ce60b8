// Stand-in for the Weex SDK (not served): one element of the page, with its ref and the props it was given.
package com.taobao.weex.dom;

import java.util.Map;

public class WXDomObject {
    private final String ref;
    private final Map<String, Object> attrs;

    public WXDomObject(String ref, Map<String, Object> attrs) {
        this.ref = ref;
        this.attrs = attrs;
    }

    public String getRef() {
        return ref;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
