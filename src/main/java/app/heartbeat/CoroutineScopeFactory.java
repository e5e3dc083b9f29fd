package app.heartbeat;

import gp.a_2;
import gp.b_2;
import gp.c_2;
import gp.e_2;

public final class CoroutineScopeFactory implements c_2<HeartbeatRepository> {
    public final a_2 module;
    public final e_2 scopeProvider;

    public CoroutineScopeFactory(a_2 module, e_2 scopeProvider) {
        this.module = module;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        // Every call creates a new repository. The module goes through b_2.b, and the scope is
        // fetched from its provider per call.
        return new HeartbeatRepository(
                b_2.b(this.module),
                (kotlinx.coroutines.d_2) this.scopeProvider.get()
        );
    }
}
