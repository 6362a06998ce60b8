// Arrow IM server stand-in (the real server cannot be had). It speaks the SDK's binary protocol (frames as
// ArrowMessage writes them) on 127.0.0.1: it checks logins against the users in a data file
// (stubs/server/data/arrow-im-users.txt), answers keep-alives, acknowledges and delivers chat, group,
// input-state, recall and custom messages to the users they are for, relays the friend and group notices one
// user's request makes for others and keeps the friends and groups they change (first read from the data
// file), and answers the information sync a client asks for (friend and group ids, remarks and shields, user
// and group information, member lists). As the server's own side it changes a user's password or deletes a
// user and tells them. What is for a user who is offline waits for their login.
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
import com.belritia.arrow.core.message.base.ArrowResponse;
import com.belritia.arrow.core.message.base.CustomPushBaseRequest;
import com.belritia.arrow.core.message.info.SendGetInfoRequest;
import com.belritia.arrow.core.message.info.friend.ReceiveUserIdListRequest;
import com.belritia.arrow.core.message.info.friend.SendGetUserInfoResponse;
import com.belritia.arrow.core.message.info.friend.remark.ReceiveUserRemarkRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupIdListRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupInfoRequest;
import com.belritia.arrow.core.message.info.group.ReceiveGroupMemberListRequest;
import com.belritia.arrow.core.message.info.group.SendGetGroupInfoResponse;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.info.group.extra.ReceiveGroupInfoExtraListRequest;
import com.belritia.arrow.core.message.info.group.remark.ReceiveGroupMemberRemarkRequest;
import com.belritia.arrow.core.message.login.LogOutRequest;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.SecondLoginRequest;
import com.belritia.arrow.core.message.login.SecondLoginResponse;
import com.belritia.arrow.core.message.notify.NotifyBaseRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.GroupAnswerBaseRequest;
import com.belritia.arrow.core.message.notify.group.GroupNotifyBaseRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs an IM server inside the current process, on loopback only. start makes one instance, which
 * reads users, groups and friendships from the data file. It then accepts connections on a daemon
 * thread and gives each connection its own daemon reader. Every frame a reader collects goes
 * through handle, which holds the server's lock, so the maps of users, friends, groups, online
 * clients and waiting frames change from one thread at a time; changePassword and deleteUser take
 * the same lock. A frame becomes a keep-alive answer, an information sync, a login, a logout, a
 * recorded acknowledgement, or a request that relay stamps, answers and hands to deliver for each
 * recipient. deliver writes at once to an online client, or queues the frame for a known offline
 * user until login writes it out.
 */
public class ArrowImServer {
    /**
     * Set by the first call of start and returned by every later one.
     */
    private static ArrowImServer instance;

    /** Each custom message a client sent, as "source>target server/command: data". */
    private static final List<Short> SYNC = Arrays.asList(CommandDefine.GET_USER_INFO_REQUEST,
            CommandDefine.GET_FRIEND_IDS_REQUEST, CommandDefine.GET_FRIEND_DETAILS_REQUEST,
            CommandDefine.GET_GROUP_IDS_REQUEST, CommandDefine.GET_GROUP_DETAILS_REQUEST,
            CommandDefine.GET_GROUP_INFO_REQUEST, CommandDefine.GET_GROUP_MEMBER_IDS_REQUEST,
            CommandDefine.GET_GROUP_MEMBER_DETAILS_REQUEST);

