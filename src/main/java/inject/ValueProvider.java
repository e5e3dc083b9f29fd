package inject;

/** Supplies one dependency of any type. */
public interface ValueProvider {
    Object get();
}
