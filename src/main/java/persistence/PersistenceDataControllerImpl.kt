/*
 * Keeps one in-memory ComplianceModuleData, loaded from the config file on first access or created
 * empty, and serves every read from it. Persist methods run on the storage dispatcher under a
 * mutex, change fields of that shared object in place, then save the whole object to the file;
 * reads take no lock. Payload preferences go to shared preferences instead of the file.
 * Construction launches a preload so the file can be read before the first caller needs it.
 */
package persistence

import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleData
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorPayload
import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.compliance3.AppLogger
import storage.ConfigFileStorage

internal class PersistenceDataControllerImpl (
    private val configFileStorage: ConfigFileStorage,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val jsonParser: JsonParser,
    scope: CoroutineScope,
    private val storageDispatcher: CoroutineDispatcher
) : PersistenceDataController {

    /**
     * Serializes the persist methods against each other; the get methods read without it.
     */
    private val mutex = Mutex()

    /**
     * Kotlin's default lazy is synchronized, so the preload and an early reader share one load; a
     * null from load yields an empty ComplianceModuleData.
     */
    private val loadedModuleData by lazy { configFileStorage.load() ?: ComplianceModuleData() }

    init {
        // Touching the lazy only forces the load; the elapsed time is logged when AppLogger is
        // enabled.
        scope.launch(storageDispatcher) {
            val st= System.currentTimeMillis()
            getModuleData()
            val message = "Preloading PersistenceDataControllerImpl took ${System.currentTimeMillis() - st} ms"
            if (AppLogger.enabled) AppLogger.fileLogger.log(message)
        }
    }

    /**
     * Serializes only the config, not the vendor lists.
     */
    override fun getConfigJson(): String =
        jsonParser.toJson(ComplianceModuleConfig::class.java, getModuleData().config)


    override suspend fun persistComplianceModuleConfig(config: ComplianceModuleConfig) = withContext(storageDispatcher) {

        mutex.withLock {
            // The shared instance is changed before saving, so readers see the new config even if
            // save throws.
            val data = getModuleData()
            data.config = config
            configFileStorage.save(getModuleData())
        }
    }


    /**
     * Combines config fields, stored non-IAB vendors, current shared preferences and the cached
     * global vendor list; persistPreferenceCollectorPayload takes the reverse path.
     */
    override fun getPreferenceCollectorPayload(): PreferenceCollectorPayload {
        val config = getModuleData().config
        return PreferenceCollectorPayload(
            regulations = config.regulations,
            version = config.version,
            subjectPreferenceCollectors = config.subjectPreferenceCollectors,
            subjectPreferences = config.subjectPreferences,
            complianceChecks = config.complianceChecks,
            nonIabVendors = getNonIabVendors(),
            preferences = sharedPreferencesDataProvider.getAllPreferences(),
            globalVendorList = getModuleData().globalVendorList

        )
    }

    override fun getComplianceModuleConfig(): ComplianceModuleConfig =  getModuleData().config

    override fun getGlobalVendorList(): GlobalVendorList = getModuleData().globalVendorList


    override suspend fun persistPreferenceCollectorPayload(payload: PreferenceCollectorPayload)= withContext(storageDispatcher) {
        val message = "persistPreferenceCollectorPayload: $payload"
        if (AppLogger.enabled) AppLogger.fileLogger.log(message)

        mutex.withLock {
            // A null vendor list or global vendor list in the payload keeps the stored one.
            payload.nonIabVendors?.let { getModuleData().nonIabVendors = it }
            val config = getModuleData().config

            val payloadConfig = ComplianceModuleConfig(
                regulations = payload.regulations,
                version = payload.version,
                subjectPreferenceCollectors = payload.subjectPreferenceCollectors,
                subjectPreferences = payload.subjectPreferences,
                complianceChecks = payload.complianceChecks
            )

            // Only subjectPreferences from the payload reach the stored config; regulations,
            // version, collectors and checks keep their stored values.
            config.subjectPreferences = payloadConfig.subjectPreferences
            payload.globalVendorList?.let { getModuleData().globalVendorList = it }


            configFileStorage.save(getModuleData())

        }
        // Preferences are written after the mutex is released, so they are not serialized with
        // file saves; a null map skips shared preferences entirely.
        val preferences = payload.preferences
        if (preferences != null) {

            // The public store is read first, then the private and specific stores each after a
            // waitInitStep call, and all three go to writeValues.
            val publicPreferences = sharedPreferencesDataProvider.getPublicPrefsAfterInit()
            sharedPreferencesDataProvider.waitInitStep()

            val privatePreferences = sharedPreferencesDataProvider.privateSharedPreferences
            sharedPreferencesDataProvider.waitInitStep()

            val specificPreferences = sharedPreferencesDataProvider.specificSharedPrefs

            sharedPreferencesDataProvider.writeValues(
                publicPreferences,
                privatePreferences,
                specificPreferences,
                preferences
            )
        }
    }

    override suspend fun persistGlobalVendorList(list: GlobalVendorList) = withContext(storageDispatcher) {
        mutex.withLock {
            val data = getModuleData()
            data.globalVendorList = list
            configFileStorage.save(getModuleData())
        }
    }

    /**
     * Returns a new empty list when nothing is stored, so callers never get null.
     */
    override fun getNonIabVendors(): List<NonIabVendor> = getModuleData().nonIabVendors ?: mutableListOf()

    /**
     * Every read and write goes through this single cached instance.
     */
    private fun getModuleData(): ComplianceModuleData = loadedModuleData

}
