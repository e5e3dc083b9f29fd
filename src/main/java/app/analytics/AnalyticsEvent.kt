/*
 * Base analytics event holding a group id, an event id, a timestamp and optional elapsed time,
 * data and five typed parameters. Subclasses either forward every field unchanged or fix some of
 * them, such as the ids or the immediate and alwaysEnabled flags, through this constructor.
 */
package app.analytics

import app.events.AnalyticsEventContract

open class AnalyticsEvent(
    override val groupId: String,
    override val eventId: String,
    override val timeStamp: Long = now(),
    override val elapsedTime: Long? = null,
    override val alwaysEnabled: Boolean = false,
    override val data: String? = null,
    override val param1: String? = null,
    override val param2: String? = null,
    override val param3: Long? = null,
    override val param4: Long? = null,
    override val param5: String? = null,
    override val immediate: Boolean = false,

    ): AnalyticsEventContract {

    /**
     * Lists all twelve fields; string fields and immediate are wrapped in single quotes, so a null
     * data prints as data='null'.
     */
    override fun toString(): String {
        return "AnalyticsEvent: " +
                "{groupId='$groupId',eventId='$eventId',timeStamp=$timeStamp,elapsedTime=$elapsedTime," +
                "alwaysEnabled=$alwaysEnabled,data='$data',param1='$param1',param2='$param2'," +
                "param3=$param3,param4=$param4,param5='$param5',immediate='$immediate'}"
    }
    companion object {
        /**
         * Wall-clock milliseconds, read again for each event built without an explicit timeStamp.
         */
        private fun now() = System.currentTimeMillis()
    }
}
