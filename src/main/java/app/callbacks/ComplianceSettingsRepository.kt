/*
 * Holds the settings key, starting from the configured publisher-provided ID when that ID is
 * non-empty.
 */
package app.callbacks

import app.config3.InitConfig

internal class ComplianceSettingsRepository(val config: InitConfig) {
    var settingsKey: String? = null

    init {
        config.publisherProvidedId.takeIf { it.isNotEmpty() }?.let { settingsKey = it }
    }
}
