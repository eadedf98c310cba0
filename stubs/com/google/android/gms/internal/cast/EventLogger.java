package com.google.android.gms.internal.cast;

/** Stand-in for an internal of the Cast SDK: a session's event logger, whose events go into its batch. */
public final class EventLogger {
    public final EventBatch batch = new EventBatch();
}
