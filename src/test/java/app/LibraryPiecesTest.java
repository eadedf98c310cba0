/*
 * Each test builds the input that a calling library would pass, drives one adapter once, and
 * checks its output or Robolectric's shadow state. The tests share no state and can run in any
 * order.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.util.Xml;
import android.webkit.JsPromptResult;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.mp4.PsshAtomUtil;
import androidx.mediarouter.media.MediaRouter;

import app.cast.ActionCallback;
import app.cast.Dispatcher;
import app.cast.MediaQueueListener;
import app.compat.ContextCompatHelper;
import app.keys.LongKey;
import app.keys.QueueItem;
import app.metadata.Picture;
import app.streaming.ProtectionHeaderParser;
import app.streaming.ProtectionInfo;
import app.streaming.StreamElement;
import app.streaming.StreamManifestTracks;
import app.util.EntryFormatter;
import app.util.NamedKey;

import bridge.PromptBridge;

import calls.ErrorRelay;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.MediaQueue;
import com.google.android.gms.internal.cast.RequestEvent;

import core.Outcome;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

/** The pieces that the app's libraries call, each called as its library would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void pictureIsReadParceledAndHandedToTheMetadata() throws IOException {
        // Lays out a picture block: type 3, MIME length 9 and its text, the description's byte
        // length and bytes, then width 640, height 480, two more ints, the data length 3 and the
        // three data bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeInt(9);
        // writeBytes writes one byte per char, which is exact for this ASCII text of 9 bytes.
        out.writeBytes("IMAGE/JPG");
        // The accented letter makes the byte count (8) differ from the character count (7), so the
        // description must be decoded as UTF-8 using its byte length.
        byte[] description = "Cover é".getBytes(StandardCharsets.UTF_8);
        out.writeInt(description.length);
        out.write(description);
        for (int value : new int[]{640, 480, 24, 0, 3}) {
            out.writeInt(value);
        }
        out.write(new byte[]{1, 2, 3});
        Picture picture = Picture.read(new ParsableByteArray(bytes.toByteArray()));
        // The upper-case, non-standard MIME text comes back as image/jpeg.
        assertEquals("image/jpeg", picture.mimeType);
        assertEquals("Cover é", picture.description);
        assertEquals(480, picture.height);
        assertArrayEquals(new byte[]{1, 2, 3}, picture.pictureData);

        Parcel parcel = Parcel.obtain();
        picture.writeToParcel(parcel, 0);
        // After writing, the parcel's position is at its end, so it must be rewound before
        // reading.
        parcel.setDataPosition(0);
        // A fresh object can only equal the original if Picture overrides equals over its fields.
        assertEquals(picture, Picture.CREATOR.createFromParcel(parcel));

        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        // The picture's bytes and its type value, 3, end up in the builder's artwork fields.
        picture.populateMediaMetadata(builder);
        assertArrayEquals(picture.pictureData, builder.artworkData);
        assertEquals(Integer.valueOf(3), builder.artworkDataType);

        byte[] negative = bytes.toByteArray();
        // Fills the four bytes just before the three data bytes, which hold the data length, with
        // 0xFF, making the length -1. A negative length must be refused with
        // IllegalArgumentException.
        Arrays.fill(negative, negative.length - 7, negative.length - 3, (byte) 0xFF);
        assertThrows(IllegalArgumentException.class, () -> Picture.read(new ParsableByteArray(negative)));
    }

    @Test
    public void protectionHeaderGivesThePsshBoxAndTheSwappedKeyId() throws Exception {
        // Sixteen distinct bytes make any reordering of the key id visible.
        byte[] keyId = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
        String header = "<WRMHEADER><DATA><KID>" + Base64.encodeToString(keyId, Base64.NO_WRAP) + "</KID></DATA></WRMHEADER>";
        // The header is UTF-16LE text before it is base64-encoded, so the parser must decode that
        // encoding to reach the KID.
        byte[] data = header.getBytes(StandardCharsets.UTF_16LE);
        UUID playReady = UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");
        // Runs once with the SystemID in braces and once without; both must give the same UUID.
        for (String systemId : new String[]{"{" + playReady + "}", playReady.toString()}) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader("<Protection><ProtectionHeader SystemID=\"" + systemId + "\">"
                    + Base64.encodeToString(data, Base64.NO_WRAP) + "</ProtectionHeader></Protection>"));
            // Moves the parser onto the Protection start tag before parse is called.
            parser.next();
            ProtectionInfo info = (ProtectionInfo) new ProtectionHeaderParser(null, "https://cdn.example.com/", "Protection").parse(parser);
            assertEquals(playReady, info.uuid);
            // The PSSH box must wrap the decoded header bytes unchanged and carry no key ids.
            assertArrayEquals(PsshAtomUtil.buildPsshAtom(playReady, null, data), info.data);
            // The key id is reordered: bytes 1 to 4 are reversed to 4, 3, 2, 1; 5, 6 and 7, 8 are
            // each swapped; the last eight stay in place.
            assertArrayEquals(new byte[]{4, 3, 2, 1, 6, 5, 8, 7, 9, 10, 11, 12, 13, 14, 15, 16}, info.trackEncryptionBoxes[0].keyId);
        }
    }

    @Test
    public void manifestCopyKeepsTheChosenTracksPerElement() {
        // Distinct ids let each kept track be identified after the copy.
        Format[] video = {format("v0"), format("v1"), format("v2")};
        Format[] audio = {format("a0"), format("a1")};
        StreamManifestTracks manifest = new StreamManifestTracks(2, 0, 10, 600, 3, false, null,
                new StreamElement[]{new StreamElement(video), new StreamElement(audio)});
        // In each StreamKey the first number picks the element and the second picks the track, so
        // these keys ask for a1, v2 and v0, out of order.
        StreamManifestTracks copy = (StreamManifestTracks) manifest.copy(
                Arrays.asList(new StreamKey(1, 1), new StreamKey(0, 2), new StreamKey(0, 0)));
        assertEquals(2, copy.streamElements.length);
        // Kept formats stay in manifest order, v0 before v2, whatever order the keys came in.
        assertArrayEquals(new Format[]{video[0], video[2]}, copy.streamElements[0].formats);
        assertArrayEquals(new Format[]{audio[1]}, copy.streamElements[1].formats);
        // The duration (600) and chunk count (3) pass from the constructor through the copy
        // unchanged.
        assertEquals(600, copy.durationUs);
        assertEquals(3, copy.chunkCount);
    }

    private static Format format(String id) {
        return new Format.Builder().setId(id).build();
    }

    @Test
    public void preferenceEntriesPrintByName() {
        // An entry prints as two spaces, the key's name, " = " and the value.
        assertEquals("  volume = 7", EntryFormatter.instance.invoke(new AbstractMap.SimpleEntry<>(new NamedKey("volume"), 7)));
        // A byte array value prints its elements in Arrays.toString form, not the array's
        // identity.
        assertEquals("  key = [1, -2, 3]", EntryFormatter.instance.invoke(
                new AbstractMap.SimpleEntry<>(new NamedKey("key"), new byte[]{1, -2, 3})));
        // Two keys built separately from the same name must be equal and hash alike, and keys with
        // different names must differ.
        assertEquals(new NamedKey("a").hashCode(), new NamedKey("a").hashCode());
        assertEquals(new NamedKey("a"), new NamedKey("a"));
        assertNotEquals(new NamedKey("a"), new NamedKey("b"));
    }

    @Test
    public void receiversAreRegisteredUnderThePermissionTheyNeed() {
        Application application = RuntimeEnvironment.getApplication();
        // With flag 4 the helper registers under this permission, so denying it first shows that
        // registration fails with a message that names it.
        String dynamic = "tech.galmeto.anyvideo.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        IntentFilter filter = new IntentFilter("tech.galmeto.anyvideo.PING");
        shadowOf(application).denyPermissions(dynamic);
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> ContextCompatHelper.registerReceiverCompat(application, receiver, filter, null, null, 4));
        assertTrue(refused.getMessage().contains(dynamic));

        shadowOf(application).grantPermissions(dynamic);
        // Once the permission is granted, flag 4 registers the receiver under it with flags 0.
        ContextCompatHelper.registerReceiverCompat(application, receiver, filter, null, null, 4);
        // With an explicit permission and flags 2|1, which is 3, the receiver is recorded under
        // that permission with flags 1.
        ContextCompatHelper.registerReceiverCompat(application, receiver, filter, "android.permission.CAMERA", null, 2 | 1);
        List<String> registered = new ArrayList<>();
        shadowOf(application).getRegisteredReceivers().forEach(wrapper -> registered.add(wrapper.broadcastPermission + " " + wrapper.flags));
        assertEquals(Arrays.asList(dynamic + " 0", "android.permission.CAMERA 1"), registered);

        Intent service = new Intent().setClassName(application, "tech.galmeto.anyvideo.PlaybackService");
        // The service that started must have the same component that was passed in.
        ContextCompatHelper.startForegroundServiceCompat(application, service);
        assertSame(service.getComponent(), shadowOf(application).getNextStartedService().getComponent());
    }

    @Test
    public void queueListenerKeepsTheQueueInStep() {
        MediaQueue queue = new MediaQueue();
        List<String> told = new ArrayList<>();
        MediaQueueListener listener = new MediaQueueListener(queue);
        // Inserting before 20 puts 40 and 41 at indexes 1 and 2. An insert-before id of 0 appends,
        // so 50 goes last: 10, 40, 41, 20, 30, 50.
        listener.onItemIdsReloaded(new int[]{10, 20, 30});
        listener.onItemsInserted(new int[]{40, 41}, 20);
        listener.onItemsInserted(new int[]{50}, 0);
        assertEquals(Arrays.asList(10, 40, 41, 20, 30, 50), queue.itemIds);
        // Removal is by id, so dropping 41 and 10 leaves 40, 20, 30, 50.
        listener.onItemsRemoved(new int[]{41, 10});
        assertEquals(Arrays.asList(40, 20, 30, 50), queue.itemIds);
        // After the reorder the index map follows the new full order, which puts 50 at index 0.
        listener.onItemsReordered(new ArrayList<>(Arrays.asList(50, 40, 20, 30)), new ArrayList<>(Arrays.asList(50)), 40);
        assertEquals(0, queue.itemIndexById.get(50));

        // The callback is attached only now, so the setup changes above report nothing.
        queue.callbacks.add(new MediaQueue.Callback() {
            @Override
            public void itemsReloaded() {
                told.add("reloaded");
            }

            @Override
            public void itemsUpdatedAtIndexes(int[] indexes) {
                told.add(Arrays.toString(indexes));
            }
        });
        // Reloading the same ids in the same order reports no itemsReloaded.
        listener.onItemIdsReloaded(new int[]{50, 40, 20, 30});
        // Updated ids are reported as sorted indexes: 40 at index 1 and 30 at index 3 give [1, 3].
        listener.onItemsUpdated(new int[]{30, 40});
        // With 30 marked pending, receiving 20 and 50 reports 50 at 0, 20 at 2 and 30 at 3, giving
        // [0, 2, 3]. The received items also enter itemCache under their ids.
        queue.pendingItemIds.add(30);
        listener.onItemsReceived(new QueueItem[]{new QueueItem(20), new QueueItem(50)});
        assertEquals(new QueueItem(20).itemId, queue.itemCache.get(20).itemId);
        assertEquals("unchanged ids send nothing", Arrays.asList("[1, 3]", "[0, 2, 3]"), told);
        // An id that is not in the queue clears itemIds and reports itemsReloaded instead of
        // indexes.
        listener.onItemsUpdated(new int[]{99});
        assertEquals("an unknown id reloads", Arrays.asList("[1, 3]", "[0, 2, 3]", "reloaded"), told);
        assertTrue(queue.itemIds.isEmpty());

    }

    @Test
    public void queueListenerLogsRequestsOfASession() {
        Application application = RuntimeEnvironment.getApplication();
        CastContext[] shared = new CastContext[1];
        // Runnable::run runs the task on the calling thread; idling the main looper delivers the
        // context to the listener before shared[0] is read.
        CastContext.getSharedInstance(application, Runnable::run).addOnSuccessListener(context -> shared[0] = context);
        shadowOf(Looper.getMainLooper()).idle();
        MediaRouter router = MediaRouter.getInstance(application);
        // Adding a cast-capable route and selecting it starts a session, which is then read back
        // as the current one.
        router.addRoute("Den", CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID));
        router.getRoutes().get(0).select();
        CastSession session = shared[0].getSessionManager().getCurrentCastSession();

        // A listener built from a session writes request events into that session's event logger;
        // the name and the code, 7, are checked.
        new MediaQueueListener(session).onRequestEvent("load", 1_000L, 7, 20L, 0L);
        RequestEvent event = session.eventLogger.batch.events.get(0);
        assertEquals("load", event.name);
        assertEquals(7, event.code);
    }

    @Test
    public void promptAnswersConfirmCancelOrReportAFailure() {
        // The tag given to ErrorRelay is the log tag that the failure is searched under at the
        // end.
        PromptBridge bridge = new PromptBridge(new PromptBridge.Host(new ErrorRelay("WebChromeClient")));
        List<JsPromptResult> prompts = new ArrayList<>();
        // Three answers: a string confirms with that text, null cancels, and a Failure cancels and
        // logs its exception's message.
        for (Object answer : new Object[]{"yes", null, new Outcome.Failure(new IllegalStateException("channel closed"))}) {
            // Each answer gets its own prompt result and Dispatcher, so each outcome can be
            // checked on its own.
            prompts.add(new JsPromptResult(result -> { }));
            new ActionCallback(new Dispatcher(bridge, 1, prompts.get(prompts.size() - 1)), 1).invoke(new Outcome(answer));
        }
        assertEquals("yes", prompts.get(0).getStringResult());
        assertTrue(shadowOf(prompts.get(1)).wasCancelled());
        assertTrue(shadowOf(prompts.get(2)).wasCancelled());
        // The failure's message must appear in the first log line under the relay's tag.
        assertTrue(ShadowLog.getLogsForTag("WebChromeClient").get(0).msg.contains("channel closed"));
    }

    @Test
    public void seekKeysAreEqualByValue() {
        // LongKey must compare and hash by its long value, so 5000 equals 5000 and differs from
        // 5001.
        assertEquals(new LongKey(5_000), new LongKey(5_000));
        assertEquals(new LongKey(5_000).hashCode(), new LongKey(5_000).hashCode());
        assertNotEquals(new LongKey(5_000), new LongKey(5_001));
    }
}
