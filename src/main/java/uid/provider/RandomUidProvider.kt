/*
 * Generates a new UID on every call, made of "felis-" followed by a random UUID. It records the
 * UID in a critical PauseEvent and always returns it, never null.
 */
package uid.provider

import app.analytics3.AnalyticsTracker
import app.events.EventFactory.PauseEvent
import java.util.UUID

internal class RandomUidProvider(private val analytics: AnalyticsTracker) : UidProvider {

    override suspend fun provideUid(): String? {
        val uid = "felis-" + UUID.randomUUID()
        analytics.trackEventIfActive(
            PauseEvent(
                requestName = "uid",
                sourceName = "generate",
                isCritical = true,
                extra = uid
            )
        )
        return uid
    }

}
