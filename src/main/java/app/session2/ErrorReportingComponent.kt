/*
 * Dependencies that the Bugsnag reporter and its error callback read: remote config, user profile,
 * session, event logging and thread statistics.
 */
package app.session2

import app.ads.tracking.ThreadStatisticsCollector
import app.info.ExtendedEnvironmentInfo
import app.service.factory.AppStateReporter
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

interface ErrorReportingComponent {

    val config: Config
    val userProfile: ExtendedEnvironmentInfo
    val session: Session
    val eventLogger: AppStateReporter
    val statsCollector: ThreadStatisticsCollector
}
