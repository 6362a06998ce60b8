/*
 * Builds a fresh MainActivity before each test and calls UserModule and SettingModule directly.
 * Each answer is read as a JSON string from the last Answers entry. The tests cover the client
 * info fields, storing, replacing and clearing the login, and the cache size before and after
 * clearing.
 */
package com.jallerex.live;

import com.eros.framework.activity.MainActivity;
import com.jallerex.live.eros.SettingModule;
import com.jallerex.live.eros.UserModule;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private WXSDKInstance instance;
    private final Answers answers = new Answers();

    @Before
    public void start() {
        instance = Robolectric.buildActivity(MainActivity.class).setup().get().getWXSDKInstance();
    }

    /**
     * Assumes the newest answer is a String of JSON; earlier answers stay in the list.
     */
    private JSONObject last() throws Exception {
        return new JSONObject((String) answers.get(answers.size() - 1));
    }

    @Test
    public void clientInfoCarriesManifestChannel() throws Exception {
        ((UserModule) instance.getModule("UserModule")).getClientInfo(answers);
        JSONObject data = last().getJSONObject("data");
        assertEquals("official", data.getString("channel"));
        assertEquals("1.0.0", data.getString("version"));
        assertEquals("YOUR_APP_ID", data.getString("appId"));
        assertFalse(data.getString("clientId").isEmpty());
    }

    @Test
    public void storedLoginIsKeptReplacedAndCleared() throws Exception {
        UserModule user = (UserModule) instance.getModule("UserModule");
        // Storing a login answers status "1"; updateUserInfo then replaces it, as the openID u2
        // read back shows.
        user.onSuccess("{\"openID\":\"u1\",\"userName\":\"amy\"}", answers);
        assertEquals("1", last().getString("status"));
        user.updateUserInfo("{\"openID\":\"u2\",\"userName\":\"bob\"}");
        user.getUserInfo(answers);
        assertEquals("u2", last().getJSONObject("data").getString("openID"));

        // An empty login string is answered with result "0" in data.
        user.onSuccess("", answers);
        assertEquals("0", last().getJSONObject("data").getString("result"));

        user.logout(answers);
        user.getUserInfo(answers);
        // After logout, the stored user reads back as an empty data string.
        assertEquals("", last().getString("data"));
    }

    @Test
    public void cacheSizeIsMeasuredAndCleared() throws Exception {
        File dir = new File(com.belritia.im.kit.common.config.FilePathConfig.receiveFile, "whiteBoard/course");
        // mkdirs() is false for a folder that already exists, so isDirectory() accepts that case.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.jpg"))) {
            out.write(new byte[1024 * 1024]);
        }
        SettingModule setting = (SettingModule) instance.getModule("SettingModule");
        setting.getCachesSize(answers);
        // One file of 1024 * 1024 bytes reads back as 1.0, so the size is reported in units of
        // that many bytes.
        assertEquals(1.0, last().getDouble("data"), 0.001);

        setting.clearCaches();
        setting.getCachesSize(answers);
        assertEquals(0.0, last().getDouble("data"), 0.001);
        // Clearing removes the course folder itself, not just its files.
        assertFalse(dir.exists());
    }
}
