/*
 * Formats one map entry as an indented "name = value" line for a readable dump. Keys must be
 * NamedKey, and byte-array values print their elements instead of the array's identity.
 */
package app.util;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EntryFormatter extends Lambda implements Function1 {
    public static final EntryFormatter instance = new EntryFormatter(1);

    public EntryFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        Map.Entry entry = (Map.Entry)obj;
        Intrinsics.checkNotNullParameter(entry, "entry");
        Object value = entry.getValue();
        String string;
        if (value instanceof byte[]) {
            // Byte arrays are printed element by element, e.g. [1, 2, 3]
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int count = 0;
            for (byte b : (byte[])value) {
                // The separator goes before every element except the first, so an empty array
                // prints as [].
                if (++count > 1) {
                    builder.append(", ");
                }
                builder.append(String.valueOf(b));
            }
            builder.append("]");
            string = builder.toString();
        } else {
            // String.valueOf prints a null value as "null".
            string = String.valueOf(entry.getValue());
        }
        // A key that is not a NamedKey throws ClassCastException.
        return "  " + ((NamedKey)entry.getKey()).name + " = " + string;
    }
}
