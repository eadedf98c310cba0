package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's MediaStatus constants. */
public final class MediaStatus {
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_ERROR = 4;
}
