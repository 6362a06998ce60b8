/*
 * Both callback kinds just append, so a keep-alive answer is recorded exactly like a one-shot one,
 * in arrival order.
 */
package com.jallerex.live;

import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

/** A JS callback for tests: keeps every answer it receives, in order. */
public class Answers extends ArrayList<Object> implements JSCallback {
    @Override
    public void invoke(Object data) {
        add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        add(data);
    }
}
