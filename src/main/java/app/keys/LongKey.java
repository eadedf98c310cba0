/*
 * Immutable key wrapping one long, where equality and hashing depend only on that long.
 */
package app.keys;

import java.util.Arrays;

public final class LongKey {

    public final long value;

    public LongKey(long value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            // The instanceof test also rejects null, and because the class is final, only another
            // LongKey with the identical long matches.
            if (o instanceof LongKey && this.value == ((LongKey) o).value) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hashes the long together with constant components, so keys with equal values always hash
     * alike, consistent with equals.
     */
    @Override
    public final int hashCode() {
        // The components after the value are fixed defaults.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value), 0, Boolean.FALSE, null});
    }
}
