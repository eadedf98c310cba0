package com.google.android.gms.internal.cast;

/** Stand-in for an internal of the Cast SDK: builds a request event. */
public final class RequestEventBuilder {
    public final String name;
    public long timestamp;
    public int code;
    public long elapsed;
    public long extra;

    public RequestEventBuilder(String name) {
        this.name = name;
    }
}
