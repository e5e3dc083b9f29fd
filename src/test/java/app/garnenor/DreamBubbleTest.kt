/*
 * Wires AdsImpl with proxy doubles around a real IxbeVanImpl, then drives IxbeVanBridge through
 * load, open and close. It checks the order of the SDK calls and the engine messages. Every proxy
 * call lands in the shared calls list, sendMessage as its second and third arguments and anything
 * else as interface.method, so one list records both sides.
 */
package app.garnenor

import ads6.AdUnitsObserver
import ads7.AdsImpl
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.engine.EngineMessenger
import app.ixbevan.IxbeVanImpl
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The engine loads, opens and closes the dream bubble through IxbeVanBridge and IxbeVanImpl. */
@RunWith(RobolectricTestRunner::class)
class DreamBubbleTest {

    private val calls = mutableListOf<String>()

    /**
     * Builds a double of interface T that records each call and then returns what answer gives. A
     * null answer becomes false for a primitive boolean return, because a proxy cannot return null
     * there, and stays null otherwise.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            val a = args ?: emptyArray()
            calls += if (m.name == "sendMessage") "${a[1]} ${a[2]}" else "${T::class.simpleName}.${m.name}"
            answer(m.name, a) ?: if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Test
    fun dreamBubbleLoadsShowsInItsFrameAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var shownIn: Any? = null
        // The SDK double reports the bubble loaded straight away through the observer that
        // loadIxbeVan gets as its second argument, and keeps the view that showIxbeVan is given.
        val sdk = proxy<ads6.AdsApi> { name, args ->
            when (name) {
                "loadIxbeVan" -> (args[1] as AdUnitsObserver).onLoaded(AdUnits.DEFAULT_DREAM_BUBBLE)
                "showIxbeVan" -> shownIn = args[1]
            }
            Unit
        }
        // The same sdk double goes in twice, inside IxbeVanImpl and as AdsImpl's own SDK argument,
        // so both feed the calls list. The last double answers observeConfig with an empty
        // MutableLiveData.
        val ads = AdsImpl(
            proxy(), proxy(), null, null, proxy(), null, proxy(), proxy(),
            IxbeVanImpl(activity.lifecycleScope, sdk, activity), proxy(), proxy(), proxy(), sdk, activity, proxy(),
            activity.lifecycle, proxy { name, _ -> if (name == "observeConfig") MutableLiveData<Any?>() else null },
        )
        // The bubble's place in the banner host: one frame.
        val frame = FrameLayout(activity)
        val container = RelativeLayout(activity).apply { addView(frame) }
        val bridge = IxbeVanBridge(container, proxy<EngineMessenger>(), ads)

        bridge.loadIxbeVan()
        shadowOf(Looper.getMainLooper()).idle()
        bridge.openIxbeVan()
        shadowOf(Looper.getMainLooper()).idle()
        // The bubble is shown in the frame inside the container, not in the container itself.
        assertSame(frame, shownIn)
        bridge.closeIxbeVan()
        shadowOf(Looper.getMainLooper()).idle()

        // The filter keeps the SDK calls and the engine's Set messages. Those messages carry an
        // empty third argument, hence the trailing space.
        assertEquals(
            listOf("AdsApi.loadIxbeVan", "SetIxbeVanLoaded ", "AdsApi.showIxbeVan", "AdsApi.closeIxbeVan", "SetIxbeVanClosed "),
            calls.filter { it.startsWith("AdsApi.") || it.startsWith("Set") },
        )
    }
}
