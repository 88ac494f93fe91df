package app.util;

/** A mutable cell that lambdas and listeners share, with an optional second value. */
public final class ValueHolder<T> {
    public T value;
    public Object secondary;
}
