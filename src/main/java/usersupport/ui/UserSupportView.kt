package usersupport.ui

import androidx.fragment.app.Fragment
import view.BaseView

/**
 * Screen contract for user support; the fragment type parameter may be null.
 */
interface UserSupportView : BaseView<Fragment?> {

    fun onResume()

    fun refresh()

    val isVisible: Boolean

    fun getResult(): Any?

    fun dismiss()

}
