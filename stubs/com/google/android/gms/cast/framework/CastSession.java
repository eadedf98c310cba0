package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.internal.cast.EventLogger;

/** Stand-in for the Cast SDK's CastSession: a session with a TV, whose media client exists once connected. */
public final class CastSession extends Session {
    private final CastDevice castDevice;
    RemoteMediaClient remoteMediaClient;

    /** The session's event logger. */
    public final EventLogger eventLogger = new EventLogger();

    CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
