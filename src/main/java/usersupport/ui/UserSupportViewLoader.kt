package usersupport.ui

import androidx.fragment.app.FragmentActivity
import java.util.ServiceConfigurationError

/**
 * The activity's user support view (moved out of the merged FunctionDispatcher, kind 7): at most
 * one bundled implementation, loaded with the activity; none is bundled, so it gives null.
 */
fun loadUserSupportView(t: FragmentActivity): UserSupportView? =
    sequence<UserSupportView> {

        val iterator = try {
            listOf<UserSupportView>().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        while (iterator.hasNext()) {
            yield(iterator.next().apply { load(t) })
        }
    }.toList().let {
        // More than one implementation is an error, and none gives null.
        if (it.size > 1) throw IllegalStateException(
            "Multiple implementations available when expecting only one for: '${UserSupportView::class.java.name}'"
        )
        it.firstOrNull()
    }
