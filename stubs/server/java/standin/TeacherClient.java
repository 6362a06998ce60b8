// The teacher's side of a classroom, for the start command and tests (the teacher's app cannot be had here): a raw
// client of the classroom stand-ins that signs in to a channel through the API's channelAuth, logs in to the IM
// server and joins the channel's group, sends chat, class actions, whiteboard frames (through the whiteboard server)
// or any frame, and keeps every frame it gets.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.TextFormat;
import com.valvolor.protobuf.IMMessage;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class TeacherClient {
    private final Socket socket;
    private final String channelID;
    private final String openID;
    private final String token;
    private final List<JsonObject> frames = new CopyOnWriteArrayList<>();
    private Socket board;

    /** Signs openID in to the channel with the password, then logs in to the IM server (port) and joins. */
    public TeacherClient(int port, String channelID, String openID, String password, Consumer<JsonObject> heard)
            throws IOException {
        this.channelID = channelID;
        this.openID = openID;
        token = token(channelID, openID, password);
        socket = new Socket("127.0.0.1", port);
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    JsonObject frame = JsonParser.parseString((String) ClassroomSockets.readFrame(in)[1]).getAsJsonObject();
                    frames.add(frame);
                    heard.accept(frame);
                }
            } catch (IOException ignored) {
                // Closed.
            }
        }, "teacher client");
        reader.setDaemon(true);
        reader.start();
        join(socket);
    }

    /** Logs in with the token and joins the channel's group. */
    private void join(Socket to) throws IOException {
        send(to, 5, "{\"token\":\"" + token + "\",\"createTime\":" + System.currentTimeMillis() + ",\"extras\":{\"openID\":\""
                + openID + "\",\"userRole\":\"1\",\"clientID\":\"dev-" + openID + "\"}}");
        send(to, 7, "{\"group_id\":\"" + channelID + "\"}");
    }

    private static String token(String channelID, String openID, String password) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("api.base") + ClassroomApi.PATH
                + "channelAuth").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("channelID=" + URLEncoder.encode(channelID, "UTF-8") + "&openID=" + URLEncoder.encode(openID, "UTF-8")
                    + "&token=" + URLEncoder.encode(password, "UTF-8") + "&clientID=dev-" + URLEncoder.encode(openID, "UTF-8")
                    + "&userRole=1").getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = http.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        if (!answer.get("state").getAsBoolean()) {
            throw new IOException("channelAuth: " + answer.get("msg").getAsString());
        }
        return answer.getAsJsonObject("objData").get("userToken").getAsString();
    }

    public void send(int command, String body) throws IOException {
        send(socket, command, body);
    }

    private static void send(Socket to, int command, String body) throws IOException {
        synchronized (to) {
            to.getOutputStream().write(ClassroomSockets.frame(command, body));
        }
    }

    /**
     * A whiteboard frame for the channel (the whiteboard server is joined on first use): the page's message body in
     * protobuf text format, such as: fileUrl: "http://…/course.zip" index: 0 width: 800 height: 600
     * cmdSet { cmdDrawLine { color: "red" line: [10, 10, 400, 300] lineWidth: 2 } cmdDrawText { pointX: 20 … } }
     */
    public void board(String messageBody) throws IOException {
        if (board == null) {
            board = new Socket("127.0.0.1", ClassroomSockets.WHITEBOARD_PORT);
            join(board);
        }
        IMMessage.mMessageBody.Builder body = IMMessage.mMessageBody.newBuilder().setClassRoomId(channelID);
        TextFormat.merge(messageBody, body);
        byte[] message = IMMessage.mMessage.newBuilder().setChatroomId(channelID).setCmd("WHITE_BOARD_DRAW_MESSAGE")
                .setRequestTime(System.currentTimeMillis()).setMessageBody(body).build().toByteArray();
        JsonObject content = new JsonObject();
        content.addProperty("body", Base64.getEncoder().encodeToString(message));
        JsonObject frame = new JsonObject();
        frame.addProperty("msgType", 11);
        frame.addProperty("group_id", channelID);
        frame.addProperty("content", content.toString());
        send(board, 11, frame.toString());
    }

    /** A chat message: msgType 0 text, 1 picture (its path on the media host), 6 a GIF emoji's name. */
    public void chat(int msgType, String body) throws IOException {
        JsonObject content = new JsonObject();
        content.addProperty("name", openID);
        content.addProperty("body", body);
        content.addProperty("userRole", "1");
        JsonObject chat = new JsonObject();
        chat.addProperty("msgType", msgType);
        chat.addProperty("chatType", "1");
        chat.addProperty("group_id", channelID);
        chat.addProperty("content", content.toString());
        send(11, chat.toString());
    }

    /** A picture in the chat: the file goes to the media host under pics/<name>, and that path is the message body. */
    public void picture(File file) throws IOException {
        String path = "pics/" + file.getName();
        MediaHost.put(path, Files.readAllBytes(file.toPath()));
        chat(1, path);
    }

    /** A class action (notifyType), with more fields (such as target or clientID) when given. */
    public void action(int notifyType, JsonObject fields) throws IOException {
        JsonObject action = fields == null ? new JsonObject() : fields.deepCopy();
        action.addProperty("groupId", channelID);
        action.addProperty("notifyType", notifyType);
        if (!action.has("clientID")) {
            action.addProperty("clientID", "dev-" + openID);
        }
        send(101, action.toString());
    }

    /** The data of the first frame with this command that passes the test, or null. */
    public JsonObject frame(int command, Predicate<JsonObject> test) {
        return data(command, test).findFirst().orElse(null);
    }

    /** How many frames with this command pass the test. */
    public long frames(int command, Predicate<JsonObject> test) {
        return data(command, test).count();
    }

    private Stream<JsonObject> data(int command, Predicate<JsonObject> test) {
        return frames.stream().filter(f -> f.get("command").getAsInt() == command && f.has("data"))
                .map(f -> f.getAsJsonObject("data")).filter(test);
    }

    public void close() throws IOException {
        send(14, "{\"userid\":\"" + openID + "\",\"exitFalg\":\"1\"}");
        socket.close();
        if (board != null) {
            board.close();
        }
    }
}
