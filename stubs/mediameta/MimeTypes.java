package mediameta;

import java.util.Locale;

/** Stand-in for a media library's MIME type helpers. */
public final class MimeTypes {

    /** Lower case, with the common misspelling image/jpg taken as image/jpeg. */
    public static String normalize(String mimeType) {
        String lower = mimeType.trim().toLowerCase(Locale.ROOT);
        return lower.equals("image/jpg") ? "image/jpeg" : lower;
    }
}
