package ads5

import app.ads.AdType
import app.ads.request.AdRequest
import java.util.concurrent.locks.ReentrantLock

class AdStopPolicy : AdNetwork {

    override val name: Int
        get() = 1

    companion object {
        @Volatile
        var stopAll: Boolean = false
        val stoppedAdTypes: MutableMap<AdType, Long> = mutableMapOf()
        val stopSelectionLock = ReentrantLock()

        /** The policy as its callers read it: `AdStopPolicy.checker.isAdTypeStopped(type)`. */
        @JvmField
        val checker = this

        /**
         * A stored value is an end time in epoch milliseconds; now + 5000 keeps the type stopped
         * for five seconds. stopAll overrides every type.
         */
        /** The form the manual news calls. */
        fun isStopped(adType: AdType): Boolean = isAdTypeStopped(adType)

        fun isAdTypeStopped(adType: AdType): Boolean {
            return stoppedAdTypes[adType]?.let {
                it > System.currentTimeMillis() || stopAll
            } ?: stopAll
        }
    }

    /** The stop check as Java callers reach it statically (AdStopPolicy.Checker.isAdTypeStopped). */
    object Checker {
        @JvmStatic
        fun isAdTypeStopped(adType: AdType): Boolean = Companion.isAdTypeStopped(adType)
    }

    /** The stop check under the name the dream bubble's facade calls it by. */
    object StopChecker {
        fun isAdTypeStopped(adType: AdType): Boolean = Companion.isAdTypeStopped(adType)
    }

    override val isStopped: Boolean
        get() = false

    override fun shouldStop(request: AdRequest): Boolean {
        val adType = request.adType

        return if (adType != null) {
            isAdTypeStopped(adType) || stopAll
        } else {
            stopAll
        }
    }
}
