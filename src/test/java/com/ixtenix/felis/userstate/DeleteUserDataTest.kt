package com.ixtenix.felis.userstate

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.context4.SignatureMagic
import app.info.ExtendedEnvironmentInfo
import app.userstate2.UserStateBindingAdapter
import app.users.api.AppUsersApi
import backend.BackendServer
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import testing.double
import testing.navigationActivity

/**
 * Delete my data as the engine calls it: the binding adapter asks UserStateImpl, which shows the
 * confirmation dialog and, once confirmed, deletes the user on the backend stand-in with the signed
 * parameters. The build's signature magics are empty, so the parameters are signed with a test value.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteUserDataTest {

    @Test
    fun confirmedDialogDeletesTheUserOnTheBackend() {
        BackendServer.start().clear()
        val activity = navigationActivity().get()

        val api = Retrofit.Builder().baseUrl(BackendServer.baseUrl).build().create(AppUsersApi::class.java)
        val params = object : CommonQueryParamsProvider {
            override fun buildCommonParams(signatureMagic: SignatureMagic?, featuresList: String?) = LinkedHashMap<String, String>()
            override suspend fun generateParams(signatureMagic: SignatureMagic?) = emptyMap<String, Any>()
            override suspend fun generateSignatureParams(signatureMagic: SignatureMagic, timestamp: Long) =
                mapOf("uid" to "user-1", "t" to "5", "s" to "signed-$signatureMagic")
        }
        val environment = double<ExtendedEnvironmentInfo> { if (it == "fetchUid") "user-1" else null }
        val userState = UserStateImpl(activity, Provider { api }, params, environment,
            CoroutineScope(Dispatchers.IO), CoroutineScope(Dispatchers.Main))

        UserStateBindingAdapter(userState).clearUserData()
        idle()
        assertEquals(0, BackendServer.requests("/rest/apps/appUsers").size)

        val host = activity.supportFragmentManager
            .findFragmentById(R.id.felis_navigation_host_fragment) as NavHostFragment
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        dialog.requireDialog().findViewById<android.view.View>(R.id.btn_positive)!!.performClick()
        val deadline = System.currentTimeMillis() + 5_000
        while (BackendServer.requests("/rest/apps/appUsers").isEmpty() && System.currentTimeMillis() < deadline) idle()

        val request = BackendServer.requests("/rest/apps/appUsers").single()
        assertEquals("DELETE", request.method)
        assertEquals("user-1", request.headers["uid"])
        assertEquals("signed-UserState", request.query["s"])
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
