/*
 * Forwards messages to fileLogger only while enabled is true; fileLogger must be assigned before
 * enabling, or logging throws.
 */
package app.compliance3

object AppLogger {
    lateinit var fileLogger: FileLogger
    var enabled: Boolean = false

    @JvmStatic
    fun log(message: String) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun error(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }

    fun warn(message: String, throwable: Throwable? = null) {
        if (enabled) {
            fileLogger.log(message)
        }
    }
}
