package deferred;

/** A value fetched on first use. */
public interface Provider<T> {
    T get();
}
