package app.heartbeat

/**
 * Sends one heartbeat per session once started.
 */
interface HeartbeatTrigger {
    fun start()
}
