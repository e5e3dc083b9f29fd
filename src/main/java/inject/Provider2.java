package inject;

/** A provider that may be handed to any of the graph's provider-taking factories. */
public interface Provider2<T> extends Provider<T>, ValueProvider, Factory<T>, ObjectFactory<T>, SetProvider {
}
