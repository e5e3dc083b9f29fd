/*
 * Sends a throwable to the non-fatal error reporter, but only when the remote config enables it. A
 * missing config or flag counts as disabled.
 */
package ad.selection

import ads.presenter.AppServiceBundle
import com.ixtenix.felis.errorreporting.FelisErrorReporting

internal suspend fun AppServiceBundle.reportNonFatalCrashToBugsnagIfEnabled(crash: Throwable) {
  val isEnabled =
      persistenceService.fetchRemoteConfig()?.navidadConfig?.nonFatalCrashReportingEnabled ?: false
  if (isEnabled) {
    FelisErrorReporting.reportNonFatalError(crash)
  }
}
