package mediameta;

import android.os.Parcelable;

/** Stand-in for a media library's metadata entry: one parcelable piece of a file's metadata. */
public interface MetadataEntry extends Parcelable {

    /** Hands what this entry knows to the builder of the media's metadata. */
    void populate(MetadataBuilder builder);
}
