package com.jallerex.service;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallerex.api.Config;
import com.jallerex.api.ZDApi;
import com.jallerex.bus.RxBus;
import com.jallerex.data.Message;
import com.jallerex.data.action.IMAction;
import com.jallerex.data.answer.AnswerAction;
import com.jallerex.data.answer.AnswerSubmissionData;
import com.jallerex.data.im.IMData;
import com.jallerex.data.ppt.WhiteBoardData;
import com.jallerex.live.AppServices;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawLine;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawText;
import com.valvolor.protobuf.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.reactivex.disposables.Disposable;
import standin.ClassroomSockets;
import standin.StandIns;
import standin.TeacherClient;

import static com.jallerex.api.ZDApiTest.call;
import static com.jallerex.api.ZDApiTest.objData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classroom's IM and whiteboard services against the stand-ins, with a raw client as the teacher. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomSocketsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final AppServices services = new AppServices(app);
    private final List<TeacherClient> teachers = new ArrayList<>();
    private Disposable subscription;

    @BeforeClass
    public static void servers() throws Exception {
        StandIns.start();
    }

    @Before
    public void listen() {
        subscription = RxBus.getInstance().toObservable(Object.class).subscribe(events::add);
    }

    @After
    public void stop() throws IOException {
        subscription.dispose();
        services.destroy();
        for (TeacherClient teacher : teachers) {
            teacher.close();
        }
    }

    private static String token(String openID) throws Exception {
        return objData(call(l -> ZDApi.loginIMRequest(Config.URL_LOGIN_IM, "c1", openID, openID + "-pass", "dev-" + openID,
                openID.startsWith("t") ? "1" : "2", l))).getString("userToken");
    }

    /** Runs the app (handing each started service its intent, and ending those that stopped themselves) until done. */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            services.run();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; events: " + events, done.getAsBoolean());
    }

    private <T> T event(Class<T> type, Predicate<T> test) {
        for (Object event : events) {
            if (type.isInstance(event) && test.test(type.cast(event))) {
                return type.cast(event);
            }
        }
        return null;
    }

    private boolean has(Message.MessageType type) {
        return event(Message.class, m -> m.getType() == type) != null;
    }

    private void joinStudent() throws Exception {
        ZDIMService.connectIM(app, "s1", token("s1"), "student1", "c1", "2", "dev-s1", 7L);
        await(() -> has(Message.MessageType.Join));
    }

    private TeacherClient teacher(int port) throws Exception {
        TeacherClient teacher = new TeacherClient(port, "c1", "t1", "t1-pass", f -> { });
        teachers.add(teacher);
        return teacher;
    }

    private static JsonObject onlineUsers() throws Exception {
        return JsonParser.parseString(call(l -> ZDApi.getOnlineUserListRequest(Config.URL_GETONLINEUSERLIST + "/c1", "c1",
                "t1", "dev-t1", l))).getAsJsonObject().getAsJsonObject("objData");
    }

    @Test
    public void joinerGetsJoinOthersOtherJoin() throws Exception {
        joinStudent();
        assertFalse(has(Message.MessageType.otherJoin));
        TeacherClient teacher = teacher(ClassroomSockets.IM_PORT);
        await(() -> has(Message.MessageType.otherJoin) && teacher.frame(9, d -> d.toString().contains("\"t1\"")) != null);
        String online = onlineUsers().toString();
        assertTrue(online, online.contains("\"openID\":\"s1\"") && online.contains("\"openID\":\"t1\""));
    }

    @Test
    public void chatGoesBothWays() throws Exception {
        TeacherClient teacher = teacher(ClassroomSockets.IM_PORT);
        joinStudent();
        ZDIMService.sendMessage(app, ZDIMService.MESSAGE_EMOJI, "gif_03");
        for (int i = 0; i < 20; i++) {
            ZDIMService.sendMessage(app, ZDIMService.MESSAGE_TEXT, "burst " + i);
        }
        await(() -> teacher.frame(11, d -> d.get("content").getAsString().contains("burst 19")) != null);
        JsonObject gif = teacher.frame(11, d -> d.get("msgType").getAsInt() == 6);
        assertEquals("s1", gif.get("from").getAsString());
        assertTrue(gif.toString(), gif.get("content").getAsString().contains("\"body\":\"gif_03\""));
        for (int i = 0; i < 20; i++) {
            String body = "\"body\":\"burst " + i + "\"";
            assertTrue(body, teacher.frame(11, d -> d.get("content").getAsString().contains(body)) != null);
        }

        teacher.send(11, "{\"from\":\"t1\",\"msgType\":0,\"chatType\":\"1\",\"group_id\":\"c1\",\"createTime\":5,"
                + "\"content\":\"{\\\"name\\\":\\\"teacher1\\\",\\\"body\\\":\\\"hi class\\\",\\\"userRole\\\":\\\"1\\\"}\"}");
        await(() -> event(Message.class, m -> m.getType() == Message.MessageType.Discuss
                && "t1".equals(m.getResponse().getImData().getFrom())) != null);
        IMData data = event(Message.class, m -> m.getType() == Message.MessageType.Discuss
                && "t1".equals(m.getResponse().getImData().getFrom())).getResponse().getImData();
        assertEquals("hi class", data.getBody());
        assertEquals("teacher1", data.getNick());
        assertEquals(1, data.getUserRole());
        assertEquals("c1", data.getGroup_id());
    }

    @Test
    public void classActionsGoBothWays() throws Exception {
        TeacherClient teacher = teacher(ClassroomSockets.IM_PORT);
        joinStudent();
        teacher.send(101, "{\"groupId\":\"c1\",\"notifyType\":1,\"clientID\":\"dev-t1\"}");
        await(() -> event(IMAction.class, a -> a.getType() == IMAction.IMType.beginClass) != null);
        assertEquals("t1", event(IMAction.class, a -> true).getResponse().getActionData().getFrom());

        ZDIMService.sendClassRoomActionRequest(app, "s1", "dev-s1", "c1", IMAction.IMType.applyHandUp);
        await(() -> teacher.frame(101, d -> d.get("notifyType").getAsInt() == 5) != null);
        assertEquals("dev-s1", teacher.frame(101, d -> d.get("notifyType").getAsInt() == 5).get("clientID").getAsString());
        String hands = call(l -> ZDApi.getHandupListRequest(Config.URL_GETHANDUPLIST + "/c1", "c1", "t1", "dev-t1", l));
        assertTrue(hands, hands.contains("\"openID\":\"s1\""));
    }

    @Test
    public void answerCardsComeInAndSubmissionsGoOut() throws Exception {
        List<String> extrasWhenSeen = new ArrayList<>();
        Disposable cards = RxBus.getInstance().toObservable(AnswerAction.class)
                .subscribe(a -> extrasWhenSeen.add(a.getResponse().getAnswerCardData().getExtras()));
        TeacherClient teacher = teacher(ClassroomSockets.IM_PORT);
        joinStudent();
        teacher.send(103, "{\"groupId\":\"c1\",\"notifyType\":1,\"extras\":{\"questionID\":\"q1\",\"title\":\"2+2?\","
                + "\"template\":1,\"options\":[{\"optionIndex\":0,\"optionID\":\"o4\",\"optionDes\":\"4\"}]}}");
        await(() -> event(AnswerAction.class, a -> a.getType() == AnswerAction.AnswerType.answerCardNotify) != null);
        assertTrue(extrasWhenSeen.toString(), extrasWhenSeen.get(0).contains("\"questionID\":\"q1\""));

        AnswerSubmissionData answer = new AnswerSubmissionData();
        answer.setQuestionID("q1");
        answer.setOptionIDs(Arrays.asList("o4"));
        ZDIMService.sendClassRoomAnswerRequest(app, "s1", "t1", "dev-s1", "c1", answer.toJsonString(),
                AnswerAction.AnswerType.submissionAnswerCard);
        await(() -> teacher.frame(103, d -> d.get("notifyType").getAsInt() == 2) != null);
        JsonObject submission = teacher.frame(103, d -> d.get("notifyType").getAsInt() == 2);
        assertEquals("t1", submission.get("to").getAsString());
        assertEquals("o4", submission.getAsJsonObject("extras").getAsJsonArray("optionIDs").get(0).getAsJsonObject()
                .get("optionID").getAsString());

        teacher.send(103, "{\"groupId\":\"c1\",\"notifyType\":3,\"extras\":{\"questionID\":\"q1\"}}");
        await(() -> event(AnswerAction.class, a -> a.getType() == AnswerAction.AnswerType.finishAnswerCard) != null);
        cards.dispose();
    }

    @Test
    public void teachersWhiteboardFrameArrives() throws Exception {
        ZDWhiteBoardService.loginWhiteBoard(app, "s1", token("s1"), "student1", "c1", "2", "dev-s1", 7L);
        TeacherClient teacher = teacher(ClassroomSockets.WHITEBOARD_PORT);
        IMMessage.mMessage message = IMMessage.mMessage.newBuilder().setChatroomId("c1").setCmd("draw").setSourceId(3)
                .setMessageBody(IMMessage.mMessageBody.newBuilder().setClassRoomId("c1").setIndex(2).setWidth(800).setHeight(600)
                        .setCmdSet(IMMessage.mCmdSet.newBuilder()
                                .addCmdDrawLine(IMMessage.mCmdDrawLine.newBuilder().setIndex(1).setColor("#ff0000")
                                        .setLineWidth(2.5).addAllLine(Arrays.asList(10, 20, 30, 40)))
                                .addCmdDrawText(IMMessage.mCmdDrawText.newBuilder().setIndex(2).setPointX(5).setPointY(6)
                                        .setText("x=1").setTextFontSize(14)))).build();
        String content = "{\\\"body\\\":\\\"" + Base64.getEncoder().encodeToString(message.toByteArray()) + "\\\"}";
        // The frame reaches the student only once its service has joined the room: send until it arrives.
        for (int i = 0; i < 20 && !has(Message.MessageType.Whiteboard); i++) {
            teacher.send(11, "{\"from\":\"t1\",\"msgType\":11,\"group_id\":\"c1\",\"createTime\":9,\"content\":\"" + content + "\"}");
            long until = System.currentTimeMillis() + 500;
            await(() -> has(Message.MessageType.Whiteboard) || System.currentTimeMillis() > until);
        }
        WhiteBoardData board = event(Message.class, m -> m.getType() == Message.MessageType.Whiteboard).getResponse().getWhiteBoardData();
        assertEquals("draw", board.getWhiteBoardCmd());
        assertEquals(2, board.getMessageBodyData().getIndex());
        CMDDrawLine line = board.getMessageBodyData().getCmdSet().getCmdDrawLine().get(0);
        assertEquals("#ff0000", line.getColor());
        assertEquals(Arrays.asList((short) 10, (short) 20, (short) 30, (short) 40), line.getLine());
        CMDDrawText text = board.getMessageBodyData().getCmdSet().getCmdDrawText().get(0);
        assertEquals("x=1", text.getText());
        assertEquals(6, text.getPointY());
    }

    @Test
    public void pingIsPostedAndStaleTokenIsRenewed() throws Exception {
        String stale = token("s1");
        String fresh = token("s1");
        ZDIMService.connectIM(app, "s1", stale, "student1", "c1", "2", "dev-s1", 7L);
        await(() -> event(Message.class, m -> m.getType() == Message.MessageType.Error && m.getResponse().getImData() != null
                && "error.token.noexist".equals(m.getResponse().getImData().getExtras())) != null);
        await(() -> event(Message.class, m -> m.getType() == Message.MessageType.Ping && m.getResponse().getTime() >= 0) != null);
        assertFalse(has(Message.MessageType.Join));

        ZDIMService.connectIMAgain(app, "s1", fresh, "2", "dev-s1", 7L);
        await(() -> has(Message.MessageType.Join));
    }

    @Test
    public void exitSendsCloseAndOthersGetTheNotice() throws Exception {
        TeacherClient teacher = teacher(ClassroomSockets.IM_PORT);
        joinStudent();
        ZDIMService.exit(app, "1");
        // A dropped connection would count as gone only after the stand-in's grace period: the close frame is needed.
        await(() -> teacher.frame(10, d -> d.toString().contains("\"s1\"")) != null);
        assertFalse(services.isRunning(ZDIMService.class));
        assertFalse(onlineUsers().toString().contains("\"openID\":\"s1\""));
    }
}
