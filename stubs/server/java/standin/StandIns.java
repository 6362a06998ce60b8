// Starts the stand-ins for the servers this app talks to (see README), on this machine, and points the app's
// settings at them. The start command calls it before the app starts; tests that need a server call it too
// (from @BeforeClass, so that MsApplication reads the settings when it starts).
package standin;

public class StandIns {
    /** The classroom API's port, unless it is taken. */
    static final int API_PORT = 8897;

    public static synchronized void start() throws Exception {
        ArrowImServer.start();
        // A property, not a field: each Robolectric sandbox loads this class anew, but the ports are the JVM's.
        if (System.getProperty("standin.started") != null) {
            return;
        }
        System.setProperty("standin.started", "true");
        System.setProperty("oss.endpoint", ObjectStore.start());
        MediaHost.start();
        Classroom.load("stubs/server/data/classroom.json");
        int apiPort = ClassroomApi.start(API_PORT);
        ClassroomSockets.start(ClassroomSockets.IM_PORT, true);
        ClassroomSockets.start(ClassroomSockets.WHITEBOARD_PORT, false);
        // The app's own URLs stay its defaults: these settings point them at this machine.
        System.setProperty("api.base", "http://127.0.0.1:" + apiPort);
        String hosts = "api.talkservice.example=127.0.0.1,im.chatserver.example=127.0.0.1,wbim.whiteboard.example=127.0.0.1";
        String given = System.getProperty("httpdns.hosts", System.getenv("HTTPDNS_HOSTS"));
        System.setProperty("httpdns.hosts", given == null ? hosts : hosts + "," + given);
        System.out.println("stand-in classroom API: http://api.talkservice.example:" + apiPort + ClassroomApi.PATH);
    }
}
