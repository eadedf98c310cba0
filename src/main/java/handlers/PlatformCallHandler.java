/*
 * Answers Flutter method calls, with the behaviour picked by a mode fixed at construction. In mode
 * 3 the target must be an AppContextHolder, and read, write and delete work on one private
 * SharedPreferences file. Every other mode treats the target as a Context and handles open by
 * starting a VIEW intent. Each path answers the result exactly once: notImplemented for an unknown
 * method, an error for a missing argument or a missing player, and success otherwise.
 */
package handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import common.AppContextHolder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * One class serves two channels, selected by mode. Mode 3 keeps credentials in the app's private
 * preferences; mode 4 opens a stream in an installed video player.
 */
public final class PlatformCallHandler implements MethodChannel.MethodCallHandler {
    public final int mode;
    public final Object target;

    public PlatformCallHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Any mode other than 3 falls to the default branch, so the target must then be a Context
        // or the cast throws.
        switch (this.mode) {
            case 3: {
                String key = methodCall.argument("key");
                SharedPreferences preferences = ((AppContextHolder) this.target).context
                        .getSharedPreferences("tech.galmeto.anyvideo.credentials", Context.MODE_PRIVATE);
                // The method is checked before the key, so an unknown method answers
                // notImplemented even when no key is given.
                if (!"read".equals(methodCall.method) && !"write".equals(methodCall.method) && !"delete".equals(methodCall.method)) {
                    result.notImplemented();
                } else if (key == null) {
                    result.error("INVALID_ARGUMENT", "A credential key is required.", null);
                } else if ("read".equals(methodCall.method)) {
                    result.success(preferences.getString(key, null));
                } else if ("write".equals(methodCall.method)) {
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // success is sent before the value is on disk.
                    preferences.edit().putString(key, methodCall.argument("value")).apply();
                    result.success(null);
                } else {
                    preferences.edit().remove(key).apply();
                    result.success(null);
                }
                return;
            }
            default: {
                String url = methodCall.argument("url");
                if (!"open".equals(methodCall.method)) {
                    result.notImplemented();
                    return;
                }
                if (url == null) {
                    result.error("INVALID_ARGUMENT", "A stream address is required.", null);
                    return;
                }
                Context context = (Context) this.target;
                // The kind hls selects the HLS playlist MIME type; any other kind, or none, is
                // sent as video/mp4.
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                        Uri.parse(url),
                        "hls".equals(methodCall.argument("kind")) ? "application/x-mpegurl" : "video/mp4");
                // Checking resolveActivity first turns a device with no player into a NO_PLAYER
                // error instead of an ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    result.error("NO_PLAYER", "Install a video player app to open this stream.", null);
                    return;
                }
                context.startActivity(intent);
                result.success(null);
            }
        }
    }
}
