package com.google.android.gms.cast.framework;

/** Stand-in for the Cast SDK's CastStateListener. */
public interface CastStateListener {
    void onCastStateChanged(int newState);
}
