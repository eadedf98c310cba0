package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's DartExecutor. No Dart runs here: whoever plays the Dart side sets itself
 * as {@link #dart} to receive what this side sends, and calls {@link #handleMessageFromDart}.
 */
public final class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** The Dart side; messages sent while it is null are dropped, as when no Dart code listens. */
    public BinaryMessenger dart;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, MethodCall message, MethodChannel.Result callback) {
        // With no Dart side the callback is never called, whereas in Flutter an unhandled message
        // still gets a null reply, which MethodChannel passes on as notImplemented.
        if (dart != null) {
            dart.send(channel, message, callback);
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from Dart: the channel's handler answers it, or it is not implemented when none is set. */
    public void handleMessageFromDart(String channel, MethodCall message, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(message, reply);
        }
    }
}
