package com.google.android.gms.cast.framework;

/** Stand-in for the Cast SDK's SessionProvider: a kind of session besides Cast's own; none is used here. */
public abstract class SessionProvider {
}
