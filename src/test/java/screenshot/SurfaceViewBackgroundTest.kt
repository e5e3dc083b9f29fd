package screenshot

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activity.init.Destination
import app.info.DeviceInfo
import app.info.ExtendedEnvironmentInfo
import app.info.ScreenProperties
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import navigation.DestinationUrlResolver
import navigation.NavigationImpl
import navigation.NavigationState
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SurfaceViewBackgroundTest {

    @Test
    fun gameFrameBacksTheNavigationWhileItShowsAndIsDroppedAfter() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        controller.create()
        val root = FrameLayout(activity)
        root.addView(SurfaceView(activity))
        activity.setContentView(root)
        controller.start().resume().visible()

        val capturer = SurfaceViewCapturer(environment(), Dispatchers.Main, Dispatchers.Main)
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        val backdrop = SurfaceViewBackground(capturer) { scope }
        val navigation = NavigationImpl(activity, DestinationUrlResolver(activity), NavigationState(), backdrop, Lazy { scope })
        navigation.setContainer(root)

        navigation.navigateToDestination(Destination.ConfirmationDialogDestination("Title", "Message"), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(backdrop.container.background is BitmapDrawable)

        navigation.handleBack()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(backdrop.container.background)
    }

    private fun environment(): ExtendedEnvironmentInfo {
        val device = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo::class.java)) { _, method, _ ->
            if (method.name == "getScreenProperties") ScreenProperties(4, 4, 0, 160) else null
        }
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExtendedEnvironmentInfo::class.java)) { _, method, _ ->
            if (method.name == "getDeviceInfo") device else null
        } as ExtendedEnvironmentInfo
    }
}
