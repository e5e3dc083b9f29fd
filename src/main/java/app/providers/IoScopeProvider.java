package app.providers;

/**
 * Wraps whatever dispatcher is injected. Its code is identical to the other scope providers; only
 * the injected dispatcher differs.
 */
public final class IoScopeProvider implements gp.c_2<hq.a0_2> {
    public final gp.e_2 dispatcherProvider;

    public IoScopeProvider(gp.e_2 dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public hq.a0_2 get() {
        kotlinx.coroutines.CoroutineDispatcher dispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        xp.m_2.f(dispatcher, "dispatcher");
        return androidx.activity.i_2.i(null, 1, null, dispatcher);
    }
}
