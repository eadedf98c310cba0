/*
 * Holds a non-null name for use as a map key; equality, hash code and toString all use only that
 * name.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class NamedKey {
    public final String name;

    public NamedKey(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
    }

    public final boolean equals(Object other) {
        return other instanceof NamedKey ? Intrinsics.areEqual(this.name, ((NamedKey)other).name) : false;
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    public final String toString() {
        return this.name;
    }
}
