/*
 * Keeps a TCP connection to the whiteboard server alive inside a started Android service: it logs
 * in, joins one room and forwards incoming whiteboard slides to the app over RxBus. The static
 * helpers build intents; onStartCommand passes them to initHandleAction, which resolves the server
 * address and calls handleAction with the handshake command to open the socket and start the ping
 * timer. The socket callbacks send the login frame once connected, the login response triggers the
 * join-group request, and chat frames whose msgType is 11 are decoded into WhiteBoardData. Every
 * frame in either direction is a 7-byte header followed by a JSON body. interrupt() tears
 * everything down and reconnects, sharing isLogin, ipAddress and the disposables with the other
 * paths.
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
import com.valvolor.protobuf.IMMessage;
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
import com.jallerex.data.ppt.WhiteBoardData;
import com.jallerex.ydtalk.utils.Base64Utils;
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
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ZDWhiteBoardService extends Service {

    //域名、端口
    private final String HOST = "wbim.whiteboard.example";
    /**
     * Used only when handleAction opens the socket for the handshake command.
     */
    private final int PORT = 8900;

    //请求参数
    private final int HEAD_VERSION = 1;
    /**
     * HEAD_VERSION and HEAD_PROTOCOL fill bytes 0 and 1 of every outgoing header, and the command
     * code fills byte 2, so each value must fit in one byte.
     */
    private final int HEAD_PROTOCOL = 81;
    private final int COMMAND_UNKNOW = 0;
    /**
     * The handshake code is never written to the wire; handleAction treats it as the signal to
     * open the socket and start pinging.
     */
    private final int COMMAND_HANDSHAKE_REQ = 1;
    private final int COMMAND_LOGIN_REQ = 5;
    private final int COMMAND_LOGIN_RESP = 6;
    private final int COMMAND_JOIN_GROUP_REQ = 7;
    private final int COMMAND_JOIN_GROUP_RESP = 8;
    /**
     * The value 11 is also compared against the "msgType" field inside incoming chat data.
     */
    private final int COMMAND_CHAT_REQ = 11;
    private final int COMMAND_HEARTBEAT_REQ = 13;
    private final int COMMAND_CLOSE_REQ = 14;

    /**
     * Intent extra keys, written by loginWhiteBoard and read back in initHandleAction.
     */
    private static final String EXTRA_OPEN_ID = "open_id";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_ROOM_ID = "room_id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_USERROLE = "userRole";
    private static final String EXTRA_CLIENTID = "clientID";
    private static final String EXTRA_TENANTID = "tenantID";
    private static final String EXTRA_USERTYPE = "userType";

    private static final String ACTION_CONNECT = "action.connect";
    private static final String ACTION_EXIT = "action.exit";
    /**
     * Used both as an intent extra key and as a JSON property of the close request; handleAction
     * sends the close frame only when its value is "1".
     */
    private static final String EXIT_FLAG = "exitFalg";

    //用户标识
    private String openId;
    private String token;
    private String groupId;
    private String userName;
    private String userRole;
    private String clientID;
    /**
     * Read with Bundle.getLong, so it is 0 when the extra is missing.
     */
    private long tenantID;

    //服务器ip
    private String ipAddress;
    /**
     * Each disposable has one owner: pingDisposable holds the interval timer, disposable holds the
     * delayed reconnect in interrupt, and compositeDisposable holds the first address lookup.
     * disConnect releases all three.
     */
    private Disposable pingDisposable;
    private CompositeDisposable compositeDisposable;
    private Disposable disposable;

    /**
     * Counts ping ticks so that a heartbeat goes out on every third tick.
     */
    private int times;
    private JsonParser jsonParser;
    private Gson gson;
    //socket
    private IConnectionManager mManager;

    /**
     * Set to true only by the login response. It is reset before each handshake and on socket
     * disconnection or failure. While it is false, a connection success sends the login frame and
     * a server heartbeat forces a reconnect.
     */
    private boolean isLogin = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through startService.
        return null;
    }

    /**
     * Builds the connect intent and starts the service. Calling it again while the service runs
     * repeats the whole connect path with the new values.
     */
    public static void loginWhiteBoard(Context context, String openID, String token,
                                       String name, String roomID,
                                       String userRole, String clientID, long tenantID) {
        Intent intent = new Intent(context, ZDWhiteBoardService.class);
        intent.setAction(ACTION_CONNECT);
        intent.putExtra(EXTRA_OPEN_ID, openID);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_ROOM_ID, roomID);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_USERROLE, userRole);
        intent.putExtra(EXTRA_USERTYPE, 1);
        intent.putExtra(EXTRA_CLIENTID, clientID);
        intent.putExtra(EXTRA_TENANTID, tenantID);
        context.startService(intent);
    }

    /**
     * An exitFalg of "1" tells the server before the service stops; any other value stops the
     * service without sending the close frame.
     */
    public static void exit(Context context, String exitFalg){
        Intent intent = new Intent(context, ZDWhiteBoardService.class);
        intent.setAction(ACTION_EXIT);
        intent.putExtra(EXIT_FLAG, exitFalg);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Parser and Gson are created on the first start, before any socket exists, so receiveData
        // and handleAction can always rely on jsonParser.
        if (gson == null) {
            gson = new Gson();
            jsonParser = new JsonParser();
        }
        // Recreated here because disConnect sets it to null, and initHandleAction adds to it right
        // after.
        if(compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // A null intent arrives when the system recreates this START_STICKY service. In that case
        // no action runs and startForeground is not called.
        if (intent != null){
            initHandleAction(intent, intent.getAction());
            // Wraps the incoming intent; only the pre-O notification uses it as its content
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification noti = null;
            // From Android O on, a foreground notification needs a channel; creating a channel
            // with an existing id again does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "ydim_permanent";
                String CHANNEL_ONE_NAME = "whiteboard_im";
                NotificationManager notificationManager =(NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
                noti = new Notification.Builder(this)
                        .setChannelId(CHANNEL_ONE_ID)
                        .build();
            }else {
                noti = new Notification.Builder(this)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent).getNotification();
            }
            // Runs for connect and exit starts alike with the same id, so one notification is
            // reused.
            startForeground(778899, noti);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A stopSelf from the close request ends up here, which stops the timers and closes the
        // socket.
        disConnect();
        stopForeground(true);
    }

    /**
     * Cancels the pending reconnect and the ping timer before closing the socket, so that neither
     * can ping or start a handshake on a connection being torn down. interrupt also calls this
     * before reconnecting.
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
        if(compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        closeSocket();
        myLog("-----------------------断开白板服务，断开socket连接-------------------");
    }

    //服务消息处理
    private void initHandleAction(Intent intent, String action) {
        // The user fields are stored before the address lookup because generateLoginJson and
        // interrupt read them later.
        if (ACTION_CONNECT.equals(action)){

            myLog("连接白板域名");
            openId = intent.getStringExtra(EXTRA_OPEN_ID);
            token = intent.getStringExtra(EXTRA_TOKEN);
            groupId = intent.getStringExtra(EXTRA_ROOM_ID);
            userName = intent.getStringExtra(EXTRA_NAME);
            userRole = intent.getStringExtra(EXTRA_USERROLE);
            clientID = intent.getStringExtra(EXTRA_CLIENTID);
            tenantID = intent.getExtras().getLong(EXTRA_TENANTID);

            //先尝试直接获取域名ip地址，获取不到再解析域名
            final String ip = ToolUtils.getIpFromHost(HOST, getApplicationContext());
            // When ToolUtils returns nothing, the host is resolved on an io thread and the result
            // is handled back on the main thread.
            if (TextUtils.isEmpty(ip)) {
                compositeDisposable.add(Observable.just(HOST)
                        .observeOn(Schedulers.io())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String host) throws Exception {
                                if (!Character.isDigit(host.charAt(0))) {
                                    InetAddress address = InetAddress.getByName(host);
                                    host = address.getHostAddress();
                                }
                                return host;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String ip) {
                                if (TextUtils.isEmpty(ip)) {
                                    myLog("域名解析失败");
                                    RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("域名解析失败")));
                                    return;
                                }
                                // openId is checked only after the address is known; both branches
                                // then store the address and clear isLogin before the handshake.
                                if (TextUtils.isEmpty(openId)){
                                    myLog("请登录");
                                    RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("请登录")));
                                    return;
                                }
                                myLog("连接白板域名成功");
                                ipAddress = ip;
                                isLogin = false;
                                handleAction(COMMAND_HANDSHAKE_REQ, "");
                            }
                        }) );
            }else {
                // Same ending as the lookup branch above, run directly on the calling thread
                // because the address is already known.
                if (TextUtils.isEmpty(openId)){
                    myLog("请登录");
                    RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("请登录")));
                    return;
                }
                myLog("连接白板域名成功");
                ipAddress = ip;
                isLogin = false;
                handleAction(COMMAND_HANDSHAKE_REQ, "");
            }
        }else if (ACTION_EXIT.equals(action)){
            //退出群组
            JsonObject rootObject = new JsonObject();
            // Close request body: {"userid": openId, "exitFalg": flag}, parsed again in
            // handleAction.
            rootObject.addProperty("userid", openId);
            rootObject.addProperty(EXIT_FLAG, intent.getStringExtra(EXIT_FLAG));
            handleAction(COMMAND_CLOSE_REQ, rootObject.toString());
        }

    }

    //请求数据
    private void handleAction(int command, String jsonString) {
         // Handshake opens the connection, close may notify the server and then stops the service,
         // and every other command is framed and sent unchanged.
         if (COMMAND_HANDSHAKE_REQ == command) {
             try {
                 myLog("初始化socket");
                 // initSocket only starts connecting; the login frame goes out later from
                 // onSocketConnectionSuccess.
                 initSocket(ipAddress, PORT);
                 startPing();
             } catch (IOException e) {
                 myLog("初始化socket异常");
                 e.printStackTrace();
                 RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("连接失败")));
                 // After a socket setup error, the error is posted and interrupt starts a new
                 // resolve-and-handshake cycle.
                 interrupt();
             }
         } else if (COMMAND_CLOSE_REQ == command){
             JsonObject rootObject = jsonParser.parse(jsonString).getAsJsonObject();
             // stopSelf runs whatever the flag is; only the close frame depends on it.
             if ("1".equals(rootObject.get(EXIT_FLAG).getAsString()))
                 sendData(command, jsonString);
             stopSelf();
         } else {
            //其他请求直接发送
             sendData(command, jsonString);
         }

    }

    //发送消息
    private void sendData(int command, String content){
        try {
            // Frame layout: version, protocol, command, then a 4-byte big-endian body length, then
            // the UTF-8 body. For the heartbeat body "0" the header is [1, 81, 13, 0, 0, 0, 1] and
            // the frame is 8 bytes.
            byte[] header = new byte[7];
            byte[] contentBuffer = content.getBytes("UTF-8");
            byte[] body = new byte[contentBuffer.length + header.length];
            header[0] = (byte) HEAD_VERSION;
            header[1] = (byte) HEAD_PROTOCOL;
            // The cast keeps only the low 8 bits of the command.
            header[2] = (byte) command;

            int bodyLen = contentBuffer.length;
            // Big-endian length, the same order that getBodyLength reads back; a 300-byte body
            // gives 0, 0, 1, 44.
            header[3] = (byte) ((bodyLen >>> 24) & 0xFF);
            header[4] = (byte) ((bodyLen >>> 16) & 0xFF);
            header[5] = (byte) ((bodyLen >>> 8) & 0xFF);
            header[6] = (byte) (bodyLen & 0xFF);

            System.arraycopy(header, 0, body, 0, header.length);
            System.arraycopy(contentBuffer, 0, body, header.length, bodyLen);
            // The socket queues the frame and writes it on its own thread, in the order sent.
            sendData(body);
        } catch (Exception e) {
            // Any failure is only printed and the frame is dropped.
            e.printStackTrace();
        }

    }

    //处理接收到的数据
    public void receiveData(byte[] bodyBytes) {
        // Receives the body alone, after the reader protocol has stripped the 7-byte header. The
        // bytes are decoded with the platform charset, and the lenient reader accepts loosely
        // formed JSON.
        try {
            JsonReader jsonReader = new JsonReader(new StringReader(new String(bodyBytes)));
            jsonReader.setLenient(true);
            JsonObject jsonObj = jsonParser.parse(jsonReader).getAsJsonObject();

            // A frame without "command" throws here and is dropped by the catch below.
            int command = jsonObj.get("command").getAsInt();

            if (command == COMMAND_HEARTBEAT_REQ) {
                // A server heartbeat before login finished means the login never succeeded, so the
                // connection is rebuilt. The heartbeat then also falls into the switch below and
                // matches no case.
                if (!isLogin){
                    myLog("白板服务连接异常，重新连接");
                    interrupt();
                }
                myLog("白板服务心跳");
            }

            if (COMMAND_LOGIN_RESP == command) {
                myLog("白板服务登录响应");
                // The room join is requested only after the login response, with the body
                // {"group_id": groupId}.
                isLogin = true;
                JsonObject obj = new JsonObject();
                obj.addProperty("group_id", groupId);
                handleAction(COMMAND_JOIN_GROUP_REQ, obj.toString());
            } else {

                // A Response is built for every other command, but only chat frames post it.
                Response response = new Response(command);

                switch (command) {
                    case COMMAND_JOIN_GROUP_RESP:
                        myLog("白板服务加入群组响应");
                        break;
                    case COMMAND_CHAT_REQ:
                        response = new Response(COMMAND_CHAT_REQ);
                        // In a chat frame, data.content is a JSON string whose "body" is Base64 of
                        // a protobuf IMMessage.mMessage. The envelope fields id, group_id,
                        // createTime and from are copied onto the result. A missing field throws
                        // and drops the frame.
                        JsonObject jsonData = jsonObj.get("data").getAsJsonObject();
                        int msgType = jsonData.get("msgType").getAsInt();
                        if (COMMAND_CHAT_REQ == msgType) {
                            myLog("白板服务PPT加载");
                            String content = jsonData.get("content").getAsString();
                            String body = new JSONObject(content).getString("body");
                            byte[] data = Base64Utils.getFromBase64(body);
                            IMMessage.mMessage mMessage = IMMessage.mMessage.parseFrom(data);
                            WhiteBoardData whiteBoardData = new WhiteBoardData(mMessage);
                            whiteBoardData.setId(jsonData.get("id").getAsString());
                            whiteBoardData.setGroup_id(jsonData.get("group_id").getAsString());
                            whiteBoardData.setCreateTime(jsonData.get("createTime").getAsLong());
                            whiteBoardData.setFrom(jsonData.get("from").getAsString());
                            response.setWhiteBoardData(whiteBoardData);
                            RxBus.getInstance().post(new Message(Message.MessageType.Whiteboard, response));
                        }
                        break;
                }
            }


        } catch (Exception e) {
            // A bad frame is only logged; the connection stays open.
            myLog("白板服务异常");
            e.printStackTrace();
        }
    }


    //重连机制
    public void interrupt() {
        // Everything is torn down first, so the new handshake starts with no timer or socket left
        // from the old one.
        disConnect();
        final String ip = ToolUtils.getIpFromHost(HOST, getApplicationContext());
        if (TextUtils.isEmpty(ip)) {
            // Waits 2 seconds before resolving, which spaces out repeated reconnects through this
            // path. If resolving fails, an error is posted and nothing else is scheduled.
            disposable = Observable.just(HOST)
                    .delay(2, TimeUnit.SECONDS)
                    .observeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String host) {
                            // Unlike the first lookup, a resolve failure becomes an empty string,
                            // so it reaches the consumer as a posted error rather than an
                            // exception.
                            String ip = "";
                            try {
                                InetAddress address = InetAddress.getByName(host);
                                ip = address.getHostAddress();
                            } catch (IOException e) {

                            }

                            return ip;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String ip) {
                            if (TextUtils.isEmpty(ip)) {
                                RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("断开重连域名解析失败")));
                                return;
                            }
                            if (TextUtils.isEmpty(openId)){
                                RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("断开重连请登录")));
                                return;
                            }
                            ipAddress = ip;
                            isLogin = false;
                            handleAction(COMMAND_HANDSHAKE_REQ, "");
                        }
                    });
        }else {
            // With a known address, the reconnect happens at once, with no delay.
            if (TextUtils.isEmpty(openId)){
                RxBus.getInstance().post(new Message(Message.MessageType.Error, new Response("断开重连请登录")));
                return;
            }
            ipAddress = ip;
            isLogin = false;
            handleAction(COMMAND_HANDSHAKE_REQ, "");
        }
    }

    //定时ping服务器并发送心跳
    private void startPing() {
        // Stops any earlier timer so that reconnects never stack pingers. The ping runs once on
        // subscribe and then every 5 seconds, each time posting the round-trip in ms or -1.
        if (pingDisposable != null) {
            pingDisposable.dispose();
        }
        pingDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        long delay = pingServer();
                        RxBus.getInstance().post(new Message(Message.MessageType.Ping, new Response(0, delay)));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        long delay = pingServer();
                        RxBus.getInstance().post(new Message(Message.MessageType.Ping, new Response(0, delay)));
                        // With times starting at 0, ticks one and two only count and tick three
                        // sends the heartbeat, so one goes out every 15 seconds. times is not
                        // reset on restart, so the first heartbeat after a reconnect can come
                        // sooner.
                        if (times == 2) {
                            //发送心跳包
                            sendData(COMMAND_HEARTBEAT_REQ, "0");
                            times = 0;
                        } else {
                            times++;
                        }
                    }
                });
    }

    //ping远程服务器
    private long pingServer() {
        // Returns the time in ms until isReachable succeeds within 3000 ms, or -1 when it fails or
        // throws. A reply after 42 ms gives 42.
        int timeOut = 3000;
        long startTime = System.currentTimeMillis();
        try {
            if (InetAddress.getByName(ipAddress).isReachable(timeOut)) {
                return System.currentTimeMillis() - startTime;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    //socket连接部分
    /**
     * Socket 事件回调
     */
    private final SocketActionAdapter mSocketReceiver = new SocketActionAdapter() {

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // The manager has already split the stream into frames with the reader protocol set in
            // initSocket.
            receiveData(data.getBodyBytes());
        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            myLog("白板服务socket连接成功");
            // Only a connection that has not logged in sends login; isLogin is cleared on every
            // disconnect, so each new connection logs in again.
            if (!isLogin){
                sendData(COMMAND_LOGIN_REQ, generateLoginJson());
            }
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketDisconnection(context, info, action, e);
            myLog("白板服务socket断开连接");
            // Clearing the flag makes the next connection success send a fresh login.
            isLogin = false;
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            super.onSocketConnectionFailed(context, info, action, e);
            myLog("白板服务socket连接失败");
            isLogin = false;
        }
    };

    /**
     * 初始化socket
     */
    private void initSocket(String ip, int port) throws IOException {
        //连接参数设置(IP,端口号)
        ConnectionInfo mInfo = new ConnectionInfo(ip, port);
        // Mirrors sendData's header: 7 bytes, with the body length stored big-endian in bytes 3 to
        // 6. The byteOrder argument is ignored, so header bytes 0, 0, 1, 44 give 300.
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder();
        builder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 7;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                int len1 = (header[3] & 0xFF) << 24;
                int len2 = (header[4] & 0xFF) << 16;
                int len3 = (header[5] & 0xFF) << 8;
                int len4 = header[6] & 0xFF;
                return len1 | len2 | len3 | len4;
            }
        });

        // The receiver is registered before connect so that the success callback, which sends the
        // login, is not missed.
        mManager = OkSocket.open(mInfo)
                .option(builder.build());
        //调用通道进行连接
        mManager.registerReceiver(mSocketReceiver);
        mManager.connect();
    }

    private void closeSocket() {
        // The receiver is removed before disconnecting, so this close does not reach
        // mSocketReceiver. mManager keeps its reference afterwards.
        if (mManager != null) {
            mManager.unRegisterReceiver(mSocketReceiver);
            mManager.disconnect();
        }
    }

    /**
     * 发送数据
     */
    private void sendData(byte[] bytes) {
        // Frames are dropped when no socket has been opened yet. The anonymous ISendable returns
        // the prebuilt frame unchanged.
        if (mManager != null) {
            mManager.send(new ISendable() {
                @Override
                public byte[] parse() {
                    return bytes;
                }
            });
        }
    }

    //拼装字符串
    private String generateLoginJson() {
        // The login body carries the token, the current time in ms and cmd 5 (the same code as the
        // header), plus an "extras" object. That object holds the stored user fields and the fixed
        // values deviceType "2", userType 1 and noStore true.
        final JsonObject loginJson = new JsonObject();
        final JsonObject extrasJson = new JsonObject();

        loginJson.addProperty("token", token);
        loginJson.addProperty("createTime", System.currentTimeMillis() );
        loginJson.addProperty("cmd", COMMAND_LOGIN_REQ);

        extrasJson.addProperty("openID", openId);
        extrasJson.addProperty("deviceType", "2");
        extrasJson.addProperty("clientID", clientID);
        extrasJson.addProperty("userRole", userRole);
        extrasJson.addProperty("userType", 1);
        extrasJson.addProperty("tenantID", tenantID);
        extrasJson.addProperty("noStore", true);

        loginJson.add("extras", extrasJson);

        return loginJson.toString();
    }

    public void myLog(String message){
        // The switch is a constant false, so nothing is logged. Setting it to true writes to
        // logcat under "zxWhite" and passes each message to FileUtils for ppt.txt in the external
        // cache directory.
        boolean isBuild = false;//日志开关
        if (isBuild){
            Log.i("zxWhite", message);
            FileUtils.writeFileToSdCard(SDCardUtils.getExternalCacheDir(getApplicationContext()),
                    "ppt.txt", message);
        }
    }
}
