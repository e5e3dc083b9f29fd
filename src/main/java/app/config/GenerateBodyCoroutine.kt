/*
 * Builds the config POST body from the installed apps (given the region settings) plus user and
 * app data; missing region settings become an empty list.
 */
package app.config

import com.ixtenix.felis.core.config.dto.PostBodyData

internal suspend fun RemoteConfigPostBody.generateBody(): PostBodyData {
    val internalSettings =
        config
            .fetchRegionSettings()
            ?: emptyList()

    return PostBodyData(
        installedApps.getApps(internalSettings),
        getUserData(),
        getAppData(),
    )
}
