package com.google.android.gms.cast.internal;

import java.util.Locale;

/** Stand-in for the Cast SDK's logger: a log tag and the formatting of its messages. */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public String format(String message, Object[] args) {
        return args.length == 0 ? message : String.format(Locale.ROOT, message, args);
    }
}
