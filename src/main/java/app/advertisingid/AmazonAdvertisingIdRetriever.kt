/*
 * Reads the Amazon advertising ID and limit-ad-tracking flag from the platform's secure settings,
 * returning null and logging when the ID is absent.
 */
package app.advertisingid

import android.content.Context
import android.provider.Settings
import app.compliance3.AppLogger

internal class AmazonAdvertisingIdRetriever : AdvertisingIdRetriever {

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val contentResolver = context.contentResolver
        return try {
            // getString returns null rather than throwing when the key is missing, which the else
            // branch handles.
            val id = Settings.Secure.getString(contentResolver, "advertising_id")
            if (id != null) {
                AdvertisingIdInfo(
                    id = id,
                    isLimitAdTrackingEnabled = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0
                )
            } else {
                val message = "Retrieved null advertising ID from Amazon"
                AppLogger.log(message)
                null
            }
        } catch (e: Settings.SettingNotFoundException) {
            val message = "Advertising ID is not available on Amazon"
            AppLogger.log(message)
            null
        }.also { info ->
            if (info != null) {
                val message = "Retrieved advertising ID from Amazon: '${info.id}' (isLimitAdTrackingEnabled: ${info.isLimitAdTrackingEnabled})"
                AppLogger.log(message)
            }
        }
    }
}
