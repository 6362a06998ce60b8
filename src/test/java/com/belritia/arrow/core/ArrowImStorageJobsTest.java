/*
 * Checks what the SDK stores and reports when other users act on AMY. Each test logs AMY in
 * through the bound service and opens bare device connections for the other users. Those devices
 * send requests, and the test waits on the recorded listener calls and polls AMY's database until
 * the expected rows appear or vanish. Sessions and notices are read back as JSON from getDBMessage
 * and rebuilt through SessionFactory and NotifyFactory, so each assertion checks the concrete
 * subclass the factory picks. The base class supplies login, await, device and the listener log.
 * The helpers at the bottom turn every row check into a bounded poll, so a write that lands after
 * its listener call is still seen.
 */
package com.belritia.arrow.core;

import android.database.sqlite.SQLiteDatabase;

import com.belritia.arrow.core.buf.InfoMemoryManager;
import com.belritia.arrow.core.buf.db.DatabaseHelper;
import com.belritia.arrow.core.buf.db.MessageDBManager;
import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.GroupUserRelationDbInfo;
import com.belritia.arrow.core.buf.db.bean.NotifyInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.buf.db.bean.chat.ChatFactory;
import com.belritia.arrow.core.buf.db.bean.chat.group.ChatGroupCreaterUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.friend.UserDbInfo;
import com.belritia.arrow.core.buf.db.bean.group.GroupDbInfo;
import com.belritia.arrow.core.buf.db.bean.notify.NotifyFactory;
import com.belritia.arrow.core.buf.db.bean.session.SessionFactory;
import com.belritia.arrow.core.buf.db.bean.session.friend.SessionAddFriendInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionDissolveGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionForceCancelGroupMemberInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionGroupCreaterUpdateInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionInviteJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionRefuseJoinGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserAgreeInviteInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserCancelGroupInfo;
import com.belritia.arrow.core.buf.db.bean.session.group.SessionUserRequestJoinGroupInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.info.group.SendGroupCreaterUpdateRequest;
import com.belritia.arrow.core.message.notify.friend.AddFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.DeleteFriendsRequest;
import com.belritia.arrow.core.message.notify.friend.ResultOfAddFriendsRequest;
import com.belritia.arrow.core.message.notify.group.AddGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowInvitedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.AllowOrDisallowUserAddedToGroupRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupMemberRequest;
import com.belritia.arrow.core.message.notify.group.DeleteGroupRequest;
import com.belritia.arrow.core.message.notify.group.ModifyGroupInfoRequest;
import com.belritia.arrow.core.message.user.UpdatePasswordNotifyRequest;
import com.belritia.arrow.core.service.ArrowConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import standin.ArrowImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The Arrow IM storage jobs: what other users' requests make in Amy's database and listeners (Amy uses the
 * SDK; the others are bare devices), her first login's sync, the account notices and the remote DB query.
 * Notices and sessions are read as the app reads them: through getDBMessage, rebuilt by the factories.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrowImStorageJobsTest extends ArrowImTestBase {
    /**
     * User ids follow the base's AMY and BOB. AMY's login sync is expected to put STUDY, CHESS,
     * TEA and ART into her database, while GO is only a group she is invited to.
     */
    private static final int CID = 1003;
    private static final int DAN = 1004;
    private static final int EVE = 1005;
    private static final int STUDY = 2001;
    private static final int CHESS = 2002;
    private static final int GO = 2003;
    private static final int TEA = 2004;
    private static final int ART = 2005;

    @Test
    public void firstLoginSyncsFriendsAndGroupsIntoMemoryAndDatabase() throws Exception {
        login(AMY, "amy-pw");
        await("onLoginResponse");
        awaitRow(true, UserDbInfo.class, "userId", BOB, "userName", "Bob", "remarkName", "Bobby", "friend", true);
        // The shield value is passed as a short, the type the query compares against; memory must
        // report CID as shielded too.
        awaitRow(true, UserDbInfo.class, "userId", CID, "userName", "Cid", "shield", (short) 1, "friend", true);
        awaitRow(true, GroupDbInfo.class, "groupId", STUDY, "groupName", "Study", "groupType", 2, "mine", true);
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", STUDY, "userId", AMY, "role", 2);
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", STUDY, "userId", CID, "role", 0);
        InfoMemoryManager memory = InfoMemoryManager.instance();
        assertTrue(memory.isShield(CID, false));
        assertEquals("Bobby", memory.getMemoryUserInfo(app, BOB).getRemarkName());
        assertEquals("Study", memory.getMemoryGroupInfo(app, STUDY, null, false).getGroupName());
        UserDbInfo bob = memory.getMemoryUserInfo(app, BOB);
        memory.initDataFromDb(app); // the login call's own load, come late: it must not replace the synced users
        // assertSame checks identity, not equal values, so a late reload that built fresh but
        // equal user objects would fail here.
        assertSame(bob, memory.getMemoryUserInfo(app, BOB));
    }

    @Test
    public void friendNoticesKeepNoticesSessionsAndTheFriendship() throws Exception {
        login(AMY, "amy-pw");
        await("onLoginResponse");
        // device() returns only after DAN's connection has had its own SecondLoginResponse with
        // LOGIN_SUCCESS.
        ArrowConnection dan = device(DAN, "dan-pw");

        AddFriendsRequest ask = new AddFriendsRequest();
        ask.setTargetId(AMY);
        ask.setContent("hi, I'm Dan");
        dan.sendMessage(ask);
        assertEquals("hi, I'm Dan", ((AddFriendsRequest) await("onAddFriendsRequest")).getContent());
        // The friend notice and the session update come as separate listener calls, so each is
        // awaited before the session is read.
        await("onFriendNotifyUpdateCallBack");
        await("onSessionUpdateCallBack");
        // session(0, DAN) has groupId 0, so it matches on friendId.
        assertTrue(session(0, DAN) instanceof SessionAddFriendInfo);

        ResultOfAddFriendsRequest yes = new ResultOfAddFriendsRequest();
        yes.setTargetId(AMY);
        // Status 1 is the case that makes DAN a friend row and gives the session the
        // NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS format.
        yes.setStatus(1);
        yes.setContent("friends now");
        dan.sendMessage(yes);
        await("onResultOfAddFriendsRequest");
        awaitRow(true, UserDbInfo.class, "userId", DAN, "friend", true);
        // The same DAN session now carries the latest notice's content in place of the request
        // text.
        assertEquals("friends now", session(0, DAN).getContent());
        assertEquals(MessageFormat.NOTIFY_SOME_ONE_AGREE_ADD_FRIENDS, session(0, DAN).getMessageFormat());

        DeleteFriendsRequest bye = new DeleteFriendsRequest();
        bye.setTargetId(AMY);
        dan.sendMessage(bye);
        await("onDeleteFriendRequest");
        await("onSessionDeleteCallBack");
        // The user row stays with friend set to false, while the session is removed, so session()
        // gives null.
        awaitRow(true, UserDbInfo.class, "userId", DAN, "friend", false);
        assertNull(session(0, DAN));
        // notices() sorts the notices and drops duplicates, so arrival order does not matter; all
        // three notices remain after the friendship ends.
        assertEquals(sorted("NotifyAddFriendInfo ADDFRIEND", "NotifyResoutOfAddfriendInfo RESOUTOF_ADDFRIEND",
                "NotifyDeleteFriendInfo DELETE_FRIEND"), notices());
    }

    @Test
    public void groupJoinNoticesKeepNoticesChatsSessionsAndMembers() throws Exception {
        login(AMY, "amy-pw");
        await("onLoginResponse");
        // The CHESS notices below rely on AMY's role-2 membership row having synced first.
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", CHESS, "userId", AMY, "role", 2);
        ArrowConnection bob = device(BOB, "bob-pw");
        ArrowConnection cid = device(CID, "cid-pw");
        ArrowConnection dan = device(DAN, "dan-pw");

        AddGroupMemberRequest apply = new AddGroupMemberRequest();
        // With requestType 2 and no target this is DAN applying to CHESS; with requestType 1 below
        // it is BOB inviting AMY to GO.
        apply.setRequestType(2);
        apply.setGroupId(CHESS);
        apply.setContent("Dan asks to join");
        dan.sendMessage(apply);
        // The request never set a source id, yet AMY's listener sees DAN, so the sender's id is
        // filled in on the way.
        assertEquals(DAN, ((AddGroupMemberRequest) await("onAddGroupMembersRequest")).getSourceId());
        await("onGroupNotifyUpdateCallBack");
        assertTrue(session(CHESS, 0) instanceof SessionUserRequestJoinGroupInfo);

        AllowOrDisallowUserAddedToGroupRequest admitted = new AllowOrDisallowUserAddedToGroupRequest();
        admitted.setStatus(1);
        // BOB, as manager, admits DAN. AMY's database then gains DAN's relation row, owned by
        // currentUserId AMY, and a chat row in CHESS.
        admitted.setUserId(DAN);
        admitted.setManagerId(BOB);
        admitted.setGroupId(CHESS);
        bob.sendMessage(admitted);
        await("onAllowOrDisallowUserAddedToGroupRequest");
        awaitRow(true, GroupUserRelationDbInfo.class, "currentUserId", AMY, "groupId", CHESS, "userId", DAN);
        awaitRow(true, ChatInfo.class, "groupId", CHESS, "messageFormat", MessageFormat.NOTIFY_MANAGER_AGREE_JOIN_GROUP);

        AddGroupMemberRequest invite = new AddGroupMemberRequest();
        invite.setRequestType(1);
        invite.setGroupId(GO);
        invite.setTargetId(AMY);
        bob.sendMessage(invite);
        assertEquals(GO, ((AddGroupMemberRequest) await("onAddGroupMembersRequest")).getGroupId());
        assertTrue(session(GO, 0) instanceof SessionInviteJoinGroupInfo);

        AllowOrDisallowInvitedToGroupRequest joined = new AllowOrDisallowInvitedToGroupRequest();
        joined.setStatus(1);
        // CID accepts an invite whose manager is AMY, so AMY gets the
        // NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE chat and a SessionUserAgreeInviteInfo.
        joined.setUserId(CID);
        joined.setManagerId(AMY);
        joined.setGroupId(CHESS);
        cid.sendMessage(joined);
        await("onAllowOrDisallowInvitedToGroupRequest");
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", CHESS, "userId", CID);
        awaitRow(true, ChatInfo.class, "groupId", CHESS, "messageFormat",
                MessageFormat.NOTIFY_MANAGER_RECEIVE_USER_AGREE_INVITE);
        assertTrue(session(CHESS, 0) instanceof SessionUserAgreeInviteInfo);

        AllowOrDisallowUserAddedToGroupRequest refused = new AllowOrDisallowUserAddedToGroupRequest();
        // Status 2 gives a SessionRefuseJoinGroupInfo. The same request object is then sent again
        // with status 3, after which AMY holds no GO relation row.
        refused.setStatus(2);
        refused.setUserId(AMY);
        refused.setManagerId(BOB);
        refused.setGroupId(GO);
        bob.sendMessage(refused);
        await("onAllowOrDisallowUserAddedToGroupRequest");
        assertTrue(session(GO, 0) instanceof SessionRefuseJoinGroupInfo);
        refused.setStatus(3);
        bob.sendMessage(refused);
        await("onAllowOrDisallowUserAddedToGroupRequest");
        awaitRow(false, GroupUserRelationDbInfo.class, "groupId", GO, "userId", AMY);
        // The whole join flow leaves these four notice kinds, each counted once.
        assertEquals(sorted("NotifyAddGroupMenberUserInfo ADDGROUP_MEMBER_USER",
                "NotifyAddGroupMenberAdminInfo ADDGROUP_MEMBER_ADMIN",
                "NotifyResultOfAddGroupMemberAdminInfo RESULTOF_ADDGROUP_MEMBER_ADMIN",
                "NotifyResultOfAddGroupMemberUserInfo RESULTOF_ADDGROUP_MEMBER_USER"), notices());
    }

    @Test
    public void groupChangeNoticesFollowInfoOwnerMembersAndDissolution() throws Exception {
        login(AMY, "amy-pw");
        await("onLoginResponse");
        // TEA, with BOB at role 2, and ART must have synced before any change is sent.
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", TEA, "userId", BOB, "role", 2);
        awaitRow(true, GroupDbInfo.class, "groupId", ART, "groupName", "Art");
        ArrowConnection bob = device(BOB, "bob-pw");
        ArrowConnection cid = device(CID, "cid-pw");

        ModifyGroupInfoRequest rename = new ModifyGroupInfoRequest();
        rename.setGroupId(TEA);
        rename.setGroupName("Tea room");
        bob.sendMessage(rename);
        assertEquals("Tea room", ((ModifyGroupInfoRequest) await("onUpdateGroupInfoRequest")).getGroupName());
        awaitRow(true, GroupDbInfo.class, "groupId", TEA, "groupName", "Tea room");
        awaitRow(true, ChatInfo.class, "groupId", TEA, "messageFormat", MessageFormat.NOTIFY_MEMBER_UPDATE_GROUP_NAME);

        // BOB hands ownership of TEA to AMY; the two role rows swap, AMY to 2 and BOB to 0.
        SendGroupCreaterUpdateRequest handOver = new SendGroupCreaterUpdateRequest();
        handOver.setGroupId(TEA);
        handOver.setUserId(BOB);
        handOver.setNextManagerId(AMY);
        bob.sendMessage(handOver);
        await("onGroupCreaterUpdateRequest");
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", TEA, "userId", AMY, "role", 2);
        awaitRow(true, GroupUserRelationDbInfo.class, "groupId", TEA, "userId", BOB, "role", 0);
        // The chat row with NOTIFY_GROUP_CREATE_UPDATE, rebuilt by ChatFactory, must be a
        // ChatGroupCreaterUpdateInfo; get(0) throws if no such row was stored.
        assertTrue(ChatFactory.createChat(MessageDBManager.instance().getDao(app)
                .queryForEq("messageFormat", MessageFormat.NOTIFY_GROUP_CREATE_UPDATE).get(0))
                instanceof ChatGroupCreaterUpdateInfo);
        assertTrue(session(TEA, 0) instanceof SessionGroupCreaterUpdateInfo);

        DeleteGroupMemberRequest quit = new DeleteGroupMemberRequest();
        // requestType 2 with no member id is CID leaving; requestType 1 with deleteMemberId AMY is
        // BOB removing AMY.
        quit.setRequestType(2);
        quit.setGroupId(TEA);
        cid.sendMessage(quit);
        await("onDeleteGroupMemberRequest");
        awaitRow(false, GroupUserRelationDbInfo.class, "groupId", TEA, "userId", CID);
        assertTrue(session(TEA, 0) instanceof SessionUserCancelGroupInfo);

        DeleteGroupMemberRequest kick = new DeleteGroupMemberRequest();
        kick.setRequestType(1);
        kick.setGroupId(TEA);
        kick.setDeleteMemberId(AMY);
        bob.sendMessage(kick);
        await("onDeleteGroupMemberRequest");
        // Once AMY herself is removed, the TEA group row and every TEA relation row go, not just
        // her own row.
        awaitRow(false, GroupDbInfo.class, "groupId", TEA);
        awaitRow(false, GroupUserRelationDbInfo.class, "groupId", TEA);
        assertTrue(session(TEA, 0) instanceof SessionForceCancelGroupMemberInfo);

        // Dissolving ART removes its group row but leaves a SessionDissolveGroupInfo session for
        // it.
        DeleteGroupRequest dissolve = new DeleteGroupRequest();
        dissolve.setGroupId(ART);
        bob.sendMessage(dissolve);
        await("onDeleteGroupRequest");
        awaitRow(false, GroupDbInfo.class, "groupId", ART);
        assertTrue(session(ART, 0) instanceof SessionDissolveGroupInfo);
        assertEquals(sorted("NotifyGroupCreateUpdateInfo GROUP_CREATE_UPDATE",
                "NotifyDeleteGroupMemberUserInfo DELETEGROUP_MEMBER_USER",
                "NotifyDeleteGroupMemberAdminInfo DELETEGROUP_MEMBER_ADMIN", "NotifyDeleteGroupInfo DELETE_GROUP"),
                notices());
    }

    @Test
    public void upgradedDatabaseGetsTheTablesItLacks() throws Exception {
        // Builds the SDK's per-user file ahead of login, named from APP_ID and the user, e.g.
        // "arrowim1-1001.db". It holds only the chat and session tables, with the version set to
        // 172.
        SQLiteDatabase old = app.openOrCreateDatabase("arrowim" + APP_ID + "-" + AMY + ".db", 0, null);
        TableUtils.createTable(new AndroidConnectionSource(old), ChatInfo.class);
        TableUtils.createTable(new AndroidConnectionSource(old), SessionInfo.class);
        old.setVersion(172);
        // The file is closed so the SDK opens it itself at login. The GroupDbInfo row appearing
        // proves the missing table was created.
        old.close();
        login(AMY, "amy-pw");
        await("onLoginResponse");
        awaitRow(true, GroupDbInfo.class, "groupId", STUDY, "groupName", "Study");
    }

    @Test
    public void passwordChangeAndDeletionAreAcknowledgedAndReported() throws Exception {
        // The server handle is used to push the password change and the deletion and to read the
        // devices' acknowledgements.
        ArrowImServer server = ArrowImServer.start();
        login(EVE, "eve-pw");
        await("onLoginResponse");
        server.changePassword(EVE, "eve-new");
        assertEquals("eve-new", ((UpdatePasswordNotifyRequest) await("onUpdatePWDLogin")).getNewPassword());
        // Acknowledgements are matched as the user id, a space and a number, e.g. "1005 118".
        awaitAcknowledged(server, EVE + " 118");
        server.deleteUser(EVE);
        await("onDeleteUser");
        awaitAcknowledged(server, EVE + " 114");
    }

    @Test
    public void remoteDbQueryAnswersFromTheDatabase() throws Exception {
        login(AMY, "amy-pw");
        await("onLoginResponse");
        ArrowConnection bob = device(BOB, "bob-pw");
        SendMessageRequest text = new SendMessageRequest();
        text.setUserId(AMY);
        text.setMessageFormat(MessageFormat.TEXT);
        text.setMessageContent("see my picture");
        bob.sendMessage(text);
        long id = ((SendMessageRequest) await("onReceiveMessage")).getChatMessageId();
        // The test requires the stored column to differ from the plain text, while the session
        // shows it plain with one unread message.
        assertNotEquals("see my picture", stored(id));
        assertEquals("see my picture", session(0, BOB).getContent());
        assertEquals(1, session(0, BOB).getUnReadCount());

        // The chat is taken from the memory cache, edited, and saved through updateChatInfo, which
        // fires onChatRecallCallBcak.
        ChatInfo chat = InfoMemoryManager.instance().queryMessage(id);
        chat.setMessageFormat(MessageFormat.IMAGE);
        chat.setContent("/sdcard/picture.jpg");
        MessageManager.instance().updateChatInfo(app, chat);
        await("onChatRecallCallBcak");
        assertNotEquals("/sdcard/picture.jpg", stored(id));
        // MessageDBManager.queryMessage must give back the new path and IMAGE format even though
        // the stored column differs from the path.
        ChatInfo now = MessageDBManager.instance().queryMessage(app, id);
        assertEquals("/sdcard/picture.jpg", now.getContent());
        assertEquals(MessageFormat.IMAGE, now.getMessageFormat());
        // A param that getDBMessage does not serve yields null.
        assertNull(im.getDBMessage("{\"param\":\"dropTables\"}"));
    }

    /** The session of a group (groupId above 0) or of a friend, as getDBMessage gives it, rebuilt. */
    private SessionInfo session(int groupId, int friendId) throws Exception {
        // loadSession gives a JSON list of plain SessionInfo; the factory rebuilds each one into
        // its typed subclass.
        List<SessionInfo> sessions = new Gson().fromJson(im.getDBMessage("{\"param\":\"loadSession\"}"),
                new TypeToken<List<SessionInfo>>() { }.getType());
        for (SessionInfo session : SessionFactory.createSession(sessions)) {
            // A groupId above 0 matches on group, otherwise on friendId. The first match wins, and
            // null means there is no such session.
            if (groupId > 0 ? session.getGroupId() == groupId : session.getFriendId() == friendId) {
                return session;
            }
        }
        return null;
    }

    /** Amy's notices as getDBMessage gives them, rebuilt: "class type" each, sorted. */
    private List<String> notices() throws Exception {
        List<NotifyInfo> notices = new Gson().fromJson(im.getDBMessage("{\"param\":\"loadNotify\"}"),
                new TypeToken<List<NotifyInfo>>() { }.getType());
        List<String> names = new ArrayList<>();
        for (NotifyInfo notice : NotifyFactory.createNotify(notices)) {
            names.add(notice.getClass().getSimpleName() + " " + notice.getNotifyType());
        }
        // The TreeSet sorts the notices and drops duplicates, so two notices of the same class and
        // type count once.
        return new ArrayList<>(new TreeSet<>(names));
    }

    private static List<String> sorted(String... names) {
        // Builds the expected list the same way as notices(), so the two compare as sorted,
        // distinct lists.
        return new ArrayList<>(new TreeSet<>(Arrays.asList(names)));
    }

    /** The chat row's content as it is stored. */
    private String stored(long chatMessageId) throws Exception {
        // Reads the column straight from the DAO rather than through queryMessage; get(0) throws
        // if the id has no row.
        return MessageDBManager.instance().getDao(app).queryForEq("chatMessageId", chatMessageId).get(0).getContent();
    }

    /** Waits until Amy's database holds (or, with present false, holds no more) a row with these values. */
    private void awaitRow(boolean present, Class<?> table, Object... columnsAndValues) throws Exception {
        // Arguments alternate column and value; an odd count throws on the missing value.
        Map<String, Object> where = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            where.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Checks every 20 ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // The query being empty differs from present exactly when the wanted state is reached:
            // a row found for true, none for false.
            if (DatabaseHelper.getHelper(app).getDao(table).queryForFieldValuesArgs(where).isEmpty() != present) {
                return;
            }
        }
        throw new AssertionError(table.getSimpleName() + (present ? " lacks " : " still has ") + where);
    }

    private static void awaitAcknowledged(ArrowImServer server, String ack) throws Exception {
        // Each poll waits up to 10 seconds. Acknowledgements that don't match are consumed and
        // dropped, and the wait fails once the queue stays empty that long.
        for (String got; (got = server.acknowledged.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (got.equals(ack)) {
                return;
            }
        }
        throw new AssertionError("no acknowledgement " + ack);
    }
}
