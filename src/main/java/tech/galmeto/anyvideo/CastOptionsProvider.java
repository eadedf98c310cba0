/*
 * Supplies the Cast framework's options: the default media receiver app, plus media options that
 * send notification actions to the framework's MediaIntentReceiver.
 */
package tech.galmeto.anyvideo;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public final class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The skip buttons in the media notification move 10,000 ms, that is 10 seconds.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
            .setSkipStepMs(10_000L)
            .build();

        CastMediaOptions mediaOptions =
            new CastMediaOptions.Builder()
                    .setMediaIntentReceiverClassName("com.google.android.gms.cast.framework.media.MediaIntentReceiver")
                    .setNotificationOptions(notificationOptions)
                    .build();

        return new CastOptions.Builder()
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .setCastMediaOptions(mediaOptions)
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no session providers beyond the one for the receiver app set above.
        return null;
    }
}
