package com.google.android.gms.internal.cast;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an internal of the Cast SDK: a batch of logged events under its number. */
public final class EventBatch {
    public final List<RequestEvent> events = new ArrayList<>();
    public int number;

    /** The batch that takes new events: a logger here keeps one. */
    public EventBatch current() {
        return this;
    }
}
