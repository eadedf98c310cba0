package androidx.media3.common;

/** Stand-in for media3's MediaMetadata: here, the artwork that its builder keeps. */
public final class MediaMetadata {

    public static final class Builder {
        public byte[] artworkData;
        public Integer artworkDataType;

        /** Takes the artwork unless a front cover (picture type 3) is already kept and this one is not. */
        public Builder maybeSetArtworkData(byte[] data, int pictureType) {
            if (artworkData == null || pictureType == 3 || !Integer.valueOf(3).equals(artworkDataType)) {
                artworkData = data.clone();
                artworkDataType = pictureType;
            }
            return this;
        }
    }
}
