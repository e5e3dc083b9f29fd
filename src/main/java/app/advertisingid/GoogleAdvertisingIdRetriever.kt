/*
 * Reads the Google Play services advertising ID through reflection, so this class compiles without
 * that SDK. Each Method is looked up once per instance through a lazy property; if any needed
 * lookup gives null, retrieve returns null without calling anything.
 */
package app.advertisingid

import android.content.Context
import app.compliance3.AppLogger

internal class GoogleAdvertisingIdRetriever : AdvertisingIdRetriever {

    private val getInstanceMethod by lazy {
        trySurrounding {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .getMethod("getAdvertisingIdInfo", Context::class.java)
        }
    }

    private val getInfoMethod by lazy {
        trySurrounding {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
                .getMethod("getId")
        }
    }

    private val getIdMethod by lazy {
        trySurrounding {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
                .getMethod("getId")
        }
    }

    private val isLimitAdTrackingEnabledMethod by lazy {
        trySurrounding {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
                .getMethod("isLimitAdTrackingEnabled")
        }
    }

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val getInstance = getInstanceMethod ?: return null
        val getId = getIdMethod ?: return null
        val isLimitAdTrackingEnabled = isLimitAdTrackingEnabledMethod ?: return null

        return runCatching {
            // The method is static, so the receiver is null; this call blocks, and the manager
            // runs retrievers on its default dispatcher rather than the main one.
            val info = getInstance.invoke(null, context)
            return@runCatching AdvertisingIdInfo(
                id = getId.invoke(info)?.toString(),
                isLimitAdTrackingEnabled = isLimitAdTrackingEnabled.invoke(info) as Boolean
            )
        }.onFailure {
            AppLogger.log("Error while retrieving advertising ID from Google")
        }.getOrNull().also { info ->
            if (info != null) {
                val message = "Retrieved advertising ID from Google: '${info.id}' (isLimitAdTrackingEnabled: ${info.isLimitAdTrackingEnabled})"
                AppLogger.log(message)
            }
        }
    }
}
