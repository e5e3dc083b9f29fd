/*
 * Forwards the engine's clearUserData binding call to UserState, recording an error-reporting
 * breadcrumb tagged with the marker name first.
 */
package app.userstate2

import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.userstate.UserState

/**
 * UserState Adapter
 *
 * Binding Adapter for ClearUserData
 */
class UserStateBindingAdapter(private val userState: UserState) : UserStateBinding  {
    override fun clearUserData() {
        // The breadcrumb is recorded before clearing, so it exists even if clearUserData throws.
        FelisErrorReporting.reportBreadcrumb(userState.marker.name, "clearUserData BindingCall")
        userState.clearUserData()
    }
}
