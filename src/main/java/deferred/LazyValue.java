package deferred;

/** A value fetched on first use. */
public interface LazyValue<T> {
    T get();
}
