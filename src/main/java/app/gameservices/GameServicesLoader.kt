package app.gameservices

import androidx.fragment.app.FragmentActivity
import java.util.ServiceLoader

/**
 * The activity's games service (moved out of the merged AdProviderTask, kind 14): the registered
 * implementation, loaded with the activity and wrapped so that it works only while signed in.
 */
fun loadGameServices(context: FragmentActivity): GameServices? {
    // The application context is not kept; components load with the activity itself.
    context.applicationContext
    // Loads the games service; at most one implementation is allowed.
    val iterator = ServiceLoader.load(GameServices::class.java, GameServices::class.java.classLoader).iterator()
    val list = ArrayList<GameServices>()
    while (iterator.hasNext()) {
        val component: GameServices = iterator.next()
        // Every implementation is loaded before the count check, so with several present
        // all are loaded and then the exception is thrown.
        component.load(context)
        list.add(component)
    }
    if (list.size > 1) {
        throw IllegalStateException(
            "Multiple implementations available when expecting only one for: '" +
                GameServices::class.java.name + "'"
        )
    }
    // With no implementation the result is null.
    val provider = list.firstOrNull()
    return if (provider != null) GameServicesAuth(provider) else null
}
