package ads.registry;

import gp.c_2;
import gp.e_2;
import hq.a0_2;
import kotlinx.coroutines.d_2;
import xp.m_2;

/**
 * Each get() builds a new value from the provider's dispatcher. The other arguments are always
 * null, 1 and null.
 */
public final class CoroutineScopeFactory implements c_2<a0_2> {
    public final e_2 dispatcherProvider;

    public CoroutineScopeFactory(e_2 provider) {
        this.dispatcherProvider = provider;
    }

    @Override
    public a0_2 get() {
        d_2 dispatcher = (d_2) this.dispatcherProvider.get();
        m_2.f(dispatcher, "dispatcher");
        return androidx.activity.i_2.i(null, 1, null, dispatcher);
    }
}
