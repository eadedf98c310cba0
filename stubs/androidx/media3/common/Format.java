package androidx.media3.common;

/** Stand-in for media3's Format: one track's format, here known by its id. */
public final class Format {
    public final String id;

    Format(String id) {
        this.id = id;
    }

    /** Stand-in for Format.Builder. */
    public static final class Builder {
        private String id;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Format build() {
            return new Format(id);
        }
    }
}
