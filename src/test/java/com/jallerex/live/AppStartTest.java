package com.jallerex.live;

import com.eros.framework.activity.MainActivity;
import com.jallerex.live.app.MsApplication;
import com.jallerex.live.eros.SettingModule;
import com.jallerex.live.eros.UserModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private WXSDKInstance instance;
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void start() {
        instance = Robolectric.buildActivity(MainActivity.class).setup().get().getWXSDKInstance();
    }

    private JSONObject last() throws Exception {
        return new JSONObject((String) answers.get(answers.size() - 1));
    }

    @Test
    public void appStartsAndRegisteredModulesAnswer() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MsApplication.getInstance());
        assertTrue(MsApplication.getInstance().httpdns != null);
        assertTrue(instance.getModule("UserModule") instanceof UserModule);
        assertTrue(instance.getModule("SettingModule") instanceof SettingModule);
        assertSame(instance, instance.getModule("UserModule").mWXSDKInstance);
    }

    @Test
    public void clientInfoCarriesManifestChannel() throws Exception {
        ((UserModule) instance.getModule("UserModule")).getClientInfo(callback);
        JSONObject data = last().getJSONObject("data");
        assertEquals("official", data.getString("channel"));
        assertEquals("1.0.0", data.getString("version"));
        assertEquals("YOUR_APP_ID", data.getString("appId"));
        assertFalse(data.getString("clientId").isEmpty());
    }

    @Test
    public void storedLoginIsKeptReplacedAndCleared() throws Exception {
        UserModule user = (UserModule) instance.getModule("UserModule");
        user.getUserInfo(callback);
        assertEquals("", last().getString("data"));

        user.onSuccess("{\"openID\":\"u1\",\"userName\":\"amy\"}", callback);
        assertEquals("1", last().getString("status"));
        user.updateUserInfo("{\"openID\":\"u2\",\"userName\":\"bob\"}");
        user.getUserInfo(callback);
        assertEquals("u2", last().getJSONObject("data").getString("openID"));

        user.onSuccess("", callback);
        assertEquals("0", last().getJSONObject("data").getString("result"));

        user.logout(callback);
        user.getUserInfo(callback);
        assertEquals("", last().getString("data"));
    }

    @Test
    public void cacheSizeIsMeasuredAndCleared() throws Exception {
        File dir = new File(com.belritia.im.kit.common.config.FilePathConfig.receiveFile, "whiteBoard/course");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.jpg"))) {
            out.write(new byte[1024 * 1024]);
        }
        SettingModule setting = (SettingModule) instance.getModule("SettingModule");
        setting.getCachesSize(callback);
        assertEquals(1.0, last().getDouble("data"), 0.001);

        setting.clearCaches();
        setting.getCachesSize(callback);
        assertEquals(0.0, last().getDouble("data"), 0.001);
        assertFalse(dir.exists());
    }
}
