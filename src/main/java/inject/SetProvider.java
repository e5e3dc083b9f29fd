package inject;

/** Supplies a set of contributions. */
public interface SetProvider {
    Object get();
}
