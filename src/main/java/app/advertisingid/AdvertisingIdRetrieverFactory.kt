/*
 * Builds the retriever list that the manager queries in order, so Google comes before Huawei and
 * Amazon when several are present. Google and Huawei count as present when trySurrounding around
 * Class.forName for a class of their SDK yields non-null.
 */
package app.advertisingid

import android.os.Build
import app.callbacks.ComplianceSettingsRepository

internal class AdvertisingIdRetrieverFactory(
    private val settingsRepository: ComplianceSettingsRepository,
) {

    /**
     * Creates a list of the advertising ID providers that are available on the device.
     */
    fun createAdvertisingIdRetrievers(): List<AdvertisingIdRetriever> = buildList {
        if (isGoogleAdvertisingIdAvailable()) add(GoogleAdvertisingIdRetriever())
        if (isHuaweiAdvertisingIdAvailable()) add(HuaweiAdvertisingIdRetriever())
        if (isAmazonAdvertisingIdAvailable()) add(AmazonAdvertisingIdRetriever())
    }

    private fun isGoogleAdvertisingIdAvailable(): Boolean {
        return trySurrounding { Class.forName("com.google.android.gms.common.GoogleApiAvailabilityLight") } != null
    }

    private fun isHuaweiAdvertisingIdAvailable(): Boolean {
        return trySurrounding { Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient") } != null
    }

    private fun isAmazonAdvertisingIdAvailable(): Boolean {
        // Amazon is detected by device maker alone; lowercase makes the match case-insensitive,
        // e.g. "Amazon" matches.
        return Build.MANUFACTURER.lowercase() == "amazon"
    }
}
