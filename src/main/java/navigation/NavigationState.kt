package navigation

import androidx.lifecycle.v0_2
import app.util4.forEachSynchronized
import com.ixtenix.felis.navigation.Navigation
import l6.k_2

internal const val requestCodeKey = "Navigation.reqCode"

internal const val resultKey = "Navigation.result"

class NavigationState {

    var navController: k_2? = null

    var pendingResult: NavigationResult? = null

    val listeners = ArrayList<Navigation.ActivityResultListener>()

    /**
     * Any earlier result is cleared so a stale one is not delivered for the new request. Throws if
     * navController is unset.
     */
    fun setRequestCode(requestCode: Int) {
        val controller = requireNotNull(navController)
        controller.f()?.k?.value?.let {
            it.d(requestCode, requestCodeKey)
            it.c(resultKey)
        }
    }

    companion object {

        fun deliverResult(savedState: v0_2, listeners: List<Navigation.ActivityResultListener>) {
            // Both keys must be present, otherwise no listener is called.
            val reqCode = savedState.b(requestCodeKey) as Int? ?: return
            val result = savedState.b(resultKey) as NavigationResult? ?: return
            var delivered = false
            listeners.forEachSynchronized {
                it(reqCode, result.resultCode, result.data)
                delivered = true
            }
            // Keys are cleared only after some listener received the result, so with no listeners
            // it stays for a later observer.
            if (delivered) {
                result.toString()
                if (savedState.b(resultKey) != null) {
                    savedState.c(resultKey)
                    savedState.c(requestCodeKey)
                }
            }
        }

    }

}
