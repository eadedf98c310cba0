package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's CastDevice: a TV by its name. */
public final class CastDevice {
    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
