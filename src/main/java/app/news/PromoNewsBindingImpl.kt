/*
 * Bridges ad-backed promo news into the game engine: two ad forms, zenmeVia and talbeVio, are
 * loaded when the network is up, and their readiness is pushed to the engine's PromoNewsPlugin as
 * string messages. When either form is disabled, a one-time fallback to legacyPromoNewsManager is
 * initialized. Opening a form shows the ad if it is ready, otherwise it defers to the legacy
 * manager, and each shown ad triggers a reload. Lifecycle events are forwarded unchanged to the
 * legacy manager.
 */
package app.news

import android.content.res.Configuration
import ads7.AdsApi
import app.engine.EngineMessenger
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class PromoNewsBindingImpl(
    internal val engineMessenger: EngineMessenger,
    internal val legacyPromoNewsManager: NewsBinding,
    private val ads: AdsApi,
    private val billing: Billing,
    private val connectivityObserver: ConnectivityObserver,
    internal val scope: CoroutineScope
) : InventoryBinding.PromoNewsBinding {
    /**
     * Guards the legacy fallback so that legacyPromoNewsManager.initNews runs at most once, even
     * though loading repeats on every network-available event.
     */
    internal val newsInitialized = AtomicBoolean(false)

    override fun initNews() {
        // For a user who is already paid, neither listener is registered and nothing loads, so no
        // readiness messages are ever sent.
        if (billing.isPaidUser) {
            // no need to check for ads on this user
            return
        }

        // Every time the network comes back, a new coroutine runs the full load, so the engine
        // flags are refreshed after each reconnect.
        connectivityObserver.addListener(object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkAvailable() {
                scope.launch {
                    loadNewsIfNetworkAvailable()
                }
            }
        })
        // Only the switch to paid is handled; both engine flags are forced to "false" so the
        // buttons are hidden, and a switch back to unpaid sends nothing.
        billing.addPaidUserListener(object : Billing.PaidUserListener {
            override fun onPaidUserChanged(isPaidUser: Boolean) {
                if (isPaidUser) {
                    engineMessenger.sendMessage(
                        "PromoNewsPlugin",
                        "SetTalbeVioReady",
                        "false"
                    )
                    engineMessenger.sendMessage(
                        "PromoNewsPlugin",
                        "SetNewsReady",
                        "false"
                    )
                }
            }
        })

        scope.launch {
            loadNewsIfNetworkAvailable()
        }
    }

    /**
     * Both forms are awaited one after the other, zenmeVia first, so talbeVio's readiness is not
     * checked until zenmeVia's has resolved.
     */
    private suspend fun loadNewsIfNetworkAvailable() {
        if (!connectivityObserver.isConnected) {
            return
        }

        val auto = loadZenmeViaIfEnabledAndNotifyEngine()
        val manual = loadTalbeVioIfEnabledAndNotifyEngine()

        val alreadyInitialized = newsInitialized.get()

        // Example: if zenmeVia is enabled but talbeVio is not, auto is true and manual is false,
        // so the legacy manager is initialized; if both are true, it is not.
        if (!alreadyInitialized &&
            (!auto || !manual)                  // one of the forms was not ready
        ) {
            newsInitialized.set(true)
            legacyPromoNewsManager.initNews()
        }
    }

    /**
     * Returns whether the form is enabled, not whether its load succeeded; the load outcome
     * reaches the engine only through the callbacks.
     */
    private suspend fun loadZenmeViaIfEnabledAndNotifyEngine(): Boolean {
        val isZenmeViaEnabled = ads.zenmeVia.awaitReady()

        if (isZenmeViaEnabled) {
            // The first callback marks the news as ready in the engine and the second marks it not
            // ready.
            ads.zenmeVia.load(
                {
                    engineMessenger.sendMessage(
                        "PromoNewsPlugin",
                        "SetNewsReady",
                        "true"
                    )
                },
                {
                    engineMessenger.sendMessage(
                        "PromoNewsPlugin",
                        "SetNewsReady",
                        "false"
                    )
                }
            )
        }

        return isZenmeViaEnabled
    }

    /**
     * Same pattern as the zenmeVia loader, but the result is routed through updateTalbeVioButton
     * so the engine also receives the icon.
     */
    internal suspend fun loadTalbeVioIfEnabledAndNotifyEngine(): Boolean {
        val isTalbeVioEnabled = ads.talbeVio.awaitReady()

        if (isTalbeVioEnabled) {
            ads.talbeVio.load(
                {
                    // The icon path is read when the callback fires, after the load, not when load
                    // is called.
                    updateTalbeVioButton(ads.talbeVio.iconPath)
                },
                {
                    updateTalbeVioButton(null)
                }
            )
        }

        return isTalbeVioEnabled
    }

    // Loads the auto news ad when it is available, otherwise runs the fallback
    private suspend fun checkDspZenmeVia(onReady: () -> Unit, onNotReady: (() -> Unit)?) {
        if (ads.zenmeVia.awaitReady()) {
            ads.zenmeVia.load(onLoad = { onReady() })
        } else {
            onNotReady?.invoke()
        }
    }

    // Loads the manual news ad when it is available, otherwise runs the fallback
    private suspend fun checkDspTalbeVio(onReady: () -> Unit, onNotReady: (() -> Unit)?) {
        if (ads.talbeVio.awaitReady()) {
            ads.talbeVio.load(onLoad = { onReady() })
        } else {
            onNotReady?.invoke()
        }
    }

    internal fun updateTalbeVioButton(img: String?) {
        // A paid user is rechecked here because load callbacks can arrive after the user has
        // become paid.
        if (img.isNullOrEmpty() || billing.isPaidUser) {
            engineMessenger.sendMessage(
                "PromoNewsPlugin",
                "SetTalbeVioReady",
                "false"
            )
            return
        }

        // The engine receives a JSON object with a single "img" key, for example {"img":"<path>"}.
        val talbeVioObj = JSONObject()
        talbeVioObj.put("img", img)
        val talbeVioStr = talbeVioObj.toString()

        // The button image is sent before the ready flag, so the engine has the icon when it is
        // told the button is ready.
        engineMessenger.sendMessage(
            "PromoNewsPlugin",
            "UpdateTalbeVioButton",
            talbeVioStr
        )
        engineMessenger.sendMessage(
            "PromoNewsPlugin",
            "SetTalbeVioReady",
            "true"
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        legacyPromoNewsManager.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        legacyPromoNewsManager.onBackPressed()
    }

    override fun onDestroy() {
        legacyPromoNewsManager.onDestroy()
    }

    /**
     * If the ad is ready it is shown, and its second show callback reloads the form for the next
     * open; if not, the legacy zenmeVia screen opens at once.
     */
    override fun openZenmeVia() {
        scope.launch {
            checkDspZenmeVia(
                {
                    ads.zenmeVia.show(
                        {},
                        { _, _ ->
                            scope.launch {
                                loadZenmeViaIfEnabledAndNotifyEngine()
                            }
                        }
                    )
                },
                {
                    legacyPromoNewsManager.openZenmeVia()
                }
            )
        }
    }

    override fun openTalbeVio() {
        scope.launch {
            checkDspTalbeVio(
                {
                    // Both show callbacks start a reload, so the button state is refreshed however
                    // the ad ends.
                    ads.talbeVio.show(
                        {
                            scope.launch {
                                loadTalbeVioIfEnabledAndNotifyEngine()
                            }
                        },
                        { _, _ ->
                            scope.launch {
                                loadTalbeVioIfEnabledAndNotifyEngine()
                            }
                        }
                    )
                },
                {
                    // fall back to the legacy news after a short delay
                    scope.launch {
                        // Unlike the zenmeVia path, the legacy talbeVio screen opens only after a
                        // one-second wait, in its own coroutine.
                        delay(1.seconds)
                        legacyPromoNewsManager.openTalbeVio()
                    }
                }
            )
        }
    }

    /**
     * Placement-specific opens skip the ad check entirely and go straight to the legacy manager.
     */
    override fun openTalbeVioOnPlacement(placement: String) {
        return legacyPromoNewsManager.openTalbeVioOnPlacement(placement)
    }
}
