package inject;

/** Builds one dependency; implementers may narrow the return type. */
public interface Factory<T> {
    Object get();
}
