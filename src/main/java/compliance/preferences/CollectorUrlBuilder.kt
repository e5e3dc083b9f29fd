/*
 * Builds the URL that loads the compliance web bundle for one sub-page. It gathers device, app and
 * settings details as query parameters. It picks either the bundled path or the remote-storage
 * path, based on a shared-preferences flag. It then appends the sub-page as the URL fragment.
 */
package compliance.preferences

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import app.callbacks.ComplianceSettingsRepository
import app.compliance3.getPackageInfoCompat
import com.a11.compliance.core.collector.Initiator
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

internal class CollectorUrlBuilder(
    private val subPage: String,
    private val extraParams: Map<String, String>? = emptyMap(),
    private val initiator: Initiator? = null,
    private val complianceSettingsRepository: ComplianceSettingsRepository,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
) {

    fun buildUrl(context: Context): String {
        val config = complianceSettingsRepository.config
        // A missing settings key is sent as an empty uid parameter, so the parameter is still
        // present.
        val uid = complianceSettingsRepository.settingsKey ?: ""
        val queryParams = mutableMapOf(
            "os" to "Android",
            "oV" to Build.VERSION.RELEASE,
            "aID" to context.packageName,
            "appVersion" to (
                    context.packageManager.getPackageInfoCompat(context.packageName).versionName
                        ?: ""
                    ),
            "aL" to config.appLanguage,
            "sN" to (config.sessionId ?: ""),
            "cmV" to "5.1.0",
            "o" to (if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"),
            "uid" to uid,
            "debug" to config.limitAdTracking.toString(),
        )

        // The initiator parameter is added only when an initiator was given, and it uses the enum
        // constant's name.
        initiator?.let {
            queryParams["iS"] = it.name
        }

        // The flag defaults to false, so the bundled assets are used until the remote bundle is
        // marked as available.
        val builder = Uri.parse(
            if (sharedPreferencesDataProvider.getBoolean("O7Compliance_IsRemoteZalraVioAvailable", false)) {
                // use remote web bundle
                "https://appassets.androidplatform.net/storage/o7compliance/index.html"
            } else {
                // use default (included) web bundle
                "https://appassets.androidplatform.net/assets/o7compliance/index.html"
            }
        ).buildUpon()
        // Extra parameters are appended before the standard ones. Uri.Builder appends and never
        // replaces, so a key in both sets appears twice in the query.
        extraParams?.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }
        queryParams.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }
        val url = builder.build().toString()

        // The sub-page goes in the fragment with a trailing slash. For example, sub-page
        // "settings" gives "...index.html?os=Android&...#settings/".
        return "$url#$subPage/"
    }
}
