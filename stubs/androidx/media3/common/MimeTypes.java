package androidx.media3.common;

import java.util.Locale;

/** Stand-in for media3's MimeTypes: its normalization of a MIME type. */
public final class MimeTypes {

    /** Lower case, with the common misspelling image/jpg taken as image/jpeg. */
    public static String normalizeMimeType(String mimeType) {
        String lower = mimeType.trim().toLowerCase(Locale.ROOT);
        return lower.equals("image/jpg") ? "image/jpeg" : lower;
    }
}
