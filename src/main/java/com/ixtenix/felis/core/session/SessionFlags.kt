package com.ixtenix.felis.core.session

/**
 * Process-wide flags of the session's life that are set outside the session itself.
 */
object SessionFlags {
    /** Set once the main activity has been resumed for the first time. */
    @JvmField
    var resumed: Boolean = false
}
