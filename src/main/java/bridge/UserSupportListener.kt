package bridge

import usersupport.UserSupportBindingImpl

/**
 * Set on user support by the engine's binding: user support's changes reach the engine through
 * the binding's messenger.
 */
class UserSupportListener(val outer: UserSupportBindingImpl?)
