/*
 * Fetches the remote global vendor list as a raw stream with a GET to the updater's URL, which
 * must be non-null.
 */
package app.zalravio

import app.error.HttpMethod
import java.io.InputStream

internal class GlobalVendorListFetchLambda(
    private val updater: GlobalVendorListUpdater,
) {
    suspend operator fun invoke(): InputStream {
        return updater.networkingService.fetch(
            httpMethod = HttpMethod.GET,
            url = updater.remoteGvlUrl!!,
        )
    }
}
