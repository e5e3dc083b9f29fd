package app.compliance.state

/** Told when a compliance state update has been applied. */
interface ComplianceStateListener {
    fun onStateUpdated()
}
