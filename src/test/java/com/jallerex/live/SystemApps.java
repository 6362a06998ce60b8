/*
 * Stands in for the parts of the device outside the app. Given an intent the app started for a
 * result, answer acts out the camera, gallery or crop app and delivers the result;
 * answerPermissions plays the user on the permission screen; keyboard and task keep the display
 * size, focus and running-task list in step with the app. State kept across calls is a counter
 * naming gallery picks, the last permission request answered, and the full screen height while the
 * keyboard is up; keyboard compares against the last state it set, so it acts only when visibility
 * has changed since the previous call.
 */
package com.jallerex.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's side under Robolectric: the camera, gallery and crop apps that answer an intent the app
 * started for result, the user answering a permission request, and the soft keyboard.
 */
public class SystemApps {
    /**
     * Numbers the gallery's content Uris, so the first pick is .../media/1 and the next /2, and
     * each pick stays readable through its own Uri.
     */
    private static int picked;
    /**
     * The request last answered; a request is answered only once, even if it is asked about again
     * before the app makes another.
     */
    private static ShadowActivity.PermissionsRequest answered;
    /** The screen's height while the soft keyboard takes part of it, else 0. */
    private static int fullHeight;

    /**
     * The window's focus and the input method: the activity reports the focused view as its current focus, and
     * while the app has the soft keyboard shown, it takes the lower half of the screen, so the window's visible
     * frame is that much shorter until the app hides it.
     */
    public static void keyboard(Activity activity) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        Display display = ShadowDisplay.getDefaultDisplay();
        Rect frame = new Rect();
        display.getRectSize(frame);
        boolean shown = shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
        // Nothing changes unless visibility flipped since the last call: shown while fullHeight is
        // 0, or hidden while it is set.
        if (shown == (fullHeight != 0)) {
            return;
        }
        // The current height is read before fullHeight is updated: with a 1920 px screen, showing
        // sets 960 and keeps 1920, and hiding restores 1920 and clears fullHeight.
        shadowOf(display).setHeight(shown ? frame.height() / 2 : fullHeight);
        fullHeight = shown ? frame.height() : 0;
        // A new layout pass lets the views fit the changed frame.
        activity.getWindow().getDecorView().requestLayout();
    }

    /** The system's list of running tasks: the app's one task, with this activity on top. */
    public static void task(Activity top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        // Replaces the whole list, so any earlier task is dropped.
        shadowOf(top.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    /** Answers the intent as its app would, with the given picture (null: a plain one). Returns what it did, or null. */
    public static String answer(Activity activity, Intent intent, boolean ok, File picture) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        // String.valueOf turns a missing action into "null", which matches no case, so such an
        // intent is left unanswered.
        String action = String.valueOf(intent.getAction());
        Intent result = null;
        String done;
        // Any action can be cancelled; the result then carries RESULT_CANCELED and no data.
        if (!ok) {
            done = "cancelled " + action;
        } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera returns no data, and the app finds the picture at the Uri it passed in
            // EXTRA_OUTPUT.
            done = "camera wrote " + write(resolver, output, picture(picture)) + " bytes to " + output;
        } else if (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK)) {
            byte[] bytes = picture(picture);
            Uri uri = Uri.parse("content://media/external/images/media/" + ++picked);
            // The bytes are served from memory each time the app opens this Uri through the
            // resolver.
            shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
            result = new Intent().setData(uri);
            done = "gallery picked " + uri + " (" + bytes.length + " bytes)";
        } else if (action.equals("com.android.camera.action.CROP")) {
            Bitmap in;
            try (InputStream stream = resolver.openInputStream(intent.getData())) {
                in = BitmapFactory.decodeStream(stream);
            }
            // Crops the centred square: a 640x480 picture gives side 480 at x 80, y 0, which is
            // then scaled to outputX by outputY, each defaulting to the side.
            int side = Math.min(in.getWidth(), in.getHeight());
            Bitmap square = Bitmap.createBitmap(in, (in.getWidth() - side) / 2, (in.getHeight() - side) / 2, side, side);
            Bitmap out = Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", side),
                    intent.getIntExtra("outputY", side), true);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            out.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            done = "crop wrote " + out.getWidth() + "x" + out.getHeight() + " (" + write(resolver, output, jpeg.toByteArray())
                    + " bytes, md5 " + standin.ObjectStore.md5(jpeg.toByteArray()) + ") to " + output;
        } else {
            // An unknown action gets no result, so the app's request stays open.
            return null;
        }
        shadowOf(activity).receiveResult(intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        return done;
    }

    /**
     * Answers the activity's last permission request: granted, refused, or (null) as the app's permissions stand.
     * Returns the permissions, or null.
     */
    public static String answerPermissions(Activity activity, Boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared by identity: a request object already answered, or no request at all, gives
        // null and delivers nothing.
        if (request == null || request == answered) {
            return null;
        }
        answered = request;
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        // Granting first makes checkSelfPermission below report granted; refusing reports each
        // permission denied without revoking what the app already holds.
        if (Boolean.TRUE.equals(grant)) {
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        }
        for (int i = 0; i < permissions.length; i++) {
            results[i] = Boolean.FALSE.equals(grant) ? PackageManager.PERMISSION_DENIED : activity.checkSelfPermission(permissions[i]);
        }
        // The answer comes back as the result of the system's permission screen, as on a device.
        shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(permissions),
                Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return String.join(",", permissions);
    }

    /**
     * The given file's bytes, or else a 640x480 JPEG at quality 90 filled with one colour.
     */
    private static byte[] picture(File file) throws IOException {
        if (file != null) {
            return Files.readAllBytes(file.toPath());
        }
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 144, 255));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    private static int write(ContentResolver resolver, Uri uri, byte[] bytes) throws IOException {
        // "wt" truncates, so a shorter picture leaves no bytes of an earlier, longer one behind.
        try (OutputStream out = resolver.openOutputStream(uri, "wt")) {
            out.write(bytes);
        }
        return bytes.length;
    }
}
