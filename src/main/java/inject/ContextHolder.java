package inject;

/** Holds one ready instance (the context, the activity) for the graph's factories. */
public final class ContextHolder implements Provider2<Object> {
    public final Object instance;
    public final Object value;

    private ContextHolder(Object instance) {
        this.instance = instance;
        this.value = instance;
    }

    public static ContextHolder create(Object instance) {
        return new ContextHolder(instance);
    }

    @Override
    public Object get() {
        return instance;
    }
}
