package com.google.android.gms.cast.framework.media;

/** Stand-in for the Cast SDK's CastMediaOptions. */
public final class CastMediaOptions {
    private final String mediaIntentReceiverClassName;
    private final NotificationOptions notificationOptions;

    CastMediaOptions(String mediaIntentReceiverClassName, NotificationOptions notificationOptions) {
        this.mediaIntentReceiverClassName = mediaIntentReceiverClassName;
        this.notificationOptions = notificationOptions;
    }

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    /** Stand-in for CastMediaOptions.Builder. */
    public static final class Builder {
        /**
         * Left unset, this stays null here, while the Cast SDK defaults to the class name of its
         * own MediaIntentReceiver.
         */
        private String mediaIntentReceiverClassName;
        private NotificationOptions notificationOptions;

        public Builder setMediaIntentReceiverClassName(String className) {
            this.mediaIntentReceiverClassName = className;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            this.notificationOptions = notificationOptions;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(mediaIntentReceiverClassName, notificationOptions);
        }
    }
}
