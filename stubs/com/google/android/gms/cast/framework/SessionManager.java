package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the Cast SDK's SessionManager: at most one session with a simulated TV, started
 * when a TV is chosen, connected a moment later, and ended on request.
 */
public final class SessionManager {
    /** How long a simulated TV takes to connect. */
    private static final long CONNECT_DELAY_MS = 500L;

    private final CastContext castContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Pair<SessionManagerListener<?>, Class<?>>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(new Pair<>(listener, sessionClass));
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.removeIf(entry -> entry.first == listener && entry.second == sessionClass);
    }

    /**
     * The stopCasting argument is ignored and the session always ends at once, while the Cast SDK
     * stops the receiver application only when it is true.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        notifyListeners(session, listener -> listener.onSessionEnding(session));
        session.connected = false;
        session.remoteMediaClient = null;
        currentSession = null;
        notifyListeners(session, listener -> listener.onSessionEnded(session, 0));
        castContext.notifyCastState();
    }

    /** Starts a session with a chosen TV, ending the one that runs. */
    void startSession(CastDevice device) {
        endCurrentSession(true);
        CastSession session = new CastSession(device);
        currentSession = session;
        notifyListeners(session, listener -> listener.onSessionStarting(session));
        castContext.notifyCastState();
        // The simulated TV always connects after CONNECT_DELAY_MS, so onSessionStartFailed is
        // never sent, unlike the Cast SDK when a connection fails.
        mainHandler.postDelayed(() -> {
            if (currentSession != session) {
                return;
            }
            session.connected = true;
            session.remoteMediaClient = new RemoteMediaClient();
            notifyListeners(session, listener -> listener.onSessionStarted(session, UUID.randomUUID().toString()));
            castContext.notifyCastState();
        }, CONNECT_DELAY_MS);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyListeners(Session session, Consumer<SessionManagerListener> event) {
        for (Pair<SessionManagerListener<?>, Class<?>> entry : new ArrayList<>(listeners)) {
            if (entry.second.isInstance(session)) {
                event.accept(entry.first);
            }
        }
    }
}
