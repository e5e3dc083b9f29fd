package app.bootstrap

import app.analytics3.AnalyticsTracker
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.networking.JsonSerializer
import app.notifications.NotificationRepository
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import coroutine.ext.ClockProvider
import kotlinx.coroutines.d_2

/**
 * A class which holds references to app singleton dependencies.
 */

abstract class AppServices {

    abstract val settings: NotificationRepository

    abstract val storage: JsonSerializer

    abstract val session: Session

    abstract val accountStore: AnalyticsTracker

    abstract val networkService: ExtendedEnvironmentInfo

    abstract val coroutineContext: ClockProvider

    abstract val eventBus: ClockProvider

    abstract val adsService: LifecycleProvider

    abstract val mainScope: d_2

    abstract val ioScope: d_2

    abstract val dispatchers: d_2

    abstract val config: Config

    companion object {

        /**
         * Reading this before assignment throws UninitializedPropertyAccessException; only code
         * inside AppServices can assign it.
         */
        lateinit var instance: AppServices
            private set
    }
}
