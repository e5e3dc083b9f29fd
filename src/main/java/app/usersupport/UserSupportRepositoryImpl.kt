/*
 * Builds the user-support destination URL by adding common query parameters, the host of the
 * service-discovery base URL and a store flag. It also reads and writes a pending-message boolean
 * in shared preferences on the injected dispatcher.
 */
package app.usersupport

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.context4.SignatureMagic
import app.felis.di.NetworkingDependencies
import app.util4.AppStoreChecker
import kotlinx.coroutines.withContext

class UserSupportRepositoryImpl constructor(
    private val appInfo: NetworkingDependencies,
    private val sharedPreferences: dagger.Lazy<SharedPreferences>,
    private val context: Context,
    val dispatcher: kotlinx.coroutines.CoroutineDispatcher,
) : UserSupportRepository {

    override suspend fun getDestinationUrl(url: String): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        val commonParams = appInfo.commonQueryParamsProvider.generateParams(SignatureMagic.UserSupportMagic)
        // Each generated parameter is appended as a string, so a null value becomes "null".
        // Parameters already in the URL are kept, not replaced.
        commonParams.keys.forEach {
            uriBuilder.appendQueryParameter(it, "${commonParams[it]}")
        }

        uriBuilder.appendQueryParameter("bH", Uri.parse(appInfo.serviceDiscovery.getBaseUrl()).host)

        // "csm=true" is added only for the China store group. Otherwise the parameter is absent.
        if (AppStoreChecker.isChinaStoreGroup(context)) {
            uriBuilder.appendQueryParameter("csm", true.toString())
        }

        return uriBuilder.build().toString()
    }

    /**
     * Returns false when the key has never been saved.
     */
    suspend fun loadPendingMessageStatus(): Boolean =
        withContext(dispatcher) {
            sharedPreferences.get().getBoolean("shouldShowPendingMessage", false)
        }

    /**
     * commit writes synchronously on the dispatcher thread. Its success result is discarded.
     */
    suspend fun savePendingMessageStatus(status: Boolean): Unit =
        withContext(dispatcher) {
            sharedPreferences.get().edit()
                .putBoolean("shouldShowPendingMessage", status)
                .commit()
        }
}
