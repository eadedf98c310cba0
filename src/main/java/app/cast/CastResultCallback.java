/*
 * Turns a Cast media-channel result into a reply on a Flutter MethodChannel.Result while working
 * against a shared CastController. In mode 0 it finishes a pending load: only while the
 * controller's pending callback is still this Result does it cancel the load timeout, clear the
 * pending slot, publish status and reply with the built status, or fail the pending request on an
 * error code. In other modes it publishes status and replies null on success, or replies
 * CAST_COMMAND_FAILED.
 */
package app.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;

import io.flutter.plugin.common.MethodChannel;

public final class CastResultCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {
    // 0: result of a load request; otherwise the result of a playback command.
    public final int mode;
    public final CastController manager;
    public final MethodChannel.Result callback;

    public CastResultCallback(CastController manager, MethodChannel.Result callback, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(RemoteMediaClient.MediaChannelResult result) {
        switch (mode) {
            case 0:
                {
                    // If pendingCallback no longer refers to this Result, because it was cleared
                    // or replaced elsewhere, the load result is ignored and nothing is replied
                    // here.
                    if (manager.pendingCallback == this.callback) {
                        int statusCode = result.getStatus().statusCode;
                        // A status code of zero or below counts as success; e.g. 0 takes this path
                        // and any positive code goes to failPending.
                        if (statusCode <= 0) {
                            // The timeout runnable is removed before the slot is cleared so it
                            // does not run for a load that has already been answered.
                            manager.mainHandler.removeCallbacks(manager.timeoutRunnable);
                            manager.pendingCallback = null;
                            manager.sendStatus();
                            this.callback.success(manager.buildStatus());
                            return;
                        }
                        manager.failPending("CAST_LOAD_FAILED", "The TV could not play this source. Try another direct player.");
                    }
                    return;
                }
            default:
                {
                    // Commands apply the same zero-or-below success rule but skip the pending
                    // check, since each command carries its own Result.
                    int statusCode = result.getStatus().statusCode;
                    if (statusCode <= 0) {
                        manager.sendStatus();
                        this.callback.success(null);
                    } else {
                        this.callback.error("CAST_COMMAND_FAILED", "The TV did not accept that command. Try again.", null);
                    }
                    return;
                }
        }
    }
}
