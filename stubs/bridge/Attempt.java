package bridge;

import core.Outcome;

/** Stand-in for the web view plugin's view of an outcome: failed with an error, or a value. */
public final class Attempt {
    public final boolean failed;
    public final Throwable error;
    public final Object value;

    public Attempt(Object outcome) {
        failed = outcome instanceof Outcome.Failure;
        error = failed ? ((Outcome.Failure) outcome).exception : null;
        value = failed ? null : outcome;
    }
}