    /**
     * relay adds one entry per ClientSendCustomMessageRequest before the push goes out. For
     * example, user 7 sending "hi" to user 9 for custom server 3, command 12, gives "7>9 3/12:
     * hi". The queue is public and nothing here takes from it, so readers outside drain it.
     */
    public final BlockingQueue<String> customMessages = new LinkedBlockingQueue<>();
    /** Each acknowledgement a client sent of what the server pushed, as "userId command" (command in hex). */
    public final BlockingQueue<String> acknowledged = new LinkedBlockingQueue<>();
    /**
     * User id to {password, name, icon}; the icon is "" when the data file gives none.
     */
    private final Map<Integer, String[]> users = new HashMap<>();
    /** Each user's friends, with the user's remark for them and whether the user muted them ("1"). */
    private final Map<Integer, Map<Integer, String[]>> friends = new HashMap<>();
    /**
     * Group id to its Group. An entry is removed when a DeleteGroupRequest notice is handled.
     */
    private final Map<Integer, Group> groups = new HashMap<>();
    /**
     * Reported as every group member's JoinGroupTime in the member details sync.
     */
    private final long started = System.currentTimeMillis();
    private final Gson gson = new Gson();
    /**
     * The one live connection per logged-in user; a newer login replaces and closes the older one.
     */
    private final Map<Integer, Client> online = new HashMap<>();
    /**
     * Frames for known users who are offline, in the order they were delivered; login writes them
     * and drops the list.
     */
    private final Map<Integer, List<byte[]>> waiting = new HashMap<>();
    /**
     * One counter for server message ids, request ids and custom message ids, so no two of them
     * repeat. It starts at the start time in ms and is incremented before each use.
     */
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final ServerSocket server;

    /**
     * Starts the stand-in on the port the setting arrowim.port names (any free one when unset), with the
     * users of arrowim.users (default stubs/server/data/arrow-im-users.txt), and points the SDK's setting
     * arrowim.server at it.
     */
    public static synchronized ArrowImServer start() throws IOException {
        // Only the first call builds the server; later calls ignore changed settings and return
        // the running one.
        if (instance == null) {
            instance = new ArrowImServer(new File(System.getProperty("arrowim.users", "stubs/server/data/arrow-im-users.txt")),
                    Integer.getInteger("arrowim.port", 0));
            // With port 0 the socket picks a free port, so getLocalPort, not the setting, gives
            // the address the SDK must use.
            System.setProperty("arrowim.server", "127.0.0.1:" + instance.server.getLocalPort());
        }
        return instance;
    }

