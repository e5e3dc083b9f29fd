/*
 * Installs the application's services only if none are set yet, and points ComponentLocator at
 * them. It then builds a FragmentActivity through create, start and resume and gives it a
 * FrameLayout root that also becomes the navigation's container. The main looper is drained before
 * the controller is returned.
 */
package testing

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activity.init.NavigationProvider
import app.bootstrap.AppServices
import app.bootstrap.ApplicationComponent
import app.felis.di.ComponentLocator
import logging.MiscUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The application's services as FelisInitProvider sets them, and a resumed activity whose
 * navigation has its container, as MainActivity sets it up.
 */
fun navigationActivity(): ActivityController<FragmentActivity> {
    val application = RuntimeEnvironment.getApplication()
    // An existing graph, such as one a test installed, is kept as it is.
    if (!AppServices.isInitialized()) {
        AppServices.instance = ApplicationComponent(MiscUtils(), application, application)
    }
    ComponentLocator.component = AppServices.instance
    val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    val activity = controller.get()
    controller.create().start().resume()
    val root = FrameLayout(activity)
    activity.setContentView(root)
    NavigationProvider.getNavigation(activity).setContainer(root)
    shadowOf(Looper.getMainLooper()).idle()
    return controller
}
