package com.google.android.gms.cast.framework;

/** Stand-in for the Cast SDK's Session: a connection to one TV. */
public abstract class Session {
    boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
