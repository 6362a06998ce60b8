// Arrow IM server stand-in (the real server cannot be had). It speaks the SDK's binary protocol (frames as
// ArrowMessage writes them) on 127.0.0.1: it checks logins against the users in a data file
// (stubs/server/data/arrow-im-users.txt), answers keep-alives, acknowledges and delivers chat, group,
// input-state, recall and custom messages to the users they are for, and relays the friend and group
// notices one user's request makes for others. What is for a user who is offline waits for their login.
package standin;

import com.belritia.arrow.core.factory.JsonMessageFactory;
import com.belritia.arrow.core.message.ClientSendCustomMessageRequest;
import com.belritia.arrow.core.message.CommandDefine;
import com.belritia.arrow.core.message.MessageBaseRequest;
import com.belritia.arrow.core.message.RecallMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendInputStateRequest;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.base.ArrowMessage;
import com.belritia.arrow.core.message.base.ArrowRequest;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.SecondLoginRequest;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class ArrowImServer {
    private static ArrowImServer instance;

    /** Each custom message a client sent, as "source>target server/command: data". */
    public final BlockingQueue<String> customMessages = new LinkedBlockingQueue<>();
    private final Map<Integer, String[]> users = new HashMap<>();
    private final Map<Integer, String> groupNames = new HashMap<>();
    private final Map<Integer, List<Integer>> groupMembers = new HashMap<>();
    private final Map<Integer, Client> online = new HashMap<>();
    private final Map<Integer, List<byte[]>> waiting = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final ServerSocket server;

    /**
     * Starts the stand-in on the port the setting arrowim.port names (any free one when unset), with the
     * users of arrowim.users (default stubs/server/data/arrow-im-users.txt), and points the SDK's setting
     * arrowim.server at it.
     */
    public static synchronized ArrowImServer start() throws IOException {
        if (instance == null) {
            instance = new ArrowImServer(new File(System.getProperty("arrowim.users", "stubs/server/data/arrow-im-users.txt")),
                    Integer.getInteger("arrowim.port", 0));
            System.setProperty("arrowim.server", "127.0.0.1:" + instance.server.getLocalPort());
        }
        return instance;
    }

    private ArrowImServer(File data, int port) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("user")) {
                users.put(Integer.parseInt(f[1]), new String[] {f[2], f[3], f.length > 4 ? f[4] : ""});
            } else if (f[0].equals("group")) {
                groupNames.put(Integer.parseInt(f[1]), f[2]);
                List<Integer> members = new ArrayList<>();
                for (String id : f[3].split(",")) {
                    members.add(Integer.parseInt(id));
                }
                groupMembers.put(Integer.parseInt(f[1]), members);
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Client client = new Client(server.accept());
                    Thread reader = new Thread(client::read, "arrow-im client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "arrow-im accept");
        accept.setDaemon(true);
        accept.start();
    }

    private synchronized void handle(Client client, byte[] frame) {
        if (ArrowMessage.readCommand(frame) == CommandDefine.KEEP_ALIVE_REQUEST) {
            client.write(new byte[] {(byte) CommandDefine.KEEP_ALIVE_RESPONSE, CommandDefine.KEEP_ALIVE_RESPONSE >> 8, 0, 0, 0, 0});
            return;
        }
        ArrowMessage msg = JsonMessageFactory.createMessage(frame);
        if (msg instanceof SecondLoginRequest) {
            login(client, (SecondLoginRequest) msg);
        } else if (msg instanceof LogOutRequest && client.userId != 0) {
            client.send(((LogOutRequest) msg).createResponse());
            client.close();
        } else if (msg instanceof ArrowRequest && client.userId != 0) {
            relay(client, (ArrowRequest) msg);
        }
    }

    private void login(Client client, SecondLoginRequest request) {
        String[] user = users.get(request.getUserId());
        LoginResult result = user == null ? LoginResult.USER_ID_ERROR
                : !user[0].equals(request.getPassword()) ? LoginResult.PASSWORD_ERROR : LoginResult.LOGIN_SUCCESS;
        client.send(new SecondLoginResponse(result));
        if (result != LoginResult.LOGIN_SUCCESS) {
            client.close();
            return;
        }
        client.userId = request.getUserId();
        Client earlier = online.put(client.userId, client);
        if (earlier != null) {
            earlier.send(new SecondLoginResponse(LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE));
            earlier.close();
        }
        List<byte[]> frames = waiting.remove(client.userId);
        if (frames != null) {
            frames.forEach(client::write);
        }
    }

    /**
     * Gives the request its server id and time, answers the sender and delivers it to whom it concerns:
     * the user it names, or else the other members of its group.
     */
    private void relay(Client from, ArrowRequest request) {
        long id = ids.incrementAndGet();
        long now = System.currentTimeMillis();
        ArrowMessage delivered = request;
        List<Integer> to;
        if (request instanceof SendInputStateRequest) {
            to = Collections.singletonList(((SendInputStateRequest) request).getTargetId());
        } else if (request instanceof MessageBaseRequest) {
            MessageBaseRequest r = (MessageBaseRequest) request;
            r.setSourceId(from.userId);
            r.setServerMessageId(id);
            r.setChatRecordReceiveTime(now);
            r.setSourceName(users.get(from.userId)[1]);
            r.setSourceIcon(users.get(from.userId)[2]);
            if (r instanceof SendGroupMessageRequest) {
                SendGroupMessageRequest g = (SendGroupMessageRequest) r;
                g.setGroupName(groupNames.get(g.getGroupId()));
                to = others(g.getGroupId(), from.userId);
            } else {
                to = Collections.singletonList(r.getUserId());
            }
        } else if (request instanceof RecallMessageRequest) {
            RecallMessageRequest r = (RecallMessageRequest) request;
            r.setSourceId(from.userId);
            r.setRequestId(id);
            r.setDateTime(now);
            to = concerned(r.getTargetId(), r.getGroupId(), from.userId);
        } else if (request instanceof ClientSendCustomMessageRequest) {
            ClientSendCustomMessageRequest r = (ClientSendCustomMessageRequest) request;
            customMessages.add(from.userId + ">" + r.getTargetId() + " " + r.getCustomServerId() + "/"
                    + r.getCustomCommand() + ": " + new String(r.getData(), StandardCharsets.UTF_8));
            ServerSendCustomMessageRequest push = new ServerSendCustomMessageRequest();
            push.setMessageId(id);
            push.setSourceId(from.userId);
            push.setTargetId(r.getTargetId());
            push.setCustomServerId(r.getCustomServerId());
            push.setCustomCommand(r.getCustomCommand());
            push.setData(r.getData());
            delivered = push;
            to = Collections.singletonList(r.getTargetId());
        } else if (request instanceof CustomPushBaseRequest) {
            CustomPushBaseRequest r = (CustomPushBaseRequest) request;
            r.setSourceId(from.userId);
            r.setMessageId(id);
            r.setDateTime(now);
            to = concerned(r.getTargetId(), r.getGroupId(), from.userId);
        } else if (request instanceof NotifyBaseRequest) {
            NotifyBaseRequest r = (NotifyBaseRequest) request;
            r.setSourceId(from.userId);
            r.setRequestId(id);
            r.setDateTime(now);
            to = concerned(r.getTargetId(), r.getGroupId(), from.userId);
        } else {
            return;
        }
        from.send(request.createResponse());
        for (int user : to) {
            if (delivered instanceof DeleteGroupRequest) {
                ((DeleteGroupRequest) delivered).setReceiveUserId(user);
            }
            deliver(user, delivered.toBytes());
        }
    }

    /** The user a request names, or else the members of its group but the sender. */
    private List<Integer> concerned(int targetId, int groupId, int userId) {
        return targetId > 0 ? Collections.singletonList(targetId) : others(groupId, userId);
    }

    private List<Integer> others(int groupId, int userId) {
        List<Integer> members = new ArrayList<>(groupMembers.getOrDefault(groupId, Collections.emptyList()));
        members.remove(Integer.valueOf(userId));
        return members;
    }

    private void deliver(int userId, byte[] frame) {
        Client client = online.get(userId);
        if (client != null) {
            client.write(frame);
        } else if (users.containsKey(userId)) {
            waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(frame);
        }
    }

    private class Client {
        private final Socket socket;
        private final OutputStream out;
        private int userId;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                byte[] header = new byte[ArrowMessage.HEADER_LEN];
                while (true) {
                    in.readFully(header);
                    byte[] frame = Arrays.copyOf(header, header.length + ArrowMessage.readBodyLength(header));
                    in.readFully(frame, header.length, frame.length - header.length);
                    handle(this, frame);
                }
            } catch (IOException e) {
                close();
            }
        }

        void send(ArrowMessage msg) {
            write(msg.toBytes());
        }

        synchronized void write(byte[] frame) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (ArrowImServer.this) {
                online.remove(userId, this);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
