/*
 * A base for named tasks that report a duration. Daemon defaults to true and elapsedNanos stays -1
 * until module code sets it.
 */
package timing.tasks

abstract class TimedTask(
    val name: String,
    val daemon: Boolean = true
) {
    var scheduler: okhttp3.internal.concurrent.TaskQueue? = null
    var elapsedNanos: Long = -1L
        internal set

    override fun toString(): String =
        name

    abstract fun getDurationNanos(): Long
}
