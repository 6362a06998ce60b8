// Stand-in for the classroom IM server (port 8899) and whiteboard server (port 8900), which cannot be had here.
// Both speak the services' framing (version, protocol, command, then the body's length as a big-endian int, then
// the UTF-8 JSON body, which carries "command" going out) and check the token channelAuth issued (Classroom); once
// a newer token replaces it, the connection's next frame gets the token error (10008) until it logs in again.
// The IM server keeps who is in each group, sends join (9) and exit (10) notices to the whole group, relays chat
// (11), class actions (101) and answer cards (103) to the group, echoes heartbeats (13), and keeps the classroom's
// online users, hand-up list and class state (begin class and the live stream's start make it 2, over class and
// the stream's stop 3). A connection that drops without a close request (14) counts as gone only when its user has
// not come back within a grace period. The whiteboard server relays frames a member sends to the others.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ClassroomSockets {
    public static final int IM_PORT = 8899;
    public static final int WHITEBOARD_PORT = 8900;
    static final long DROP_GRACE_SECONDS = 20;
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in timer");
        thread.setDaemon(true);
        return thread;
    });

    private final boolean im;
    private final Map<String, Set<Peer>> groups = new ConcurrentHashMap<>();

    private ClassroomSockets(boolean im) {
        this.im = im;
    }

    static void start(int port, boolean im) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ClassroomSockets sockets = new ClassroomSockets(im);
        daemon(() -> {
            while (true) {
                try {
                    daemon(sockets.new Peer(server.accept()));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stand-in socket");
        thread.setDaemon(true);
        thread.start();
    }

    /** One frame: version 1, protocol 81, the command, the body's length (big-endian), then the body. */
    public static byte[] frame(int command, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(7 + bytes.length).put((byte) 1).put((byte) 81).put((byte) command)
                .putInt(bytes.length).put(bytes).array();
    }

    /** Reads one frame; gives its command and body. */
    public static Object[] readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[3];
        in.readFully(head);
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new Object[]{head[2] & 0xFF, new String(body, StandardCharsets.UTF_8)};
    }

    private final class Peer implements Runnable {
        private final Socket socket;
        private Classroom.Session session;
        private String token;
        private String group;

        Peer(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            boolean closed = false;
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (!closed) {
                    Object[] frame = readFrame(in);
                    closed = handle((Integer) frame[0], (String) frame[1]);
                }
            } catch (IOException | RuntimeException ignored) {
                // The connection ended or sent something that is not a frame of ours.
            }
            if (group != null) {
                groups.get(group).remove(this);
                if (closed) {
                    left(true);
                } else if (im) {
                    timer.schedule(() -> left(false), DROP_GRACE_SECONDS, TimeUnit.SECONDS);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        /** Handles one frame; true when the client closed the session. */
        private boolean handle(int command, String body) {
            if (command == 13) {
                send(13, "{\"command\":13}");
                return false;
            }
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            if (command == 5) {
                Classroom.Session login = Classroom.session(json.has("token") ? json.get("token").getAsString() : null);
                JsonObject extras = json.getAsJsonObject("extras");
                if (login == null || extras == null || !login.openID.equals(extras.get("openID").getAsString())) {
                    send(6, "{\"command\":6,\"code\":10008,\"msg\":\"error.token.noexist\"}");
                } else {
                    session = login;
                    token = json.get("token").getAsString();
                    send(6, "{\"command\":6}");
                }
                return false;
            }
            if (session != null && Classroom.session(token) == null) {
                session = null;
            }
            if (session == null) {
                send(command, "{\"command\":" + command + ",\"code\":10008,\"msg\":\"error.token.noexist\"}");
                return false;
            }
            if (command == 7) {
                group = json.get("group_id").getAsString();
                groups.computeIfAbsent(group, k -> new CopyOnWriteArraySet<>()).add(this);
                send(8, "{\"command\":8,\"data\":{\"group_id\":\"" + group + "\"}}");
                if (im) {
                    Classroom.setOnline(group, session, true);
                    notice(9);
                }
            } else if (command == 14) {
                return true;
            } else if (group != null && (command == 11 || (im && (command == 101 || command == 103)))) {
                json.addProperty("from", session.openID);
                json.addProperty("id", UUID.randomUUID().toString());
                if (!json.has("createTime")) {
                    json.addProperty("createTime", System.currentTimeMillis());
                }
                if (command == 101) {
                    int notifyType = json.get("notifyType").getAsInt();
                    if (notifyType >= 5 && notifyType <= 7) {
                        Classroom.setHandUp(group, notifyType == 7 ? null : session.openID, notifyType == 5);
                    }
                    if (notifyType == 1 || notifyType == 2 || notifyType == 20 || notifyType == 21) {
                        Classroom.setLiveState(group, notifyType == 1 || notifyType == 20 ? 2 : 3);
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("command", command);
                out.add("data", json);
                for (Peer peer : groups.get(group)) {
                    if (im || peer != this) {
                        peer.send(command, out.toString());
                    }
                }
            }
            return false;
        }

        /** The user of this connection has left the group, unless another connection of theirs is in it. */
        private void left(boolean toSelf) {
            for (Peer peer : groups.get(group)) {
                if (peer.session.openID.equals(session.openID)) {
                    return;
                }
            }
            if (im) {
                Classroom.setOnline(group, session, false);
                notice(10);
                if (toSelf) {
                    notice(this, 10);
                }
            }
        }

        /** Tells the whole group that this connection's user joined (9) or left (10). */
        private void notice(int command) {
            for (Peer peer : groups.get(group)) {
                notice(peer, command);
            }
        }

        private void notice(Peer peer, int command) {
            peer.send(command, "{\"command\":" + command + ",\"data\":{\"group_id\":\"" + group
                    + "\",\"user\":{\"id\":\"" + session.openID + "\"}}}");
        }

        private synchronized void send(int command, String json) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame(command, json));
                out.flush();
            } catch (IOException ignored) {
                // The reader sees the connection end.
            }
        }
    }
}
