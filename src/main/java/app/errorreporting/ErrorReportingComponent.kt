package app.errorreporting

import dagger.internal.Provider

/**
 * The error-reporting graph that FelisErrorReporting.load builds: it holds the provider of the
 * reporter list.
 */
class ErrorReportingComponent {
    lateinit var reportingProvidersProvider: Provider<*>
}
