/*
 * A Dagger factory for ConfigFileStorage. Each get() call builds a new storage object from the
 * resolved JSON parser. That object points at one fixed file name inside the app's private files
 * directory.
 */
package storage;

import android.content.Context;
import app.analytics.EventChannel;
import app.callbacks.ComplianceSettingsRepository;
import java.io.File;
import persistence.JsonParser;

/** The file that keeps the compliance module data (config, vendor list, collectors) between runs. */
public final class StorageManagerFactory implements dagger.internal.Factory<ConfigFileStorage> {
    private final dagger.internal.Provider<JsonParser> jsonParserProvider;
    private final dagger.internal.Provider<EventChannel> analyticsProvider;
    private final dagger.internal.Provider<Context> contextProvider;
    private final dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider;

    public StorageManagerFactory(dagger.internal.Provider<JsonParser> jsonParserProvider,
            dagger.internal.Provider<EventChannel> analyticsProvider,
            dagger.internal.Provider<Context> contextProvider,
            dagger.internal.Provider<ComplianceSettingsRepository> settingsProvider) {
        this.jsonParserProvider = jsonParserProvider;
        this.analyticsProvider = analyticsProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public ConfigFileStorage get() {
        // The name is fixed, so every storage built here reads and writes the same file. Renaming
        // it would leave data saved under the old name unread.
        File file = new File(contextProvider.get().getFilesDir(), "o7compliance_module_data.json");
        return new ConfigFileStorage(file, jsonParserProvider.get());
    }
}
