/*
 * Pairs a Context with an int kind; PlatformCallHandler casts its target to this type in mode 3.
 */
package common;

import android.content.Context;

/** Holds the application's context for handlers that outlive an activity. */
public final class AppContextHolder {
    public final Context context;
    public final int kind;

    public AppContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
