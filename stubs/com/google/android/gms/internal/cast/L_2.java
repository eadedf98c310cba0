package com.google.android.gms.internal.cast;

/** Stand-in for an internal of the Cast SDK: a logged request event, f being the number of its batch. */
public final class L_2 {
    public final String a;
    public final long b;
    public final int c;
    public final long d;
    public final long e;
    public int f;

    public L_2(K_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
    }
}
