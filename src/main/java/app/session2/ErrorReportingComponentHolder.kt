package app.session2

/**
 * The component the Bugsnag reporter reads its dependencies from; set at process start once the
 * application graph exists, null until then.
 */
@Volatile
var errorReportingComponent: ErrorReportingComponent? = null
