/*
 * Runs one channel method call once a Cast context is available. Media controls (play, pause,
 * seek) go to the current session's remote media client. "start" validates the requested stream,
 * stores the reply and arguments on the controller as the pending request, arms a timeout and
 * either loads at once or opens the device picker. The other methods stop the session, show the
 * picker or report state. Any exception becomes a CAST_FAILED error, sent through the pending path
 * when this call is already the pending start.
 */
package app.cast;

import android.net.Uri;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.Preconditions;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import app.keys.LongKey;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CommandCallback implements Function1 {
    public final CastController caster;
    public final MethodChannel.Result callback;
    public final MethodCall message;
    public final int requestId;

    public CommandCallback(MethodCall methodCall, int requestId, CastController castController, MethodChannel.Result result) {
        this.message = methodCall;
        this.requestId = requestId;
        this.caster = castController;
        this.callback = result;
    }

    @Override
    public final Object invoke(Object object) {
        CastContext castContext = (CastContext)object;
        Intrinsics.checkNotNullParameter(castContext, "value");
        // A newer start request has superseded this one
        if(Intrinsics.areEqual(this.message.method, "start") && this.requestId != this.caster.attemptCount) {
            this.callback.error("CAST_CANCELLED", "Casting was cancelled.", null);
            return Unit.INSTANCE;
        }
        String method = this.message.method;
        try {
            // A null method name skips the switch and falls through to notImplemented below.
            if(method != null) {
                SessionManager sessionManager = castContext.getSessionManager();
                Object arguments = this.message.arguments;
                switch(method) {
                    case "pause": 
                    case "play": 
                    case "seek": {
                        PendingResult result;
                        // Preconditions.checkMainThread throws when called off the main thread,
                        // which the catch below turns into CAST_FAILED.
                        Preconditions.checkMainThread();
                        CastSession session = sessionManager.getCurrentCastSession();
                        RemoteMediaClient client;
                        if(session != null) {
                            Preconditions.checkMainThread();
                            client = session.getRemoteMediaClient();
                        }
                        else {
                            client = null;
                        }
                        // Both a missing session and a session without a media client end here
                        // with NOT_CONNECTED.
                        if(client == null) {
                            this.callback.error("NOT_CONNECTED", "Connect to a TV first.", null);
                            return Unit.INSTANCE;
                        }
                        if(method.equals("play")) {
                            result = client.play();
                        }
                        else if(!method.equals("pause")) {
                            // A non-numeric or missing argument seeks to 0, and a negative one is
                            // clamped, so -500 also becomes 0.
                            Number number = arguments instanceof Number ? ((Number)arguments) : null;
                            long position = number == null ? 0L : number.longValue();
                            if(position < 0L) {
                                position = 0L;
                            }
                            result = client.seek(new LongKey(position));
                        }
                        else {
                            result = client.pause();
                        }
                        // The controller is answered asynchronously, when the remote command
                        // completes, rather than here.
                        result.setResultCallback(new CastResultCallback(this.caster, this.callback, 1));
                        return Unit.INSTANCE;
                    }
                    case "start": {
                        // A non-map argument throws. Because this reply is not yet the pending
                        // one, the catch answers it with "Could not control the TV."
                        Map map = arguments instanceof Map ? ((Map)arguments) : null;
                        if(map == null) {
                            throw new IllegalArgumentException();
                        }
                        Object urlValue = map.get("url");
                        String url = urlValue instanceof String ? ((String)urlValue) : null;
                        // A missing URL parses from the empty string, has no https scheme and so
                        // ends as UNSUPPORTED_MEDIA.
                        Uri uri = Uri.parse(url == null ? "" : url);
                        // Only https addresses with a host and without user info are cast
                        if(Intrinsics.areEqual(uri.getScheme(), "https")) {
                            String host = uri.getHost();
                            if(host != null && host.length() != 0) {
                                String userInfo = uri.getUserInfo();
                                // kind must equal "mp4" or "hls" exactly; a missing or differently
                                // spelled value is rejected like a bad URL.
                                if((userInfo == null || userInfo.length() == 0) && CollectionsKt.contains(CollectionsKt.listOf(new String[]{"mp4", "hls"}), map.get("kind"))) {
                                    // This runs before pendingCallback and loadArguments are
                                    // overwritten, so it still acts on the earlier request's
                                    // state.
                                    this.caster.failPending("CAST_CANCELLED", "The previous casting request was replaced.");
                                    this.caster.pendingCallback = this.callback;
                                    this.caster.loadArguments = map;
                                    // postDelayed takes milliseconds, so the timeout fires after
                                    // 45 seconds unless it is removed first.
                                    this.caster.mainHandler.postDelayed(this.caster.timeoutRunnable, 45000L);
                                    Preconditions.checkMainThread();
                                    Session current = sessionManager.getCurrentCastSession();
                                    // With a connected session the media loads right away.
                                    // Otherwise the picker opens and the stored arguments wait for
                                    // a session.
                                    if(current != null && current.isConnected()) {
                                        this.caster.loadMedia();
                                        return Unit.INSTANCE;
                                    }
                                    this.caster.showDevicePicker();
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                        this.callback.error("UNSUPPORTED_MEDIA", "Choose a direct video stream to cast this movie.", null);
                        return Unit.INSTANCE;
                    }
                    case "showPicker": {
                        this.caster.showDevicePicker();
                        this.callback.success(null);
                        return Unit.INSTANCE;
                    }
                    case "stop": {
                        Preconditions.checkMainThread();
                        // Passing true asks the SDK to also stop casting on the receiver. Success
                        // is sent before the updated status is pushed.
                        sessionManager.endCurrentSession(true);
                        this.callback.success(null);
                        this.caster.sendStatus();
                        return Unit.INSTANCE;
                    }
                    case "getState": {
                        this.callback.success(this.caster.buildStatus());
                        return Unit.INSTANCE;
                    }
                    default: {
                        this.callback.notImplemented();
                        return Unit.INSTANCE;
                    }
                }
            }
            this.callback.notImplemented();
        }
        catch(Exception unused_ex) {
            // The stored pending reply is identical to this one only after the start path has
            // stored it, so failures after that point go through failPending.
            if(this.caster.pendingCallback == this.callback) {
                this.caster.failPending("CAST_FAILED", "Could not start casting. Please try again.");
            }
            else {
                this.callback.error("CAST_FAILED", "Could not control the TV. Please try again.", null);
            }
        }
        return Unit.INSTANCE;
    }
}
