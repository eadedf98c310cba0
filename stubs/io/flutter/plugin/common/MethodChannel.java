package io.flutter.plugin.common;

/** Stand-in for Flutter's MethodChannel: method calls both ways on one named channel. */
public class MethodChannel {

    /** Stand-in for Flutter's MethodChannel.Result: the answer to one call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Stand-in for Flutter's MethodChannel.MethodCallHandler. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // Arguments pass to Dart as the same object, where Flutter's codec encodes them and throws
        // on types it cannot write.
        messenger.send(name, new MethodCall(method, arguments), callback);
    }
}
