/*
 * Receives every channel call and Cast state change for one controller. Each start gets a fresh
 * attempt id. cancelStart bumps the id without a new request, so an in-flight start sees a
 * mismatch. Most calls are then deferred to the controller's connect step with a CommandCallback.
 */
package app.cast;

import com.google.android.gms.cast.framework.CastStateListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class CommandHandler implements MethodChannel.MethodCallHandler, CastStateListener {
    public final CastController caster;

    public CommandHandler(CastController castController) {
        this.caster = castController;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        CastController caster = this.caster;
        // Handled at once, without a Cast context: the pending start is failed and any start still
        // waiting for a context is outdated by the new count.
        if (Intrinsics.areEqual(methodCall.method, "cancelStart")) {
            caster.attemptCount++;
            caster.failPending("CAST_CANCELLED", "Casting was cancelled.");
            result.success(null);
            return;
        }
        String method = methodCall.method;
        // Every start request gets a new id so that older ones can be recognized as cancelled
        int attempt;
        if (Intrinsics.areEqual(method, "start")) {
            attempt = caster.attemptCount + 1;
            caster.attemptCount = attempt;
        } else {
            attempt = caster.attemptCount;
        }
        // Without Play services, getState is answered from local status instead of trying to
        // obtain a Cast context.
        if (Intrinsics.areEqual(method, "getState") && !caster.activity.isPlayServicesAvailable()) {
            result.success(caster.buildStatus());
            return;
        }
        caster.connect(result, new CommandCallback(methodCall, attempt, caster, result));
    }

    @Override
    public void onCastStateChanged(int newState) {
        // Every Cast state change only pushes a fresh status.
        this.caster.sendStatus();
    }
}
