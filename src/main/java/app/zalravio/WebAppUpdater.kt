/*
 * Keeps the on-device web bundle in step with the versions offered by the compliance module
 * config. shouldUpdateState decides whether work is needed. doUpdate then picks between the
 * version built into the code and the highest newer collector version, and the remote path fetches
 * a zip and unpacks it into internal storage. These methods share three shared-preferences values:
 * the stored bundle version, a remote-availability flag and a ready flag. The ready flag is
 * cleared while a remote bundle is replaced and set again on success, on local fallback, or just
 * before a fetch error is rethrown.
 */
package app.zalravio

import android.content.Context
import app.analytics.DefaultInvalidStateEvent
import app.analytics.EventChannel
import app.analytics.UpdateResult
import app.analytics.UpdaterType
import app.compliance.state.RetryFailedException
import app.compliance.state.RetryUtils
import app.compliance.state.VersionComparator
import app.compliance.state.VersionComparator.VersionComparison
import app.compliance.state.VersionComparator.VersionPart
import app.compliance3.AppLogger
import app.compliance3.ZipEntryResolver
import app.error.HttpMethod
import com.a11.compliance.api.service.networking.NetworkingService
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import dagger.internal.Provider
import persistence.JsonParser
import persistence.PersistenceDataController
import app.compliance.model.UpdateState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

