package reviewtask

import android.content.Context
import app.context3.ContextProvider
import dagger.internal.Factory
import java.util.ServiceLoader

/**
 * The installed in-app review ([ContextProvider], looked up with ServiceLoader) loaded with the
 * context; null when none is installed, an error when more than one is.
 */
class ContextProviderTask(private val contextProvider: Factory<Context>) : Factory<ContextProvider?> {

    override fun get(): ContextProvider? {
        val context = contextProvider.get()
        val services = ServiceLoader.load(ContextProvider::class.java, ContextProvider::class.java.classLoader)
            .toList()
            .onEach { it.load(context) }
        check(services.size <= 1) {
            "Multiple implementations available when expecting only one for: '${ContextProvider::class.java.name}'"
        }
        return services.firstOrNull()
    }
}
