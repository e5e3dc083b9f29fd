package usersupport

import app.engine.EngineMessenger
import com.ixtenix.engine.usersupport.UserSupportBinding
import inject.Provider

/**
 * Builds the engine's user support binding from the activity's messenger and user support.
 */
class UserSupportBindingFactory(
    private val engineMessengerProvider: Provider<*>,
    private val userSupportProvider: Provider<*>,
) : Provider<UserSupportBinding> {

    override fun get(): UserSupportBinding = UserSupportBindingImpl(
        engineMessengerProvider.get() as EngineMessenger,
        userSupportProvider.get() as UserSupport,
    )
}
