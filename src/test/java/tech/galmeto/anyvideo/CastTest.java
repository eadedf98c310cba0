/*
 * Drives the Cast method channel and its events channel as Dart would. Each test sends calls
 * through Dart, runs Robolectric's main looper, picks a TV in the chooser dialog where needed, and
 * checks the replies, the event lines and the state of the remote media client. setUp installs
 * Play services, starts MainActivity and adds a cast-capable route named Den, so every test starts
 * with casting available and no session. Replies arrive asynchronously, so they are awaited with
 * Dart.until or by idling the looper before they are read.
 */
package tech.galmeto.anyvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Casting through the cast channels as MainActivity opens them, with a simulated TV. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * These must be the channel names MainActivity registers, or the calls reach nothing.
     */
    private static final String CAST = "tech.galmeto.anyvideo/cast";
    private static final String EVENTS = "tech.galmeto.anyvideo/cast/events";

    private ActivityController<MainActivity> controller;
    private Dart dart;

    @Before
    public void setUp() {
        // Without this package the cast channel answers CAST_UNAVAILABLE, as the last test shows.
        Dart.install("com.google.android.gms");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Replies and events are collected in dart.lines; the printing sink throws its copy away.
        dart = new Dart(controller.get(), line -> { });
        // The route carries the default receiver's category, so it is offered in the chooser as
        // Den.
        MediaRouter.getInstance(RuntimeEnvironment.getApplication()).addRoute("Den",
                CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID));
    }

    private Dart.Reply call(String method, Object arguments) {
        return dart.call(CAST, method, arguments);
    }

    private static Dart.Reply answered(Dart.Reply reply) {
        // Fails the test if no answer comes within Dart.until's five-second limit.
        assertTrue("no answer", Dart.until(reply::done));
        return reply;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static AlertDialog openChooser() {
        // Waits for a dialog that is showing, not just created, because the chooser opens after
        // asynchronous work.
        assertTrue("no chooser", Dart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pick(String name) {
        AlertDialog chooser = openChooser();
        // Clicks the entry whose label matches, then idles a second so the connection and load
        // callbacks posted to the looper run.
        shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf(name));
        idleFor(1000);
    }

    private static Map<String, Object> movie(String url, String kind) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("url", url);
        arguments.put("kind", kind);
        arguments.put("title", "Dune");
        arguments.put("movieId", "m1");
        return arguments;
    }

    private RemoteMediaClient client() {
        // This is null while no session is connected, for example after a suspend, as one test
        // checks.
        return controller.get().castManager.remoteMediaClient;
    }

    /** Connects to the TV without loading anything. */
    private void connect() {
        // showPicker answers at once; the connection only happens after the pick.
        answered(call("showPicker", null));
        pick("Den");
    }

    @Test
    public void getStateAnswersTheStatusMap() {
        // The keys must come in exactly this order, so the status map has to keep insertion order.
        Map<?, ?> status = (Map<?, ?>) answered(call("getState", null)).value;
        assertEquals(Arrays.asList("available", "connected", "connecting", "deviceName", "title", "url", "movieId",
                "error", "poster", "positionMs", "durationMs", "playing", "buffering"), Arrays.asList(status.keySet().toArray()));
        // With Play services installed on a phone, casting reports available.
        assertEquals(true, status.get("available"));
    }

    @Test
    public void startPicksATvAndTheTvLoadsTheMovie() {
        Map<String, Object> arguments = movie("https://cdn.example.com/dune.m3u8", "hls");
        arguments.put("poster", "http://cdn.example.com/dune.jpg");
        // A negative start position is clamped, so the status reports 0.
        arguments.put("positionMs", -500);
        // start answers only after a TV is picked and the media is loaded.
        Dart.Reply start = call("start", arguments);
        pick("Den");

        Map<?, ?> status = (Map<?, ?>) answered(start).value;
        assertEquals(true, status.get("connected"));
        assertEquals("Den", status.get("deviceName"));
        assertEquals("Dune", status.get("title"));
        assertEquals("m1", status.get("movieId"));
        assertEquals(true, status.get("playing"));
        assertEquals(0L, status.get("positionMs"));
        MediaInfo info = client().getMediaInfo();
        assertEquals("application/x-mpegurl", info.getContentType());
        // The http poster is dropped, not sent, so the media carries no images.
        assertTrue("only https posters", info.getMetadata().getImages().isEmpty());

        // With the session running, the next start loads at once, with its https poster.
        arguments = movie("https://cdn.example.com/alien.mp4", "mp4");
        arguments.put("poster", "https://cdn.example.com/alien.jpg");
        // The mp4 kind sets video/mp4, where hls gave the HLS playlist type.
        status = (Map<?, ?>) answered(call("start", arguments)).value;
        assertEquals("https://cdn.example.com/alien.jpg", status.get("poster"));
        assertEquals("video/mp4", client().getMediaInfo().getContentType());
    }

    @Test
    public void startRefusesWhatTheTvCannotFetch() {
        // Refused before any chooser opens: an http address, an https address with no host, and
        // one that carries user info.
        for (String url : new String[]{"http://cdn.example.com/a.mp4", "https:///a.mp4", "https://user:pw@cdn.example.com/a.mp4"}) {
            assertEquals(url, "UNSUPPORTED_MEDIA", answered(call("start", movie(url, "mp4"))).code);
        }
        // An unsupported kind is refused even with a valid https address.
        assertEquals("UNSUPPORTED_MEDIA", answered(call("start", movie("https://cdn.example.com/a.webm", "webm"))).code);
        assertNull("no chooser opens", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aStartEndsAsReplacedCancelledTimedOutOrNotSelected() {
        // Superseded while the Cast context is fetched, then while waiting for a TV.
        Dart.Reply first = call("start", movie("https://cdn.example.com/a.mp4", "mp4"));
        // first was superseded before its chooser opened, so it gets the plain cancelled message.
        // second, replaced while its chooser was open, gets the replaced message once third
        // arrives.
        Dart.Reply second = call("start", movie("https://cdn.example.com/b.mp4", "mp4"));
        openChooser();
        assertEquals("error " + CAST + " start: CAST_CANCELLED Casting was cancelled.", first.text);
        Dart.Reply third = call("start", movie("https://cdn.example.com/c.mp4", "mp4"));
        assertEquals("error " + CAST + " start: CAST_CANCELLED The previous casting request was replaced.", second.text);

        // cancelStart answers both the waiting start and itself without any idling.
        Dart.Reply cancel = call("cancelStart", null);
        assertEquals("error " + CAST + " start: CAST_CANCELLED Casting was cancelled.", third.text);
        assertTrue(cancel.done());

        // Closes the chooser left open by the cancelled start and lets the dismissal run before
        // the next start.
        openChooser().dismiss();
        idleFor(400);
        Dart.Reply waiting = call("start", movie("https://cdn.example.com/c.mp4", "mp4"));
        openChooser();
        // The wait for a TV times out between 44 and 45 seconds: still unanswered at 44 s,
        // CAST_TIMEOUT by 45 s.
        idleFor(44_000);
        assertFalse(waiting.done());
        idleFor(1_000);
        assertEquals("CAST_TIMEOUT", waiting.code);

        openChooser().dismiss();
        idleFor(400);
        Dart.Reply unselected = call("start", movie("https://cdn.example.com/d.mp4", "mp4"));
        // Dismissing the chooser without picking a TV ends this start once the looper runs.
        openChooser().dismiss();
        idleFor(400);
        assertEquals("error " + CAST + " start: CAST_CANCELLED No TV was selected.", unselected.text);
    }

    @Test
    public void aLoadTheTvFailsAnswersLoadFailed() {
        // The address passes the https checks, but the simulated TV fails to load it.
        Dart.Reply start = call("start", movie("https://localhost/a.mp4", "mp4"));
        pick("Den");
        assertEquals("CAST_LOAD_FAILED", answered(start).code);
    }

    @Test
    public void playPauseAndSeekActOnTheTv() {
        // With no session, commands answer NOT_CONNECTED.
        assertEquals("NOT_CONNECTED", answered(call("play", null)).code);
        connect();
        // Connected but with nothing loaded, pause answers CAST_COMMAND_FAILED.
        assertEquals("nothing loaded", "CAST_COMMAND_FAILED", answered(call("pause", null)).code);

        answered(call("start", movie("https://cdn.example.com/a.mp4", "mp4")));
        answered(call("pause", null));
        assertFalse(client().isPlaying());
        // A negative seek is clamped to 0.
        answered(call("seek", -20));
        assertEquals(0L, client().getApproximateStreamPosition());
        // Seeking to 90000 ms and then playing for one second of looper time leaves the position
        // at 91000 ms.
        answered(call("seek", 90_000));
        answered(call("play", null));
        idleFor(1_000);
        assertTrue(client().isPlaying());
        assertEquals(91_000L, client().getApproximateStreamPosition());
    }

    @Test
    public void stopEndsTheSessionAndAWaitingStart() {
        connect();
        // stop answers this start, still waiting on its load, with CAST_DISCONNECTED and then ends
        // the session.
        Dart.Reply start = call("start", movie("https://cdn.example.com/a.mp4", "mp4"));
        Dart.Reply stop = call("stop", null);
        assertEquals("CAST_DISCONNECTED", answered(start).code);
        assertTrue(stop.done());
        // After stop, no session is current.
        assertNull(controller.get().castManager.castContext.getSessionManager().getCurrentCastSession());
    }

    @Test
    public void showPickerOpensOneChooserUntilStateIsSaved() {
        answered(call("showPicker", null));
        AlertDialog chooser = openChooser();
        // A second showPicker while the chooser is open is answered but opens no other dialog.
        answered(call("showPicker", null));
        assertEquals("no second chooser", chooser, ShadowAlertDialog.getLatestAlertDialog());
        chooser.dismiss();

        // Once the activity has saved its state, showPicker answers CAST_FAILED instead of showing
        // a dialog.
        controller.pause().saveInstanceState(new Bundle());
        assertEquals("CAST_FAILED", answered(call("showPicker", null)).code);
    }

    @Test
    public void sessionEventsAnswerAWaitingStart() {
        app.cast.CastController caster = controller.get().castManager;
        Dart.Reply start = call("start", movie("https://cdn.example.com/a.mp4", "mp4"));
        AlertDialog chooser = openChooser();
        // Clicks without idling, so a session is current while the start still waits for its
        // result.
        shadowOf(chooser).clickOnItem(0);
        CastSession session = caster.castContext.getSessionManager().getCurrentCastSession();
        // A session start failure with error 7 answers the waiting start with CAST_CONNECT_FAILED.
        caster.sessionListener.onSessionStartFailed(session, 7);
        assertEquals("CAST_CONNECT_FAILED", start.code);

        idleFor(1_000);
        start = call("start", movie("https://cdn.example.com/a.mp4", "mp4"));
        // A suspend answers the waiting start with CAST_DISCONNECTED and drops the remote client.
        caster.sessionListener.onSessionSuspended(session, 1);
        assertEquals("CAST_DISCONNECTED", start.code);
        assertNull(client());

        // A resumed session loads what waits, as a start leaves it.
        caster.pendingCallback = start = dart.new Reply("start");
        caster.loadArguments = movie("https://cdn.example.com/a.mp4", "mp4");
        caster.sessionListener.onSessionResumed(session, true);
        // The hand-set reply gets the status, and the loaded content id is the address taken from
        // loadArguments.
        assertNotNull(answered(start).value);
        assertEquals("https://cdn.example.com/a.mp4", client().getMediaInfo().getContentId());
    }

    @Test
    public void statusEventsFollowTheSessionAndTheHeartbeatUntilCancelled() {
        // listen is answered, and an event line with the current status follows right away.
        answered(dart.call(EVENTS, "listen", null));
        assertTrue(Dart.until(() -> dart.lines.stream().anyMatch(line -> line.startsWith("event"))));
        connect();
        // Counts the connected=true events after connecting; three seconds later the one-second
        // heartbeat must have added at least three more.
        long events = dart.lines.stream().filter(line -> line.contains("connected=true")).count();
        assertTrue(events > 0);
        idleFor(3_000);
        assertTrue("heartbeat", dart.lines.stream().filter(line -> line.contains("connected=true")).count() >= events + 3);

        // After cancel, three quiet seconds and a stop add exactly one line, the stop reply, so no
        // events are sent any more.
        answered(dart.call(EVENTS, "cancel", null));
        int lines = dart.lines.size();
        idleFor(3_000);
        answered(call("stop", null));
        assertEquals(lines + 1, dart.lines.size());
    }

    @Test
    public void withoutPlayServicesOrOnATvOnlyGetStateAnswers() {
        // With Play services removed, every method except getState answers CAST_UNAVAILABLE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        for (String method : new String[]{"start", "play", "pause", "seek", "stop", "showPicker"}) {
            assertEquals(method, "CAST_UNAVAILABLE", answered(call(method, movie("https://cdn.example.com/a.mp4", "mp4"))).code);
        }
        Dart.install("com.google.android.gms");
        // With Play services back but the leanback feature set, the device counts as a TV and
        // casting stays unavailable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.leanback", true);
        assertEquals("CAST_UNAVAILABLE", answered(call("play", null)).code);
        assertEquals(false, ((Map<?, ?>) answered(call("getState", null)).value).get("available"));
    }

    @Test
    public void theCastFrameworkReadsTheOptionsProviderThroughTheManifest() {
        CastContext[] shared = new CastContext[1];
        // The context is fetched on a background executor and awaited with Dart.until, which keeps
        // idling the main looper meanwhile.
        CastContext.getSharedInstance(controller.get(), Executors.newSingleThreadExecutor())
                .addOnSuccessListener(context -> shared[0] = context);
        assertTrue(Dart.until(() -> shared[0] != null));
        CastOptions options = shared[0].getCastOptions();
        // The receiver id and notification options come from the options provider that the
        // manifest names.
        assertEquals(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, options.getReceiverApplicationId());
        assertNotNull(options.getCastMediaOptions().getNotificationOptions());
    }
}
