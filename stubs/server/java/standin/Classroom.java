// Stand-in for the classroom backend's state (the backend cannot be had here): the channels and users read from
// stubs/server/data/classroom.json, the tokens channelAuth issues, and who is online and has a hand up in each
// channel. The HTTP stand-in answers from it; the IM stand-in checks tokens against it and keeps it up to date.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class Classroom {
    /** What a token stands for. */
    static final class Session {
        final String openID;
        final String channelID;
        final String clientID;

        Session(String openID, String channelID, String clientID) {
            this.openID = openID;
            this.channelID = channelID;
            this.clientID = clientID;
        }
    }

    private static final Map<String, JsonObject> users = new HashMap<>();
    private static final Map<String, JsonObject> channels = new HashMap<>();
    private static final Map<String, Session> tokens = new HashMap<>();
    /** channel → openID → the session it is online with, in order of joining. */
    private static final Map<String, Map<String, Session>> online = new HashMap<>();
    /** channel → openID → when the hand went up. */
    private static final Map<String, Map<String, Long>> handups = new HashMap<>();

    private Classroom() {
    }

    static synchronized void load(String path) throws IOException {
        try (Reader reader = new FileReader(path)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement user : data.getAsJsonArray("users")) {
                users.put(user.getAsJsonObject().get("openID").getAsString(), user.getAsJsonObject());
            }
            for (JsonElement channel : data.getAsJsonArray("channels")) {
                channels.put(channel.getAsJsonObject().get("channelID").getAsString(), channel.getAsJsonObject());
            }
        }
    }

    static synchronized JsonObject channel(String channelID) {
        return channels.get(channelID);
    }

    static synchronized JsonObject user(String openID) {
        return users.get(openID);
    }

    /** A new token for a member of the channel whose password matches, or null. */
    static synchronized String authorize(String channelID, String openID, String password, String clientID) {
        JsonObject channel = channels.get(channelID);
        JsonObject user = users.get(openID);
        if (channel == null || user == null || !user.get("password").getAsString().equals(password)
                || !channel.getAsJsonArray("members").toString().contains("\"" + openID + "\"")) {
            return null;
        }
        // A new token makes the one this client had for the channel stale.
        tokens.values().removeIf(s -> s.openID.equals(openID) && s.channelID.equals(channelID) && Objects.equals(s.clientID, clientID));
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Session(openID, channelID, clientID));
        return token;
    }

    static synchronized Session session(String token) {
        return token == null ? null : tokens.get(token);
    }

    static synchronized void setOnline(String channelID, Session session, boolean on) {
        Map<String, Session> users = online.computeIfAbsent(channelID, k -> new LinkedHashMap<>());
        if (on) {
            users.put(session.openID, session);
        } else {
            users.remove(session.openID);
            setHandUp(channelID, session.openID, false);
        }
    }

    /** The class state channel info reports: 2 while the class is on, 3 once it is over. */
    static synchronized void setLiveState(String channelID, int liveState) {
        channels.get(channelID).addProperty("liveState", liveState);
    }

    /** Puts a hand up or down; a null openID takes every hand down. */
    static synchronized void setHandUp(String channelID, String openID, boolean up) {
        Map<String, Long> hands = handups.computeIfAbsent(channelID, k -> new LinkedHashMap<>());
        if (openID == null) {
            hands.clear();
        } else if (up) {
            hands.put(openID, System.currentTimeMillis());
        } else {
            hands.remove(openID);
        }
    }

    static synchronized int onlineCount(String channelID) {
        return online.getOrDefault(channelID, new HashMap<>()).size();
    }

    /** The channel's online users, with the fields the classroom's user list reads. */
    static synchronized JsonArray onlineUsers(String channelID) {
        JsonArray list = new JsonArray();
        Map<String, Long> hands = handups.getOrDefault(channelID, new HashMap<>());
        for (Session session : online.getOrDefault(channelID, new HashMap<>()).values()) {
            JsonObject user = publicUser(session.openID);
            user.addProperty("channelID", channelID);
            user.addProperty("clientID", session.clientID);
            user.addProperty("state", 1);
            user.addProperty("handupState", hands.containsKey(session.openID) ? 1 : 2);
            if (hands.containsKey(session.openID)) {
                user.addProperty("handupTime", String.valueOf(hands.get(session.openID)));
            }
            list.add(user);
        }
        return list;
    }

    static synchronized JsonArray handupUsers(String channelID) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> hand : handups.getOrDefault(channelID, new HashMap<>()).entrySet()) {
            JsonObject user = publicUser(hand.getKey());
            user.addProperty("handupTime", String.valueOf(hand.getValue()));
            list.add(user);
        }
        return list;
    }

    private static JsonObject publicUser(String openID) {
        JsonObject user = users.get(openID).deepCopy();
        user.remove("password");
        return user;
    }
}
