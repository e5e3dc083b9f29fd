package errors

/**
 * An error that is reported (FelisErrorReporting.reportNonFatalError) without stopping the app.
 */
class NonFatalException(message: String) : Exception(message)
