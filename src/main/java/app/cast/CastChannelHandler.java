/*
 * Answers Flutter method-channel calls against the main activity, and the mode given at
 * construction decides which methods it serves. Mode 0 serves only setPointerEnabled, which sets
 * the activity's remote-control flag and moves focus back to the first focusable view when the
 * flag goes from on to off. Any other mode serves getProfile, which reports whether the device is
 * a TV and whether casting is possible, and openMirroringSettings, which opens the cast settings
 * screen or falls back to display settings. Unknown method names are answered with notImplemented.
 */
package app.cast;

import android.content.Intent;
import android.view.View;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import tech.galmeto.anyvideo.MainActivity;

public final class CastChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * 0 selects the pointer method; every other value selects the profile and mirroring methods.
     */
    public final int mode;
    public final MainActivity activity;

    public CastChannelHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                if (!Objects.equals(methodCall.method, "setPointerEnabled")) {
                    result.notImplemented();
                    break;
                } else {
                    boolean wasEnabled = mainActivity.remoteControlEnabled;
                    // Only an argument equal to Boolean.TRUE enables the flag; null, false or a
                    // non-boolean value disables it.
                    boolean enabled = Objects.equals(methodCall.arguments, Boolean.TRUE);
                    mainActivity.remoteControlEnabled = enabled;
                    // Focus moves only on the on-to-off change, so a repeated false call or an
                    // enable leaves focus where it is.
                    if (wasEnabled && !enabled) {
                        View decorView = mainActivity.getWindow().getDecorView();
                        MainActivity.focusFirstFocusable(decorView);
                    }
                    result.success(null);
                    break;
                }
            default:
                String method = methodCall.method;
                if (Objects.equals(method, "getProfile")) {
                    // The reply is a two-entry map, e.g. {isTv: true, canCast: false} on a TV
                    // without Play Services.
                    result.success(MapsKt.mapOf(new Pair[] {
                            new Pair("isTv", mainActivity.isTelevision()),
                            new Pair("canCast", mainActivity.isPlayServicesAvailable())
                    }));
                    break;
                } else if (Objects.equals(method, "openMirroringSettings")) {
                    try {
                        Intent intent = new Intent("android.settings.CAST_SETTINGS");
                        // resolveActivity returns null when no installed activity handles the cast
                        // settings action; the display settings fallback is started without that
                        // check.
                        if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
                            mainActivity.startActivity(intent);
                        } else {
                            mainActivity.startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
                        }
                        result.success(null);
                    } catch (Exception e) {
                        result.error("UNAVAILABLE", "Open screen mirroring from your phone's quick settings.", null);
                    }
                    break;
                } else {
                    result.notImplemented();
                    break;
                }
        }
    }
}
