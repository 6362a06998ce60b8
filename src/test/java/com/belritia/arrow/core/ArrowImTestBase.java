/*
 * Sets up each test and tears it down. Setup starts StandIns, clears the in-memory cache and binds
 * ArrowService through Robolectric, so im and the SDK singleton share one binder. Every listener
 * interface is a dynamic proxy that appends the method name and first argument to heard, which
 * await scans and consumes. Devices push every message they receive into the single bobHeard
 * queue, which bobGets drains. Teardown stops the SDK connection and every device.
 */
package com.belritia.arrow.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.service.ArrowConnection;
import com.belritia.arrow.core.service.LoginInfo;
import com.google.gson.Gson;
import com.jallerex.live.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the Arrow IM SDK against the server stand-in: the user under test uses the SDK (ArrowService
 * bound, a MessageReceiver registered whose listeners record every call), other users are bare
 * ArrowConnections (devices) that record what they receive.
 */
public abstract class ArrowImTestBase {
    protected static final short APP_ID = 1;
    protected static final int AMY = 1001;
    protected static final int BOB = 1002;

    protected Application app;
    protected IArrowIMService im;
    /**
     * Each entry is the method name and the first argument, or null when there were no arguments.
     */
    private final List<Object[]> heard = new ArrayList<>();
    /**
     * One queue is shared by all devices, so it also holds messages received by users other than
     * BOB.
     */
    protected final BlockingQueue<ArrowMessage> bobHeard = new LinkedBlockingQueue<>();
    private final List<ArrowConnection> devices = new ArrayList<>();

    @Before
    public void bind() throws Exception {
        StandIns.start();
        // The memory singleton outlives a test, so it is cleared to keep one test's users and
        // groups out of the next.
        InfoMemoryManager.instance().clear();
        app = RuntimeEnvironment.getApplication();
        // Registers the service's binder so bindService resolves to it inside Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ArrowService.class),
                Robolectric.setupService(ArrowService.class).onBind(null));
        app.bindService(new Intent(app, ArrowService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                im = IArrowIMService.Stub.asInterface(binder);
                ArrowIMSdk.instance().setService(im);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ArrowIMSdk.instance().setService(null);
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling the main looper delivers onServiceConnected, so im is set before the test body
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unbind() throws Exception {
        im.stopConnection(APP_ID);
        for (ArrowConnection device : devices) {
            device.stopWork();
        }
    }

    protected static String loginJson(int userId, String password) {
        // E.g. loginJson(1001, "amy-pw") gives
        // {"currentUserId":1001,"password":"amy-pw","appId":1,...} followed by the two resource
        // ids.
        return "{\"currentUserId\":" + userId + ",\"password\":\"" + password + "\",\"appId\":" + APP_ID
                + ",\"notifyIconId\":" + R.mipmap.ic_launcher + ",\"notifyNameId\":" + R.string.app_name + "}";
    }

    /** Logs the user in through the service, with a receiver whose listeners all record their calls. */
    protected void login(int userId, String password) throws Exception {
        MessageReceiver receiver = new MessageReceiver(APP_ID, userId, password, listener(ArrowListener.class),
                listener(ArrowIMGroupListener.class), listener(ArrowIMFriendListener.class),
                listener(ArrowIMMessageListener.class), listener(ArrowIMInfoListener.class),
                listener(ArrowIMSessionDbListener.class), listener(ArrowIMNotifyDbListener.class));
        receiver.setArrowIMCustomMessageListener(listener(ArrowIMCustomMessageListener.class));
        // The receiver is registered before login, so callbacks sent during login are not missed.
        receiver.register(app);
        im.login(loginJson(userId, password));
    }

    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Only the first argument is kept; await hands it back.
            heard.add(new Object[] {method.getName(), args == null ? null : args[0]});
            return null;
        }));
    }

    /** Waits for the next listener call of that name and returns its argument. */
    protected Object await(String method) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Idling the main looper runs the listener calls queued on it before heard is scanned.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : heard) {
                // The oldest matching call is taken and removed, so the next await for the same
                // name gets the following call.
                if (call[0].equals(method)) {
                    heard.remove(call);
                    return call[1];
                }
            }
        }
        throw new AssertionError("no " + method + " in " + heard.size() + " calls");
    }

    /** Another device: a bare connection logged in as the user, recording what it receives. */
    protected ArrowConnection device(int userId, String password) throws Exception {
        ArrowConnection device = new ArrowConnection(null, bobHeard::add);
        devices.add(device);
        // The same login JSON is parsed into LoginInfo for the bare connection.
        device.start(app, new Gson().fromJson(loginJson(userId, password), LoginInfo.class));
        assertEquals(LoginResult.LOGIN_SUCCESS, bobGets(SecondLoginResponse.class).getResult());
        return device;
    }

    protected <T> T bobGets(Class<T> type) throws Exception {
        // Messages of other types are consumed and dropped while waiting for the wanted type.
        for (ArrowMessage msg; (msg = bobHeard.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (type.isInstance(msg)) {
                return type.cast(msg);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
