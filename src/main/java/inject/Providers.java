package inject;

/**
 * Wraps the graph's factories: singleton builds once and keeps the instance, lazy defers the
 * first get until it is needed (and then keeps it). A source is any of the provider types here or
 * a javax.inject.Provider.
 */
public final class Providers {
    private Providers() {
    }

    public static <T> Provider2<T> singleton(Object source) {
        return new Once<>(source);
    }

    public static <T> Provider2<T> cached(Object source) {
        return new Once<>(source);
    }

    public static <T> Once<T> lazy(Object source) {
        return source instanceof Once ? (Once<T>) source : new Once<>(source);
    }

    public static <T> Once<T> lazyOf(Object source) {
        return lazy(source);
    }

    static Object call(Object source) {
        if (source instanceof Provider) return ((Provider<?>) source).get();
        if (source instanceof ValueProvider) return ((ValueProvider) source).get();
        if (source instanceof Factory) return ((Factory<?>) source).get();
        if (source instanceof ObjectFactory) return ((ObjectFactory<?>) source).get();
        if (source instanceof SetProvider) return ((SetProvider) source).get();
        if (source instanceof javax.inject.Provider) return ((javax.inject.Provider<?>) source).get();
        throw new IllegalArgumentException("not a provider: " + source);
    }

    /** Builds on the first get, thread-safely, and returns the same instance afterwards. */
    public static final class Once<T> implements Provider2<T>, deferred.Provider<T>, deferred.LazyValue<T>,
            lazyinit.LazyValue<T>, dagger.Lazy<T>, javax.inject.Provider<T> {
        private static final Object UNSET = new Object();
        private Object source;
        private volatile Object instance = UNSET;

        Once(Object source) {
            this.source = source;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            Object result = instance;
            if (result == UNSET) {
                synchronized (this) {
                    result = instance;
                    if (result == UNSET) {
                        result = call(source);
                        instance = result;
                        source = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
