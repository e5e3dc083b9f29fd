package app.usersupport2

import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import usersupport.UserSupport

/**
 * One activity's user support: it hands the new-message dialog its dependencies and builds the
 * user support the engine's binding uses.
 */
interface UserSupportInjector {
    fun inject(userSupportDialogFragment: UserSupportDialogFragment)

    fun createPresenter(): UserSupport
}
