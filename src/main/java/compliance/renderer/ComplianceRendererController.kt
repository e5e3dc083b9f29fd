/*
 * Drives a compliance web app shown in a WebView activity: evaluate2 loads the page content or,
 * once it is loaded, pushes new data as a script, and show2 starts ComplianceWebViewActivity.
 * Events from the web app come back through the PluginListener methods, which parse results and
 * forward them to the current ComplianceResultListener. Connectivity changes are sent to the page
 * as an offline flag. An app-wide activity lifecycle callback tracks whether the foreground
 * activity is paused, so a show request made then waits for the next resume. The activity
 * reference must be set before evaluate2, show2 or release, and release undoes what init
 * registers.
 */
package compliance.renderer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.compliance3.AppLogger
import holder.ActivityHolder
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.ReturnType
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import persistence.JsonParser
import java.lang.ref.WeakReference

internal class ComplianceRendererController(
    private val jsonParser: JsonParser,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    val webViewManager: WebViewManager,
    private val connectivityObserver: ConnectivityObserver,
    private val context: Context,
) : RendererController, PluginListener, ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Listener from the latest evaluate2 call; release sets it to null, after which results and
     * events are not reported.
     */
    private var callback: ComplianceResultListener? = null
    /**
     * Set when show2 runs while paused; the next onActivityResumed of any activity in the app
     * launches the screen and clears it.
     */
    private var pendingOpen: Boolean = false
    private var isPausedState: Boolean = false

    /**
     * Registered on the Application, so resume and pause of every activity in the app update
     * isPausedState, not only those of the host activity.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            isPausedState = false
            if (pendingOpen) {
                pendingOpen = false
                activity.startActivity(Intent(activity, ComplianceWebViewActivity::class.java))
                // Below API 34 (UPSIDE_DOWN_CAKE) the launch animation is turned off with
                // overridePendingTransition(0, 0).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    activity.overridePendingTransition(0, 0)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            isPausedState = true
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Held weakly so the controller does not keep the host activity alive; evaluate2 and show2
     * throw IllegalArgumentException if it has been collected or cleared.
     */
    lateinit var activity: WeakReference<Activity>
    /**
     * Used only when consent is refused: its compliance flow is cleared and finishAffinity closes
     * its activities.
     */
    var host: ActivityHolder? = null
    /**
     * True after the first successful loadContent; later evaluate2 calls send data through
     * runScript instead of loading again.
     */
    private var webViewLoaded: Boolean = false
    /**
     * Once show2 sets this, later show2 calls return early.
     */
    private var showing: Boolean = false

    /**
     * Both registrations made here are undone in release.
     */
    init {
        if (AppLogger.enabled) AppLogger.fileLogger.log("[ComplianceRendererController] new instance")
        connectivityObserver.registerListener(this)

        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            lifecycleCallbacks
        )
    }

    fun evaluate2(
        content: String,
        dataJson: String,
        listener: ComplianceResultListener,
        reload: Boolean
    ) {
        val activity: Activity = this.activity.get() ?: throw IllegalArgumentException("evaluate() was called and activity is not available")

        this.callback = listener
        if (AppLogger.enabled) AppLogger.fileLogger.log("evaluate - content = $content")

        // Prepare compliance data string
        val finalData: String = jsonParser.toJson(String::class.java, dataJson).removePrefix("\"").removeSuffix("\"")
        if (AppLogger.enabled) AppLogger.fileLogger.log("[ComplianceRendererController] evaluate")
        // finalData is dataJson passed through toJson as a String, with at most one quote removed
        // from each end. A page that is already loaded gets it through runScript, so content and
        // reload only matter on the first load. If loadContent returns false, the listener gets
        // onFailure and webViewLoaded stays false, so the next call tries to load again.
        if (webViewLoaded) {
            webViewManager.runScript(finalData)
        } else {
            if (webViewManager.loadContent(activity, content, finalData, this, reload, jsonParser)) {
                webViewLoaded = true
            } else {
                listener.onFailure("Can't load WebView")
            }
        }
    }

    fun show2() {

        val activity: Activity = this.activity.get() ?: throw IllegalArgumentException("show() was called and activity is not available")

        if (AppLogger.enabled) AppLogger.fileLogger.log("show")

        if (showing) {
            if (AppLogger.enabled) AppLogger.fileLogger.log("already showing")
            return
        }
        showing = true

        // While paused, the launch waits for onActivityResumed; otherwise it starts at once from
        // the host activity.
        if (isPausedState) {
            pendingOpen = true
        } else {
            pendingOpen = false
            activity.startActivity(Intent(activity, ComplianceWebViewActivity::class.java))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    override fun onScreenResult(complianceModuleData: String) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onScreenResult")

        val result: PreferenceCollectorData? =
            jsonParser.fromJson(PreferenceCollectorData::class.java, complianceModuleData)


        // A hasPIPLConsent preference is handled before the listener. True stores
        // O7Compliance_IsPrivacyConsentPassed and continues. False releases the controller, clears
        // the host flow and finishes its activities, then returns without telling the listener.
        // The value is cast to Boolean, so any other type throws ClassCastException.
        result?.payload?.preferences?.get("hasPIPLConsent") ?.let {
            if(it as Boolean) {
                sharedPreferencesDataProvider.saveValue(true, "O7Compliance_IsPrivacyConsentPassed")
            } else {
                release()
                // Consent refused: clear the starting flow and close its activities
                host?.let {
                    it.compliance.clear()
                    it.activity.finishAffinity()
                }
                return
            }
        }

        // With no listener nothing is reported. Invalid JSON throws IllegalStateException through
        // error(). Otherwise returnType picks the call: success passes the parsed data, break_ and
        // failed pass the message or a default text, and null reports a failure.
        callback?.let {
            if (result == null) {
                error("Received invalid json: '$complianceModuleData'")
            }

            when (result.returnType) {
                null -> {
                    it.onFailure("returnType is null")
                }

                ReturnType.success -> {
                    it.onSuccess(result)
                }

                ReturnType.break_ -> {
                    it.onFailure(result.message ?: "Break, silent fail")
                }

                ReturnType.failed -> {
                    it.onFailure(result.message ?: "Failed")
                }
            }
        }
    }


    override fun onScreenShown(screen: String) {
        if (AppLogger.enabled) AppLogger.fileLogger.log("onScreenShown")

        callback?.onShown(screen)

        //Try to send immediate connectivity state change update
        val webAppInterface = webViewManager.getAppInterface()
        // The page gets the current network state right away instead of waiting for the next
        // connectivity change.
        webAppInterface?.sendNetworkState(connectivityObserver.isNetworkAvailable)
    }

    override fun onWebAppClosed() {
        callback?.onClosed()
    }

    /**
     * Undoes init and evaluate2: marks the bridge not ready, resets the WebView manager, drops the
     * listener, unregisters the lifecycle and connectivity callbacks and clears the activity
     * reference.
     */
    fun release() {
        if (AppLogger.enabled) AppLogger.fileLogger.log("clean")
        if (AppLogger.enabled) AppLogger.fileLogger.log("[ComplianceRendererController] clean")
        val webAppInterface = webViewManager.getAppInterface()
        if (webAppInterface != null) {
            webAppInterface.ready = false
        }
        webViewManager.reset()
        callback = null
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(
            lifecycleCallbacks
        )
        activity.clear()
        connectivityObserver.unregisterListener(this)
    }

    /**
     * A connectivity change reaches the page only while a bridge exists; when getAppInterface
     * returns null, the change is dropped.
     */
    override fun onNetworkAvailable() {
        val webAppInterface = webViewManager.getAppInterface()
        webAppInterface?.sendNetworkState(true)
    }

    override fun onNetworkLost() {
        val webAppInterface = webViewManager.getAppInterface()
        webAppInterface?.sendNetworkState(false)
    }




}
