package app.util;

import runtime.Checks;

public final class NamedKey {
    public final String name;

    public NamedKey(String name) {
        Checks.checkParameter(name, "name");
        this.name = name;
    }

    public final boolean equals(Object other) {
        return other instanceof NamedKey ? Checks.equal(this.name, ((NamedKey)other).name) : false;
    }

    public final int hashCode() {
        return this.name.hashCode();
    }

    public final String toString() {
        return this.name;
    }
}
