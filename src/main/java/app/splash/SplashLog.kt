package app.splash

import logging.Loggers

/**
 * Logger whose name tags splash breadcrumbs sent to error reporting.
 */
object SplashLog {
    val log = Loggers.named("Splash")
}
