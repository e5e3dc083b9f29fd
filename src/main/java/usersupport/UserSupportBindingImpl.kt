package usersupport

import app.engine.EngineMessenger
import bridge.UserSupportListener
import com.ixtenix.engine.usersupport.UserSupportBinding

/**
 * The engine's user support binding: it opens the new-message dialog or the support page, and
 * registers itself so that pending-message changes reach the engine through its messenger.
 */
class UserSupportBindingImpl(
    val bridge: EngineMessenger,
    private val userSupport: UserSupport,
) : UserSupportBinding {

    init {
        userSupport.setListener(UserSupportListener(this))
    }

    fun showDialog() = userSupport.showDialog()

    fun showCenter() = userSupport.showCenter()
}
