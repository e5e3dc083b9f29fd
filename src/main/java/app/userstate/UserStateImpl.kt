package app.userstate

import androidx.fragment.app.FragmentActivity
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.users.api.AppUsersApi
import javax.inject.Provider
import com.ixtenix.felis.userstate.UserStateImpl as ActivityUserState

/**
 * The user state of one activity, built from the application's services: the backend's app-users
 * API, the signed common query parameters, the environment, the IO scope for the request and the
 * main scope for the dialogs.
 */
class UserStateImpl(services: AppServices, activity: FragmentActivity) : UserStateProvider {

    private val userState = (services as ApplicationComponent).let { component ->
        ActivityUserState(
            activity,
            Provider { component.retrofitProvider.get().create(AppUsersApi::class.java) },
            component.commonQueryParamsProvider.get(),
            services.networkService,
            services.coroutineContext,
            services.eventBus,
        )
    }

    override fun getUserState(): ActivityUserState = userState
}
