package com.ixtenix.felis.core.session

/**
 * The clock sessions are measured with: wall time for ids and start/end stamps.
 */
open class SessionProvider {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
