/*
 * Reads the Huawei Mobile Services advertising ID by reflection, mirroring the Google retriever so
 * the SDK stays optional at compile time. Method handles resolve lazily once per instance, and a
 * null handle makes retrieve return null.
 */
package app.advertisingid

import android.content.Context
import app.compliance3.AppLogger

internal class HuaweiAdvertisingIdRetriever : AdvertisingIdRetriever {

    private val getInstanceMethod by lazy {
        trySurrounding {
            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient")
                .getMethod("getAdvertisingIdInfo", Context::class.java)
        }
    }

    private val getInfoMethod by lazy {
        trySurrounding {
            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
                .getMethod("getId")
        }
    }

    private val getIdMethod by lazy {
        trySurrounding {
            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
                .getMethod("getId")
        }
    }

    private val isLimitAdTrackingEnabledMethod by lazy {
        trySurrounding {
            Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
                .getMethod("isLimitAdTrackingEnabled")
        }
    }

    override suspend fun retrieve(context: Context): AdvertisingIdInfo? {
        val getInstance = getInstanceMethod ?: return null
        val getId = getIdMethod ?: return null
        val isLimitAdTrackingEnabled = isLimitAdTrackingEnabledMethod ?: return null

        return runCatching {
            // getAdvertisingIdInfo is static, hence the null receiver; the Info object it returns
            // is the receiver for the two later calls.
            val info = getInstance.invoke(null, context)
            return@runCatching AdvertisingIdInfo(
                id = getId.invoke(info)?.toString(),
                isLimitAdTrackingEnabled = isLimitAdTrackingEnabled.invoke(info) as Boolean
            )
        }.onFailure {
            AppLogger.log("Error while retrieving advertising ID from Huawei")
        }.getOrNull().also { info ->
            if (info != null) {
                // This logs only on success; the failure path logs its own message above.
                val message = "Retrieved advertising ID from Huawei: '${info.id}' (isLimitAdTrackingEnabled: ${info.isLimitAdTrackingEnabled})"
                AppLogger.log(message)
            }
        }
    }
}
