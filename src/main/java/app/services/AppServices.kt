package app.services

import android.content.Context
import app.common.ContextAware
import java.util.ServiceLoader

/**
 * Set context before the first access to a service: each service is looked up (ServiceLoader) and
 * loaded with it on the first access to its Lazy, and is null when none is installed.
 */
object AppServices {

    var context: Context? = null

    @JvmField
    val primaryService: Lazy<ContextHandler?> = lazy {
        loadService(ContextHandler::class.java)
    }

    @JvmField
    val secondaryService: Lazy<ContextNamed?> = lazy {
        loadService(ContextNamed::class.java)
    }

    @JvmField
    val tertiaryService: Lazy<ContextListener?> = lazy {
        loadService(ContextListener::class.java)
    }

    /**
     * Every implementation is loaded with the context; more than one is an error.
     */
    private fun <T : ContextAware<Context>> loadService(type: Class<T>): T? {
        val context = checkNotNull(context)
        val services = ServiceLoader.load(type, type.classLoader).toList().onEach { it.load(context) }
        check(services.size <= 1) { "Multiple implementations available when expecting only one for: '${type.name}'" }
        return services.firstOrNull()
    }
}
