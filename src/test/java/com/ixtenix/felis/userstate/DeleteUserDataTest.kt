package com.ixtenix.felis.userstate

import android.view.View
import app.felis.di.ComponentLocator
import backend.BackendServer
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.mytalkingtomfriends2.aligames.R
import felis.start.ProcessStartRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import testing.idleMainUntil
import testing.mainActivity
import testing.navigationDialog
import testing.waitFor

/**
 * Delete my data as the engine calls it on MainActivity: the graph's UserStateImpl shows the
 * confirmation dialog and, once it is confirmed, deletes the user on the backend stand-in, signed.
 */
@RunWith(ProcessStartRunner::class)
class DeleteUserDataTest {

    @Test
    fun confirmedDialogDeletesTheUserOnTheBackend() {
        val activity = mainActivity().get()

        activity.getUserStateBinding().clearUserData()
        idleMainUntil { navigationDialog<ConfirmationDialogFragment>(activity) != null }
        assertEquals(0, BackendServer.requests("/rest/apps/appUsers").size)

        navigationDialog<ConfirmationDialogFragment>(activity)!!.requireDialog().findViewById<View>(R.id.btn_positive)!!.performClick()
        waitFor { BackendServer.requests("/rest/apps/appUsers").isNotEmpty() }
        val request = BackendServer.requests("/rest/apps/appUsers").single()
        val uid = ComponentLocator.countryManager.uid
        assertEquals("DELETE", request.method)
        assertEquals(uid, request.headers["uid"])
        assertEquals("signed-$uid-${request.query["t"]}", request.query["s"])
    }
}
