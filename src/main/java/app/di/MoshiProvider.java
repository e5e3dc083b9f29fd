package app.di;

import com.squareup.moshi.Moshi;

import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter;

/**
 * The holder class loads only on first access, so the shared instance is created lazily by the
 * JVM.
 */
public final class MoshiProvider implements dagger.internal.Factory<Moshi> {
    public static final class InstanceHolder {
        public static final MoshiProvider INSTANCE = new MoshiProvider();
    }

    @Override
    public Moshi get() {
        Moshi.Builder builder = new Moshi.Builder();
        // The adapter has to be registered on the builder before the Moshi is built from it.
        builder.add(DynamicJsonAdapter.INSTANCE);
        return builder.build();
    }
}
