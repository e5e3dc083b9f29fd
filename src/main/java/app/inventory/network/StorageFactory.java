package app.inventory.network;

/** The registry of ad providers (AdapterRegistry); a new one per get(). */
public final class StorageFactory implements dagger.internal.Factory<AdProviderService> {
    public static final class Holder {
        public static final StorageFactory instance = new StorageFactory();
    }

    @Override
    public AdProviderService get() {
        return new AdapterRegistry();
    }
}
