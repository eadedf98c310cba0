package androidx.core.util;

/** Stand-in for androidx.core's Consumer, served only as an AAR. */
public interface Consumer<T> {
    void accept(T t);
}
