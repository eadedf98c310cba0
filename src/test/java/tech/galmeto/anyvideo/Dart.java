/*
 * Takes the Dart side of MainActivity's Flutter engine. The constructor hooks itself into the
 * engine's DartExecutor, and call hands a MethodCall in as if Dart had sent it. Everything the app
 * answers or sends back becomes one text line, added to lines and passed to the out sink. A Reply
 * takes one answer per call and throws on a second, so a handler that answers twice fails the
 * test. until runs Robolectric's main looper while waiting for asynchronous work.
 */
package tech.galmeto.anyvideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/** Plays the Dart side of the app's engine: calls its channels and writes out each reply, event and call that reaches Dart. */
final class Dart implements BinaryMessenger {
    /**
     * Every line written, in order; tests count and search these lines.
     */
    final List<String> lines = new ArrayList<>();
    private final Consumer<String> out;
    private final DartExecutor executor;

    Dart(MainActivity activity, Consumer<String> out) {
        this.out = out;
        executor = activity.getFlutterEngine().getDartExecutor();
        // Replacing the executor's messenger routes the app's outgoing messages to send below.
        executor.dart = this;
    }

    Reply call(String channel, String method, Object arguments) {
        // The label, made of channel and method, begins every line this reply writes.
        Reply reply = new Reply(channel + " " + method);
        executor.handleMessageFromDart(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    @Override
    public void send(String channel, MethodCall message, MethodChannel.Result callback) {
        // A method named event marks a stream event; any other method is a call from the app into
        // Dart.
        write(("event".equals(message.method) ? "event " + channel : "call " + channel + " " + message.method) + ": " + message.arguments);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        throw new UnsupportedOperationException("Dart's own handlers are not played here");
    }

    private void write(String line) {
        lines.add(line);
        out.accept(line);
    }

    /** A package appears on the phone, e.g. Play services. */
    static void install(String packageName) {
        // A PackageInfo with only the package name is enough for the package manager to report the
        // package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper, letting background work post to it, until the condition holds or five seconds pass. */
    static boolean until(BooleanSupplier condition) {
        // 500 rounds of 10 ms give the five-second limit. Idling before each check runs whatever
        // background threads have posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the condition as unmet.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** One call's answer, as Dart gets it. */
    final class Reply implements MethodChannel.Result {
        private final String call;
        String text;
        Object value;
        String code;

        Reply(String call) {
            this.call = call;
        }

        boolean done() {
            // Any kind of answer (success, error or notImplemented) sets text.
            return text != null;
        }

        @Override
        public void success(Object result) {
            value = result;
            answer("reply " + call + ": " + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // code stays null after a success, so tests read it to tell an error from a reply.
            code = errorCode;
            answer("error " + call + ": " + errorCode + " " + errorMessage);
        }

        @Override
        public void notImplemented() {
            answer("not implemented " + call);
        }

        private void answer(String line) {
            if (text != null) {
                throw new IllegalStateException("answered twice: " + call);
            }
            text = line;
            write(line);
        }
    }
}
