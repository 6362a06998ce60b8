// Stand-in for the classroom backend's HTTP API (the backend cannot be had here): serves over plain HTTP, on this
// machine, the endpoints com.jallerex.api.Config names, under /rest/v1/app/, answering from the Classroom state with
// the envelope the app reads: {"state":true,"objData":{…}}, or {"state":false,"msg":…}. It also stands in for the
// live streaming server: a channel's stream URL given as a path (/live/<channel>.flv) is served here as HTTP-FLV.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class ClassroomApi {
    static final String PATH = "/rest/v1/app/";

    private ClassroomApi() {
    }

    /** Listens on 127.0.0.1:port, or on a free port when that one is taken; gives the port. */
    static int start(int port) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException taken) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server.createContext(PATH, ClassroomApi::handle);
        server.createContext("/live/", ClassroomApi::stream);
        server.start();
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        String[] parts = path.split("/");
        boolean post = "POST".equals(exchange.getRequestMethod());
        JsonObject objData = new JsonObject();
        String error = null;
        if (path.equals("channelAuth")) {
            if (!post) {
                reply(exchange, 405, "{\"state\":false,\"msg\":\"POST only\"}");
                return;
            }
            String token = Classroom.authorize(params.get("channelID"), params.get("openID"), params.get("token"),
                    params.get("clientID"));
            error = token == null ? "wrong channel, user or password" : null;
            objData.addProperty("userToken", token);
            if (token != null) {
                room(Classroom.channel(params.get("channelID")), objData);
            }
        } else if (path.equals("channelAuth/getBroadcastStreamUrl")) {
            JsonObject channel = Classroom.channel(params.get("channelID"));
            error = channel == null || !channel.get("appID").getAsString().equals(params.get("appID"))
                    ? "no such channel for this app" : null;
            String url = channel == null ? null : channel.get("broadcastStreamUrl").getAsString();
            objData.addProperty("broadcastStreamUrl", url != null && url.startsWith("/")
                    ? "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + url : url);
        } else if (parts[0].equals("channel") && Classroom.channel(parts[parts.length - 1]) != null) {
            String channelID = parts[parts.length - 1];
            if (parts.length == 2) {
                JsonObject channel = Classroom.channel(channelID);
                JsonObject teacher = Classroom.user(channel.get("anchor").getAsString());
                JsonObject anchor = new JsonObject();
                anchor.add("openId", teacher.get("openID"));
                anchor.add("userName", teacher.get("userName"));
                anchor.add("avatarUrl", teacher.get("avatar"));
                objData.add("channelID", channel.get("channelID"));
                objData.add("channelName", channel.get("channelName"));
                objData.add("liveState", channel.get("liveState"));
                objData.add("canHandup", channel.get("canHandup"));
                objData.add("anchor", anchor);
            } else if (parts[1].equals("liveUserTotal")) {
                objData.addProperty("total", String.valueOf(Classroom.onlineCount(channelID)));
            } else if (parts[1].equals("handupUsers")) {
                objData.add("users", Classroom.handupUsers(channelID));
            } else if (parts[1].equals("liveUsers")) {
                objData.add("users", Classroom.onlineUsers(channelID));
            } else {
                error = "no such endpoint";
            }
        } else {
            error = parts[0].equals("channel") ? "no such channel" : "no such endpoint";
        }
        JsonObject body = new JsonObject();
        body.addProperty("state", error == null);
        if (error == null) {
            body.add("objData", objData);
        } else {
            body.addProperty("msg", error);
        }
        reply(exchange, 200, body.toString());
    }

    /**
     * A channel's live stream while its class is on (liveState 2), the teacher pushing: the FLV header, as no
     * media is pushed to this stand-in.
     */
    private static void stream(HttpExchange exchange) throws IOException {
        JsonObject channel = Classroom.channel(exchange.getRequestURI().getPath().replaceAll("^/live/|\\.flv$", ""));
        boolean onAir = channel != null && channel.get("liveState").getAsInt() == 2;
        System.out.println("stand-in stream server: " + exchange.getRequestURI().getPath()
                + (onAir ? " streaming" : " not on air (404)"));
        if (!onAir) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] header = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
        exchange.getResponseHeaders().set("Content-Type", "video/x-flv");
        exchange.sendResponseHeaders(200, header.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(header);
        }
    }

    /** The room as the app keeps it (ClassRoomInfo's fields), with the RTC channel's sign-in for this login. */
    private static void room(JsonObject channel, JsonObject room) {
        JsonObject teacher = Classroom.user(channel.get("anchor").getAsString());
        room.add("channelID", channel.get("channelID"));
        room.add("classRoomName", channel.get("channelName"));
        room.add("classRoomStatus", channel.get("liveState"));
        room.add("canHandup", channel.get("canHandup"));
        room.add("videoSize", channel.get("videoSize"));
        room.addProperty("liveUserTotal", String.valueOf(Classroom.onlineCount(channel.get("channelID").getAsString())));
        room.add("teacherId", teacher.get("openID"));
        room.add("teacherName", teacher.get("userName"));
        room.add("aliAppID", channel.get("appID"));
        room.addProperty("aliNonce", UUID.randomUUID().toString());
        room.addProperty("aliTimestamp", String.valueOf(System.currentTimeMillis() / 1000 + 48 * 3600));
        room.addProperty("aliyunToken", UUID.randomUUID().toString());
    }

    /** The query string's parameters and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = new HashMap<>();
        for (String pairs : new String[]{query, body}) {
            if (pairs == null || pairs.isEmpty()) {
                continue;
            }
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
