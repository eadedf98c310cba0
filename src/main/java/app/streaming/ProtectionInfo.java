/*
 * The parsed result of a protection header. The constructor stores the arrays it is given as they
 * are, without copying them, so callers must not change them afterwards.
 */
package app.streaming;

import androidx.media3.extractor.mp4.TrackEncryptionBox;

import java.util.UUID;

/** A Smooth Streaming manifest's protection: the DRM system, its PSSH box and the tracks' encryption. */
public final class ProtectionInfo {
    public final UUID uuid;
    public final byte[] data;
    public final TrackEncryptionBox[] trackEncryptionBoxes;

    public ProtectionInfo(UUID uuid, byte[] data, TrackEncryptionBox[] trackEncryptionBoxes) {
        this.uuid = uuid;
        this.data = data;
        this.trackEncryptionBoxes = trackEncryptionBoxes;
    }
}
