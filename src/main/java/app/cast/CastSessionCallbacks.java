package app.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

import io.flutter.plugin.common.EventChannel;

/**
 * Serves both the session lifecycle and the status event stream. Each handler updates the shared
 * controller's state and then republishes status through it.
 */
public final class CastSessionCallbacks implements EventChannel.StreamHandler, SessionManagerListener {
    public final CastController manager;

    public CastSessionCallbacks(CastController manager) {
        this.manager = manager;
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {
        this.manager.connecting = true;
        this.manager.sendStatus();
    }

    @Override
    public void onSessionEnding(Session session) {
        this.manager.connecting = false;
        this.manager.sendStatus();
    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        // Resume and start both go through the same ready handling. The base session is cast to
        // CastSession, so any other subclass would throw ClassCastException.
        manager.onSessionReady((CastSession) session);
    }

    @Override
    public void onSessionEnded(Session session, int reason) {
        this.manager.connecting = false;
        // Ended and suspended sessions are handled the same way: drop the media client, fail any
        // pending request with CAST_DISCONNECTED, then publish status.
        this.manager.setRemoteMediaClient(null);
        this.manager.failPending("CAST_DISCONNECTED", "The TV disconnected.");
        this.manager.sendStatus();
    }

    @Override
    public void onCancel(Object arguments) {
        // Only the stored event sink is cleared here. The connecting flag and the media client are left
        // to the session callbacks.
        this.manager.statusListener = null;
    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
        this.manager.connecting = false;
        this.manager.setRemoteMediaClient(null);
        this.manager.failPending("CAST_DISCONNECTED", "The TV disconnected.");
        this.manager.sendStatus();
    }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        manager.onSessionReady((CastSession) session);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) {
        // A failed start or resume leaves the media client in place, unlike an ended session.
        this.manager.connecting = false;
        this.manager.failPending("CAST_CONNECT_FAILED", "Could not connect to the TV. Check your Wi-Fi and try again.");
        this.manager.sendStatus();
    }

    @Override
    public void onSessionStarting(Session session) {
        this.manager.connecting = true;
        this.manager.sendStatus();
    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {
        this.manager.connecting = false;
        this.manager.failPending("CAST_CONNECT_FAILED", "Could not connect to the TV. Check your Wi-Fi and try again.");
        this.manager.sendStatus();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.manager.statusListener = events;
        // Without Play Services no connection is attempted. The sink is still recorded and status
        // is still published.
        if (!this.manager.activity.isPlayServicesAvailable()) {
            this.manager.sendStatus();
            return;
        }
        this.manager.connect(null, new app.cast.ActionCallback(this.manager, 0));
    }
}
