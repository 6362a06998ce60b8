/*
 * Runs each IM job end to end under Robolectric. Amy logs in through login() and Bob through
 * device(), and each test drives one kind of traffic. Results are checked at the SDK callback
 * named in await, at Bob's connection through bobGets, in the message database and in the
 * notification list. The waits poll with timeouts because results come back on other threads.
 */
package com.belritia.arrow.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.search.SearchRecordNumDbInfo;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.ClientSendCustomMessageRequest;
import com.belritia.arrow.core.message.ClientSendCustomMessageResponse;
import com.belritia.arrow.core.message.CustomMessagePushRequest;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.RecallMessageRequest;
import com.belritia.arrow.core.message.RecallMessageResponse;
import com.belritia.arrow.core.message.SendGroupMessageRequest;
import com.belritia.arrow.core.message.SendGroupMessageResponse;
import com.belritia.arrow.core.message.SendInputStateRequest;
import com.belritia.arrow.core.message.SendInputStateResponse;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.arrow.core.message.ServerSendCustomMessageRequest;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.service.ArrowConnection;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jallerex.ydtalk.manager.SendMessageManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import standin.ArrowImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Arrow IM jobs: Amy uses the SDK (ArrowService bound, MessageReceiver registered), Bob is a second
 * device, a bare ArrowConnection; both log in against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrowImJobsTest extends ArrowImTestBase {
    /**
     * The group id the group messages use. GROUP + 1 serves as a second group in the search test.
     */
    private static final int GROUP = 2001;

    /**
     * Logs in the SDK user AMY. Only the password changes between tests.
     */
    private void login(String password) throws Exception {
        login(AMY, password);
    }

    /** The service updates the status just after it broadcasts the event: wait for it. */
    private void assertStatus(int expected) throws Exception {
        // Polls every 20 ms for up to 5 s, then asserts. A late status change still passes, and a
        // wrong one fails showing the actual value.
        for (long end = System.currentTimeMillis() + 5000; im.connectionStatus(APP_ID, AMY) != expected
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
        }
        assertEquals(expected, im.connectionStatus(APP_ID, AMY));
    }

    private static SendMessageRequest text(int from, int to, String content) {
        SendMessageRequest msg = new SendMessageRequest();
        // nanoTime gives each message its own client id, which the tests then use to look up the
        // stored copy.
        msg.setChatMessageId(System.nanoTime());
        msg.setSourceId(from);
        msg.setUserId(to);
        msg.setMessageFormat(MessageFormat.TEXT);
        msg.setMessageContent(content);
        return msg;
    }

    private static SendGroupMessageRequest groupText(String content) {
        SendGroupMessageRequest msg = new SendGroupMessageRequest();
        msg.setGroupId(GROUP);
        msg.setMessageFormat(MessageFormat.TEXT);
        msg.setMessageContent(content);
        return msg;
    }

    /** Waits for a status-bar notification with this text. */
    private void awaitNotification(String text) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        // Collects the text of every posted notification on each round. The list is kept for the
        // error message, and a missing text extra appears as null.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            texts.clear();
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
            if (texts.contains(text)) {
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts);
    }

    @Test
    public void logsInReportsStatusRefusesWrongPasswordAndLogsOut() throws Exception {
        login("amy-pw");
        assertEquals(LoginResult.LOGIN_SUCCESS, await("onLoginResponse"));
        // Right after a successful login the status reads 1. After logout, and after a refused
        // login, it must read 4.
        assertEquals(1, im.connectionStatus(APP_ID, AMY));
        im.logout(APP_ID, AMY, 0, 0, false);
        await("onLogout");
        assertStatus(4);

        // A wrong password must be reported as PASSWORD_ERROR and leave AMY logged out.
        login("wrong");
        assertEquals(LoginResult.PASSWORD_ERROR, await("onLoginResponse"));
        assertStatus(4);
    }

    @Test
    public void singleMessageIsAnsweredDeliveredStoredAndNotified() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");

        SendMessageRequest toBob = text(AMY, BOB, "hi bob");
        // The request goes in as JSON and must be accepted with true. The answer then comes
        // through onSendMessageResponse.
        assertTrue(im.sendMessage(APP_ID, new Gson().toJson(toBob)));
        SendMessageResponse sent = (SendMessageResponse) await("onSendMessageResponse");
        // The response echoes the client's chatMessageId, and Bob's copy carries the server id
        // from that response, which links both ends of the same message.
        assertEquals(toBob.getChatMessageId(), sent.getSendMessageRequestId());
        SendMessageRequest atBob = bobGets(SendMessageRequest.class);
        assertEquals("hi bob", atBob.getMessageContent());
        assertEquals(sent.getMessageId(), atBob.getServerMessageId());

        // The reverse direction checks the receiving side: the callback, a database row found by
        // chatMessageId with Bob as friend, and a notification.
        bob.sendMessage(text(BOB, AMY, "hi amy"));
        SendMessageRequest got = (SendMessageRequest) await("onReceiveMessage");
        assertEquals("hi amy", got.getMessageContent());
        ChatInfo stored = MessageDBManager.instance().queryMessage(app, got.getChatMessageId());
        assertEquals("hi amy", stored.getContent());
        assertEquals(BOB, stored.getFriendId());
        awaitNotification("Bob:hi amy");
    }

    @Test
    public void groupMessageIsAnsweredDeliveredStoredAndNotified() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");

        SendGroupMessageRequest toGroup = new SendGroupMessageRequest();
        // A fixed client id, checked later against the response's sendMessageRequestId.
        toGroup.setChatMessageId(7);
        toGroup.setGroupId(GROUP);
        toGroup.setMessageFormat(MessageFormat.TEXT);
        toGroup.setMessageContent("hello all");
        assertTrue(im.sendMessage(APP_ID, new Gson().toJson(toGroup)));
        SendGroupMessageResponse sent = (SendGroupMessageResponse) await("onSendGroupMessageResponse");
        assertEquals(7, sent.getSendMessageRequestId());
        assertEquals(sent.getMessageId(), bobGets(SendGroupMessageRequest.class).getServerMessageId());

        // The same request object is reused for Bob's send with new content. Amy's stored copy
        // must carry the group id.
        toGroup.setMessageContent("hello amy");
        bob.sendMessage(toGroup);
        SendGroupMessageRequest got = (SendGroupMessageRequest) await("onReceiveGroupMessage");
        assertEquals(BOB, got.getSourceId());
        ChatInfo stored = MessageDBManager.instance().queryMessage(app, got.getChatMessageId());
        assertEquals("hello amy", stored.getContent());
        assertEquals(GROUP, stored.getGroupId());
        // Group notifications use a different text from the single-chat form checked above.
        awaitNotification("Bob(Study):hello amy");
    }

    @Test
    public void customMessagesGoBothWays() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");

        String beat = "{\"command\":\"USER_HEARTBEAT_REQUEST\",\"chatroomId\":\"c1\",\"sourceId\":\"1001\"}";
        // sendHeartBeats returns the id that the later ClientSendCustomMessageResponse must carry.
        long id = SendMessageManger.sendHeartBeats(app, AMY, 1, beat);
        String heard;
        do { // other users' heartbeats (a classroom test's, still beating) may come first
            // start() is called here to reach the customMessages queue. poll returns null after 10
            // s, which ends the loop and makes the assertion below fail.
            heard = ArrowImServer.start().customMessages.poll(10, TimeUnit.SECONDS);
        } while (heard != null && !heard.startsWith("1001>"));
        // The server records each custom message as a prefix with sender and further fields,
        // followed by the heartbeat JSON unchanged.
        assertEquals("1001>1 1/1873: " + beat, heard);
        assertEquals(id, ((ClientSendCustomMessageResponse) await("onReceiveClientSendCustomMessage")).getMessageId());

        CustomMessagePushRequest push = new CustomMessagePushRequest();
        push.setTargetId(AMY);
        push.setNoticeContent("class starts");
        // A push from Bob reaches Amy through onReceiveCustomPushMessage and keeps its notice
        // text.
        bob.sendMessage(push);
        assertEquals("class starts", ((CustomMessagePushRequest) await("onReceiveCustomPushMessage")).getNoticeContent());

        ClientSendCustomMessageRequest draw = new ClientSendCustomMessageRequest();
        draw.setTargetId(AMY);
        draw.setCustomCommand(SendMessageManger.DRAW_COMMAND);
        draw.setData("line".getBytes(StandardCharsets.UTF_8));
        // Bob's custom message with DRAW_COMMAND arrives at Amy as a
        // ServerSendCustomMessageRequest that names Bob as source and carries the bytes unchanged.
        bob.sendMessage(draw);
        ServerSendCustomMessageRequest got = (ServerSendCustomMessageRequest) await("onReceiveServerSendClientCustomMessage");
        assertEquals(BOB, got.getSourceId());
        assertEquals("line", new String(got.getData(), StandardCharsets.UTF_8));
    }

    @Test
    public void inputStateReachesTheOtherSide() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");

        SendInputStateRequest typing = new SendInputStateRequest();
        typing.setMessageId(42);
        typing.setUserId(BOB);
        typing.setTargetId(AMY);
        typing.setInputType(1);
        // Bob reports typing to Amy. Amy receives the state, and Bob gets an answer that echoes
        // message id 42 and both user ids.
        bob.sendMessage(typing);
        SendInputStateRequest got = (SendInputStateRequest) await("onReceiveInputState");
        assertEquals(BOB, got.getUserId());
        assertEquals(1, got.getInputType());
        SendInputStateResponse answer = bobGets(SendInputStateResponse.class);
        assertEquals(42, answer.getMessageId());
        assertEquals(BOB, answer.getUserId());
        assertEquals(AMY, answer.getTargetId());
    }

    @Test
    public void recallTurnsTheStoredMessageIntoARecallNotice() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");
        bob.sendMessage(text(BOB, AMY, "oops"));
        SendMessageRequest got = (SendMessageRequest) await("onReceiveMessage");
        // A later group message is received before the recall, so the recalled row is no longer
        // the newest message stored.
        bob.sendMessage(groupText("later, elsewhere"));
        await("onReceiveGroupMessage");

        RecallMessageRequest recall = new RecallMessageRequest();
        recall.setTargetId(AMY);
        recall.setMessageId(got.getServerMessageId());
        bob.sendMessage(recall);
        await("onChatRecallCallBcak");
        assertNotNull(bobGets(RecallMessageResponse.class));
        ChatInfo stored = MessageDBManager.instance().queryMessage(app, got.getChatMessageId());
        // The recalled row keeps its chatMessageId but switches to the friend-recall format. Its
        // content and the session's last text both become the same fixed recall string.
        assertEquals(MessageFormat.WITHDRAW_MESSAGE_FRIEND_RESPONSE, stored.getMessageFormat());
        assertEquals("撤回", stored.getContent());
        assertFalse(MessageDBManager.instance().isLastMessage(app, BOB, stored));
        assertEquals("撤回", DatabaseHelper.getHelper(app).getSessionDao()
                .queryBuilder().where().eq("groupId", 0).and().eq("friendId", BOB).queryForFirst().getContent());

        // A recall for id 1 follows. The next text must still be delivered, so such a recall does
        // not stop Amy's receiving.
        recall.setMessageId(1);
        bob.sendMessage(recall);
        bob.sendMessage(text(BOB, AMY, "still there?"));
        assertEquals("still there?", ((SendMessageRequest) await("onReceiveMessage")).getMessageContent());
    }

    @Test
    public void storedMessagesAreFoundByKeyAndByMention() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");
        // Bob sends four messages: a group text and a single text that both contain hello, then
        // the same AT message to GROUP and to GROUP + 1.
        SendGroupMessageRequest toGroup = groupText("hello all");
        bob.sendMessage(toGroup);
        await("onReceiveGroupMessage");
        bob.sendMessage(text(BOB, AMY, "hello amy"));
        await("onReceiveMessage");
        toGroup.setMessageFormat(MessageFormat.AT);
        toGroup.setMessageContent("@1001 look");
        bob.sendMessage(toGroup);
        await("onReceiveGroupMessage");
        toGroup.setGroupId(GROUP + 1);
        bob.sendMessage(toGroup);
        await("onReceiveGroupMessage");

        MessageDBManager db = MessageDBManager.instance();
        List<String> found = new ArrayList<>();
        for (SearchRecordNumDbInfo record : db.searchAllMessageNum(app, AMY, "hello")) {
            // The record's fields are read through Gson by their field names, targertId and
            // recordNum, as they stand.
            JsonObject json = new Gson().toJsonTree(record).getAsJsonObject();
            found.add(json.get("targertId") + " " + json.get("recordNum"));
        }
        // Expects one hit per conversation: Bob's chat and GROUP each have one message containing
        // hello, and the AT messages do not contain it.
        assertEquals(new TreeSet<>(Arrays.asList(BOB + " 1", GROUP + " 1")), new TreeSet<>(found));
        assertEquals("hello all",
                db.loadMessages(app, AMY, GROUP, "hello", Long.MAX_VALUE, -10, false, true, true).get(0).getContent());
        // Called with null, the unread AT count must be 2, one from each group.
        assertEquals(2, db.loadUnReadAtMeMessageCount(app, AMY, null));
        // Limited to GROUP, both AT lists hold only the message sent there.
        List<ChatInfo> atMe = db.loadAtMeMessageList(app, AMY, GROUP, true);
        assertEquals(1, atMe.size());
        assertEquals("@1001 look", atMe.get(0).getContent());
        assertEquals(1, db.loadAtMessageList(app, AMY, GROUP).size());
    }

    @Test
    public void loginElsewhereLogsTheFirstDeviceOut() throws Exception {
        login("amy-pw");
        await("onLoginResponse");
        // A second login of AMY from another connection must end the SDK session. The login
        // callback reports LOGIN_OUT_WITH_OTHER_DEVICE, the stored user id drops to 0 and the
        // status goes to 4.
        device(AMY, "amy-pw");
        assertEquals(LoginResult.LOGIN_OUT_WITH_OTHER_DEVICE, await("onLoginResponse"));
        assertEquals(0, new ArrowIMConfig(app).getUserId());
        assertStatus(4);
    }
}
