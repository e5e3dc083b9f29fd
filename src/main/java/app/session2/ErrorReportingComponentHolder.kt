package app.session2

import app.bootstrap.AppServices

/**
 * The component the Bugsnag reporter reads its dependencies from: the application graph's, once
 * the process start has set it up (null until then), unless one was set here.
 */
@Volatile
var errorReportingComponent: ErrorReportingComponent? = null
    get() = field ?: if (AppServices.isInitialized()) ServiceProviderImpl(AppServices.instance) else null
