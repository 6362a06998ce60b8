/*
 * Exercises two kit database stores through their instance() accessors, passing the context to
 * every call. Chat backgrounds are saved per current user and chat. Received push records are
 * saved, paged and deleted per current user. The integer results are asserted as the number of
 * records affected or found.
 */
package com.belritia.im.kit;

import android.content.Context;

import com.belritia.im.kit.db.ChatBGImageDBManager;
import com.belritia.im.kit.db.bean.ChatBGImageDbInfo;
import com.belritia.im.kit.db.bean.ReceivePushDBInfo;
import com.belritia.im.kit.managers.ReceivePushDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KitStoresTest {

    /**
     * The current user is fixed at 7 in every record, so the loads below pass 7 as the owner.
     */
    private static ChatBGImageDbInfo bg(int user, int group, String path) {
        ChatBGImageDbInfo info = new ChatBGImageDbInfo();
        info.setCurrentUserId(7);
        info.setUserId(user);
        info.setGroupId(group);
        info.setChatBgImagePath(path);
        return info;
    }

    private static ReceivePushDBInfo push(int currentUser, long requestId) {
        ReceivePushDBInfo info = new ReceivePushDBInfo();
        info.setCurrentUserId(currentUser);
        info.setRequestId(requestId);
        return info;
    }

    @Test
    public void chatBackgroundIsSavedPerChatAndLoaded() {
        Context ctx = RuntimeEnvironment.getApplication();
        ChatBGImageDBManager bgStore = ChatBGImageDBManager.instance();
        // Loads take current user, user and group: a one-to-one background uses group 0, and the
        // group background is found with user 0 and group 9.
        assertEquals(1, bgStore.saveChatBgImage(ctx, bg(3, 0, "/bg/a.jpg")));
        assertEquals(1, bgStore.saveChatBgImage(ctx, bg(3, 9, "/bg/group.jpg")));
        ChatBGImageDbInfo again = bg(3, 0, "/bg/b.jpg");
        again.setChooiseDefaultBg(true);
        assertEquals(1, bgStore.saveChatBgImage(ctx, again));  // same chat: updated in place
        assertEquals(0, bgStore.saveChatBgImage(ctx, new ChatBGImageDbInfo()));  // no current user: not kept

        ChatBGImageDbInfo loaded = bgStore.loadChatBgImage(ctx, 7, 3, 0);
        assertEquals("/bg/b.jpg", loaded.getChatBgImagePath());
        assertTrue(loaded.isChooiseDefaultBg());
        assertEquals("/bg/group.jpg", bgStore.loadChatBgImage(ctx, 7, 0, 9).getChatBgImagePath());
        // Another current user finds nothing and gets null, not an empty record.
        assertNull(bgStore.loadChatBgImage(ctx, 8, 3, 0));
    }

    @Test
    public void receivedPushesAreSavedPagedAndDeleted() {
        Context ctx = RuntimeEnvironment.getApplication();
        ReceivePushDBManager pushStore = ReceivePushDBManager.instance();
        // Twelve records for user 7, plus one for user 8, showing that queries and drops stay
        // within one user.
        for (long id = 1; id <= 12; id++) {
            assertEquals(1, pushStore.saveReceivePush(ctx, push(7, id)));
        }
        pushStore.saveReceivePush(ctx, push(8, 100));
        assertEquals(12, pushStore.queryAllReceivePush(ctx, 7).size());
        // Page 1 returns ten of the twelve records.
        assertEquals(10, pushStore.queryAllReceivePush(ctx, 7, 1).size());
        // Looked up by request id alone, without a user.
        assertEquals(5L, pushStore.queryReceivePush(ctx, 5).getRequestId());

        assertEquals(1, pushStore.deleteReceivePush(ctx, 5));
        assertNull(pushStore.queryReceivePush(ctx, 5));
        // Dropping user 7 removes the 11 records left after the single delete.
        assertEquals(11, pushStore.dropAllReceivePush(ctx, 7));
        assertTrue(pushStore.queryAllReceivePush(ctx, 7).isEmpty());
        assertFalse(pushStore.queryAllReceivePush(ctx, 8).isEmpty());
    }
}
