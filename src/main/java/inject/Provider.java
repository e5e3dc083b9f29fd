package inject;

/** Supplies one dependency; implementers may narrow the return type. */
public interface Provider<T> {
    Object get();
}
