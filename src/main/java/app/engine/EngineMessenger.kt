/*
 * Contract for sending engine messages and reporting load and start events.
 */
package app.engine

interface EngineMessenger {
    fun sendMessage(objectName: String, methodName: String, data: String)
    fun onLoaded()
    fun onStarted()
}
