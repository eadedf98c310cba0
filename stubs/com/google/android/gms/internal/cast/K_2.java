package com.google.android.gms.internal.cast;

/** Stand-in for an internal of the Cast SDK: builds a request event (name, time b, code c, elapsed d, extra e). */
public final class K_2 {
    public final String a;
    public long b;
    public int c;
    public long d;
    public long e;

    public K_2(String name) {
        this.a = name;
    }
}
