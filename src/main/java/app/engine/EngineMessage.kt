/*
 * Immutable record of one queued engine call: target object, method and payload.
 */
package app.engine

internal data class EngineMessage(
    val objectName: String,
    val methodName: String,
    val data: String
)
