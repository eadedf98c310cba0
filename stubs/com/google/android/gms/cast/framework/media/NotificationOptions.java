package com.google.android.gms.cast.framework.media;

/** Stand-in for the Cast SDK's NotificationOptions: the media notification shown while casting. */
public final class NotificationOptions {
    private final long skipStepMs;

    NotificationOptions(long skipStepMs) {
        this.skipStepMs = skipStepMs;
    }

    /** Stand-in for NotificationOptions.Builder. */
    public static final class Builder {
        private long skipStepMs = 30_000L;

        /**
         * Zero or negative steps are kept here, while the Cast SDK throws
         * IllegalArgumentException.
         */
        public Builder setSkipStepMs(long skipStepMs) {
            this.skipStepMs = skipStepMs;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(skipStepMs);
        }
    }
}