internal class WebAppUpdater(
    private val context: Context,
    private val analytics: EventChannel,
    jsonParser: JsonParser,
    private val networkingService: NetworkingService,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val persistenceDataController: PersistenceDataController,
    private val internalStoragePath: Provider<File>
) : StateUpdater(analytics, sharedPreferencesDataProvider, jsonParser) {
    /**
     * One comparator instance is reused by the update check, the update and the collector search.
     */
    private val versionComparator = VersionComparator()

    override fun getUpdatePeriod(): UpdatePart {
        return UpdatePart.SECOND
    }

    /**
     * Reports true either when the built-in version should replace the stored one or when some
     * collector offers a version above the stored one.
     */
    override suspend fun shouldUpdateState(state: UpdateState): Boolean {
        if (AppLogger.enabled)
            AppLogger.fileLogger.log("ComplianceWebAppUpdater:shouldUpdateState")
        val hardcodedBundleVersion = "4.1.11"
        var currentBundleVersion = sharedPreferencesDataProvider.getString(
            "O7Compliance_ZalraVioVersion"
        )
        // If first compliance run save hardcoded bundle version as current bundle version
        if (currentBundleVersion == null) {
            sharedPreferencesDataProvider.saveValue(
                hardcodedBundleVersion,
                "O7Compliance_ZalraVioVersion"
            )
            currentBundleVersion = sharedPreferencesDataProvider.getString(
                "O7Compliance_ZalraVioVersion"
            ) ?: hardcodedBundleVersion
        }
        /**
         * Check for local asset hardcoded version, do not reach out for remote for same version:
         * - on same app version config with new ans updated bundle hardcoded in app
         */
        if (versionComparator.compare(hardcodedBundleVersion, currentBundleVersion) >= 0
            && currentBundleVersion != hardcodedBundleVersion
        ) {
            if (AppLogger.enabled)
                AppLogger.fileLogger.log(
                    "ComplianceWebAppUpdater:shouldUpdateState = TRUE " +
                            "with local hardcoded version - compliance path different - " +
                            "old $currentBundleVersion vs new $hardcodedBundleVersion, updating"
                )
            return true
        } else {
            /*
             * If remote version is higher than locally hardcoded bundled version
             */
            val highestVersionPreferenceCollector = findHighestVersionCollector()
            if (highestVersionPreferenceCollector != null) {
                if (AppLogger.enabled)
                    AppLogger.fileLogger.log(
                        "ComplianceWebAppUpdater:shouldUpdateState = TRUE with " +
                                "version from remote config - compliance path different - " +
                                "old $currentBundleVersion vs new " +
                                "${highestVersionPreferenceCollector.version}, updating"
                    )
                return true
            }
        }
        if (AppLogger.enabled)
            AppLogger.fileLogger.log("ComplianceWebAppUpdater:shouldUpdateState = FALSE")
        return false
    }

    /**
     * Returns REMOTE whenever a collector is newer than the built-in version and
     * doUpdateRemoteZalraVio returns normally, and LOCAL otherwise. Exceptions thrown while
     * fetching pass straight out of this method.
     */
    override suspend fun doUpdate(state: UpdateState): UpdateResult {
        if (AppLogger.enabled)
            AppLogger.fileLogger.log("ComplianceWebAppUpdater:doUpdate")
        val hardcodedBundleVersion = "4.1.11"
        // If first compliance run save hardcoded bundle version as current bundle version
        if (sharedPreferencesDataProvider.getString("O7Compliance_ZalraVioVersion") == null) {
            sharedPreferencesDataProvider.saveValue(
                hardcodedBundleVersion,
                "O7Compliance_ZalraVioVersion"
            )
        }

        val highestVersionPreferenceCollector = findHighestVersionCollector()
        if (highestVersionPreferenceCollector != null) {
            // The remote path is taken only if the collector beats the built-in version as well. A
            // collector newer than the stored version but not newer than 4.1.11 goes to the local
            // branch instead.
            if (versionComparator.compare(
                    hardcodedBundleVersion,
                    highestVersionPreferenceCollector.version
                ) < 0
            ) {
                doUpdateRemoteZalraVio(highestVersionPreferenceCollector)
            }
            // If one of condition is not true take local hardcode bundle
            else {
                if (AppLogger.enabled)
                    AppLogger.fileLogger.log(
                        "ComplianceWebAppUpdater:doUpdate - " +
                                "take local hardcoded bundle (v$hardcodedBundleVersion)"
                    )
                // The local fallback marks no remote bundle and records the built-in version. It
                // then sets ready and deletes both unpacked bundle folders, so nothing left from
                // an earlier remote bundle stays on disk.
                sharedPreferencesDataProvider.saveValue(
                    false,
                    "O7Compliance_IsRemoteZalraVioAvailable"
                )
                sharedPreferencesDataProvider.saveValue(
                    hardcodedBundleVersion,
                    "O7Compliance_ZalraVioVersion"
                )
                sharedPreferencesDataProvider.setZalraVioReady(true)
                val internalStorageComplianceFolder = File(internalStoragePath.get(), "o7compliance")
                internalStorageComplianceFolder.deleteRecursively()
                val privateComplianceFolder = File(
                    File(context.filesDir, ".outfit7"), "o7compliance"
                )
                privateComplianceFolder.deleteRecursively()
                return UpdateResult.LOCAL
            }
            return UpdateResult.REMOTE
        }
        // Reached when no collector ranks above the stored version; it repeats the local fallback
        // of the branch above.
        if (AppLogger.enabled)
            AppLogger.fileLogger.log(
                "ComplianceWebAppUpdater:doUpdate - " +
                        "take local hardcoded bundle (v$hardcodedBundleVersion)"
            )
        sharedPreferencesDataProvider.saveValue(
            false,
            "O7Compliance_IsRemoteZalraVioAvailable"
        )
        sharedPreferencesDataProvider.saveValue(
            hardcodedBundleVersion,
            "O7Compliance_ZalraVioVersion"
        )
        sharedPreferencesDataProvider.setZalraVioReady(true)
        val internalStorageComplianceFolder = File(internalStoragePath.get(), "o7compliance")
        internalStorageComplianceFolder.deleteRecursively()
        val privateComplianceFolder = File(
            File(context.filesDir, ".outfit7"), "o7compliance"
        )
        privateComplianceFolder.deleteRecursively()
        return UpdateResult.LOCAL
    }

    /**
     * Identifies this updater as the one handling the preference collector web app bundle.
     */
    override fun getUpdaterType(): UpdaterType {
        return UpdaterType.PREFERENCE_COLLECTOR_WEBAPP_BUNDLE
    }

    /**
     * Replaces the unpacked bundle with the collector's zip. Preference values are changed only
     * after a full unpack succeeds, apart from the flags cleared at the start.
     */
    private suspend fun doUpdateRemoteZalraVio(
        highestVersionPreferenceCollector: SubjectPreferenceCollector
    ) {
        val highestVersionComplianceBundleVersion = highestVersionPreferenceCollector.version
        if (AppLogger.enabled)
            AppLogger.fileLogger.log(
                "ComplianceWebAppUpdater:doUpdate - get remote bundle (v$highestVersionComplianceBundleVersion)"
            )
        // Indicate no remote bundle, invalidate until we take new one
        sharedPreferencesDataProvider.setZalraVioReady(false)
        sharedPreferencesDataProvider.saveValue(
            false,
            "O7Compliance_IsRemoteZalraVioAvailable"
        )
        // Fetch new remote web bundle
        val inputStream = fetchRemoteZalraVio(highestVersionPreferenceCollector)
        val internalStorageComplianceFolder = File(internalStoragePath.get(), "o7compliance")
        // Kotlin's deleteRecursively also returns true when the folder does not exist yet, so a
        // first remote update still unpacks.
        if (internalStorageComplianceFolder.deleteRecursively()) {
            internalStorageComplianceFolder.mkdirs()
            // Unpack new web bundle with from remote
            val isUnpacked = try {
                // The stream is closed here because this throw happens before ZipInputStream's use
                // block takes ownership of it.
                if (!internalStorageComplianceFolder.isDirectory) {
                    inputStream.close()
                    throw IOException("Destination is not a directory.")
                }
                ZipInputStream(inputStream).use { zipInputStream ->
                    val buffer = ByteArray(1024)
                    var zipEntry: ZipEntry?
                    while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                        // Output paths are resolved against the compliance folder by
                        // ZipEntryResolver rather than by joining the entry name directly.
                        val outputFile =
                            ZipEntryResolver.resolveZipEntry(
                                internalStorageComplianceFolder,
                                zipEntry!!
                            )
                        if (zipEntry!!.isDirectory) {
                            outputFile.mkdirs()
                        } else {
                            FileOutputStream(outputFile).use { outputStream ->
                                while (true) {
                                    val bytesRead = zipInputStream.read(buffer)
                                    if (bytesRead == -1) break
                                    outputStream.write(buffer, 0, bytesRead)
                                }
                            }
                            zipInputStream.closeEntry()
                        }
                    }
                }
                true
            } catch (e: IOException) {
                if(AppLogger.enabled) AppLogger.fileLogger.log("UnpackZipError")
                false
            } catch(e: IllegalArgumentException) {
                if(AppLogger.enabled) AppLogger.fileLogger.log("UnpackZipError")
                false
            }

            // Only a complete unpack records the collector's version and sets available and ready.
            // On failure the version is left as it was and ready stays false.
            if (isUnpacked) {
                sharedPreferencesDataProvider.saveValue(
                    true,
                    "O7Compliance_IsRemoteZalraVioAvailable"
                )
                sharedPreferencesDataProvider.saveValue(
                    highestVersionComplianceBundleVersion,
                    "O7Compliance_ZalraVioVersion"
                )
                sharedPreferencesDataProvider.setZalraVioReady(true)
            } else {
                if (AppLogger.enabled)
                    AppLogger.fileLogger.log("[ComplianceWebAppUpdater] update unpack failed")
                analytics.send(
                    DefaultInvalidStateEvent(
                        "web-app-updater",
                        "update-unpack-fail"
                    )
                )
            }
            if (AppLogger.enabled)
                AppLogger.fileLogger.log("updateState - isUnpacked = $isUnpacked")
        } else {
            if (AppLogger.enabled)
                AppLogger.fileLogger.log("[ComplianceWebAppUpdater] update delete failed")
            // The fetched stream was never handed to ZipInputStream on this path, so it is closed
            // here.
            inputStream.close()
            analytics.send(
                DefaultInvalidStateEvent(
                    "web-app-updater",
                    "update-delete-recursive-fail"
                )
            )
            // Clearing the version makes the next shouldUpdateState treat the run as a first run
            // and seed the built-in version again.
            sharedPreferencesDataProvider.saveValue(null, "O7Compliance_ZalraVioVersion")
        }
    }

    /**
     * Starts from the stored version, or 4.1.11 when none is stored, and raises that baseline to
     * each collector that ranks above it. The result is therefore the highest collector above the
     * stored version, and on ties the earliest one in the list. It returns null when the list is
     * null or no entry ranks higher. For example, with baseline 4.1.11 and collectors 4.2.0, 4.3.0
     * and 4.2.5, the search picks 4.2.0, then 4.3.0, and 4.2.5 does not rank above 4.3.0.
     */
    private fun findHighestVersionCollector(): SubjectPreferenceCollector? {
        val complianceModuleConfig = persistenceDataController.getComplianceModuleConfig()
        val subjectPreferenceCollectors = complianceModuleConfig.subjectPreferenceCollectors
        var highestVersionPreferenceCollector: SubjectPreferenceCollector? = null

        if (subjectPreferenceCollectors != null) {
            var currentUnzippedComplianceBundleVersion =
                sharedPreferencesDataProvider.getString(
                    key = "O7Compliance_ZalraVioVersion"
                ) ?: "4.1.11"
            if (AppLogger.enabled)
                AppLogger.fileLogger.log(
                    "highestVersionPreferenceCollector - currentUnzippedComplianceBundleVersion = $currentUnzippedComplianceBundleVersion"
                )

            subjectPreferenceCollectors.forEach { preferenceCollector ->
                if (versionComparator.compare(preferenceCollector.version, currentUnzippedComplianceBundleVersion) > 0) {
                    currentUnzippedComplianceBundleVersion = preferenceCollector.version
                    highestVersionPreferenceCollector = preferenceCollector
                }
            }

            if (AppLogger.enabled)
                AppLogger.fileLogger.log(
                    "highestVersionPreferenceCollector - version = $currentUnzippedComplianceBundleVersion"
                )
        }
        return highestVersionPreferenceCollector
    }

    /**
     * Only the first two dot-separated parts decide how the fetch is made. Every path that does
     * not return a stream sets ready back to true before the exception leaves, since the caller
     * cleared it.
     */
    private suspend fun fetchRemoteZalraVio(collector: SubjectPreferenceCollector): InputStream {
        val remoteZalraVioVersion = collector.version
        val currentApplicableZalraVioVersion =
            sharedPreferencesDataProvider.getString(key = "O7Compliance_ZalraVioVersion")
                ?: "4.1.11"

        // x.y.z - x - MAJOR, y - MINOR, z - PATCH, only MAJOR and MINOR are interesting and important
        val currentParts = currentApplicableZalraVioVersion.split(".")
        val remoteParts = remoteZalraVioVersion.split(".")

        // A version without a dot, such as "5", splits into one part and fails here.
        if (currentParts.size < 2 || remoteParts.size < 2) {
            throw IllegalStateException(
                "Failed to compare \"$remoteZalraVioVersion\" with \"$currentApplicableZalraVioVersion\". Invalid semantic version."
            )
        }

        // MAJOR is checked first, so a remote version higher in both parts counts as a MAJOR
        // change.
        val comparisonPart =
            when {
                VersionComparator.compareParts(
                    VersionPart.MAJOR,
                    remoteParts,
                    currentParts
                ) == VersionComparison.HIGHER -> {
                    VersionPart.MAJOR
                }

                VersionComparator.compareParts(
                    VersionPart.MINOR,
                    remoteParts,
                    currentParts
                ) == VersionComparison.HIGHER -> {
                    VersionPart.MINOR
                }

                else -> {
                    VersionPart.NONE
                }
            }

        return when (comparisonPart) {
            VersionPart.MAJOR -> {
                // A MAJOR change is fetched through retryWithBackoff, which wraps the fetch with
                // repeated attempts.
                RetryUtils.retryWithBackoff<InputStream> {
                    networkingService.fetch(
                        HttpMethod.GET,
                        collector.url
                    )
                }
            }

            VersionPart.MINOR -> {
                makeRequestForMinorVersionChange(collector.url)
            }

            else -> {
                sharedPreferencesDataProvider.setZalraVioReady(true)
                throw IllegalStateException()
            }
        }
    }

    /**
     * A MINOR change gets a single fetch with no backoff. Any exception resets ready to true and
     * is rethrown unchanged, so the caller still sees the failure.
     */
    private suspend fun makeRequestForMinorVersionChange(url: String): InputStream {
        return try {
            networkingService.fetch(HttpMethod.GET, url)
        } catch (e: RetryFailedException) {
            // Fetch failed -> reuse locally hardcoded bundle
            sharedPreferencesDataProvider.setZalraVioReady(true)
            throw e
        } catch (e: Exception) {
            sharedPreferencesDataProvider.setZalraVioReady(true)
            throw e
        }
    }
}
