package ads.registry;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import xp.m_2;

/**
 * Each get() builds a new value from the provider's dispatcher. The other arguments are always
 * null, 1 and null.
 */
public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    public final Provider dispatcherProvider;

    public CoroutineScopeFactory(Provider provider) {
        this.dispatcherProvider = provider;
    }

    @Override
    public CoroutineScope get() {
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) this.dispatcherProvider.get();
        m_2.f(dispatcher, "dispatcher");
        return androidx.activity.i_2.i(null, 1, null, dispatcher);
    }
}
