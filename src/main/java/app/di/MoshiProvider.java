package app.di;

import app.util.g0_2;

import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter;

/**
 * The holder class loads only on first access, so the shared instance is created lazily by the
 * JVM.
 */
public final class MoshiProvider implements gp.c_2<g0_2> {
    public static final class InstanceHolder {
        public static final MoshiProvider instance = new MoshiProvider();
    }

    @Override
    public Object get() {
        g0_2.a_2 builder = new g0_2.a_2();
        // The adapter has to be registered on the builder before g0_2 is constructed from it.
        builder.b(DynamicJsonAdapter.INSTANCE);
        return new g0_2(builder);
    }
}
