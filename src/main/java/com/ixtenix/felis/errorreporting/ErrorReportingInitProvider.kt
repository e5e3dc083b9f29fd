package com.ixtenix.felis.errorreporting

import app.provider2.InitializingContentProvider

/**
 * Initialize the error reporting
 */
class ErrorReportingInitProvider :
    InitializingContentProvider(FelisErrorReporting::load)
