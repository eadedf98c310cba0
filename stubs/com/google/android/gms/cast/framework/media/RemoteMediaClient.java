package com.google.android.gms.cast.framework.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.keys.LongKey;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast SDK's RemoteMediaClient, the media player of a simulated TV: it keeps what
 * was loaded, whether it plays, and the position, which advances with the clock while playing.
 * Each request is answered on the main thread with the status the TV computed for it.
 */
public class RemoteMediaClient {
    private static final int STATUS_SUCCEEDED = 0;
    private static final int STATUS_FAILED = 2100;

    /** Stand-in for RemoteMediaClient.Callback: told when the player's status changes. */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    /** Stand-in for RemoteMediaClient.MediaChannelResult. */
    public interface MediaChannelResult extends Result {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private boolean playing;
    private long positionMs;
    private long positionSetAt;

    /**
     * This stub accepts any thread, while the Cast SDK requires the main thread here.
     */
    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * The TV fetches the address itself, so one on the phone's own loopback host fails there and
     * leaves the player idle with an error.
     */
    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        MediaInfo info = request.getMediaInfo();
        String host = Uri.parse(info.getContentId()).getHost();
        if (host == null || host.equals("localhost") || host.startsWith("127.")) {
            mediaInfo = null;
            playing = false;
            idleReason = MediaStatus.IDLE_REASON_ERROR;
            return answer(STATUS_FAILED);
        }
        mediaInfo = info;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        moveTo(request.getCurrentTime(), Boolean.TRUE.equals(request.getAutoplay()));
        return answer(STATUS_SUCCEEDED);
    }

    public PendingResult<MediaChannelResult> play() {
        return control(getApproximateStreamPosition(), true);
    }

    public PendingResult<MediaChannelResult> pause() {
        return control(getApproximateStreamPosition(), false);
    }

    /** The seek options are the app's own copy of the SDK's MediaSeekOptions. */
    public PendingResult<MediaChannelResult> seek(LongKey options) {
        return control(options.value, playing);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getIdleReason() {
        return idleReason;
    }

    public long getApproximateStreamPosition() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - positionSetAt : positionMs;
    }

    /** The simulated TV decodes no video, so it never learns a length. */
    public long getStreamDuration() {
        return 0L;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Nothing is fetched, so nothing ever buffers. */
    public boolean isBuffering() {
        return false;
    }

    /** A playback command: refused while nothing is loaded. */
    private PendingResult<MediaChannelResult> control(long position, boolean play) {
        if (mediaInfo == null) {
            return answer(STATUS_FAILED);
        }
        moveTo(position, play);
        return answer(STATUS_SUCCEEDED);
    }

    private void moveTo(long position, boolean play) {
        positionMs = position;
        positionSetAt = SystemClock.elapsedRealtime();
        playing = play;
    }

    private PendingResult<MediaChannelResult> answer(int statusCode) {
        PendingResult<MediaChannelResult> result = new PendingResult<>();
        Status status = new Status(statusCode);
        mainHandler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onStatusUpdated();
            }
            result.setResult(() -> status);
        });
        return result;
    }
}
