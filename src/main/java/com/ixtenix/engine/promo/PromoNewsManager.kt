package com.ixtenix.engine.promo

import ads7.AdsApi
import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import app.compat.CoroutineExecutors
import app.engine.EngineMessenger
import app.factory.LifecycleProvider
import app.felis.di.ComponentLocator
import app.news.NewsBinding
import app.talbevio.PlacementPolicy
import app.talbevio.TalbeVioData
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.config.Config
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import news.AdListenerHolder
import news.NewsManager
import news.NewsPlugin
import news.TaskRunnable
import news.TouchBlocker
import org.json.JSONObject

/**
 * The engine's legacy promo news, over [NewsPlugin]: its config is the promo part of the app's
 * remote config ("pc"), its creatives are downloaded by the plugin's managers, and it shows the
 * auto news (openZenmeVia) and the manual news (openTalbeVio) in the plugin's full-screen pager. It
 * reports to the engine's PromoNewsPlugin.
 */
open class PromoNewsManager(
    val activity: FragmentActivity,
    val engineMessenger: EngineMessenger,
    val engineBinding: EngineBinding,
    val config: Config,
    val ads: AdsApi,
    val scope: CoroutineScope,
    val lifecycleProvider: LifecycleProvider,
) : NewsBinding, AdListenerHolder {
    /** True from an open until the news closes, so the engine is paused once per open. */
    val dialogOpen = AtomicBoolean(false)

    val newsDialog = NewsPlugin(activity)

    private val initialized = AtomicBoolean(false)

    /** Sets the plugin up once: it loads its config (the remote config's "pc") and creatives. */
    override fun initNews() {
        if (initialized.compareAndSet(false, true)) {
            newsDialog.setCallback(this)
        }
    }

    /** The auto news in the soft dialog, when its manager is ready. */
    override fun openZenmeVia() {
        val plugin = newsDialog
        val manager = plugin.gridManager
        if (manager == null || !manager.ready) {
            onNewsFailed(manager)
            onDismissed()
            return
        }
        if (dialogOpen.compareAndSet(false, true)) {
            engineBinding.onDialogOpened()
        }
        if (!plugin.showSoftDialog()) {
            onNewsFailed(manager)
            onDismissed()
            return
        }
        val scene = plugin.dialogScene
        scene.visible = true
        activity.findViewById<android.view.ViewGroup>(scene.containerId)?.apply {
            setOnTouchListener(TouchBlocker())
            visibility = android.view.View.VISIBLE
        }
        if (!plugin.showViewPager(manager, plugin.stateManager)) {
            onNewsFailed(manager)
            onDismissed()
        }
    }

    /** The manual news: the news button's click is reported, then its pager opens. */
    override fun openTalbeVio() {
        val plugin = newsDialog
        val manager = plugin.manualManager
        if (manager == null || !manager.ready) {
            onNewsFailed(manager)
            onDismissed()
            return
        }
        plugin.selectedCreative?.creativeData?.buttonClickUrl?.takeIf { it.isNotEmpty() }?.let {
            CoroutineExecutors.defaultExecutor.execute(TaskRunnable(plugin.interaction, it, "Error in click response"))
        }
        if (dialogOpen.compareAndSet(false, true)) {
            engineBinding.onDialogOpened()
        }
        if (!plugin.showSoftDialog()) {
            onNewsFailed(manager)
            onDismissed()
            return
        }
        plugin.pagerScene.visible = true
        plugin.pagerScene.show()
    }

    /** Opens the manual news when its config allows the placement ("default", "end", "pause"). */
    override fun openTalbeVioOnPlacement(placement: String) {
        val data = newsDialog.manualManager?.currentContext?.target as? TalbeVioData
        if (data?.placementPolicies?.any { (it as PlacementPolicy).toString() == placement } == true) {
            openTalbeVio()
        } else {
            engineMessenger.sendMessage(TARGET, "SetNewsClosed", "false")
        }
    }

    /** The soft dialog is full screen in every configuration. */
    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onBackPressed() {
        newsDialog.onBackPressed2()
    }

    override fun onDestroy() {
        ComponentLocator.session.removeListener(newsDialog)
        newsDialog.softDialog?.dismiss()
        newsDialog.softDialog = null
    }

    override fun onNewsReady(ready: Boolean) {
        engineMessenger.sendMessage(TARGET, "SetNewsReady", ready.toString())
    }

    override fun showNewsButton(buttonName: String?) {
        if (buttonName == null) {
            engineMessenger.sendMessage(TARGET, "SetTalbeVioReady", "false")
            return
        }
        engineMessenger.sendMessage(TARGET, "UpdateTalbeVioButton", JSONObject().put("img", buttonName).toString())
        engineMessenger.sendMessage(TARGET, "SetTalbeVioReady", "true")
    }

    /** The manual news' readiness and placements, as last reported. */
    var talbeVioState: String? = null

    override fun onTalbeVioState(json: String) {
        talbeVioState = json
    }

    override fun onNewsFailed(manager: NewsManager?) {
        engineMessenger.sendMessage(TARGET, "SetNewsClosed", "false")
    }

    override fun onDismissed() {
        if (dialogOpen.compareAndSet(true, false)) {
            engineBinding.onNewsFinished()
        }
    }

    override fun notifyClosed(manager: NewsManager?) {
        engineMessenger.sendMessage(TARGET, "SetNewsClosed", "true")
        onDismissed()
    }

    override fun showFallback() {
        engineMessenger.sendMessage(TARGET, "SetNewsClosed", "false")
    }

    companion object {
        const val TARGET = "PromoNewsPlugin"
    }
}
