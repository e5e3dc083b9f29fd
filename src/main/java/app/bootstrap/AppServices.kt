package app.bootstrap

import app.analytics3.AnalyticsTracker
import app.billing.session.DeviceTimeListener
import app.factory.LifecycleProvider
import app.info.ExtendedEnvironmentInfo
import app.networking.JsonSerializer
import app.notifications.NotificationRepository
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * A class which holds references to app singleton dependencies.
 */

abstract class AppServices {

    abstract val settings: NotificationRepository

    abstract val storage: JsonSerializer

    abstract val session: Session

    abstract val accountStore: AnalyticsTracker

    abstract val networkService: ExtendedEnvironmentInfo

    /** Scope on the IO dispatcher. */
    abstract val coroutineContext: CoroutineScope

    /** Scope on the main dispatcher. */
    abstract val eventBus: CoroutineScope

    abstract val adsService: LifecycleProvider

    /** The main dispatcher. */
    abstract val mainScope: CoroutineDispatcher

    /** The IO dispatcher. */
    abstract val ioScope: CoroutineDispatcher

    /** The limited (storage) dispatcher. */
    abstract val dispatchers: CoroutineDispatcher

    abstract val config: Config

    abstract val deviceTimeListener: DeviceTimeListener

    companion object {

        /**
         * Assigned once, by FelisInitProvider, before anything else reads it. Reading it before
         * throws UninitializedPropertyAccessException.
         */
        @get:JvmName("instance")
        lateinit var instance: AppServices

        @JvmStatic
        fun isInitialized(): Boolean = this::instance.isInitialized

        @JvmStatic
        fun getInstance(): AppServices = instance
    }
}
