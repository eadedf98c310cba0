package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's CastMediaControlIntent. */
public final class CastMediaControlIntent {
    /** The receiver application that every Cast TV has: it plays a media address it is given. */
    public static final String DEFAULT_MEDIA_RECEIVER_APPLICATION_ID = "CC1AD845";

    /** The route control category of TVs that can run the given receiver application. */
    public static String categoryForCast(String applicationId) {
        // A null id gives a category ending in "null" here, while the Cast SDK throws
        // IllegalArgumentException.
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