    private ArrowImServer(File data, int port) throws IOException {
        // Lines take the forms "user id password name [icon]", "group id name member,member
        // [type]" and "friend user friend [remark|-] [shield]".
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            // A blank line splits into one empty field and matches no kind, so it is skipped, as
            // is any line of another kind.
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("user")) {
                users.put(Integer.parseInt(f[1]), new String[] {f[2], f[3], f.length > 4 ? f[4] : ""});
            } else if (f[0].equals("group")) {
                // Type defaults to 2 (group). For example, "group 5 Team 1,2,3" makes user 1 owner
                // (role 2) and users 2 and 3 members (role 0).
                Group group = new Group(f[2], f.length > 4 ? Integer.parseInt(f[4]) : 2);
                for (String id : f[3].split(",")) {
                    group.roles.put(Integer.parseInt(id), group.roles.isEmpty() ? 2 : 0);
                }
                groups.put(Integer.parseInt(f[1]), group);
            } else if (f[0].equals("friend")) {
                int user = Integer.parseInt(f[1]);
                int friend = Integer.parseInt(f[2]);
                // befriend makes both sides with no remark and no mute. The put then sets remark
                // and shield for the first user only, and "-" stands for no remark.
                befriend(user, friend, true);
                friends.get(user).put(friend, new String[] {f.length > 3 && !f[3].equals("-") ? f[3] : "",
                        f.length > 4 ? f[4] : "0"});
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        // The loop ends on the first IOException from accept, as when the server socket is closed.
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Client client = new Client(server.accept());
                    // One reader per connection; both threads are daemons, so they do not keep the
                    // JVM alive.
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

    /**
     * Synchronized on the server, so frames from all connections are handled one at a time against
     * the shared maps.
     */
    private synchronized void handle(Client client, byte[] frame) {
        // Keep-alives are answered before any login check, so an unlogged connection is kept alive
        // too. The answer is the response command, low byte first, then four zero bytes.
        if (ArrowMessage.readCommand(frame) == CommandDefine.KEEP_ALIVE_REQUEST) {
            client.write(new byte[] {(byte) CommandDefine.KEEP_ALIVE_RESPONSE, CommandDefine.KEEP_ALIVE_RESPONSE >> 8, 0, 0, 0, 0});
            return;
        }
        // The sync is served only to logged-in clients. It returns false for any other command, so
        // the frame falls through to the factory.
        if (client.userId != 0 && sync(client, ArrowMessage.readCommand(frame), frame)) {
            return;
        }
        ArrowMessage msg = JsonMessageFactory.createMessage(frame);
        // A frame the factory cannot read, or any response, from a logged-in user counts as an
        // acknowledgement. For example, user 7 answering command 0x1002 gives "7 1002".
        if ((msg == null || msg instanceof ArrowResponse) && client.userId != 0) {
            acknowledged.add(client.userId + " " + Integer.toHexString(ArrowMessage.readCommand(frame)));
        } else if (msg instanceof SecondLoginRequest) {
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
        // An unknown id is checked first, so a wrong id never reports a password error.
        LoginResult result = user == null ? LoginResult.USER_ID_ERROR
                : !user[0].equals(request.getPassword()) ? LoginResult.PASSWORD_ERROR : LoginResult.LOGIN_SUCCESS;
        client.send(new SecondLoginResponse(result));
        // A failed login gets its answer before the connection is closed, and the user is not
        // marked online.
        if (result != LoginResult.LOGIN_SUCCESS) {
            client.close();
            return;
        }
        client.userId = request.getUserId();
        // The earlier connection's close removes it only while it is still mapped to itself, so
        // the new client stays online.
        Client earlier = online.put(client.userId, client);
        if (earlier != null) {
            earlier.send(new SecondLoginResponse(LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE));
            earlier.close();
        }
        // Frames queued while the user was offline are written in the order they were queued,
        // after the login answer.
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
        // Input states get no id or time and go only to the target user.
        if (request instanceof SendInputStateRequest) {
            to = Collections.singletonList(((SendInputStateRequest) request).getTargetId());
        } else if (request instanceof MessageBaseRequest) {
            MessageBaseRequest r = (MessageBaseRequest) request;
            r.setSourceId(from.userId);
            r.setServerMessageId(id);
            r.setChatRecordReceiveTime(now);
            // The sender's name and icon come from the data file, not from what the client sent.
            r.setSourceName(users.get(from.userId)[1]);
            r.setSourceIcon(users.get(from.userId)[2]);
            if (r instanceof SendGroupMessageRequest) {
                SendGroupMessageRequest g = (SendGroupMessageRequest) r;
                // An unknown group gives no group name and, through others, no recipients.
                g.setGroupName(groups.containsKey(g.getGroupId()) ? groups.get(g.getGroupId()).name : null);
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
            // The client's request is recorded, then replaced by a server push carrying the same
            // target, server, command and data under a new message id.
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
            to = notice(from.userId, r);
        } else {
            // Any other request gets neither an answer nor a delivery.
            return;
        }
        // The sender's answer is built after the stamping above, so it is made from the stamped
        // request.
        from.send(request.createResponse());
        // The same object is changed for each recipient and serialized at once, so each frame
        // names its own receiver. For example, a notice to group 5 (members 1, 2, 3) from user 1
        // is written twice, once with target 2 and once with target 3.
        for (int user : to) {
            if (delivered instanceof GroupNotifyBaseRequest) {
                ((GroupNotifyBaseRequest) delivered).setTargetId(user);
            }
            if (delivered instanceof DeleteGroupRequest) {
                ((DeleteGroupRequest) delivered).setReceiveUserId(user);
            }
            deliver(user, delivered.toBytes());
        }
    }

    /**
     * Keeps the friends and groups a notice changes and names who hears of it: the user it names, or else
     * the group's other members; an application to join (and a refused invitation) goes to the group's
     * managers, a refused application to the applicant.
     */
    private List<Integer> notice(int from, NotifyBaseRequest r) {
        // Recipients are worked out before the group changes below. A removed member or a deleted
        // group's members are still told, unless a branch replaces the list.
        List<Integer> to = concerned(r.getTargetId(), r.getGroupId(), from);
        Group group = groups.get(r.getGroupId());
        // Only an accepted friend request (status 1) adds the pair, and deleting removes both
        // sides. Neither needs a group, which is why these are checked before the unknown-group
        // case.
        if (r instanceof ResultOfAddFriendsRequest && ((ResultOfAddFriendsRequest) r).getStatus() == 1) {
            befriend(from, r.getTargetId(), true);
        } else if (r instanceof DeleteFriendsRequest) {
            befriend(from, r.getTargetId(), false);
        } else if (group == null) {
            return to;
        } else if (r instanceof AddGroupMemberRequest && ((AddGroupMemberRequest) r).getRequestType() == 2) {
            to = group.managers();
        } else if (r instanceof GroupAnswerBaseRequest) {
            GroupAnswerBaseRequest answer = (GroupAnswerBaseRequest) r;
            // An accepted answer adds the user as a member before others is taken, so the new
            // member is told too unless they sent the answer.
            if (answer.getStatus() == 1) {
                group.roles.putIfAbsent(answer.getUserId(), 0);
                to = others(r.getGroupId(), from);
            } else {
                // A refused AllowOrDisallow answer goes back to the user it names; other refusals
                // go to the managers.
                to = r instanceof AllowOrDisallowUserAddedToGroupRequest
                        ? Collections.singletonList(answer.getUserId()) : group.managers();
            }
        } else if (r instanceof DeleteGroupMemberRequest) {
            DeleteGroupMemberRequest d = (DeleteGroupMemberRequest) r;
            // Request type 1 removes the named member; any other type removes the sender, as when
            // leaving.
            group.roles.remove(d.getRequestType() == 1 ? d.getDeleteMemberId() : from);
        } else if (r instanceof ModifyGroupInfoRequest) {
            ModifyGroupInfoRequest m = (ModifyGroupInfoRequest) r;
            // A null or empty name or icon keeps the old one.
            group.name = m.getGroupName() == null || m.getGroupName().isEmpty() ? group.name : m.getGroupName();
            group.icon = m.getGroupIcon() == null || m.getGroupIcon().isEmpty() ? group.icon : m.getGroupIcon();
        } else if (r instanceof SendGroupCreaterUpdateRequest) {
            SendGroupCreaterUpdateRequest s = (SendGroupCreaterUpdateRequest) r;
            // The old owner becomes a member and the next manager the owner (2). With notice type
            // 1 the old owner leaves the group entirely.
            group.roles.put(s.getUserId(), 0);
            group.roles.put(s.getNextManagerId(), 2);
            if (s.getNoticeType() == 1) {
                group.roles.remove(s.getUserId());
            }
        } else if (r instanceof DeleteGroupRequest) {
            groups.remove(r.getGroupId());
        }
        // Every group notice is told the group's type.
        if (r instanceof GroupNotifyBaseRequest) {
            ((GroupNotifyBaseRequest) r).setGroupType(group.type);
        }
        return to;
    }

    private void befriend(int user, int friend, boolean on) {
        if (on) {
            friends.computeIfAbsent(user, k -> new LinkedHashMap<>()).putIfAbsent(friend, new String[] {"", "0"});
            friends.computeIfAbsent(friend, k -> new LinkedHashMap<>()).putIfAbsent(user, new String[] {"", "0"});
        } else {
            // A user with no friend map is looked up as an empty map, so removing an absent pair
            // does nothing.
            friends.getOrDefault(user, new HashMap<>()).remove(friend);
            friends.getOrDefault(friend, new HashMap<>()).remove(user);
        }
    }

    /**
     * Answers a request of the information sync (true), acknowledging it and pushing what it asks for.
     */
    private boolean sync(Client client, short command, byte[] frame) {
        SendGetInfoRequest request = new SendGetInfoRequest(command);
        // The frame must both carry a sync command and parse as a get-info request, or it is left
        // to handle.
        if (!SYNC.contains(command) || !request.fromBytes(frame)) {
            return false;
        }
        int user = client.userId;
        // The caller's friends, with {remark, shield} for each.
        Map<Integer, String[]> mine = friends.getOrDefault(user, new HashMap<>());
        List<Integer> asked = request.getIdList();
        // Requested ids that name existing groups; unknown ids are skipped in the group answers.
        List<Integer> known = asked.stream().filter(groups::containsKey).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        ArrowMessage push;
        switch (command) {
            case CommandDefine.GET_USER_INFO_REQUEST:
                // Only ids of known users are answered. This command gets just the response, with
                // no acknowledgement and no push.
                asked.stream().filter(users::containsKey).forEach(id -> list.add(fields("userId", id,
                        "userName", users.get(id)[1], "userIcon", users.get(id)[2])));
                client.send(build(SendGetUserInfoResponse.class, "Users", list));
                return true;
            case CommandDefine.GET_FRIEND_IDS_REQUEST:
                push = build(ReceiveUserIdListRequest.class, "FriendIdList", mine.keySet());
                break;
            case CommandDefine.GET_FRIEND_DETAILS_REQUEST:
                // The stored shield text "0" or "1" is sent as the number 0 or 1.
                mine.forEach((id, f) -> list.add(fields("FriendId", id, "RemarkName", f[0], "Shield",
                        Short.valueOf(f[1]))));
                push = build(ReceiveUserRemarkRequest.class, "UserMarkList", list);
                break;
            case CommandDefine.GET_GROUP_IDS_REQUEST:
                push = build(ReceiveGroupIdListRequest.class, "GroupIdList", groupsOf(user));
                break;
            case CommandDefine.GET_GROUP_DETAILS_REQUEST:
                // Groups of which the user is a member, each with its type and never shielded.
                groupsOf(user).forEach(id -> list.add(fields("GroupId", id, "IsGroup", groups.get(id).type,
                        "IsShield", 0)));
                push = build(ReceiveGroupInfoExtraListRequest.class, "GroupInfoExtraList", list);
                break;
            case CommandDefine.GET_GROUP_INFO_REQUEST:
                known.forEach(id -> list.add(fields("GroupId", id, "GroupName", groups.get(id).name,
                        "GroupIcon", groups.get(id).icon, "GroupType", groups.get(id).type)));
                // Group info is answered with its own response instead of the generic one, and the
                // same list is pushed as well.
                client.send(build(SendGetGroupInfoResponse.class, "GroupList", list));
                push = build(ReceiveGroupInfoRequest.class, "GroupList", list);
                break;
            case CommandDefine.GET_GROUP_MEMBER_IDS_REQUEST:
                known.forEach(id -> list.add(fields("GroupId", id, "MemberIdList", groups.get(id).roles.keySet())));
                push = build(ReceiveGroupMemberListRequest.class, "GroupMemberList", list);
                break;
            default: // GET_GROUP_MEMBER_DETAILS_REQUEST
                // One entry per member of each requested group, with role, empty remark and the
                // server start time as join time.
                known.forEach(id -> groups.get(id).roles.forEach((member, role) -> list.add(fields("GroupId", id,
                        "GroupMemberRemark", fields("UserId", member, "Role", role, "RemarkName", "",
                                "JoinGroupTime", started)))));
                push = build(ReceiveGroupMemberRemarkRequest.class, "GroupMemberRemarkList", list);
        }
        // Every other sync command gets the generic response first, then the push.
        if (command != CommandDefine.GET_GROUP_INFO_REQUEST) {
            client.send(request.createResponse());
        }
        client.send(push);
        return true;
    }

    /**
     * Scans every group for one whose roles list the user.
     */
    private List<Integer> groupsOf(int user) {
        return groups.keySet().stream().filter(id -> groups.get(id).roles.containsKey(user))
                .collect(Collectors.toList());
    }

    /**
     * Takes names and values alternately, keeping their order. For example, fields("a", 1, "b", 2)
     * gives {a=1, b=2}.
     */
    private static Map<String, Object> fields(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** A message with these fields (by their names in the class), as the protocol classes hold them. */
    private <T extends ArrowMessage> T build(Class<T> type, Object... namesAndValues) {
        // The map goes through Gson to JSON and back into the message class, so each name must
        // match a field as Gson maps it. Unknown names are dropped and fields not named keep their
        // defaults.
        JsonObject json = gson.toJsonTree(fields(namesAndValues)).getAsJsonObject();
        // Each built message gets a fresh requestId from the shared counter.
        json.addProperty("requestId", ids.incrementAndGet());
        return gson.fromJson(json, type);
    }

    /** The server's own change of a user's password (as made on another of their devices): the user is told. */
    public synchronized void changePassword(int userId, String password) {
        // The stored password changes first, so the old one fails at the next login.
        users.get(userId)[0] = password;
        UpdatePasswordNotifyRequest notice = new UpdatePasswordNotifyRequest();
        notice.setRequestId(ids.incrementAndGet());
        notice.setDeviceType(1);
        notice.setDateTime(System.currentTimeMillis());
        notice.setNewPassword(password);
        deliver(userId, notice.toBytes());
    }

    /** The server's own deletion of a user: the user is told and can log in no more. */
    public synchronized void deleteUser(int userId) {
        // The notice is delivered before the user is removed, because deliver queues only for
        // users it still knows. After removal, login answers with an unknown-id error.
        deliver(userId, build(DeleteUserRequest.class, "RequestId", ids.incrementAndGet(), "UserId", userId,
                "DateTime", System.currentTimeMillis()).toBytes());
        users.remove(userId);
    }

    /** The user a request names, or else the members of its group but the sender. */
    private List<Integer> concerned(int targetId, int groupId, int userId) {
        // A positive target wins. For example, target 0 with group 5 (members 1, 2, 3) from user 2
        // gives [1, 3].
        return targetId > 0 ? Collections.singletonList(targetId) : others(groupId, userId);
    }

    private List<Integer> others(int groupId, int userId) {
        Group group = groups.get(groupId);
        List<Integer> members = new ArrayList<>(group == null ? Collections.emptySet() : group.roles.keySet());
        // Integer.valueOf makes this remove the id itself rather than the element at index userId.
        members.remove(Integer.valueOf(userId));
        return members;
    }

    /** A group: name, icon, type (1 discussion group, 2 group) and each member's role (2 owner, 0 member). */
    private static class Group {
        String name;
        String icon = "";
        final int type;
        /**
         * Insertion order keeps members in data file order, the owner first, in the member lists
         * sent out.
         */
        final Map<Integer, Integer> roles = new LinkedHashMap<>();

        Group(String name, int type) {
            this.name = name;
            this.type = type;
        }

        List<Integer> managers() {
            // Any positive role counts as a manager; at load time only the first listed member has
            // one.
            return roles.keySet().stream().filter(id -> roles.get(id) > 0).collect(Collectors.toList());
        }
    }

    private void deliver(int userId, byte[] frame) {
        Client client = online.get(userId);
        // Online users get the frame at once. Known offline users have it queued for their login;
        // for an unknown id it is dropped.
        if (client != null) {
            client.write(frame);
        } else if (users.containsKey(userId)) {
            waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(frame);
        }
    }

    private class Client {
        private final Socket socket;
        private final OutputStream out;
        /**
         * 0 means not logged in; handle checks this before serving anything but keep-alives and
         * logins.
         */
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
                    // The header gives the body length, and the frame handed on holds header and
                    // body together, as the protocol readers expect.
                    byte[] frame = Arrays.copyOf(header, header.length + ArrowMessage.readBodyLength(header));
                    in.readFully(frame, header.length, frame.length - header.length);
                    handle(this, frame);
                }
            } catch (IOException e) {
                // End of stream or any read failure ends this reader and closes the connection.
                close();
            }
        }

        void send(ArrowMessage msg) {
            write(msg.toBytes());
        }

        /**
         * Synchronized per client, so frames written from different threads do not interleave on
         * the socket.
         */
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
                // Two-argument remove drops the entry only if it is still this client, so closing
                // a replaced connection leaves the newer login online.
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
