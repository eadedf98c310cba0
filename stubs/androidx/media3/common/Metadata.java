package androidx.media3.common;

import android.os.Parcelable;

/** Stand-in for media3's Metadata: here, only its entry type. */
public final class Metadata {

    /** One parcelable piece of a file's metadata. */
    public interface Entry extends Parcelable {

        /** Hands what this entry knows to the builder of the media's metadata. */
        void populateMediaMetadata(MediaMetadata.Builder builder);
    }
}
