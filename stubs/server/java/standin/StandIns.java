// Starts the stand-ins for the servers this app talks to (see README), on this machine, and points the app's
// settings at them. The start command calls it before the app starts; tests that need a server call it too.
package standin;

public class StandIns {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("oss.endpoint", ObjectStore.start());
    }
}
