/*
 * Dagger factory for EventUploader. Each get builds a new one from the database provider's value,
 * cast to EventDatabase, and a DoubleCheck lazy wrapper around the settings provider.
 */
package app.analytics4;




import app.analytics.storage.EventDatabaseProvider;

public final class ServiceFactory implements dagger.internal.Factory<EventUploader> {

    public final EventDatabaseProvider adapterProvider;

    public final javax.inject.Provider settingsProvider;

    public ServiceFactory(
            EventDatabaseProvider adapterProvider,
            javax.inject.Provider settingsProvider) {

        this.adapterProvider = adapterProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public EventUploader get() {
        // The lazy wrapper defers asking the settings provider until first use, then returns that
        // same cached value afterwards.
        return new EventUploader(
                (EventDatabase) adapterProvider.get()
                , dagger.internal.DoubleCheck.lazy(settingsProvider)
        );
    }
}
