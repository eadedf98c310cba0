package app.cast;

import bridge.Attempt;

import castapi.CastGateway;

import core.NoValue;
import core.Outcome;

import functions.UnaryFunction;

import runtime.Checks;

public final class ActionCallback implements UnaryFunction {
    public final int kind;
    public final Object target;

    public ActionCallback(Object object, int i) {
        this.kind = i;
        this.target = object;
    }

    @Override
    public final Object apply(Object object) {
        switch(this.kind) {
            case 0: {
                Checks.checkParameter(((CastGateway)object), "");
                ((CastController)this.target).sendStatus();
                return NoValue.INSTANCE;
            }
            default: {
                Outcome outcome = (Outcome)object;
                Attempt attempt = new Attempt(outcome.value);
                ((UnaryFunction)this.target).apply(attempt);
                return NoValue.INSTANCE;
            }
        }
    }
}
