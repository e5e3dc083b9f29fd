/*
 * Fills in Bugly user data once the app component is available: the device id from the environment
 * uid, the country code, the isH flag and the reporting id. The reporting id is sent again each
 * time the observed config emits a new value.
 */
package app.crashreport

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import java.util.Locale

internal suspend fun BuglyErrorReporter.`BuglyLoadContinuation`(appContext: Context) {
    val contextComponent = contextComponent.value ?: return

    val uid = contextComponent.environmentInfo().fetchUid()
    CrashReport.setDeviceId(appContext, uid)

    val countryCode: String? = contextComponent.config().fetchLocaleSettings()?.countryCode
    // A null or blank configured code falls back to the default locale's country. For example, an
    // empty code on a device set to Germany stores "DE".
    CrashReport.putUserData(appContext, "countryCode", countryCode?.takeIf { it.isNotBlank() } ?: Locale.getDefault().country)
    // With no locale settings, the stored value is the text "null".
    CrashReport.putUserData(
        appContext, "isH", contextComponent.config().fetchLocaleSettings()?.isH.toString()
    )

    contextComponent.config().observeConfig { it.fetchConfig()?.reportingId }.observeForever {
        CrashReport.putUserData(appContext, "reportingId", it.toString())
    }
}
