package tech.galmeto.anyvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: runs MainActivity and plays Dart and the user from the script file named by
 * -Dscript. Left out of the plain test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        boolean resumed = true;
        Dart dart = new Dart(activity.get(), System.out::println);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] words = line.trim().split("\\s+", 4);
            String rest = line.trim().contains(" ") ? line.trim().substring(words[0].length()).trim() : "";
            switch (words[0]) {
                case "call":
                    dart.call(words[1], words[2], words.length > 3 ? fromJson(new JSONTokener(words[3]).nextValue()) : null);
                    break;
                case "listen":
                    dart.call(rest, "listen", null);
                    break;
                case "key":
                    int code = KeyEvent.keyCodeFromString(rest.startsWith("KEYCODE_") ? rest : "KEYCODE_" + rest);
                    activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    break;
                case "install":
                    Dart.install(rest);
                    break;
                case "tv":
                    MediaRouter.getInstance(application).addRoute(rest,
                            CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID));
                    break;
                case "pick":
                case "dismiss":
                    AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
                    if (chooser == null || !chooser.isShowing()) {
                        System.out.println("(no TV chooser is open)");
                    } else if (words[0].equals("dismiss")) {
                        chooser.dismiss();
                    } else {
                        int index = Arrays.asList(shadowOf(chooser).getItems()).indexOf(rest);
                        if (index < 0) {
                            System.out.println("(the chooser lists no TV named " + rest + ")");
                        } else {
                            shadowOf(chooser).clickOnItem(index);
                        }
                    }
                    break;
                case "wait":
                    settle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                    break;
                case "pause":
                    activity.pause();
                    resumed = false;
                    break;
                case "resume":
                    activity.resume();
                    resumed = true;
                    break;
                case "destroy":
                    (resumed ? activity.pause() : activity).stop().destroy();
                    break;
                default:
                    if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                        System.out.println("(unknown script line: " + line + ")");
                    }
            }
            settle();
        }
    }

    /** Runs what is due on the main looper, giving background work a moment to post to it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject object) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray array) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
