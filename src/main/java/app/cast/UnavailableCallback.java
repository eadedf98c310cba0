package app.cast;

import com.google.android.gms.tasks.OnFailureListener;

import io.flutter.plugin.common.MethodChannel;

/**
 * Failure listener that answers a stored channel reply with CAST_UNAVAILABLE when a Cast task
 * fails. A null reply is skipped, and the exception itself is never inspected.
 */
public final class UnavailableCallback implements OnFailureListener {
    public final MethodChannel.Result callback;

    public UnavailableCallback(MethodChannel.Result result) {
        this.callback = result;
    }

    @Override
    public void onFailure(Exception exception) {
        MethodChannel.Result result = this.callback;
        if(result != null) {
            result.error("CAST_UNAVAILABLE", "Google Cast is unavailable. Update Google Play services and try again.", null);
        }
    }
}
