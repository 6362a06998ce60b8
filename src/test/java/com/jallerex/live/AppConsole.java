/*
 * main() runs the single run() test through JUnitCore and exits with 0 only on success. run()
 * builds MainActivity and reads script lines until end of input. It hands each line to call(),
 * which tries wait, teacher, ConsoleDevices, device(), create and finally a reflective @JSMethod
 * call on a Weex module or component. After each line, settle() pumps the looper, the services and
 * the activity starts until printing goes quiet. The three deques are pushed and popped together,
 * and print() feeds the quiet timer that settle() watches.
 */
package com.jallerex.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eros.framework.activity.AbstractWeexActivity;
import com.eros.framework.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandIns;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app under Robolectric, then plays the JS page's part. Each line
 * read from standard input is one call, "Module.method" followed by its arguments (JSON or plain strings).
 * It prints what each callback and each global event receives, then the activity in front and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {
    private static final PrintStream out = System.out;
    /**
     * The front activity sits at the head; MainActivity stays at the bottom, where getLast() finds
     * the Weex instance for module calls.
     */
    private final Deque<Activity> stack = new ArrayDeque<>();
    /**
     * Holds one entry per activity above MainActivity, in the same order as stack; a negative code
     * means no result was asked for, so none is handed back on close.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private final Deque<Intent> startIntents = new ArrayDeque<>();
    /**
     * The last external intent that asked for a result, other than a permission request; the
     * answer command consumes it.
     */
    private Intent pendingExternal;
    private long lastOutput;
    private AppServices services;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        stack.push(main);
        services = new AppServices(main.getApplication());
        main.getWXSDKInstance().setGlobalEventListener((name, params) -> print("event " + name + ": " + new Gson().toJson(params)));
        print("started " + main.getApplication().getClass().getName());
        settle(500);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            // Any failure, including a missing argument or an exception from the invoked method,
            // is printed, and the script goes on with the next line.
            try {
                call(line);
            } catch (Throwable e) {
                print("error: " + e);
            }
            // After each command the console waits for 1.5 s without output, so answers that reach
            // the looper later still show under this line.
            settle(1500);
        }
    }

    private void call(String line) throws Exception {
        // Splits the line into the command word and the rest; "wait 3000" settles for 3000 ms, and
        // a bare "wait" throws, which run() prints.
        String[] head = line.split("\\s+", 2);
        if (head[0].equals("wait")) {
            settle(Long.parseLong(head[1]));
            return;
        }
        String arg = head.length > 1 ? head[1].trim() : "";
        if (head[0].equals("teacher")) {
            ConsoleTeacher.run(arg, this::print);
            return;
        }
        // ConsoleDevices gets the command first; device() tries click, grant, deny and answer only
        // if ConsoleDevices declines.
        if (ConsoleDevices.run(head[0], arg, stack.peek(), pendingExternal, this::print) || device(head[0], arg)) {
            return;
        }
        int dot = head[0].indexOf('.');
        // Module calls and created components always use MainActivity's instance, even when
        // another activity is in front.
        WXSDKInstance instance = ((AbstractWeexActivity) stack.getLast()).getWXSDKInstance();
        if (head[0].equals("create")) {
            create(instance, head[1].split("\\s+", 3));
            return;
        }
        // Without a dot nothing is looked up; the text before the dot is tried first as a module
        // name, then as a component ref.
        Object module = dot < 0 ? null : instance.getModule(head[0].substring(0, dot));
        if (module == null && dot > 0) {
            module = instance.getComponent(head[0].substring(0, dot));
        }
        if (module == null) {
            print("unknown module: " + head[0]);
            return;
        }
        String name = head[0].substring(dot + 1);
        Method method = null;
        // Only public methods marked @JSMethod count; if several share the name, the last one
        // returned wins.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JSMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            print("unknown method: " + head[0]);
            return;
        }
        List<JsonElement> values = new ArrayList<>();
        if (head.length > 1) {
            // Lenient parsing lets one line hold several values separated by spaces, and it reads
            // bare words as strings: "M.f hello {"a":1}" gives "hello" and an object.
            JsonReader reader = new JsonReader(new StringReader(head[1]));
            reader.setLenient(true);
            while (reader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
                values.add(JsonParser.parseReader(reader));
            }
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        int next = 0;
        // Parameters are filled left to right. Each JSCallback gets a printing callback and uses
        // no value, and every other slot takes the next value as a string: 42 becomes "42",
        // objects pass as JSON text, and slots beyond the values get the empty string.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == JSCallback.class) {
                params[i] = new JSCallback() {
                    @Override
                    public void invoke(Object data) {
                        print("callback: " + (data instanceof String ? data : new Gson().toJson(data)));
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        invoke(data);
                    }
                };
            } else {
                JsonElement value = next < values.size() ? values.get(next++) : null;
                params[i] = value == null ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        method.invoke(module, params);
    }

    /** "create <type> <ref> <props JSON>": puts a registered component on the page in front. */
    @SuppressWarnings("unchecked")
    private void create(WXSDKInstance instance, String[] args) throws Exception {
        Map<String, Object> props = args.length > 2 ? new Gson().fromJson(args[2], Map.class) : new java.util.HashMap<>();
        WXComponent component = instance.createComponent(args[0], args[1], props);
        if (component == null) {
            print("unknown component: " + args[0]);
            return;
        }
        // The host view fills the window of the stack's bottom activity, the one whose instance
        // created the component.
        stack.getLast().addContentView(component.getHostView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        print("created " + args[1]);
    }

    /**
     * Runs the main looper, its clock following real time, until nothing has been printed for quietMillis
     * (at most 20 s).
     */
    private void settle(long quietMillis) throws Exception {
        long start = System.currentTimeMillis();
        // The quiet window starts at entry, so settle(1500) with a print at 600 ms returns at
        // about 2100 ms.
        lastOutput = start;
        while (System.currentTimeMillis() - lastOutput < quietMillis && System.currentTimeMillis() - start < 20000) {
            // Each round advances the looper clock 20 ms and sleeps 20 ms, which keeps the
            // simulated clock close to real time; 20 s after entry the loop stops regardless.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            followActivities();
            Thread.sleep(20);
        }
        Activity top = stack.peek();
        StringBuilder texts = new StringBuilder();
        collect(top.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        out.println("front: " + top.getClass().getName() + " texts:" + texts);
    }

    /** Starts the app's activities that the one in front asked for, and hands results back when one finishes. */
    private void followActivities() throws ClassNotFoundException {
        services.run();
        Activity top = stack.peek();
        SystemApps.keyboard(top);
        SystemApps.task(top);
        ShadowActivity shadow = shadowOf(top);
        // Robolectric logs every start in both lists: take one entry from each.
        Intent started = shadow.getNextStartedActivity();
        ShadowActivity.IntentForResult forResult = started == null ? null : shadow.getNextStartedActivityForResult();
        if (started != null) {
            Class<? extends Activity> target = activityClass(started);
            if (target == null) {
                print("intent: " + started);
                // Only external starts that asked for a result and are not permission requests
                // wait for an answer; the others are just printed.
                if (forResult.requestCode >= 0
                        && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    pendingExternal = started;
                }
            } else {
                // The new activity is built through setup() with its intent, and it is pushed with
                // its request code and intent so the three deques stay aligned.
                stack.push(Robolectric.buildActivity(target, started).setup().get());
                requestCodes.push(forResult.requestCode);
                startIntents.push(started);
                print("opened " + target.getName());
            }
        }
        // If the activity that was in front at the start of the round is finishing and is not the
        // last, the heads of all three deques are popped together.
        if (top.isFinishing() && stack.size() > 1) {
            stack.pop();
            int requestCode = requestCodes.pop();
            Intent intent = startIntents.pop();
            // A result goes back only for a request code of 0 or more, and it carries the finished
            // activity's result code and data.
            if (requestCode >= 0) {
                shadowOf(stack.peek()).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            print("closed " + top.getClass().getName());
        }
        // Each toast is printed once, then the shadow's record is reset so the next round does not
        // repeat it.
        if (ShadowToast.getLatestToast() != null && ShadowToast.shownToastCount() > 0) {
            print("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    /**
     * The user's and the device's side: "click <text>" clicks what shows that text (the dialog in front first),
     * "grant"/"deny" answers the last permission request, "answer ok [picture file]"/"answer cancel" answers the
     * last external intent started for result (camera, gallery, crop) as its app would.
     */
    private boolean device(String command, String arg) throws Exception {
        Activity top = stack.peek();
        String done;
        if (command.equals("click")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ArrayList<View> found = new ArrayList<>();
            // The dialog is searched first; the activity window is searched only when the dialog
            // is absent, hidden or has no match.
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found, arg, View.FIND_VIEWS_WITH_TEXT);
            }
            if (found.isEmpty()) {
                top.getWindow().getDecorView().findViewsWithText(found, arg, View.FIND_VIEWS_WITH_TEXT);
            }
            // A view showing exactly that text before one that only contains it.
            found.sort(Comparator.comparing(v -> !exact(v, arg)));
            // As a tap there would: the view, or the first clickable one around it.
            View hit = found.isEmpty() ? null : found.get(0);
            // Walks up until it reaches a clickable view; if none is clickable, the walk ends at
            // the top view, and that view is still clicked.
            while (hit != null && !hit.isClickable() && hit.getParent() instanceof View) {
                hit = (View) hit.getParent();
            }
            // A false from performClick() is reported as "(no listener)"; with no match, done
            // stays null and "nothing to click" is printed.
            done = hit == null ? null : "clicked " + arg + (hit.performClick() ? "" : " (no listener)");
        } else if (command.equals("grant") || command.equals("deny")) {
            done = SystemApps.answerPermissions(top, command.equals("grant"));
            // A null from answerPermissions means nothing was answered and gives "nothing to
            // grant" or "nothing to deny".
            done = done == null ? null : (command.equals("grant") ? "granted " : "denied ") + done;
        } else if (command.equals("answer")) {
            String[] words = arg.split("\\s+", 2);
            // Only "ok" answers as success, so a missing or different first word cancels; the
            // optional second word is a picture file path.
            done = pendingExternal == null ? null : SystemApps.answer(top, pendingExternal, words[0].equals("ok"),
                    words.length > 1 ? new File(words[1]) : null);
            // The pending intent is forgotten only after an answer went through, so a failed
            // answer can be repeated.
            pendingExternal = done == null ? pendingExternal : null;
        } else {
            return false;
        }
        print(done != null ? done : "nothing to " + command);
        return true;
    }

    private static boolean exact(View view, String text) {
        return view instanceof TextView && ((TextView) view).getText().toString().equals(text);
    }

    /**
     * An explicit intent whose class loads maps to an app activity; an implicit intent or an
     * unknown class gives null and is treated as external.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            if (intent.getComponent() != null) {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            }
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    private void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty texts are appended depth-first in brackets, so a title and a button read "
        // [Title] [OK]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void print(String line) {
        out.println(line);
        lastOutput = System.currentTimeMillis();
    }
}
