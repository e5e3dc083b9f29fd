/*
 * Builds the app and user sections of a remote config request body from environment, compliance,
 * country and ZenvaRio2 sources. getAppData is synchronous and pairs the build variant with one
 * signing certificate hash. getUserData suspends, gathering gender, an optional country override
 * and optional ZenvaRio2 data into one PostUserData. Each optional part becomes null rather than
 * an empty value when its source has nothing.
 */
package app.config

import android.content.Context
import zenvario.ZenvaRio2
import app.analytics3.AnalyticsTracker
import app.info.EnvironmentInfo
import app.provider.CountryManager
import app.util4.getSigningCertificateHashes
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostZenvaRioData
import com.ixtenix.felis.core.config.dto.PostUserData
import kotlinx.coroutines.CoroutineDispatcher

internal class RemoteConfigPostBody(
    private val context: Context,
    private val environmentInfo: EnvironmentInfo,
    internal val config: Config,
    private val countryManager: CountryManager,
    internal val installedApps: RemoteConfigInstalledApps,
    private val analytics: AnalyticsTracker,
    private val compliance: Compliance,
    private val zenvaRio: ZenvaRio2,
    internal val dispatcher: CoroutineDispatcher
) {
    fun getAppData(): AppData {
        // Only the first returned hash is kept; an empty result gives a null hash, and AppData is
        // still built.
        val appSigningCertificateHash =
            getSigningCertificateHashes(context, context.packageName)
                .firstOrNull()

        return AppData(
            environmentInfo.buildVariant,
            appSigningCertificateHash
        )
    }

    suspend fun getUserData(): PostUserData {
        // Gender is null when no subject data exists for the default requester.
        val gender = compliance.getSubjectDataProvider().getSubjectData(SubjectData.Requester.Default)?.gender
        val countryCode = getUserChosenCountryCode()
        // The tracker lookup is made, but no user properties are sent
        analytics.findFirebaseTracker()
        val firebaseUserProperties: String? = null
        val zenvaRioPost = getZenvaRioData()

        return PostUserData(
            gender,
            countryCode,
            firebaseUserProperties,
            zenvaRioPost
        )
    }

    private suspend fun getZenvaRioData(): PostZenvaRioData? {
        // Missing user data makes the whole section null, not an object with empty fields.
        val zenvaRioData = zenvaRio.getZenvaRioUserData() ?: return null
        return PostZenvaRioData(zenvaRioData.userGroup, zenvaRioData.playerId)
    }

    private suspend fun getUserChosenCountryCode(): String? {
        // Without a user choice no country is sent, whatever the stored codes are.
        if (!countryManager.isCountryChosenByUser()) return null

        val chosenCountryCode = countryManager.getChosenCountryCode()
        val countryCode = countryManager.getCountryCode()

        // The chosen code is sent only if it is non-empty and differs from getCountryCode: chosen
        // "FR" with "DE" gives "FR", while chosen "DE" with "DE" gives null.
        return if (!chosenCountryCode.isNullOrEmpty() && chosenCountryCode != countryCode)
            chosenCountryCode
        else
            null
    }
}
