/*
 * Carries out one console command the way a user or the device would, acting on the front activity
 * through Robolectric. Views are found by id name among those on screen, then clicked, touched,
 * dragged or typed into, while results, broadcasts and permission answers reach the app as the
 * system would send them. Each handled case returns true; false tells the caller the command or
 * its argument was not taken here, as with an empty grant or an id that is not on screen. Output
 * goes only through the print callback, and nothing is kept between calls.
 */
package com.jallerex.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.rtc.AliRtcEngine;
import com.example.qrcode.ScannerActivity;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import standin.ArrowImServer;
import standin.FileServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's device and user commands (see README): grant, frame, pick, click, item, back, type,
 * battery, arrowim, view, drag, screen, js, rtc, serve, sha256.
 * Returns false for any other command.
 */
class ConsoleDevices {
    /**
     * The argument is the rest of the command line after its name; lastExternal is the intent that
     * pick answers, and with null pick only reports that nothing asked.
     */
    static boolean run(String command, String arg, Activity top, Intent lastExternal,
                       Consumer<String> print) throws Exception {
        switch (command) {
            case "grant":
                // An empty argument would grant nothing, so the command is left unhandled.
                if (arg.isEmpty()) {
                    return false;
                }
                grant(top, arg.split("\\s+"));
                return true;
            case "frame":
                // The picture becomes a grey-scale NV21 frame of the image's own size and is
                // passed to decodeFrame with its width and height, as if the camera had delivered
                // it.
                BufferedImage image = ImageIO.read(new File(arg));
                if (top instanceof ScannerActivity) {
                    ((ScannerActivity) top).decodeFrame(nv21(image), image.getWidth(), image.getHeight());
                } else {
                    print.accept("no scanner in front");
                }
                return true;
            case "pick":
                if (lastExternal == null) {
                    print.accept("nothing asked for a pick");
                } else {
                    // The chosen file comes back as the result of that pending intent, its data a
                    // file Uri of the absolute path, so a relative path is resolved against the
                    // working directory.
                    shadowOf(top).receiveResult(lastExternal, Activity.RESULT_OK,
                            new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
                }
                return true;
            case "click":
                View view = shown(top, arg);
                if (view == null) {
                    return false;
                }
                view.performClick();
                return true;
            case "item":
                String[] item = arg.split("\\s+");
                // The argument is "<id name> <position>"; the row view is built anew from the
                // adapter for that position, and the position also serves as the row id.
                AdapterView<?> list = (AdapterView<?>) shown(top, item[0]);
                int position = Integer.parseInt(item[1]);
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                return true;
            case "back":
                // Both halves are sent because the activity acts on back at the key's release only
                // once it has tracked the press.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return true;
            case "touch":
                String[] touch = arg.split("\\s+");
                View touched = shown(top, touch[0]);
                if (touched == null) {
                    return false;
                }
                // A tap that reaches this view ("touch <id> long": held for a long press): the rest of the gesture
                // follows only when it takes the down.
                float x = touched.getWidth() / 2f;
                // The gesture lands at the view's centre, in the view's own coordinates.
                float y = touched.getHeight() / 2f;
                if (touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))) {
                    if (touch.length > 1) {
                        // Any second word makes it a long press: the main looper runs for the
                        // long-press timeout plus 100 ms, so the long-press action posted at the
                        // down has run before the up arrives.
                        shadowOf(top.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
                    }
                    touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                }
                return true;
            case "type":
                // The limit of two keeps spaces in the text: "type name Ann Lee" sets "Ann Lee",
                // and a bare id clears the field; the view is found by id whether shown or not.
                String[] field = arg.split("\\s+", 2);
                ((TextView) top.findViewById(top.getResources().getIdentifier(field[0], "id", top.getPackageName())))
                        .setText(field.length > 1 ? field[1] : "");
                return true;
            case "battery":
                // The level reads as a percentage because the scale is fixed at 100: "battery 15"
                // reports 15 of 100. Being sticky, the broadcast also reaches receivers registered
                // later.
                RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(arg)).putExtra(BatteryManager.EXTRA_SCALE, 100));
                return true;
            case "arrowim":
                // Drains every message queued so far and prints each in arrival order; an empty
                // queue prints nothing.
                for (String message; (message = ArrowImServer.start().customMessages.poll()) != null; ) {
                    print.accept("arrow im server got: " + message);
                }
                return true;
            case "view":
                // By id name, or by number for views whose code gives the id (such as the picture viewer's pages).
                View seen = arg.matches("\\d+") ? shown(top.getWindow().getDecorView(), Integer.parseInt(arg))
                        : shown(top, arg);
                print.accept(arg + ": " + (seen == null ? "not shown" : describe(seen)));
                return true;
            case "drag":
                // The argument is "<id name> x1 y1 x2 y2" in the view's coordinates: the down goes
                // to the first point, the move and the up to the second, stamped 0, 50 and 100 ms
                // after the down.
                String[] drag = arg.split("\\s+");
                View target = shown(top, drag[0]);
                long down = SystemClock.uptimeMillis();
                int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int i = 0; i < action.length; i++) {
                    int at = i == 0 ? 1 : 3;
                    MotionEvent event = MotionEvent.obtain(down, down + i * 50, action[i], Float.parseFloat(drag[at]),
                            Float.parseFloat(drag[at + 1]), 0);
                    target.dispatchTouchEvent(event);
                    event.recycle();
                }
                return true;
            case "screen":
                // Changes the device configuration with a Robolectric qualifier string, such as
                // "land".
                RuntimeEnvironment.setQualifiers(arg);
                return true;
            case "js":
                // The page in the front activity's web view calls a method of a JS bridge: "js <bridge>.<method> [text]".
                String[] call = arg.split("[.\\s]", 3);
                Object bridge = shadowOf(webView(top.getWindow().getDecorView())).getJavascriptInterface(call[0]);
                // Every public method with that name is invoked, with the text as its one argument
                // or with none, and each call is printed along with any non-null result.
                for (Method method : bridge.getClass().getMethods()) {
                    if (method.getName().equals(call[1])) {
                        Object result = method.invoke(bridge, call.length > 2 ? new Object[]{call[2]} : new Object[0]);
                        print.accept("js " + call[1] + (result != null ? " returned " + result : ""));
                    }
                }
                return true;
            case "rtc":
                print.accept("rtc engine: " + AliRtcEngine.getInstance(top));
                return true;
            case "serve":
                String[] file = arg.split("\\s+");
                // The port is optional and is 0 when left out.
                int port = file.length > 1 ? Integer.parseInt(file[1]) : 0;
                print.accept("serving " + FileServer.serve(new File(file[0]).getAbsoluteFile(), port));
                return true;
            case "sha256":
                // An argument with a colon is taken as a Uri, anything else as a path, so both
                // kinds are read through the content resolver.
                Uri uri = arg.contains(":") ? Uri.parse(arg) : Uri.fromFile(new File(arg).getAbsoluteFile());
                try (InputStream in = top.getContentResolver().openInputStream(uri)) {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    long size = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; size += n) {
                        digest.update(buffer, 0, n);
                    }
                    // %064x pads to 64 hex digits, keeping leading zeros the positive BigInteger
                    // drops: a digest that starts with a zero byte would otherwise print only 62.
                    print.accept(String.format("%s: %d bytes, sha256 %064x", arg, size, new BigInteger(1, digest.digest())));
                }
                return true;
            default:
                return false;
        }
    }

    /** The first view on screen with this id name, or null (also when the name is no id: getIdentifier gives 0). */
    private static View shown(Activity top, String name) {
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        return id == 0 ? null : shown(top.getWindow().getDecorView(), id);
    }

    /** The first view with this id that is on screen, or null. */
    static View shown(View view, int id) {
        // Depth first in child order, parent before children; isShown needs every ancestor
        // visible, so nothing inside a hidden group is ever returned.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first web view under the view, shown or not, or null. */
    private static WebView webView(View view) {
        WebView found = view instanceof WebView ? (WebView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = webView(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Where a shown view is and its size; what a picture shows (its resource, or its size); what a group holds. */
    private static String describe(View view) {
        int[] at = new int[2];
        // Screen coordinates, not the parent's, so views in different groups can be compared
        // directly.
        view.getLocationOnScreen(at);
        StringBuilder text = new StringBuilder("at " + at[0] + "," + at[1] + ", " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Robolectric records the resource a drawable was made from; 0 means it came from
            // elsewhere, such as a decoded file, and then the intrinsic size is given instead.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            text.append(", picture ").append(res > 0 ? view.getResources().getResourceEntryName(res)
                    : ((ImageView) view).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Children are listed one level deep by class name, for example "at 0,120, 1080x200,
            // holds TextView ImageView".
            text.append(i == 0 ? ", holds " : " ").append(((ViewGroup) view).getChildAt(i).getClass().getSimpleName());
        }
        return text.toString();
    }

    /** Grants the permissions (short names mean android.permission.*) and answers the front activity's request. */
    private static void grant(Activity top, String[] names) {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < names.length; i++) {
            // Short names are completed in place: "CAMERA" becomes android.permission.CAMERA,
            // while any name containing a dot is kept as it is.
            names[i] = names[i].contains(".") ? names[i] : "android.permission." + names[i];
        }
        shadowOf(app).grantPermissions(names);
        // Installing packages is not a runtime grant, so the package manager's install flag has to
        // be set as well.
        if (Arrays.asList(names).contains("android.permission.REQUEST_INSTALL_PACKAGES")) {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        }
        // Any pending request is then answered from the permissions as they now stand, so the app
        // sees the grant as the user's answer.
        SystemApps.answerPermissions(top, null);
    }

    /** A camera preview frame (NV21: luminance plane, then neutral colour) of the picture. */
    static byte[] nv21(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Size trace for a 4x2 picture: 8 luma bytes, then 4 colour bytes, then one more, 13 in
        // all; every byte after the luma plane is 128, meaning no colour.
        byte[] frame = new byte[width * height * 3 / 2 + 1];
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                // Luma uses BT.601 weights in thousandths: white gives 255, and pure red gives
                // 299*255/1000 = 76.
                frame[y * width + x] = (byte) ((299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000);
            }
        }
        return frame;
    }
}
