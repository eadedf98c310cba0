package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Status: 0 or below is success. */
public final class Status {
    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
