package com.google.android.gms.common.internal;

import android.os.Looper;

/** Stand-in for Google Play services' Preconditions. */
public final class Preconditions {

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
