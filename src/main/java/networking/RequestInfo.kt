package networking

import android.os.Build
import app.info.EnvironmentInfo
import app.web.WebQueryParamsProvider

/**
 * The web query parameters, named as the web pages of the tree name them
 * (compliance.preferences.CollectorUrlBuilder).
 */
class RequestInfo(private val environmentInfo: EnvironmentInfo) : WebQueryParamsProvider {
    override fun create(): Map<String, String> = linkedMapOf(
        "os" to "Android",
        "oV" to Build.VERSION.RELEASE,
        "aID" to environmentInfo.appId,
        "aL" to environmentInfo.appLanguage,
        "uid" to (environmentInfo.uid ?: ""),
    )
}
