package com.ixtenix.engine.exception

/**
 * An error raised in the engine, carrying the engine's own stack trace lines.
 */
class EngineException(message: String) : RuntimeException(message) {
    companion object {
        fun create(message: String, stackTrace: Array<String>): EngineException =
            EngineException(message).apply {
                this.stackTrace = stackTrace.map { StackTraceElement("Engine", it.trim(), null, -1) }.toTypedArray()
            }
    }
}
