/*
 * Supplies the main-thread coroutine dispatcher in its immediate form, through one shared
 * stateless factory instance held in MainDispatcherHolder.
 */
package ads.registry;

import dagger.internal.Factory;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {

    public static final class MainDispatcherHolder {
        public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
    }

    @Override
    public CoroutineDispatcher get() {
        // The default dispatcher is read here but its value is not used.
        kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // The immediate variant runs work directly when the caller is already on the main thread,
        // instead of posting it to the main queue.
        MainCoroutineDispatcher immediate = kotlinx.coroutines.Dispatchers.getMain().getImmediate();
        // Fails if the dispatcher is null, as Dagger requires for values that are not marked
        // nullable.
        dagger.internal.Preconditions.checkNotNullFromProvides(immediate);
        return immediate;
    }
}
