package com.google.android.gms.internal.cast;

/** Stand-in for an internal of the Cast SDK: a logged request event, in the batch numbered batchNumber. */
public final class RequestEvent {
    public final String name;
    public final long timestamp;
    public final int code;
    public final long elapsed;
    public final long extra;
    public int batchNumber;

    public RequestEvent(RequestEventBuilder builder) {
        name = builder.name;
        timestamp = builder.timestamp;
        code = builder.code;
        elapsed = builder.elapsed;
        extra = builder.extra;
    }
}
