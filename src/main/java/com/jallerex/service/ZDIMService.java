/*
 * Runs a foreground Android service that keeps one framed TCP connection to a chat server, logs
 * in, joins a group and turns server frames into events posted on RxBus. Callers use the static
 * helpers, which pack extras into an explicit Intent; onStartCommand hands each one to
 * initHandleAction, which builds a JSON body and routes it through handleAction to sendData, where
 * a 7-byte header is added. Connecting goes in this order: resolve the host, open the socket and
 * start the ping loop, log in on socket success, then join the group on the login response.
 * Incoming frames go from mSocketReceiver to receiveData, which dispatches on the "command" field;
 * interrupt tears everything down and repeats the connect path.
 */
package com.jallerex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.belritia.im.kit.utils.FileUtils;
import com.belritia.im.kit.utils.SDCardUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.protocol.IReaderProtocol;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.data.Response;
import com.jallerex.data.action.ActionData;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.answer.AnswerAction;
import com.jallerex.data.answer.AnswerCardData;
import com.jallerex.data.im.IMData;
import com.jallerex.ydtalk.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ZDIMService extends Service {
    /**
     * Resolved to an address by ToolUtils.getIpFromHost or DNS before each handshake; the
     * resulting address, not this name, is what initSocket and pingServer connect to.
     */
    private final String HOST = "im.chatserver.example";
    private final int PORT = 8899;
    /**
     * Connection opened by initSocket and released by closeSocket; while it is null,
     * sendData(byte[]) drops frames without any error.
     */
    private IConnectionManager mManager;

    /**
     * Codes carried in the chat body's msgType; receiveData accepts 0, 1 and 6 and ignores any
     * other type.
     */
    public static final int MESSAGE_TEXT = 0x00;
    public static final int MESSAGE_EMOJI = 0x06;

    /**
     * First two bytes of every outgoing frame: the version goes at index 0 and the protocol at
     * index 1.
     */
    private static final int HEAD_PROTOCOL = 81;
    private static final int HEAD_VERSION = 1;

    /**
     * Command byte, written at header index 2. Incoming pushes for chat, class actions and answer
     * cards arrive under the request codes 11, 101 and 103. Every value fits in a signed byte, so
     * the cast in sendData keeps it intact.
     */
    private final int COMMAND_UNKNOW = 0;
    private final int COMMAND_HANDSHAKE_REQ = 1;
    private final int COMMAND_HANDSHAKE_RESP = 2;
    private final int COMMAND_AUTH_REQ = 3;
    private final int COMMAND_AUTH_RESP = 4;
    private final int COMMAND_LOGIN_REQ = 5;
    private final int COMMAND_LOGIN_RESP = 6;
    private final int COMMAND_JOIN_GROUP_REQ = 7;
    private final int COMMAND_JOIN_GROUP_RESP = 8;
    private final int COMMAND_JOIN_GROUP_NOTIFY_RESP = 9;
    private final int COMMAND_EXIT_GROUP_NOTIFY_RESP = 10;
    private static final int COMMAND_CHAT_REQ = 11;
    private final int COMMAND_CHAT_RESP = 12;
    private final int COMMAND_HEARTBEAT_REQ = 13;
    private static final int COMMAND_CLOSE_REQ = 14;
    private final int COMMAND_CANCEL_MSG_REQ = 15;
    private final int COMMAND_CANCEL_MSG_RESP = 16;
    private final int COMMAND_GET_USER_REQ = 17;
    private final int COMMAND_GET_USER_RESP = 18;
    private final int COMMAND_GET_MESSAGE_REQ = 19;
    private final int COMMAND_GET_MESSAGE_RESP = 20;

    private final int COMMAND_GET_ACTION_REQ = 101;
    private final int COMMAND_GET_ACTION_RESP = 102;
    private final int COMMAND_GET_ANSWER_REQ = 103;
    private final int COMMAND_GET_ANSWER_RESP = 104;

    /**
     * compositeDisposable holds the DNS lookup started by ACTION_CONNECT, disposable holds the
     * delayed lookup started by interrupt, and pingDisposable holds the ping loop; disConnect
     * disposes all three.
     */
    private CompositeDisposable compositeDisposable;
    private Disposable disposable;
    private Disposable pingDisposable;

    /**
     * Intent actions understood by initHandleAction; an intent with any other action, or with
     * none, only refreshes the foreground notification.
     */
    private static final String ACTION_CONNECT = "action.connect";
    private static final String ACTION_CONNECT_TOKEN = "action.connect.token";
    private static final String ACTION_SEND_MESSAGE = "action.sendmessage";
    private static final String ACTION_CLASSROOM_REQUEST = "action.classroom.request";
    private static final String ACTION_ANSWER_REQUEST = "action.answer.request";
    private static final String ACTION_EXIT = "action.exit";

    /**
     * Extra keys shared by the static helpers and initHandleAction; EXIT_FLAG is also the JSON
     * field name that handleAction reads back out of the close body.
     */
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ROOM_ID = "room_id";
    private static final String EXTRA_OPEN_ID = "open_id";
    private static final String EXTRA_USERROLE = "userRole";
    private static final String EXTRA_USERTYPE = "userType";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_CLIENTID = "clientID";
    private static final String EXTRA_NOTIFYTYPE = "notifyType";
    private static final String EXTRA_TENANTID = "tenantID";
    private static final String EXTRA_TARGET = "target";
    private static final String EXTRA_TO_ID = "to_id";
    private static final String EXTRA_EXTRAS = "extras";
    private static final String EXIT_FLAG = "exitFalg";
    /**
     * True from the login response until the next connect attempt, disconnection or failed
     * connection. It stops a second login on socket success, and a heartbeat reply that arrives
     * while it is false triggers interrupt.
     */
    private boolean isLogin = false;

    /**
     * Shared with the classroom screens: whether the IM connection is up (set on any join notice, cleared when a
     * connect fails), and whether the network came back, which makes our own exit notice log in again.
     */
    public static boolean isNetConnecAgain = false;
    public static boolean isServiceConnectionSuccess = true;

    /**
     * Address used by both the IM socket and pingServer; it is set only after a lookup succeeds
     * and openId is present.
     */
    private String ipAddress;

    /**
     * Copied from connect intents; generateLoginJson and the outgoing chat body read them, so a
     * later ACTION_CONNECT_TOKEN changes what the next login sends.
     */
    private String openId;
    private String token;
    private String groupId;
    private String userName;
    private String userRole;
    private String clientID;
    private long tenantID;
    /**
     * Ping ticks since the last heartbeat; it is not reset when a new ping loop starts.
     */
    private int times;

    /**
     * Created lazily on the first start command, before any intent is handled; only jsonParser is
     * read elsewhere.
     */
    private Gson gson;
    private JsonParser jsonParser;

    public ZDIMService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: nothing binds to it, and every request arrives as an Intent
        // through onStartCommand.
        return null;
    }

    /**
     * Starts the full connect path: stores identity and group, resolves the host and opens the
     * socket; login follows on connection success, and joining the group follows on the login
     * response. userType is always sent as 1.
     */
    public static void connectIM(Context context, String openId, String token, String userName, String groupId, String userRole, String clientID, long tenantID) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_CONNECT);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_ROOM_ID, groupId);
        intent.putExtra(EXTRA_NAME, userName);
        intent.putExtra(EXTRA_USERROLE, userRole);
        intent.putExtra(EXTRA_USERTYPE, 1);
        intent.putExtra(EXTRA_CLIENTID, clientID);
        intent.putExtra(EXTRA_TENANTID, tenantID);
        context.startService(intent);
    }

    /**
     * Queues a chat message for the current group; the sender's openId, userName and userRole come
     * from the last connect, not from the caller.
     */
    public static void sendMessage(Context context, int msgType, String content) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_SEND_MESSAGE);
        intent.putExtra(EXTRA_TYPE, msgType);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startService(intent);
    }

    /**
     * Only the string "1" makes handleAction send a close frame to the server; any other value
     * just stops the service and its connection.
     */
    public static void exit(Context context, String exitFalg) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_EXIT);
        intent.putExtra(EXIT_FLAG, exitFalg);
        context.startService(intent);
    }

    /**
     * notifyType is sent as ordinal() + 1, so the first IMType constant becomes 1 and no constant
     * is sent as 0, the default initHandleAction uses when the extra is absent.
     */
    public static void sendClassRoomActionRequest(Context context, String userID, String clientID, String groupId, IMAction.IMType notifyType) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_CLASSROOM_REQUEST);
        intent.putExtra(EXTRA_OPEN_ID, userID);
        intent.putExtra(EXTRA_ROOM_ID, groupId);
        intent.putExtra(EXTRA_NOTIFYTYPE, notifyType.ordinal() + 1);
        intent.putExtra(EXTRA_CLIENTID, clientID);
        context.startService(intent);
    }

    /**
     * Same request with a target user id, which ends up in the JSON "target" field.
     */
    public static void sendClassRoomActionRequest(Context context, String userID, String targetID, String clientID, String groupId, IMAction.IMType notifyType) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_CLASSROOM_REQUEST);
        intent.putExtra(EXTRA_OPEN_ID, userID);
        intent.putExtra(EXTRA_TARGET, targetID);
        intent.putExtra(EXTRA_ROOM_ID, groupId);
        intent.putExtra(EXTRA_NOTIFYTYPE, notifyType.ordinal() + 1);
        intent.putExtra(EXTRA_CLIENTID, clientID);
        context.startService(intent);
    }

    /**
     * Answer-card request; notifyType is answerType.ordinal() + 1. When extras is non-empty, it
     * must be a JSON object string, because initHandleAction parses it with JSONObject and drops
     * the whole request on a parse error.
     */
    public static void sendClassRoomAnswerRequest(Context context, String userID, String toID, String clientID, String groupId, String extras, AnswerAction.AnswerType answerType) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_ANSWER_REQUEST);
        intent.putExtra(EXTRA_OPEN_ID, userID);
        intent.putExtra(EXTRA_TO_ID, toID);
        intent.putExtra(EXTRA_ROOM_ID, groupId);
        intent.putExtra(EXTRA_ROOM_ID, groupId);
        intent.putExtra(EXTRA_NOTIFYTYPE, answerType.ordinal() + 1);
        intent.putExtra(EXTRA_CLIENTID, clientID);
        intent.putExtra(EXTRA_EXTRAS, extras);
        context.startService(intent);
    }


    /**
     * Re-login without reconnecting: replaces openId, token, userRole, clientID and tenantID and
     * sends a login frame on the socket already open; groupId and userName keep their earlier
     * values.
     */
    public static void connectIMAgain(Context context, String openId, String token, String userRole, String clientID, long tenantID) {
        Intent intent = new Intent(context, ZDIMService.class);
        intent.setAction(ACTION_CONNECT_TOKEN);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_USERROLE, userRole);
        intent.putExtra(EXTRA_USERTYPE, 1);
        intent.putExtra(EXTRA_CLIENTID, clientID);
        intent.putExtra(EXTRA_TENANTID, tenantID);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // disConnect nulls compositeDisposable, so this also recreates the container on the first
        // start after a teardown.
        if (gson == null) {
            gson = new Gson();
            jsonParser = new JsonParser();
        }
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // START_STICKY lets the system restart the service with a null intent; in that case no
        // action runs and no foreground call is made.
        if (intent != null) {
            initHandleAction(intent, intent.getAction());
            Notification notification;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From Android O a notification must name a channel; creating the same channel id
            // again on a later start does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "ydim_permanent";
                String CHANNEL_ONE_NAME = "classroom_whiteboardim"; //通道的名字
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                notification = new Notification.Builder(this)
                        .setChannelId(CHANNEL_ONE_ID)
                        .build();
            } else {
                // Older versions need no channel; this notification opens the pending intent when
                // tapped and clears itself.
                Notification.Builder builder = new Notification.Builder(this)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                notification = builder.getNotification();

            }

            // Runs after every handled intent, not only the first; because the id is fixed, a
            // later call updates the same notification instead of adding one.
            startForeground(556677, notification);
        }
        return START_STICKY;
    }

    /**
     * Frame layout: byte 0 is the version, byte 1 the protocol, byte 2 the command, bytes 3 to 6
     * the body length in big-endian order, and then the UTF-8 body. For example, the heartbeat
     * body "0" is one byte, which gives the header 1, 81, 13, 0, 0, 0, 1 and an 8-byte frame. Any
     * exception is printed and the frame is dropped.
     */
    private void sendData(int command, String jsonString) {
        try {
            byte[] bodyByte = jsonString.getBytes("UTF-8");

            byte[] sendBytes = new byte[bodyByte.length + 7];
            byte[] headBytes = new byte[7];
            headBytes[0] = HEAD_VERSION;
            headBytes[1] = HEAD_PROTOCOL;
            headBytes[2] = (byte) command;

            int bodyLen = bodyByte.length;
            // Each line shifts and then masks one byte, high byte first; a 300-byte body gives 0,
            // 0, 1, 44, which getBodyLength in initSocket reads back as 256 + 44.
            headBytes[3] = (byte) (bodyLen >>> 24 & 255);
            headBytes[4] = (byte) (bodyLen >>> 16 & 255);
            headBytes[5] = (byte) (bodyLen >>> 8 & 255);
            headBytes[6] = (byte) (bodyLen & 255);

            System.arraycopy(headBytes, 0, sendBytes, 0, headBytes.length);
            System.arraycopy(bodyByte, 0, sendBytes, headBytes.length, bodyLen);
            // The socket queues the frame and writes it on its own thread, in the order sent.
            sendData(sendBytes);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for outgoing commands: the handshake opens the socket and starts pinging
     * instead of sending, close may send and always stops the service, and every other command is
     * framed and sent as it is.
     */
    private void handleAction(int command, String jsonString) {
        if (COMMAND_HANDSHAKE_REQ == command) {
            try {
                myLog("IM服务初始化socket");
                // A failure here posts an Error message and calls interrupt, which retries the
                // whole resolve-and-connect path.
                initSocket(ipAddress, PORT);
                startPing();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("连接失败")));
                interrupt();
            }
        } else if (COMMAND_CLOSE_REQ == command) {
            // The body was built by initHandleAction for ACTION_EXIT, so the exit flag is read
            // back out of it; stopSelf leads to onDestroy, which disconnects.
            JsonObject object = jsonParser.parse(jsonString).getAsJsonObject();
            String exitFalg = object.get(EXIT_FLAG).getAsString();
            if ("1".equals(exitFalg)) {
                sendData(command, jsonString);
            }
            stopSelf();
        } else {
            sendData(command, jsonString);
        }
    }

    /**
     * Turns one intent into state updates and a JSON body; the action string picks the branch, and
     * an unknown action does nothing.
     */
    private void initHandleAction(Intent intent, String action) {

        if (ACTION_CONNECT.equals(action)) {
            myLog("IM服务连接服务11");
            openId = intent.getStringExtra(EXTRA_OPEN_ID);
            token = intent.getStringExtra(EXTRA_TOKEN);
            groupId = intent.getStringExtra(EXTRA_ROOM_ID);
            userName = intent.getStringExtra(EXTRA_NAME);
            userRole = intent.getStringExtra(EXTRA_USERROLE);
            clientID = intent.getStringExtra(EXTRA_CLIENTID);
            // Read from the Bundle so the long stored by connectIM comes back; it is 0 if the
            // extra was never set.
            tenantID = intent.getExtras().getLong(EXTRA_TENANTID);
            // Both branches below end the same way: an empty address or an empty openId is
            // rejected with an Error message; otherwise ipAddress is stored, isLogin is cleared
            // and the handshake starts.
            String ipFromHost = ToolUtils.getIpFromHost(ZDIMService.this.HOST, getApplicationContext());
            if (TextUtils.isEmpty(ipFromHost)) {
                //域名解析对象
                compositeDisposable.add(Observable.just(HOST)
                        .observeOn(Schedulers.io())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String host) throws Exception {
                                InetAddress inetAddress = null;
                                String ip = host;
                                // A host that starts with a digit is taken as a literal address
                                // and passed through; any other name is looked up by DNS on an io
                                // thread.
                                if (Character.isDigit(host.charAt(0))) {
                                    myLog("IM服务连接服务22");
                                } else {
                                    inetAddress = InetAddress.getByName(host);
                                    myLog("IM服务连接服务-----" + inetAddress.getHostAddress());
                                    ip = inetAddress.getHostAddress();
                                }
                                return ip;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ip -> {
                            myLog("IM服务accept");
                            if (TextUtils.isEmpty(ip)) {
                                //请重连
                                myLog("IM服务域名解析失败");
                                RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("域名解析失败")));
                            } else {
                                if (TextUtils.isEmpty(openId)) {
                                    //请登录
                                    myLog("IM服务请登录");
                                    RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("请登录")));
                                } else {
                                    ipAddress = ip;
                                    isLogin = false;
                                    myLog("IM服务连接成功");
                                    handleAction(COMMAND_HANDSHAKE_REQ, "");
                                }
                            }
                        }));
            } else {
                if (TextUtils.isEmpty(openId)) {
                    //请登录
                    myLog("IM服务请登录");
                    RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("请登录")));
                } else {
                    ipAddress = ipFromHost;
                    isLogin = false;
                    myLog("IM服务连接成功");
                    handleAction(COMMAND_HANDSHAKE_REQ, "");
                }
            }
        } else if (ACTION_SEND_MESSAGE.equals(action)) {
            // The chat body nests content as a JSON string, not as an object; receiveData parses
            // it a second time to get name, body and userRole. chatType is always "1", and
            // group_id is the stored groupId.
            JsonObject subObject = new JsonObject();
            subObject.addProperty("from", openId);
            subObject.addProperty("msgType", intent.getIntExtra(EXTRA_TYPE, 0));
            subObject.addProperty("chatType", "1");
            subObject.addProperty("group_id", groupId);
            subObject.addProperty("createTime", System.currentTimeMillis());

            JsonObject subContentObject = new JsonObject();
            subContentObject.addProperty("name", userName);
            subContentObject.addProperty("body", intent.getStringExtra(EXTRA_CONTENT));
            subContentObject.addProperty("userRole", userRole);
            subObject.addProperty("content", subContentObject.toString());
            handleAction(COMMAND_CHAT_REQ, subObject.toString());
        } else if (ACTION_EXIT.equals(action)) {
            // The exit flag travels inside the body so that handleAction can decide whether to
            // notify the server.
            JsonObject subObject = new JsonObject();
            subObject.addProperty("userid", openId);
            subObject.addProperty(EXIT_FLAG, intent.getStringExtra(EXIT_FLAG));
            handleAction(COMMAND_CLOSE_REQ, subObject.toString());
        } else if (ACTION_CONNECT_TOKEN.equals(action)) {
            openId = intent.getStringExtra(EXTRA_OPEN_ID);
            token = intent.getStringExtra(EXTRA_TOKEN);
            userRole = intent.getStringExtra(EXTRA_USERROLE);
            clientID = intent.getStringExtra(EXTRA_CLIENTID);
            tenantID = intent.getExtras().getLong(EXTRA_TENANTID);
            // Goes straight to sendData and skips handleAction; with no open socket, the frame is
            // dropped.
            sendData(COMMAND_LOGIN_REQ, generateLoginJson());
        } else if (ACTION_CLASSROOM_REQUEST.equals(action)) {
            // Built with org.json so that extras can be embedded as a parsed object; a malformed
            // extras string throws JSONException and nothing is sent. Keys whose intent extra is
            // missing are left out, because JSONObject.put with a null value removes the key.
            JSONObject subObject = new JSONObject();
            try {
                subObject.put("from", intent.getStringExtra(EXTRA_OPEN_ID));
                subObject.put("to", intent.getStringExtra(EXTRA_TO_ID));
                subObject.put("clientID", intent.getStringExtra(EXTRA_CLIENTID));
                subObject.put("groupId", intent.getStringExtra(EXTRA_ROOM_ID));
                subObject.put("notifyType", intent.getIntExtra(EXTRA_NOTIFYTYPE, 0));
                subObject.put("target", intent.getStringExtra(EXTRA_TARGET));
                if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_EXTRAS))) {
                    subObject.put("extras", new JSONObject(intent.getStringExtra(EXTRA_EXTRAS)));
                }
                handleAction(COMMAND_GET_ACTION_REQ, subObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ACTION_ANSWER_REQUEST.equals(action)) {
            JSONObject subObject = new JSONObject();
            try {
                subObject.put("from", intent.getStringExtra(EXTRA_OPEN_ID));
                subObject.put("to", intent.getStringExtra(EXTRA_TO_ID));
                subObject.put("clientID", intent.getStringExtra(EXTRA_CLIENTID));
                subObject.put("groupId", intent.getStringExtra(EXTRA_ROOM_ID));
                subObject.put("notifyType", intent.getIntExtra(EXTRA_NOTIFYTYPE, 0));
                subObject.put("target", intent.getStringExtra(EXTRA_TARGET));
                if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_EXTRAS))) {
                    subObject.put("extras", new JSONObject(intent.getStringExtra(EXTRA_EXTRAS)));
                }
                handleAction(COMMAND_GET_ANSWER_REQ, subObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Parses one frame body, already stripped of its header, as lenient JSON and reads "command".
     * The token-missing error is checked first, then the login response, then the pushes in the
     * switch. Any exception, such as a required field that is missing or of the wrong type, is
     * printed and the frame is dropped without an event.
     */
    public void receiveData(byte[] data) {
        try {
            // new String uses the platform default charset, UTF-8 on Android, which matches the
            // UTF-8 bodies that sendData writes.
            JsonReader jsonReader = new JsonReader(new StringReader(new String(data)));
            jsonReader.setLenient(true);
            JsonObject object = jsonParser.parse(jsonReader).getAsJsonObject();
            int command = object.get("command").getAsInt();
            JsonObject message;
            Response actionResponse = new Response(command);
            Response response;
            // A heartbeat reply while not logged in means the session was lost, so the connection
            // is rebuilt; processing then continues through the checks below.
            if (COMMAND_HEARTBEAT_REQ == command) {
                if (!isLogin) {
                    myLog("IM服务连接异常，重新连接");
                    interrupt();
                }
                myLog("IM服务心跳");
            }
            // Code 10008 with this message is posted as an Error carrying the message text in
            // extras, whatever the command was, and nothing else in the frame is handled.
            if (object.has("code") && 10008 == object.get("code").getAsInt() && "error.token.noexist".equals(object.get("msg").getAsString())) {
                IMData imData = new IMData();
                imData.setExtras(object.get("msg").getAsString());
                response = new Response(command);
                response.setImData(imData);
                RxBus.getInstance().post(new Message(Message.MessageType.Error, response));
            } else if (COMMAND_LOGIN_RESP == command) {
                myLog("IM服务登录响应");
                isLogin = true;
                JsonObject otherObject = new JsonObject();
                otherObject.addProperty("group_id", groupId);
                handleAction(COMMAND_JOIN_GROUP_REQ, otherObject.toString());
            } else {
                switch (command) {
                    // Any join notice marks the connection as up. A notice with our own openId
                    // posts Join, another id posts otherJoin, and an empty id posts nothing.
                    case COMMAND_JOIN_GROUP_NOTIFY_RESP://用户上线

                        isServiceConnectionSuccess = true;
                        message = object.get("data").getAsJsonObject();
                        JsonObject userObject = message.get("user").getAsJsonObject();
                        String from = userObject.get("id").getAsString();
                        if (!TextUtils.isEmpty(from)) {
                            if (from.equals(openId)) {
                                myLog("IM服务进入群组通知");
                                RxBus.getInstance().post(new Message(Message.MessageType.Join, null));
                            } else {
                                RxBus.getInstance().post(new Message(Message.MessageType.otherJoin, null));
                            }
                        }
                        break;
                    // Another user leaving posts otherExit with their id. Our own exit notice, or
                    // one with an empty id, posts nothing; it sends a fresh login only if
                    // isNetConnecAgain was set, and it clears the flag first so the login happens
                    // once.
                    case COMMAND_EXIT_GROUP_NOTIFY_RESP://用户下线
                        message = object.get("data").getAsJsonObject();
                        JsonObject exitUserObject = message.get("user").getAsJsonObject();
                        String exitUserId = exitUserObject.get("id").getAsString();
                        if (!TextUtils.isEmpty(exitUserId) && !exitUserId.equals(openId)) {
                            IMData imData = new IMData();
                            imData.setFrom(exitUserId);
                            response = new Response(command);
                            response.setImData(imData);
                            RxBus.getInstance().post(new Message(Message.MessageType.otherExit, response));
                        } else {
                            myLog("IM服务退出群组通知");
                            if (isNetConnecAgain) {
                                isNetConnecAgain = false;
                                sendData(COMMAND_LOGIN_REQ, generateLoginJson());
                            }
                        }
                        break;
                    // Only types 0, 1 and 6 become Discuss events. id, group_id, createTime, from
                    // and the nested content are all required; content is parsed as the JSON
                    // string written by ACTION_SEND_MESSAGE.
                    case COMMAND_CHAT_REQ:
                        message = object.get("data").getAsJsonObject();
                        int msgType = message.get("msgType").getAsInt();
                        if (msgType == MESSAGE_TEXT || 1 == msgType || MESSAGE_EMOJI == msgType) {
                            IMData imData = new IMData();
                            imData.setId(message.get("id").getAsString());
                            imData.setMsgType(message.get("msgType").getAsInt());
                            imData.setGroup_id(message.get("group_id").getAsString());
                            imData.setCreateTime(message.get("createTime").getAsLong());
                            imData.setFrom(message.get("from").getAsString());
                            JsonObject subObject = jsonParser.parse(message.get("content").getAsString()).getAsJsonObject();
                            imData.setNick(subObject.get("name").getAsString());
                            imData.setBody(subObject.get("body").getAsString());
                            imData.setUserRole(subObject.get("userRole").getAsInt());
                            response = new Response(command);
                            response.setImData(imData);
                            RxBus.getInstance().post(new Message(Message.MessageType.Discuss, response));
                        }
                        break;
                    // Only notifyType is required here; every other field is copied when present,
                    // and extras keeps its raw JSON text. The number picks the IMType: values 1 to
                    // 16 and 19 to 21 each post one event, while 17, 18 and any other value post
                    // nothing.
                    case COMMAND_GET_ACTION_REQ:
                        ActionData actionData = new ActionData();
                        message = object.get("data").getAsJsonObject();
                        int notifyType = message.get("notifyType").getAsInt();
                        if (message.has("createTime")) {
                            actionData.setCreateTime(message.get("createTime").getAsLong());
                        }
                        if (message.has("from")) {
                            actionData.setFrom(message.get("from").getAsString());
                        }
                        if (message.has("groupId")) {
                            actionData.setGroupId(message.get("groupId").getAsString());
                        }
                        if (message.has("id")) {
                            actionData.setId(message.get("id").getAsString());
                        }
                        if (message.has("to")) {
                            actionData.setTo(message.get("to").getAsString());
                        }
                        if (message.has("target")) {
                            actionData.setTarget(message.get("target").getAsString());
                        }
                        if (message.has("extras")) {
                            actionData.setExtras(message.get("extras").toString());
                        }
                        if (message.has("clientID")) {
                            actionData.setClientID(message.get("clientID").getAsString());
                        }
                        actionData.setNotifyType(notifyType);
                        actionResponse.setActionData(actionData);
                        if (1 == notifyType) {// 上课通知
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.beginClass, actionResponse));
                        } else if (2 == notifyType) {//下课
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.overClass, actionResponse));
                        } else if (3 == notifyType) {// 允许举手通知
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.allowHandUp, actionResponse));
                        } else if (4 == notifyType) {//禁止举手
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.prohibitHandUp, actionResponse));
                        } else if (5 == notifyType) {//申请举手
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.applyHandUp, actionResponse));
                        } else if (6 == notifyType) {//取消举手
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.cancelHandUp, actionResponse));
                        } else if (7 == notifyType) {//清除举手
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.cleanHandUp, actionResponse));
                        } else if (8 == notifyType) {//上麦准备确认
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.readyMic, actionResponse));
                        } else if (9 == notifyType) {//下麦操作
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.overMic, actionResponse));
                        } else if (10 == notifyType) {//允许上麦
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.openMic, actionResponse));
                        } else if (11 == notifyType) {//禁止上麦
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.closeMic, actionResponse));
                        } else if (12 == notifyType) {//禁止发言
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.prohibitMic, actionResponse));
                        } else if (13 == notifyType) {//清除禁麦
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.clearProhibitMic, actionResponse));
                        } else if (14 == notifyType) {//RTC大窗口
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.rtcBigWindown, actionResponse));
                        } else if (15 == notifyType) {//RTC小窗口
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.rtcSmallWindown, actionResponse));
                        } else if (16 == notifyType) {//强制下线
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.forcedOffline, actionResponse));
                        } else if (19 == notifyType) {//自动上报
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.autoReport, actionResponse));
                        } else if (20 == notifyType) {//切换课件
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.showCourseware, actionResponse));
                        } else if (21 == notifyType) {//停止直播
                            RxBus.getInstance().post(new IMAction(IMAction.IMType.stopLive, actionResponse));
                        }
                        break;
                    // Unlike the action branch, createTime, from, groupId and id are required
                    // here. notifyType 1 posts answerCardNotify and 3 posts finishAnswerCard; 2
                    // and any other value post nothing.
                    case COMMAND_GET_ANSWER_REQ:
                        AnswerCardData cardData = new AnswerCardData();
                        message = object.get("data").getAsJsonObject();
                        int answerNotifyType = message.get("notifyType").getAsInt();
                        cardData.setCreateTime(message.get("createTime").getAsLong());
                        cardData.setFrom(message.get("from").getAsString());
                        cardData.setGroupId(message.get("groupId").getAsString());
                        cardData.setId(message.get("id").getAsString());
                        cardData.setNotifyType(answerNotifyType);
                        if (message.has("to")) {
                            cardData.setTo(message.get("to").getAsString());
                        }
                        if (message.has("target")) {
                            cardData.setTarget(message.get("target").getAsString());
                        }
                        if (message.has("template")) {
                            cardData.setTemplate(message.get("template").getAsInt());
                        }
                        if (message.has("extras")) {
                            cardData.setExtras(message.get("extras").toString());
                        }
                        actionResponse.setAnswerCardData(cardData);
                        if (1 == answerNotifyType) {// 答题卡通知
                            RxBus.getInstance().post(new AnswerAction(AnswerAction.AnswerType.answerCardNotify, actionResponse));
                        } else if (3 == answerNotifyType) {// 结束答题
                            RxBus.getInstance().post(new AnswerAction(AnswerAction.AnswerType.finishAnswerCard, actionResponse));
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every 5 seconds, on io threads, this measures a TCP connect to the server and posts the
     * result; every third tick also sends a heartbeat frame, and receiveData checks its reply. The
     * immediate ping also runs on an io thread, because subscribeOn moves the subscription there.
     */
    private void startPing() {
        // Results are posted as Ping messages carrying the round trip in ms, or -1. doOnSubscribe
        // adds one immediate ping, because the first interval tick only comes after 5 seconds.
        // A loop from an earlier handshake ends here, so only one runs.
        if (pingDisposable != null) {
            pingDisposable.dispose();
        }
        pingDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        //ping服务器
                        long ms = pingServer();
                        RxBus.getInstance().post(new Message(Message.MessageType.Ping, new Response(0, ms)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        //ping服务器
                        long ms = pingServer();
                        RxBus.getInstance().post(new Message(Message.MessageType.Ping, new Response(0, ms)));
                        // Starting from times = 0, the ticks at 5 and 10 seconds raise it to 1 and
                        // 2, and the tick at 15 seconds sends the heartbeat and resets it.
                        if (times == 2) {
                            //发心跳
                            sendData(COMMAND_HEARTBEAT_REQ, "0");
                            times = 0;
                        } else {
                            times++;
                        }
                    }
                });


    }

    /**
     * Opens a separate, short-lived connection to the same address and port with a 3-second
     * timeout and returns the elapsed milliseconds. Any failure, including an unset or
     * unresolvable address or a timeout, returns -1; the socket is closed in every case.
     */
    private long pingServer() {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {

            SocketAddress socAddress = new InetSocketAddress(ipAddress, PORT);

            socket.connect(socAddress, 3000);

            if (socket.isConnected()) {
                return System.currentTimeMillis() - start;
            }
        } catch (Exception e) {
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        return -1;
    }

    /**
     * The reader protocol tells the library to read a 7-byte header and then as many body bytes as
     * the length in header bytes 3 to 6; only the body reaches receiveData.
     */
    private void initSocket(String address, int port) throws IOException {

        ConnectionInfo info = new ConnectionInfo(address, port);
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
        builder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 7;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                // The byteOrder argument is ignored; the length is always read big-endian, the
                // same order in which sendData writes it.
                int size = (header[3] & 0xFF) << 24
                        | (header[4] & 0xFF) << 16
                        | (header[5] & 0xFF) << 8
                        | (header[6] & 0xFF);
                return size;
            }
        });

        mManager = OkSocket.open(info).option(builder.build());
        // The receiver is registered before connect so that the connection-success callback, which
        // sends the login, is not missed.
        mManager.registerReceiver(mSocketReceiver);

        mManager.connect();
    }

    /**
     * Unregisters before disconnecting, then clears mManager so that later sends are dropped
     * instead of reaching a closed connection.
     */
    private void closeSocket() {
        if (mManager != null) {
            mManager.unRegisterReceiver(mSocketReceiver);
            mManager.disconnect();
            mManager = null;
        }
    }

    private void sendData(byte[] data) {
        if (mManager != null) {
            mManager.send(new ISendable() {
                @Override
                public byte[] parse() {
                    return data;
                }
            });
        }
    }

    /**
     * Frames go to receiveData, and a successful connection sends the login unless the service is
     * already logged in. Disconnection or failure clears isLogin, so the next successful
     * connection logs in again.
     */
    private final SocketActionAdapter mSocketReceiver = new SocketActionAdapter() {

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            receiveData(data.getBodyBytes());

        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {

            if (!isLogin) {
                myLog("IM服务登录成功");
                sendData(COMMAND_LOGIN_REQ, generateLoginJson());
            }
        }


        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketDisconnection(context, info, action, e);
            isLogin = false;
            myLog("IM服务断开连接");
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketConnectionFailed(context, info, action, e);
            // Failure also clears isServiceConnectionSuccess; only a later join notice sets it
            // back.
            isServiceConnectionSuccess = false;
            isLogin = false;
            myLog("IM服务连接失败");
        }
    };

    /**
     * Login body: token and creation time at the top level, identity fields under extras.
     * deviceType is always "2" and userType always 1; tenantID is sent as a number.
     */
    private String generateLoginJson() {
        JsonObject subObject = new JsonObject();

        JsonObject otherObject = new JsonObject();
        subObject.addProperty("token", token);
        subObject.addProperty("createTime", System.currentTimeMillis());

        otherObject.addProperty("openID", openId);
        otherObject.addProperty("deviceType", "2");
        otherObject.addProperty("clientID", clientID);
        otherObject.addProperty("userRole", userRole);
        otherObject.addProperty("userType", 1);
        otherObject.addProperty("tenantID", tenantID);
        subObject.add("extras", otherObject);
        return subObject.toString();
    }

    /**
     * Tears down the socket, the ping loop and any pending lookups, then reconnects: at once when
     * an address is known, otherwise after a 2-second delay and a DNS lookup that yields an empty
     * string on failure. An empty address or openId stops it with an Error message like those from
     * ACTION_CONNECT.
     */
    public void interrupt() {
        disConnect();
        String ipFromHost = ToolUtils.getIpFromHost(ZDIMService.this.HOST, getApplicationContext());
        if (TextUtils.isEmpty(ipFromHost)) {
            //域名解析对象
            disposable = Observable.just(HOST)
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        //转换
                        @Override
                        public String apply(String host) {
                            InetAddress inetAddress = null;
                            String ip = "";
                            try {
                                inetAddress = InetAddress.getByName(host);
                                ip = inetAddress.getHostAddress();
                            } catch (IOException e) {
                            }
                            return ip;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        //订阅
                        if (TextUtils.isEmpty(s)) {
                            //请重连
                            RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("断开重连域名解析失败")));
                        } else if (TextUtils.isEmpty(openId)) {
                            //请登录
                            RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("断开重连请登录")));
                        } else {
                            // This callback runs on an io thread, not on the main thread:
                            // subscribeOn only sets where subscription starts, while delay and
                            // observeOn move the emission. The handshake therefore starts on that
                            // io thread.
                            ipAddress = s;
                            isLogin = false;
                            handleAction(COMMAND_HANDSHAKE_REQ, "");
                        }
                    });
        } else if (TextUtils.isEmpty(openId)) {
            //请登录
            RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("断开重连请登录")));
        } else {
            ipAddress = ipFromHost;
            isLogin = false;
            handleAction(COMMAND_HANDSHAKE_REQ, "");
        }
    }

    /**
     * Stopping the service, including through ACTION_EXIT, always disconnects and removes the
     * foreground notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disConnect();
        stopForeground(true);
    }

    /**
     * Each field is nulled after disposal, so a second call does nothing. onStartCommand
     * recreates the container later.
     */
    public void disConnect() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (pingDisposable != null) {
            pingDisposable.dispose();
            pingDisposable = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        // The socket is closed last; mManager is null afterwards, so sendData(byte[]) ignores
        // frames until the next handshake.
        closeSocket();
        myLog("-----------------------断开IM服务-------------------");
    }

    /**
     * Writes to logcat and to im.txt in the external cache dir only when the local flag is true;
     * as it is set here, calls have no effect.
     */
    public void myLog(String str) {
        boolean isLogout = false;
        if (isLogout) {
            Log.i("zxWhite", str);
            FileUtils.writeFileToSdCard(SDCardUtils.getExternalCacheDir(getApplicationContext()), "im.txt", str);
        }
    }

}
