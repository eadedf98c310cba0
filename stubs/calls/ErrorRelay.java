package calls;

import android.util.Log;

/** Stand-in for the web view plugin's error relay: reports a failed call to the log. */
public final class ErrorRelay {
    private final String tag;

    public ErrorRelay(String tag) {
        this.tag = tag;
    }

    public void report(Throwable error) {
        Log.e(tag, error.getClass().getSimpleName() + ", Message: " + error.getMessage(), error);
    }
}
