/*
 * Adapts two callback shapes into one Kotlin function chosen by kind. Kind 0 takes a Cast context
 * and asks the target controller to send its status. Any other kind wraps an outcome's value in an
 * Attempt and hands it to the target function. Both paths return Unit.
 */
package app.cast;

import bridge.Attempt;

import com.google.android.gms.cast.framework.CastContext;

import core.Outcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionCallback implements Function1 {
    public final int kind;
    public final Object target;

    public ActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        switch(this.kind) {
            case 0: {
                // The context is only checked to be non-null; its value is otherwise unused.
                Intrinsics.checkNotNullParameter(((CastContext)object), "");
                ((CastController)this.target).sendStatus();
                return Unit.INSTANCE;
            }
            default: {
                Outcome outcome = (Outcome)object;
                Attempt attempt = new Attempt(outcome.value);
                ((Function1)this.target).invoke(attempt);
                return Unit.INSTANCE;
            }
        }
    }
}
