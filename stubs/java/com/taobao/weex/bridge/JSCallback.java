// Stand-in for the Weex SDK (not served): the answer a module hands back to the JS page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
