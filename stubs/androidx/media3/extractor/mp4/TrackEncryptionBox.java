package androidx.media3.extractor.mp4;

/** Stand-in for media3's TrackEncryptionBox: how a track's samples are encrypted. */
public final class TrackEncryptionBox {
    public final boolean isEncrypted;
    public final String schemeType;
    public final int perSampleIvSize;
    public final byte[] keyId;
    public final int defaultEncryptedBlocks;
    public final int defaultClearBlocks;
    public final byte[] defaultInitializationVector;

    public TrackEncryptionBox(boolean isEncrypted, String schemeType, int perSampleIvSize, byte[] keyId,
            int defaultEncryptedBlocks, int defaultClearBlocks, byte[] defaultInitializationVector) {
        this.isEncrypted = isEncrypted;
        this.schemeType = schemeType;
        this.perSampleIvSize = perSampleIvSize;
        this.keyId = keyId;
        this.defaultEncryptedBlocks = defaultEncryptedBlocks;
        this.defaultClearBlocks = defaultClearBlocks;
        this.defaultInitializationVector = defaultInitializationVector;
    }
}
