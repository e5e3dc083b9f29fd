/*
 * Picks a build name for the given package: the metadata result, else the legacy activity result,
 * else "gplay".
 */
package app.info

internal suspend fun BuildNameSuspendFunction(
        msgdispatcher: InstalledAppsProviderImpl,
        msgsystem: String): String {
    val metadataResult = msgdispatcher.getBuildNameFromMetadata(msgsystem)
    if (metadataResult != null) {
        return metadataResult
    }

    val activityResult = msgdispatcher.getBuildNameFromLegacyActivity(msgsystem)
    if (activityResult != null) {
        return activityResult
    }

    return "gplay"
}
