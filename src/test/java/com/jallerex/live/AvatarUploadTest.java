/*
 * Drives UserModule.uploadUserImage through its action sheet, permission request, camera or
 * gallery, crop and upload. choose() taps a sheet item and answers the permission request, and
 * started() skips permission requests to reach the next intent for result. SystemApps.answer
 * replies as the outside app would. cropAndExpectUpload() checks the crop size and that
 * ObjectStore holds the cropped file's bytes under avatar/<openID>.jpg, or under avatar/head.jpg
 * when no login is stored.
 */
package com.jallerex.live;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.eros.framework.activity.MainActivity;
import com.jallerex.live.eros.UserModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import standin.ObjectStore;
import standin.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {
    private MainActivity activity;
    private UserModule user;
    private final Answers answers = new Answers();

    @Before
    public void start() throws Exception {
        // Runs before every test rather than once per class.
        StandIns.start();
        // The roots are cleared before each test as well as after, so roots built for an earlier
        // test's folders are not reused.
        forgetFileProviderRoots();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        user = (UserModule) activity.getWXSDKInstance().getModule("UserModule");
    }

    /** FileProvider keeps its roots per authority in a static map; each test has its own storage folders. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The field is reached by reflection because it is private, and its name must match the
        // FileProvider class on the classpath.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Chooses an item of the action sheet and answers the permission request. */
    private void choose(String item, boolean grant) {
        user.uploadUserImage("", answers);
        ArrayList<View> found = new ArrayList<>();
        // The latest dialog is taken to be the action sheet, and the first view showing the item
        // text is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        SystemApps.answerPermissions(activity, grant);
        // Lets whatever the permission answer posted to the main looper run before the next intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent started for result, past the permission requests. */
    private Intent started() {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Returns null once Robolectric's list of starts for result is used up.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next == null ? null : next.intent;
    }

    /** Answers the crop, waits for the upload's answer and checks that the store holds the cropped picture. */
    private void cropAndExpectUpload(String key) throws Exception {
        Intent crop = started();
        // The crop request asks for an output 400 pixels wide.
        assertEquals(400, crop.getIntExtra("outputX", 0));
        SystemApps.answer(activity, crop, true, null);
        // Runs up to 500 rounds of idling and 20 ms sleeps, ending at the first answer.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("1", new JSONObject((String) answers.get(0)).getJSONObject("data").getString("result"));
        // The cropped picture is the file named by the crop intent's output Uri, and it is
        // compared byte for byte with the stored object.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), ObjectStore.get("jallerex-static", key));
    }

    @Test
    public void galleryPictureIsCroppedAndUploadedUnderTheStoredOpenId() throws Exception {
        // Stores the login whose openID names the uploaded key.
        user.updateUserInfo("{\"openID\":\"u7\",\"userName\":\"amy\"}");
        choose("从手机相册选择", true);
        Intent pick = started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        SystemApps.answer(activity, pick, true, null);
        cropAndExpectUpload("avatar/u7.jpg");
    }

    @Test
    public void cameraPhotoIsCroppedAndUploadedAsHeadWithoutLogin() throws Exception {
        choose("拍照", true);
        Intent capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        SystemApps.answer(activity, capture, true, null);
        cropAndExpectUpload("avatar/head.jpg");
    }

    @Test
    public void refusedPermissionOrCancelledPickLeavesTheCallbackUnanswered() throws Exception {
        choose("拍照", false);
        assertEquals("权限不足，请允许打开摄像头", ShadowToast.getTextOfLatestToast());
        // With the permission refused, no capture intent is started; only the toast appears.
        assertNull(started());

        choose("从手机相册选择", true);
        // Cancelling the gallery pick starts no crop, so no upload and no answer follow.
        SystemApps.answer(activity, started(), false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started());
        assertTrue(answers.isEmpty());
    }
}
