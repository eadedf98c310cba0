package androidx.media3.extractor.mp4;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Stand-in for media3's PsshAtomUtil: builds a 'pssh' box (version 1 when key ids are given). */
public final class PsshAtomUtil {

    public static byte[] buildPsshAtom(UUID systemId, UUID[] keyIds, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        int size = 32 + dataLength + (keyIds == null ? 0 : 4 + 16 * keyIds.length);
        ByteBuffer box = ByteBuffer.allocate(size);
        box.putInt(size);
        box.putInt(0x70737368); // "pssh"
        box.putInt(keyIds == null ? 0 : 0x01000000);
        box.putLong(systemId.getMostSignificantBits());
        box.putLong(systemId.getLeastSignificantBits());
        if (keyIds != null) {
            box.putInt(keyIds.length);
            for (UUID keyId : keyIds) {
                box.putLong(keyId.getMostSignificantBits());
                box.putLong(keyId.getLeastSignificantBits());
            }
        }
        box.putInt(dataLength);
        if (dataLength > 0) {
            box.put(data);
        }
        return box.array();
    }
}
