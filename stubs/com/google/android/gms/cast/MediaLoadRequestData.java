package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's MediaLoadRequestData: the media to load, where to start, and whether to play. */
public final class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private Boolean autoplay = Boolean.TRUE;
    private long currentTime;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public Boolean getAutoplay() {
        return autoplay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /** Stand-in for MediaLoadRequestData.Builder. */
    public static final class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            data.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setAutoplay(Boolean autoplay) {
            data.autoplay = autoplay;
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            data.currentTime = currentTime;
            return this;
        }

        /**
         * Returns this builder's single object, so setter calls made after build still change it;
         * the SDK's build makes a new one.
         */
        public MediaLoadRequestData build() {
            return data;
        }
    }
}
