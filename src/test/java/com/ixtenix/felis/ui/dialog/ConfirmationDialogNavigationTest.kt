package com.ixtenix.felis.ui.dialog

import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.activity.init.Destination
import com.ixtenix.mytalkingtomfriends2.aligames.R
import navigation.DestinationUrlResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmationDialogNavigationTest {

    @Test
    fun confirmationDestinationOpensTheDialogWithItsArguments() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        controller.create()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        LayoutInflater.from(activity).inflate(R.layout.felis_navigation_container, root, true)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager
            .findFragmentById(R.id.felis_navigation_host_fragment) as NavHostFragment
        val url = DestinationUrlResolver(activity).resolveUrl(
            Destination.ConfirmationDialogDestination("Sign-in failed", "Try again?", positiveButton = "Retry")
        )
        host.navController.navigate(Uri.parse(url))
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = host.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().single()
        val dialog = fragment.requireDialog()
        assertEquals("Sign-in failed", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Try again?", dialog.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        assertEquals("Retry", dialog.findViewById<TextView>(R.id.btn_positive)!!.text.toString())
        // No negative text was given, so that button and the space beside it are hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_negative)!!.visibility)
        assertTrue(fragment.isCancelable)
    }
}
