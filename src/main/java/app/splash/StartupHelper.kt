package app.splash

import android.content.Context
import app.bootstrap.AppServices
import com.ixtenix.felis.errorreporting.FelisErrorReporting

/**
 * The two startup stages the splash screen posts while its animation plays: the first brings up
 * the session, the second the remote config, so MainActivity finds both ready.
 */
internal class StartupHelper {

    fun startFirstStage(context: Context) {
        FelisErrorReporting.reportBreadcrumb(SplashLog.log.name, "startup first stage")
        if (AppServices.isInitialized()) AppServices.instance.session
    }

    fun startSecondStage(context: Context) {
        FelisErrorReporting.reportBreadcrumb(SplashLog.log.name, "startup second stage")
        if (AppServices.isInitialized()) AppServices.instance.config
    }
}
