/*
 * Declares a single source from which callers obtain the user state implementation.
 */
package app.userstate

import com.ixtenix.felis.userstate.UserStateImpl

interface UserStateProvider {
    fun getUserState(): UserStateImpl
}
