/*
 * Stands in for the TV that hosts the app: runs it in Robolectric from its launcher activity (or a named
 * activity with extras) with the stub server started in-process, and drives it like a remote control.
 * Commands, one a line, from a script file or standard input:
 *   up down left right ok back menu 0..9   keys          text <words>   typed into the focused field
 *   wait <ms>   let the app run             shot <file.png>   screenshot   quit
 * After each step it prints the current activity, the focused view and the visible texts.
 * Usage: bash start.sh [script|-] [activity-class [key=value ...]]   (key=int:N for a number extra)
 */
package vodhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.raltezo.subtitle.AESUtil;
import com.veldavia.http.InterfaceConfig;
import com.veldavia.http.util.JsonFileReadUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShadowTvResources.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvHost {
    private static final String LAUNCHER = "com.calvemex.android.activity.IndexActivity";
    private static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
            "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT,
            "right", KeyEvent.KEYCODE_DPAD_RIGHT, "ok", KeyEvent.KEYCODE_DPAD_CENTER,
            "back", KeyEvent.KEYCODE_BACK, "menu", KeyEvent.KEYCODE_MENU);
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    public static void main(String[] argv) {
        // The test runs in Robolectric's own class loader: the arguments go across as a property.
        System.setProperty("tvhost.args", String.join("\n", argv));
        Result result = JUnitCore.runClasses(TvHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        vodstub.Server server = vodstub.Server.start(18080);
        String all = System.getProperty("tvhost.args", "");
        String[] args = all.isEmpty() ? new String[0] : all.split("\n");
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.GET_TASKS);
            // A TV has no touch screen: focus follows the remote.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            // A TV box's storage: mounted, with room for the P2P cache.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
            // A device starts the manifest's providers with the app; Robolectric does not.
            Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
            // The first argument is a script file, or "-" for standard input (the default).
            int first = args.length > 0 && (args[0].equals("-") || new java.io.File(args[0]).isFile()) ? 1 : 0;
            String script = first == 1 && !args[0].equals("-") ? args[0] : null;
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app,
                    args.length > first ? args[first] : LAUNCHER);
            if (args.length > first) {
                // A named screen skips the splash: do its set-up with the app's own fallback domain config.
                MyApplication.initJniApi();
                new com.forcetech.android.ForceTV().initForceClient();
                JSONArray hosts = new JSONArray(AESUtil.decrypt(JsonFileReadUtil.getJson(app, "parsed.so"),
                        "AES_KEY_16_BYTES"));
                for (int i = 0; i < hosts.length(); i++) {
                    InterfaceConfig.PLAY_DOMAIN.put(hosts.getJSONObject(i).getString("name"),
                            hosts.getJSONObject(i).getJSONArray("data").getJSONObject(0).getString("ip"));
                }
            }
            for (int i = first + 1; i < args.length; i++) {
                String[] kv = args[i].split("=", 2);
                if (kv[1].startsWith("int:")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
            launch(intent);
            settle(3000);
            print("start");
            try (BufferedReader in = new BufferedReader(script == null
                    ? new InputStreamReader(System.in) : new FileReader(script))) {
                for (String line; (line = in.readLine()) != null && !stack.isEmpty(); ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    if (line.equals("quit")) {
                        break;
                    }
                    step(line);
                    print(line);
                }
            }
        } finally {
            server.stop();
        }
    }

    private void step(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        View window = topWindow();
        View focused = window.findFocus();
        if (parts[0].equals("wait")) {
            settle(Long.parseLong(parts[1]));
            return;
        }
        if (parts[0].equals("shot")) {
            View root = stack.peek().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View v : windows()) {
                // Dialogs and popups are drawn centred, where a TV shows them by default.
                canvas.save();
                canvas.translate((root.getWidth() - v.getWidth()) / 2f, (root.getHeight() - v.getHeight()) / 2f);
                v.draw(canvas);
                canvas.restore();
            }
            try (OutputStream out = new FileOutputStream(parts[1])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return;
        }
        if (parts[0].equals("text")) {
            if (focused instanceof EditText) {
                ((EditText) focused).append(parts[1]);
            }
            settle(500);
            return;
        }
        int code = parts[0].matches("\\d") ? KeyEvent.KEYCODE_0 + Integer.parseInt(parts[0])
                : KEYS.getOrDefault(parts[0], KeyEvent.KEYCODE_UNKNOWN);
        boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        handled |= window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN
                ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // The window's own focus navigation, which a key sent straight to the activity doesn't reach.
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        settle(1500);
    }

    /** Lets the app run for about ms, launching the activities it starts and closing those it finishes. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(next);
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
        }
    }

    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            System.out.println("(intent for outside the app: " + intent + ")");
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("(no activity " + component.getClassName() + ")");
        }
    }

    private void print(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) {
            System.out.println("activity: none (the app closed)");
            return;
        }
        System.out.println("activity: " + stack.peek().get().getClass().getName());
        View focused = topWindow().findFocus();
        System.out.println("focus: " + (focused == null ? "none" : describe(focused)));
        Set<String> texts = new LinkedHashSet<>();
        for (View window : windows()) {
            collect(window, texts);
        }
        System.out.println("texts: " + String.join(" | ", texts));
    }

    /** The visible windows of the top activity, bottom to top: the activity, then its dialogs and popups. */
    private List<View> windows() {
        Set<View> below = new HashSet<>();
        stack.stream().skip(1).forEach(c -> below.add(c.get().getWindow().getDecorView()));
        List<View> views = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isShown() && !below.contains(v)) {
                views.add(v);
            }
        }
        return views;
    }

    private View topWindow() {
        List<View> views = windows();
        return views.isEmpty() ? stack.peek().get().getWindow().getDecorView() : views.get(views.size() - 1);
    }

    private static String describe(View v) {
        String name = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return name + v.getClass().getSimpleName() + text;
    }

    private static void collect(View v, Set<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
