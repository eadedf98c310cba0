package mediameta;

/** Stand-in for a media library's metadata builder: here, the artwork of the media. */
public final class MetadataBuilder {
    public byte[] artworkData;
    public Integer artworkDataType;

    public MetadataBuilder setArtwork(byte[] data, int pictureType) {
        artworkData = data.clone();
        artworkDataType = pictureType;
        return this;
    }
}
