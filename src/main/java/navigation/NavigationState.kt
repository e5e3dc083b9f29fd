/*
 * Shared result state for navigation: the controller, a pending result and the result listeners. A
 * request is marked by writing a request code into the current back stack entry's
 * SavedStateHandle. Later, a NavigationResult is written beside it under resultKey. deliverResult
 * passes the pair to the listeners and clears both keys once at least one listener took it. If no
 * listener is registered, the pair stays for a later one.
 */
package navigation

import androidx.lifecycle.SavedStateHandle
import app.util4.forEachSynchronized
import com.ixtenix.felis.navigation.Navigation
import androidx.navigation.NavController

internal const val requestCodeKey = "Navigation.reqCode"

internal const val resultKey = "Navigation.result"

class NavigationState {

    var navController: NavController? = null

    var pendingResult: NavigationResult? = null

    val listeners = ArrayList<Navigation.ActivityResultListener>()

    /**
     * Requires navController to be set. Any older result on this entry is dropped, so only a fresh
     * one is delivered.
     */
    fun setRequestCode(requestCode: Int) {
        val controller = requireNotNull(navController)
        controller.currentBackStackEntry?.savedStateHandle?.let {
            it[requestCodeKey] = requestCode
            it.remove<NavigationResult>(resultKey)
        }
    }

    companion object {

        /**
         * Returns without effect unless both the request code and the result are present.
         */
        fun deliverResult(savedState: SavedStateHandle, listeners: List<Navigation.ActivityResultListener>) {
            val reqCode = savedState.get<Int>(requestCodeKey) ?: return
            val result = savedState.get<NavigationResult>(resultKey) ?: return
            var delivered = false
            listeners.forEachSynchronized {
                it.onActivityResult(reqCode, result.resultCode, result.data)
                delivered = true
            }
            if (delivered) {
                result.toString()
                if (savedState.get<NavigationResult>(resultKey) != null) {
                    savedState.remove<NavigationResult>(resultKey)
                    savedState.remove<Int>(requestCodeKey)
                }
            }
        }

    }

}
