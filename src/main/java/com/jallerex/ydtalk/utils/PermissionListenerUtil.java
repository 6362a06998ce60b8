/*
 * Checks one runtime permission. It either answers the listener at once or starts the system
 * request, whose result arrives later in the Activity rather than here. The settings-page helper
 * is for permissions the user has already refused.
 */
package com.jallerex.ydtalk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * A permission already held is reported at once through onGranted. Otherwise it is asked for with request
 * code 1, and the Activity's onRequestPermissionsResult takes the answer.
 */
public class PermissionListenerUtil {
    /**
     * The Activity must compare against this code in onRequestPermissionsResult to tell this
     * request apart from others.
     */
    public static final int REQUEST_CODE = 1;

    public interface PermissionListener {
        void onGranted();

        void onDenied(List<String> deniedPermission);

        void onDenied();
    }

    public void requestRuntimePermission(Context context, String permission, PermissionListener listener) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
        } else if (context instanceof Activity) {
            // The listener is not called here. It gets an answer only if the Activity's result
            // handler calls it.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        } else {
            // A Context that is not an Activity cannot show the request dialog, so the call ends
            // as a denial.
            listener.onDenied();
        }
    }

    /** Opens this app's page in the system settings, where the user can grant what was refused. */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an Activity from a Context that is not an Activity requires a new task, so this
        // flag is needed for such callers.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
