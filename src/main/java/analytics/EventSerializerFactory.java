package analytics;

import app.analytics3.LegacyEventMapper;


public final class EventSerializerFactory implements dagger.internal.Factory<LegacyEventMapper> {
    public final dagger.internal.Provider dependencies;

    public EventSerializerFactory(dagger.internal.Provider dependencies) {
        this.dependencies = dependencies;
    }

    @Override // dagger.internal.Factory
    public LegacyEventMapper get() {
        // The mapper is given what dagger.internal.DoubleCheck.b returns for dependencies, not the result of
        // dependencies.get().
        dagger.Lazy lazyDependency = dagger.internal.DoubleCheck.lazy(this.dependencies);
        return new LegacyEventMapper(lazyDependency);
    }
}
