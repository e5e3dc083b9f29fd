package app.analytics4;

import gp.b_2;

import gp.c_2;

import gp.f_2;

import app.analytics.storage.EventDatabaseProvider;

/**
 * Provider of EventUploader instances, built from an event database provider and a settings
 * provider.
 */
public final class ServiceFactory implements c_2<EventUploader> {

    public final EventDatabaseProvider adapterProvider;

    public final f_2 settingsProvider;

    public ServiceFactory(
            EventDatabaseProvider adapterProvider,
            f_2 settingsProvider) {

        this.adapterProvider = adapterProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public EventUploader get() {
        // Builds a new uploader on every call; adapterProvider must yield an EventDatabase or the
        // cast throws.
        return new EventUploader(
                (EventDatabase) adapterProvider.get()
                , b_2.b(settingsProvider)
        );
    }
}
