package app.cast;

import session.CastSession;

/**
 * Serves both the session lifecycle and the route events. Each handler updates the shared
 * controller's state and then republishes status through it.
 */
public final class CastSessionCallbacks implements channel.CastEventListener, session.CastSessionListener {
    public final CastController manager;

    public CastSessionCallbacks(CastController manager) {
        this.manager = manager;
    }

    @Override
    public void onSessionStarted(session.CastSessionBase castSessionBase, String str) {
        this.manager.connecting = true;
        this.manager.sendStatus();
    }

    @Override
    public void onSessionSuspended(session.CastSessionBase castSessionBase) {
        this.manager.connecting = false;
        this.manager.sendStatus();
    }

    @Override
    public void onSessionResumed(session.CastSessionBase castSessionBase, boolean wasSuspended) {
        // Resume and rejoin both go through the same ready handling. The base session is cast to
        // CastSession, so any other subclass would throw ClassCastException.
        CastController.onSessionReady(manager, (CastSession) castSessionBase);
    }

    @Override
    public void onSessionEnded(session.CastSessionBase castSessionBase, int i) {
        this.manager.connecting = false;
        // Ended and terminated sessions are handled the same way: drop the media client, fail any
        // pending request with CAST_DISCONNECTED, then publish status.
        this.manager.setRemoteMediaClient(null);
        this.manager.failPending("CAST_DISCONNECTED", "The TV disconnected.");
        this.manager.sendStatus();
    }

    @Override
    public void onRouteDisconnected() {
        // Only the stored route is cleared here. The connecting flag and the media client are left
        // to the session callbacks.
        this.manager.statusListener = null;
    }

    @Override
    public void onSessionTerminated(session.CastSessionBase castSessionBase, int i) {
        this.manager.connecting = false;
        this.manager.setRemoteMediaClient(null);
        this.manager.failPending("CAST_DISCONNECTED", "The TV disconnected.");
        this.manager.sendStatus();
    }

    @Override
    public void onSessionRejoined(session.CastSessionBase castSessionBase, String str) {
        CastController.onSessionReady(manager, (CastSession) castSessionBase);
    }

    @Override
    public void onSessionStartFailed(session.CastSessionBase castSessionBase, int i) {
        // A failed start or resume leaves the media client in place, unlike an ended session.
        this.manager.connecting = false;
        this.manager.failPending("CAST_CONNECT_FAILED", "Could not connect to the TV. Check your Wi-Fi and try again.");
        this.manager.sendStatus();
    }

    @Override
    public void onSessionConnected(session.CastSessionBase castSessionBase) {
        this.manager.connecting = true;
        this.manager.sendStatus();
    }

    @Override
    public void onSessionResumeFailed(session.CastSessionBase castSessionBase, int i) {
        this.manager.connecting = false;
        this.manager.failPending("CAST_CONNECT_FAILED", "Could not connect to the TV. Check your Wi-Fi and try again.");
        this.manager.sendStatus();
    }

    @Override
    public void onRouteSelected(channel.CastRoute route) {
        this.manager.statusListener = route;
        // Without Play Services no connection is attempted. The route is still recorded and status
        // is still published.
        if (!this.manager.activity.isPlayServicesAvailable()) {
            this.manager.sendStatus();
            return;
        }
        this.manager.connect(null, new app.cast.ActionCallback(this.manager, 0));
    }
}
