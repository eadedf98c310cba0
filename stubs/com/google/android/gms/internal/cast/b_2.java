package com.google.android.gms.internal.cast;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an internal of the Cast SDK: a batch of logged events (d) under its number (h). */
public final class b_2 {
    public final List<L_2> d = new ArrayList<>();
    public int h;

    /** The batch that takes new events: a logger here keeps one. */
    public b_2 r() {
        return this;
    }
}
