package com.google.android.gms.internal.cast;

/** Stand-in for an internal of the Cast SDK: a session's event logger, whose events go into the batch k. */
public final class l2_2 {
    public final b_2 k = new b_2();
}
