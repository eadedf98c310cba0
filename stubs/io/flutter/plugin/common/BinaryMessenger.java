package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger: the named channels between this side and Dart. Messages
 * are handed on in-process as method calls, each answered through a {@link MethodChannel.Result},
 * with no byte codec.
 */
public interface BinaryMessenger {

    /** Hands a message from this side to Dart; Dart answers through callback when it is not null. */
    void send(String channel, MethodCall message, MethodChannel.Result callback);

    /** Sets what answers Dart's messages on a channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
