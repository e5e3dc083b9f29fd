/*
 * Tests the promo news binding and two creative helpers using dynamic proxy doubles that log each
 * call into one shared list. news() builds PromoNewsBindingImpl over recorders for the engine
 * messenger, news binding, ads API, billing and connectivity. It uses an unconfined scope, so
 * coroutine work starts in the calling thread and the assertions right after initNews can see it.
 * sendMessage calls are logged as "<name> <payload>" and all other calls as "<Type>.<method>", so
 * filtering on a space picks out the engine messages. The last two tests run PromoCreativeHandler
 * and TalbeVioCreativeFactory without the binding.
 */
package app.news

import ads7.AdsApi
import app.context2.TalbeVio
import app.engine.EngineMessenger
import app.promo.ImagePosition
import app.promo.PromoCreativeHandler
import app.talbevio.TalbeVioCreativeData
import app.talbevio.TalbeVioCreativeFactory
import app.zenmevia.ZenmeViaAds
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import download.DownloadTask
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import news.VersionCheckContinuation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromoNewsTest {
    /**
     * Shared by every recorder in one test instance, in call order.
     */
    private val calls = mutableListOf<String>()

    /** A double of T recording each call by name, answering with answer(name, args). */
    private inline fun <reified T> recorder(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            val a = args ?: emptyArray()
            // sendMessage's second and third arguments form the entry, for example "SetNewsReady
            // true".
            if (m.name == "sendMessage") calls += "${a[1]} ${a[2]}" else calls += "${T::class.simpleName}.${m.name}"
            answer(m.name, a)
        } as T

    private fun news(paid: Boolean): PromoNewsBindingImpl {
        // Both news forms are ready and load at once; the manual one names its button image.
        val format: (String, Array<Any?>) -> Any? = { name, args ->
            when (name) {
                "awaitReady" -> true
                "load" -> @Suppress("UNCHECKED_CAST") (args[0] as () -> Unit)()
                "getIconPath" -> "a.png"
                else -> null
            }
        }
        // Both forms share the format answers: ready at once, load runs its callback immediately,
        // and the icon path is "a.png".
        val zenmeVia = recorder<ZenmeViaAds>(format)
        val talbeVio = recorder<TalbeVio>(format)
        // The ads API returns the ZenmeVia double for getZenmeVia and the TalbeVio double for any
        // other call.
        val ads = recorder<AdsApi> { name, _ -> if (name == "getZenmeVia") zenmeVia else talbeVio }
        return PromoNewsBindingImpl(recorder<EngineMessenger>(), recorder<NewsBinding>(), ads,
            recorder<Billing> { name, _ -> if (name == "isPaidUser") paid else null },
            recorder<ConnectivityObserver> { name, _ -> if (name == "isConnected") true else null },
            CoroutineScope(Dispatchers.Unconfined))
    }

    @Test
    fun initNewsLoadsBothFormsAndTellsTheEngineTheyAreReady() {
        news(paid = false).initNews()

        // The expected order is news ready, the button image JSON built from "a.png", then manual
        // form ready.
        assertEquals(listOf("SetNewsReady true", """UpdateTalbeVioButton {"img":"a.png"}""", "SetTalbeVioReady true"),
            calls.filter { ' ' in it })
        // This path never calls NewsBinding.initNews.
        assertEquals(false, "NewsBinding.initNews" in calls)
    }

    @Test
    fun paidUserGetsNoNews() {
        news(paid = true).initNews()

        // For a paid user the billing check is the only recorded call, so connectivity is never
        // queried.
        assertEquals(listOf("Billing.isPaidUser"), calls)
    }

    @Test
    fun aCreativeWithBackgroundAndOverlayReportsOneOutcomeOnceAllDownloadsFinish() {
        // Each download returns one byte without touching the network, so all three tasks finish.
        class Download(url: String) : DownloadTask(url, "creatives") {
            override fun fetch(force: Boolean) = byteArrayOf(1)
        }
        val handler = PromoCreativeHandler().apply {
            backgroundTask = Download("https://localhost/bg.png")
            imageTask = Download("https://localhost/img.png")
            overlayTask = Download("https://localhost/overlay.png")
        }
        val outcomes = mutableListOf<String>()
        // Each callback appends its outcome; exactly one success is expected after the background,
        // image and overlay downloads.
        handler.execute(object : VersionCheckContinuation {
            override fun onStart() {}
            override fun onSuccess(result: Any?) { outcomes += "success" }
            override fun onFailure(error: Exception) { outcomes += "failure" }
            override fun onCancel() { outcomes += "cancel" }
        }, false)

        assertEquals(listOf("success"), outcomes)
    }

    @Test
    fun aStoredManualCreativeReadsBackWithItsButtonImage() {
        val stored = TalbeVioCreativeData().apply {
            id = "m1"
            timestamp = Date(0)
            backgroundImageUrl = "https://localhost/bg.png"
            backgroundImagePosition = ImagePosition.CENTER
            overlayImagePosition = ImagePosition.CENTER
            buttonImageUrl = "https://localhost/btn.png"
        }
        val factory = TalbeVioCreativeFactory(0)
        // The created data is filled from the stored creative's JSON; only the button image URL is
        // checked.
        val read = factory.createCreativeData() as TalbeVioCreativeData
        factory.readCreative(read, stored.toJson(), 0)

        assertEquals("https://localhost/btn.png", read.buttonImageUrl)
    }
}
