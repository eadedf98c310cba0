package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's EventChannel: Dart's "listen" and "cancel" calls reach the stream
 * handler, and each event is sent to Dart as an "event" call on the channel.
 */
public final class EventChannel {

    /** Stand-in for Flutter's EventChannel.EventSink. */
    public interface EventSink {
        void success(Object event);
    }

    /** Stand-in for Flutter's EventChannel.StreamHandler. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (call, result) -> {
            // A second listen is handed on as is, unlike Flutter, which first cancels the active
            // stream; the sink here also lacks error and endOfStream.
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, event -> messenger.send(name, new MethodCall("event", event), null));
                result.success(null);
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }
}
