package tech.galmeto.anyvideo;

import android.content.Context;

import app.keys.i_2;

import c2.b_2;

import com.google.android.gms.internal.cast.q0_2;
import com.google.android.gms.internal.cast.t_2;

import d2.f_2;

import java.util.ArrayList;
import java.util.List;

import w1.a_2;

public final class CastOptionsProvider {

    public b_2 getCastOptions(Context context) {
        ArrayList additionalProviders = new ArrayList();
        i_2 mediaOptions = new i_2();
        ArrayList auxiliaryButtons = new ArrayList();

        q0_2 notificationActionsFactory = f_2.S;
        int[] compactViewActionIndices = f_2.T;

        // Notification options are built but not handed on to the receiver config below
        new f_2(
            notificationActionsFactory,
            compactViewActionIndices,
            10_000L,
            null,
            a_2.t("smallIconDrawableResId"),
            a_2.t("stopLiveStreamDrawableResId"),
            a_2.t("pauseDrawableResId"),
            a_2.t("playDrawableResId"),
            a_2.t("skipNextDrawableResId"),
            a_2.t("skipPrevDrawableResId"),
            a_2.t("forwardDrawableResId"),
            a_2.t(""),
            a_2.t(""),
            a_2.t("rewindDrawableResId"),
            a_2.t(""),
            a_2.t(""),
            a_2.t("disconnectDrawableResId"),
            a_2.t("notificationImageSizeDimenResId"),
            a_2.t("castingToDeviceStringResId"),
            a_2.t("stopLiveStreamStringResId"),
            a_2.t("pauseStringResId"),
            a_2.t("playStringResId"),
            a_2.t("skipNextStringResId"),
            a_2.t("skipPrevStringResId"),
            a_2.t("forwardStringResId"),
            a_2.t(""),
            a_2.t(""),
            a_2.t("rewindStringResId"),
            a_2.t(""),
            a_2.t(""),
            a_2.t("disconnectStringResId"),
            null,
            false,
            false
        );


        d2.a_2 receiverConfig =
            new d2.a_2(
                    "com.google.android.gms.cast.framework.media.MediaIntentReceiver",
                    null,
                    null,
                    null,
                    false,
                    false
            );

        if (b_2.E == null) {
            throw new NullPointerException("use Optional.orNull() instead of Optional.or(null)");
        }

        return new b_2("",
            additionalProviders,
            false,
            mediaOptions,
            true,
            receiverConfig,
            false,
            0.05f,
            false,
            false,
            false,
            auxiliaryButtons,
            true,
            false,
            b_2.C,
            b_2.D,
            false,
            false);
    }

    public List<t_2> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
