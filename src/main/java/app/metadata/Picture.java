/*
 * Media3 metadata entry for an embedded picture with its type, MIME type, description, dimensions,
 * color data and raw bytes. read builds one from a byte reader, the parcel constructor and
 * writeToParcel move it across a Parcel, and populateMediaMetadata hands the bytes on as artwork.
 * Equality and hashing cover every field, comparing the bytes by content.
 */
package app.metadata;

import parcels.IndexedCreator;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Picture implements Metadata.Entry {
    public static final Parcelable.Creator<Picture> CREATOR = new IndexedCreator(6);
    public final int colorCount;
    public final int colorDepth;
    public final String description;
    public final int height;
    public final String mimeType;
    public final byte[] pictureData;
    public final int pictureType;
    public final int width;

    public Picture(int pictureType, String mimeType, String description, int width, int height, int colorDepth, int colorCount, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.colorCount = colorCount;
        this.pictureData = pictureData;
    }

    @Override
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
        // The builder decides from the picture type whether this data replaces artwork it already
        // holds.
        builder.maybeSetArtworkData(this.pictureData, this.pictureType);
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        // An exact class check, so a subclass instance never equals a Picture.
        if(obj != null && Picture.class == obj.getClass()) {
            Picture other = (Picture)obj;
            return pictureType == other.pictureType && mimeType.equals(other.mimeType) && description.equals(other.description) && width == other.width && height == other.height && colorDepth == other.colorDepth && colorCount == other.colorCount && Arrays.equals(pictureData, other.pictureData);
        }
        return false;
    }

    public final int hashCode() {
        // Fields are folded in declaration order with factor 31 starting from 17 (17 * 31 = 527),
        // and the byte-array hash is added after the final multiply.
        return Arrays.hashCode(pictureData) + (((((((pictureType + 527) * 31 + mimeType.hashCode()) * 31 + description.hashCode()) * 31 + width) * 31 + height) * 31 + colorDepth) * 31 + colorCount) * 31;
    }

    public final String toString() {
        return "Picture: mimeType=" + mimeType + ", description=" + description;
    }

    /**
     * The write order must match the read order in Picture(Parcel), or fields would be read into
     * the wrong slots.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(pictureType);
        parcel.writeString(mimeType);
        parcel.writeString(description);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(colorDepth);
        parcel.writeInt(colorCount);
        parcel.writeByteArray(pictureData);
    }

    public Picture(Parcel parcel) {
        pictureType = parcel.readInt();
        mimeType = parcel.readString();
        description = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        colorDepth = parcel.readInt();
        colorCount = parcel.readInt();
        pictureData = parcel.createByteArray();
    }

    /**
     * Reads, in order: picture type, a length-prefixed ASCII MIME type (normalized), a
     * length-prefixed UTF-8 description, width, height, color depth, color count, then a length
     * and that many bytes.
     */
    public static Picture read(ParsableByteArray reader) {
        int type = reader.readInt();
        String mime = MimeTypes.normalizeMimeType(reader.readString(reader.readInt(), StandardCharsets.US_ASCII));
        String text = reader.readString(reader.readInt(), StandardCharsets.UTF_8);
        int pictureWidth = reader.readInt();
        int pictureHeight = reader.readInt();
        int depth = reader.readInt();
        int colors = reader.readInt();
        int length = reader.readInt();
        // A negative length would otherwise make the chunk size negative.
        if (length < 0) {
            throw new IllegalArgumentException("Invalid picture data length: " + length);
        }
        // The data is copied in chunks so that memory grows only with the bytes actually read
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, chunk.length);
            reader.readBytes(chunk, 0, count);
            out.write(chunk, 0, count);
            remaining -= count;
        }
        byte[] data = out.toByteArray();
        return new Picture(type, mime, text, pictureWidth, pictureHeight, depth, colors, data);
    }
}
