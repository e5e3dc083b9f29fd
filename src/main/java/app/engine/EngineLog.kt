package app.engine

import app.logging.LoggerFactory

object EngineLog {
    /**
     * Shared logger tagged "EngineMessenger" for the engine messaging code.
     */
    val LOG = LoggerFactory.create("EngineMessenger")
}
