package usersupport.ui

import androidx.fragment.app.FragmentActivity
import app.common.ContextAware

/**
 * Screen contract for user support; the registry's lookup loads it with the activity.
 */
interface UserSupportView : ContextAware<FragmentActivity> {

    fun onResume()

    fun refresh()

    fun isVisible(): Boolean

    fun getResult(): Boolean

    fun dismiss()

}
