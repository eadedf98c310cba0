package castutil;

import java.util.Locale;

/** Stand-in for the Cast SDK's logger: a log tag and the formatting of its messages. */
public final class LogHelper {
    public final String tag;

    public LogHelper(String tag) {
        this.tag = tag;
    }

    public String format(String message, Object[] args) {
        return args.length == 0 ? message : String.format(Locale.ROOT, message, args);
    }
}
