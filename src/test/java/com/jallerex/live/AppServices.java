/*
 * The constructor creates and binds one ArrowService. run() is called from the main loop: it
 * drains the shadow application's started-service queue and retires services that stopped
 * themselves. await() repeats run() with looper idling until a condition holds, and isRunning()
 * and destroy() read and clear the same map of live controllers.
 */
package com.jallerex.live;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belritia.arrow.core.ArrowIMSdk;
import com.belritia.arrow.core.ArrowService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part for the app's services under Robolectric: hands each started service its intents (creating it
 * first), ends those that stopped themselves, and lets bindService reach the Arrow IM service.
 */
public class AppServices {
    private final Application app;
    /**
     * One controller per service class: a class is created once, and later intents reuse it.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();
    private int startId;

    public AppServices(Application app) {
        this.app = app;
        ArrowIMSdk.instance().setService(null); // A new app has bound nothing yet.
        // One instance of a service, whether bound or started.
        ServiceController<ArrowService> arrow = Robolectric.buildService(ArrowService.class).create();
        running.put(ArrowService.class, arrow);
        // bindService to ArrowService is answered with the binder from this same instance's
        // onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ArrowService.class),
                arrow.get().onBind(null));
    }

    /** Runs what was started since the last call; call it from the main thread's loop. */
    public void run() throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Start ids count 1, 2, 3 across all services, always with flags 0.
            running.computeIfAbsent(type, t -> Robolectric.buildService(type).create())
                    .withIntent(intent).startCommand(0, ++startId);
        }
        // destroy() returns its controller, never null, so the condition only adds the destroy
        // call for services that stopped themselves.
        running.values().removeIf(s -> shadowOf(s.get()).isStoppedBySelf() && s.destroy() != null);
    }

    /**
     * Runs the app (its services, the activity's keyboard and task list when one is given, the main looper with
     * its clock following real time) until done, at most 15 s.
     */
    public void await(Activity activity, BooleanSupplier done) throws Exception {
        // Runs up to 1500 rounds of a 10 ms clock step and a 10 ms sleep, at least 15 s of real
        // time before giving up.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            run();
            if (activity != null) {
                SystemApps.keyboard(activity);
                SystemApps.task(activity);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Fails the test with "timed out" unless the condition finally holds.
        assertTrue("timed out", done.getAsBoolean());
    }

    public boolean isRunning(Class<? extends Service> type) {
        return running.containsKey(type);
    }

    public void destroy() {
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        running.clear();
    }
}
