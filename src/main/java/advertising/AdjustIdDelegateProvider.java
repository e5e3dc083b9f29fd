/*
 * Supplies a new advertising-id retriever factory on each get, built from whatever compliance
 * settings the provider yields at that moment.
 */
package advertising;

import app.advertisingid.AdvertisingIdRetrieverFactory;
import app.callbacks.ComplianceSettingsRepository;

/** Builds the advertising-id retriever list factory from the compliance settings. */
public final class AdjustIdDelegateProvider implements dagger.internal.Factory<AdvertisingIdRetrieverFactory> {
    /**
     * Read only in get, never in the constructor, so the settings are resolved when a factory is
     * requested.
     */
    private final dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider;

    public AdjustIdDelegateProvider(dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AdvertisingIdRetrieverFactory get() {
        return new AdvertisingIdRetrieverFactory(settingsProvider.get());
    }
}
