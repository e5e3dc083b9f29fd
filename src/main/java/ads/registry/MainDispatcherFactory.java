package ads.registry;

import gp.c_2;
import hq.j1;
import kotlinx.coroutines.d_2;

public final class MainDispatcherFactory implements c_2<d_2> {

    public static final class MainDispatcherHolder {
        public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
    }

    @Override
    public d_2 get() {
        // The default dispatcher is read here but its value is not used.
        oq.c_2 defaultDispatcher = hq.k0_2.a;
        // Each get() reads the immediate dispatcher from mq.t_2.a again, and the shared factory
        // keeps no copy of it.
        j1 immediate = mq.t_2.a.getImmediate();
        a5.d0_2.s(immediate);
        return immediate;
    }
}
